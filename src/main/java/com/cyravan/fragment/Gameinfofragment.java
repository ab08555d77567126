/*
 * Shows a list of GameInfo entries and opens a GameinfoSubfragment for the one tapped. appid and
 * appkey come from saved state, then arguments, then the activity's intent extras, and
 * onSaveInstanceState writes them back. The entries come from AppConfig.zixun_list when it is
 * non-empty, otherwise from NetManager.ZiXun. Both paths go through handler, which builds a
 * GameinfoAdapter and replaces the progress layout with the list.
 */
package com.cyravan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyravan.activity.LoginActivity;
import com.cyravan.adapter.GameinfoAdapter;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Tool;
import com.cyravan.common.GameInfo;
import com.cyravan.net.NetManager;

import java.util.List;

public class Gameinfofragment extends Fragment {

	private ListView list;
	/**
	 * The same list object the adapter shows, so a click position indexes it directly.
	 */
	private List<GameInfo> dataInfos;
	private GameinfoAdapter adapter;
	private LinearLayout linearLayout;
	private FragmentTransaction transaction;
	private String appid = "";
	private String appkey = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						getActivity()
								.getResources()
								.getIdentifier("gameinfolist", "layout",
										getActivity().getPackageName()), null);
		// Saved state comes first because onSaveInstanceState wrote appid and appkey there. A
		// fragment created without arguments, as GameinfoSubfragment's back button creates it,
		// falls through to the intent extras.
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
				.getIdentifier("gameinfolist", "id", getActivity().getPackageName()));
		linearLayout = (LinearLayout) view.findViewById(getActivity()
				.getResources().getIdentifier("myprogressbar", "id",
						getActivity().getPackageName()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GameinfoSubfragment gSubfragment = new GameinfoSubfragment();
				Bundle bundle = new Bundle();
				// from is set to "gameinfo" so the detail screen's back button rebuilds this list.
				// appid and appkey are passed along, but the return trip creates this fragment
				// without arguments.
				bundle.putString("link", dataInfos.get(position).getLink());
				bundle.putString("appid", appid);
				bundle.putString("appkey", appkey);
				bundle.putString("from", "gameinfo");
				gSubfragment.setArguments(bundle);
				// Not added to the back stack; the container is replaced with slide_in_right as
				// the enter animation and slide_out_left as the exit.
				transaction = getFragmentManager().beginTransaction();
				transaction
						.setCustomAnimations(
								getActivity()
										.getResources()
										.getIdentifier("slide_in_right",
												"anim",
												getActivity()
														.getPackageName()),
								getActivity()
										.getResources()
										.getIdentifier("slide_out_left", "anim",
												getActivity().getPackageName()));
				transaction.replace(getActivity()
						.getResources()
						.getIdentifier("main_frame", "id",
								getActivity().getPackageName()), gSubfragment);
				transaction.commit();
			}
		});
		// Only the size is checked, so AppConfig.zixun_list must be non-null. An empty cache,
		// including one stored from an empty response, triggers a new request.
		if (AppConfig.zixun_list.size() == 0) {
			NetManager manager = new NetManager();
			manager.ZiXun(getActivity(), appid, appkey, handler);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			Message message;
			switch (msg.what) {
			// what 0 forwards what 1 to LoginActivity.handler and leaves the progress layout
			// showing.
			case 0:
				message = LoginActivity.handler.obtainMessage();
				message.what = 1;
				message.sendToTarget();
				break;
			case 1:
				try {
					// The parsed list is cached before the adapter is built. If parsing throws,
					// the exception is only printed, nothing is cached and the progress layout
					// stays visible.
					dataInfos = Tool.zixun_getValue(result);
					AppConfig.zixun_list = dataInfos;
					adapter = new GameinfoAdapter(getActivity(), getActivity()
							.getResources()
							.getIdentifier("gameinfolist_style", "layout",
									getActivity().getPackageName()), dataInfos);
					list.setAdapter(adapter);
					list.setVisibility(View.VISIBLE);
					linearLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// After this assignment, dataInfos and the cache refer to the same list object.
				dataInfos = AppConfig.zixun_list;
				adapter = new GameinfoAdapter(getActivity(), getActivity()
						.getResources()
						.getIdentifier("gameinfolist_style", "layout",
								getActivity().getPackageName()), dataInfos);
				list.setAdapter(adapter);
				list.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}

	};

}
