/*
 * Shows a customer-service panel. On view creation it reads its app credentials, then either asks
 * NetManager to load the service list or, if AppConfig.kefu_list already holds entries, posts
 * message 2 to its own handler. The handler parses or reuses the list, writes up to five entries
 * into text views, keeps the number from entry 1 and hides the progress layout. The phone button
 * opens a Phonedialog whose confirm button dials that number. Because the list lives in AppConfig,
 * a later instance skips the network call.
 */
package com.cyravan.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyravan.activity.LoginActivity;
import com.cyravan.adapter.Phonedialog;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Tool;
import com.cyravan.net.NetManager;

import java.util.ArrayList;
import java.util.List;

public class Centerfragment extends Fragment implements View.OnClickListener{
	private Button phoneButton;
	private FragmentTransaction transaction;
	/**
	 * appid and appkey go to NetManager.Kefu; all four are written in onSaveInstanceState so a
	 * recreated fragment reads them back.
	 */
	private String appid = "",appkey = "",server_id = "",agent = "";
	private Phonedialog pdialog;
	private LinearLayout linearLayout;
	/**
	 * Set from entry 1 of the service list by the handler; while it is still empty the dialog
	 * dials a fixed fallback number.
	 */
	private String phone = "";
	private TextView onetext,twotext,threetext,fourtext_one,fourtext_two,fivetext_one,fivetext_two;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		// Layouts and view ids are looked up by name through getIdentifier with the host package,
		// so they resolve at runtime rather than through R constants.
		View view = inflater.inflate(
				getActivity().getResources().getIdentifier("centerfragment",
						"layout", getActivity().getPackageName()),
				null);
		// Source order is saved state first, then fragment arguments, then the activity's intent
		// extras; the chosen bundle must hold the keys read below.
		Bundle bundle = null;
		if(savedInstanceState != null){
			bundle = savedInstanceState;
		}else{
			if(getArguments() != null){
				bundle = getArguments();
			}else{
				bundle = getActivity().getIntent().getExtras();
			}
		}
		appid = bundle.getString("appid");
		appkey = bundle.getString("appkey");
		server_id = bundle.getString("server_id");
		agent = bundle.getString("agent");
		phoneButton = (Button) view.findViewById(getActivity().getResources().getIdentifier("phone",
				"id", getActivity().getPackageName()));
		linearLayout = (LinearLayout) view.findViewById(getActivity().getResources().getIdentifier("myprogressbar",
				"id", getActivity().getPackageName()));
		onetext = (TextView) view.findViewById(getActivity().getResources().getIdentifier("mainweb",
				"id", getActivity().getPackageName()));
		twotext = (TextView) view.findViewById(getActivity().getResources().getIdentifier("phone_service",
				"id", getActivity().getPackageName()));
		threetext = (TextView) view.findViewById(getActivity().getResources().getIdentifier("qq_service",
				"id", getActivity().getPackageName()));
		fourtext_one = (TextView) view.findViewById(getActivity().getResources().getIdentifier("game_one",
				"id", getActivity().getPackageName()));
		fourtext_two = (TextView) view.findViewById(getActivity().getResources().getIdentifier("game_one_number",
				"id", getActivity().getPackageName()));
		fivetext_one = (TextView) view.findViewById(getActivity().getResources().getIdentifier("game_two",
				"id", getActivity().getPackageName()));
		fivetext_two = (TextView) view.findViewById(getActivity().getResources().getIdentifier("game_two_number",
				"id", getActivity().getPackageName()));
		phoneButton.setOnClickListener(this);
		// An empty cached list starts a network load whose result arrives as message 1; otherwise
		// message 2 reuses the cache. Either way the views are filled later by the handler, after
		// this method has returned the view.
		if(AppConfig.kefu_list.size() == 0){
			NetManager manager = new NetManager();
			manager.Kefu(getActivity(), appid, appkey, handler);
		}else {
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
		outState.putString("server_id", server_id);
		outState.putString("agent", agent);
	}

	// 1: list freshly loaded from the server, 2: list already cached in AppConfig
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			List<String> list_kefu = new ArrayList<String>();
			switch (msg.what) {
			case 0:
				// Case 0 forwards message 1 to LoginActivity's static handler and touches none of
				// this fragment's views.
				Message message_login = LoginActivity.handler.obtainMessage();
				message_login.what = 1;
				message_login.sendToTarget();
				break;
			case 1:
				list_kefu = Tool.kefu_getValue(result);
				// Storing the parsed list makes later instances of this fragment take the
				// message-2 path instead of calling the server again.
				AppConfig.kefu_list = list_kefu;
				// Only indices 0 to 4 are shown; extra entries are ignored and views for missing
				// entries are left unchanged.
				for (int i = 0; i < list_kefu.size(); i++) {
					if(i == 0){
						onetext.setText(list_kefu.get(0).replaceFirst(":", "："));
					}
					else if(i == 1){
						// split(":")[1] is the text between the first and second colon:
						// "Tel:400-1234" gives phone "400-1234" and twotext "Tel：400-1234".
						phone = list_kefu.get(i).split(":")[1];
						twotext.setText(list_kefu.get(1).replace(":", "："));
					}
					else if(i == 2){
						threetext.setText(list_kefu.get(2).replace(":", "："));
					}else if(i == 3){
						// Entries 3 and 4 are split across two views: "Game:12345" puts "Game：" in
						// the label and "12345" in the number view.
						fourtext_one.setText(list_kefu.get(3).split(":")[0]+"：");
						fourtext_two.setText(list_kefu.get(3).split(":")[1]);
					}else if(i == 4){
						fivetext_one.setText(list_kefu.get(4).split(":")[0]+"：");
						fivetext_two.setText(list_kefu.get(4).split(":")[1]);
					}
				}
				linearLayout.setVisibility(View.GONE);
				break;
			case 2:
				// Same layout rules as case 1, applied to the cached list without reading msg.obj.
				List<String> selist = AppConfig.kefu_list;
				for (int i = 0; i < selist.size(); i++) {
					if(i == 0){
						onetext.setText(selist.get(0).replaceFirst(":", "："));
					}
					else if(i == 1){
						phone = selist.get(i).split(":")[1];
						twotext.setText(selist.get(1).replace(":", "："));
					}
					else if(i == 2){
						threetext.setText(selist.get(2).replace(":", "："));
					}else if(i == 3){
						fourtext_one.setText(selist.get(3).split(":")[0]+"：");
						fourtext_two.setText(selist.get(3).split(":")[1]);
					}else if(i == 4){
						fivetext_one.setText(selist.get(4).split(":")[0]+"：");
						fivetext_two.setText(selist.get(4).split(":")[1]);
					}
				}
				linearLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if(v.getId() == getActivity().getResources().getIdentifier("phone",
				"id", getActivity().getPackageName())){
			// Phonedialog gets its style and layout by name, a confirmation prompt and the
			// "center" tag; its listener receives clicks on the dialog's cancel and call buttons.
			pdialog = new Phonedialog(getActivity(), getActivity()
					.getResources().getIdentifier("Dialog",
							"style", getActivity().getPackageName()), getActivity()
					.getResources().getIdentifier("dialog",
							"layout", getActivity().getPackageName()), "你确定将拨打示例平台在线客服电话?","center", new Phonedialog.Phonelistener() {

						@Override
						public void onClick(View view,String test,String from) {
							if (view.getId() == getActivity()
									.getResources()
									.getIdentifier("dialog_cancel",
											"id", getActivity()
													.getPackageName())) {
								pdialog.dismiss();
							}else if(view.getId() == getActivity()
									.getResources()
									.getIdentifier("dialog_phone",
											"id", getActivity()
													.getPackageName())){
								pdialog.dismiss();
								// With no number parsed yet, the fixed fallback is written into
								// phone and dialled.
								if("".equals(phone)){
									phone = "000-00000000";
								}
								// ACTION_CALL places the call directly, unlike ACTION_DIAL, which
								// only opens the dialer.
								Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phone));
								getActivity().startActivity(intent);
							}
						}
					});
			pdialog.show();
		}
	}
}
