/*
 * Lists gifts and shows the result of a gift request in a dialog. onCreateView takes appid and
 * appkey from saved state, the arguments or the intent extras. It then calls NetManager.Gift, or,
 * when AppConfig.gifts is non-empty, posts what 2 to show the cached list. The single handler
 * builds a GiftAdapter for what 1 and 2 and passes itself to the adapter. For what 3 it turns a
 * code and a message into a Phonedialog, whose phone button copies part of the message on success.
 */
package com.cyravan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyravan.activity.LoginActivity;
import com.cyravan.adapter.GiftAdapter;
import com.cyravan.adapter.Phonedialog;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Tool;
import com.cyravan.common.Gift;
import com.cyravan.net.NetManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Giftfragment extends Fragment {

	private ListView list;
	private List<Gift> data;
	private GiftAdapter adapter;
	private LinearLayout linearLayout;
	private Phonedialog pdialog;
	private FragmentTransaction transaction;
	private String appid = "";
	private String appkey = "";
	/**
	 * Built at construction, before onCreateView runs, and handed both to NetManager.Gift and to
	 * each GiftAdapter.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// Replaced in case 3 by the parsed result; the other cases ignore it.
			Map<String, Object> map = new HashMap<String, Object>();
			switch (msg.what) {
			case 0:
				Message message = LoginActivity.handler.obtainMessage();
				message.what = 1;
				message.sendToTarget();
				break;
			case 1:
				try {
					// Parsed gifts are cached in AppConfig.gifts before the adapter is built; a
					// parse exception is printed and leaves the progress layout visible.
					data = Tool.gift_getValue(result);
					AppConfig.gifts = data;
					adapter = new GiftAdapter(getActivity(), data, getActivity()
							.getResources()
							.getIdentifier("giftlist_style", "layout",
									getActivity().getPackageName()), handler);
					list.setAdapter(adapter);
					linearLayout.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				data = AppConfig.gifts;
				adapter = new GiftAdapter(getActivity(), data, getActivity()
						.getResources()
						.getIdentifier("giftlist_style", "layout",
								getActivity().getPackageName()), handler);
				list.setAdapter(adapter);
				linearLayout.setVisibility(View.GONE);
				list.setVisibility(View.VISIBLE);
				break;
			case 3:
				// Tool.login_getValue turns the result into a map that is then read for its
				// message and code entries.
				map = Tool.login_getValue(result);
				try {
					// The message is encoded with the platform default charset and then decoded as
					// UTF-8.
					String messageString = new String(map.get("message")
							.toString().getBytes(), "UTF-8");
					String code = map.get("code").toString();
					String from = "";
					// Codes "1" and "-7" both open the dialog in get_success mode; any other code,
					// for example "0", opens it in get_fail mode.
					if ("1".equals(code) || "-7".equals(code)) {
						from = "get_success";
					} else {
						from = "get_fail";
					}
					pdialog = new Phonedialog(
							getActivity(),
							getActivity()
									.getResources()
									.getIdentifier("Dialog", "style",
											getActivity().getPackageName()),
							getActivity()
									.getResources()
									.getIdentifier("dialog", "layout",
											getActivity().getPackageName()),
							messageString, from,
							new Phonedialog.Phonelistener() {

								@Override
								public void onClick(View v, String info,
										String from) {
									if (v.getId() == getActivity()
											.getResources()
											.getIdentifier("dialog_cancel",
													"id",
													getActivity()
															.getPackageName())) {
										pdialog.dismiss();
									} else if (v.getId() == getActivity()
											.getResources()
											.getIdentifier("dialog_phone", "id",
													getActivity()
															.getPackageName())) {
										// Only a success dialog copies to the clipboard; in both
										// modes the dialog is then dismissed.
										if ("get_success".equals(from)) {
											ClipboardManager clip = (ClipboardManager) getActivity()
													.getSystemService(
															Context.CLIPBOARD_SERVICE);
											// Copies the text after the first full-width colon;
											// for "a：b：c" split gives [a, b, c] and b is copied.
											clip.setText(info.split("：")[1]);
											Toast.makeText(getActivity(),
													"复制成功", Toast.LENGTH_SHORT)
													.show();
										}
										pdialog.dismiss();
									}
								}
							});
					pdialog.show();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						getActivity()
								.getResources()
								.getIdentifier("giftfragment", "layout",
										getActivity().getPackageName()), null);
		Bundle bundle = null;
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else if (getArguments() != null) {
			bundle = getArguments();
		} else {
			bundle = getActivity().getIntent().getExtras();
		}
		appid = bundle.getString("appid");
		appkey = bundle.getString("appkey");
		list = (ListView) view.findViewById(getActivity().getResources()
				.getIdentifier("list", "id", getActivity().getPackageName()));
		linearLayout = (LinearLayout) view.findViewById(getActivity()
				.getResources().getIdentifier("myprogressbar", "id",
						getActivity().getPackageName()));
		// A non-empty AppConfig.gifts skips the request. what 2 is queued with sendToTarget, so
		// the list is set after onCreateView returns.
		if (AppConfig.gifts.size() == 0) {
			NetManager manager = new NetManager();
			manager.Gift(getActivity(), appid, appkey, handler);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.sendToTarget();
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
	}

}
