/*
 * Lists games. Credentials come from saved state, arguments or the activity intent, then the list
 * is either fetched through NetManager.MoreGame or taken from AppConfig.game_list. In both cases
 * the handler builds a GameCenterAdapter and shows the ListView. Tapping a row opens
 * Gamecentersubfragment with that row's id, the credentials and the position; the field data holds
 * the list the adapter shows, and the click listener reads it at tap time.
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
import com.cyravan.adapter.GameCenterAdapter;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Tool;
import com.cyravan.common.GameCenter;
import com.cyravan.net.NetManager;

import java.util.ArrayList;
import java.util.List;

public class GameCenterfragment extends Fragment{
	private ListView list;
	private FragmentTransaction transaction;
	private List<GameCenter> data;
	private GameCenterAdapter adapter;
	private String appid = "",appkey = "";
	private LinearLayout linearLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				getActivity().getResources().getIdentifier("gamecenterfragment",
						"layout", getActivity().getPackageName()),
				null);
		// Saved state wins over arguments, which win over the activity's intent extras;
		// onSaveInstanceState writes appid and appkey back for recreation.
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
		list = (ListView) view.findViewById(getActivity().getResources().getIdentifier("gamecenterlist",
				"id", getActivity().getPackageName()));
		linearLayout = (LinearLayout) view.findViewById(getActivity().getResources().getIdentifier("myprogressbar",
				"id", getActivity().getPackageName()));
		// An empty cache starts a network load answered as message 1; otherwise message 2 is
		// posted and handled after this method returns.
		if(AppConfig.game_list.size() == 0){
			NetManager manager = new NetManager();
			manager.MoreGame(getActivity(), appid, appkey, handler);
		}else{
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.sendToTarget();
		}
		// The listener is attached now but reads data only when a row is tapped.
		ClickItem();
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
	}

	// 1: list freshly loaded from the server, 2: list already cached in AppConfig
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			List<GameCenter> list_game = new ArrayList<GameCenter>();
			switch (msg.what) {
			case 0:
				// Case 0 forwards message 1 to LoginActivity's static handler and leaves this
				// fragment's views as they are.
				Message message_login = LoginActivity.handler.obtainMessage();
				message_login.what = 1;
				message_login.sendToTarget();
				break;
			case 1:
				// If parsing or adapter setup throws, the stack trace is printed and the list and
				// progress layout keep their current visibility.
				try{
					list_game = Tool.game_getValue(result);
					// Caching the parsed list lets later instances take the message-2 path without
					// a request.
					AppConfig.game_list = list_game;
					data = list_game;
					adapter = new GameCenterAdapter(getActivity(),getActivity().getResources()
						.getIdentifier("gamecenter_style",
								"layout", getActivity().getPackageName()), list_game,handler);
				list.setAdapter(adapter);
				list.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.GONE);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case 2:
				List<GameCenter> gclist = AppConfig.game_list;
				// data must point at the same list the adapter shows, so a row's position maps to
				// the right GameCenter.
				data = AppConfig.game_list;
				adapter = new GameCenterAdapter(getActivity(),getActivity().getResources()
						.getIdentifier("gamecenter_style",
								"layout", getActivity().getPackageName()), gclist,handler);
				list.setAdapter(adapter);
				list.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	private void ClickItem() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Gamecentersubfragment gsfragment = new Gamecentersubfragment();
				Bundle bundle = new Bundle();
				// position indexes data directly; for example, tapping the third row sends
				// data.get(2).getId() and position 2.
				bundle.putString("id",data.get(position).getId());
				bundle.putString("appid", appid);
				bundle.putString("appkey", appkey);
				bundle.putInt("position", position);
				gsfragment.setArguments(bundle);
				transaction = getFragmentManager().beginTransaction();
				// Enter and exit animations are the app's own slide_in_right and slide_out_left,
				// looked up by name; replace without addToBackStack records no back-stack entry.
				transaction.setCustomAnimations(
						getActivity().getResources().getIdentifier("slide_in_right",
								"anim", getActivity().getPackageName()),
						getActivity().getResources().getIdentifier("slide_out_left",
								"anim", getActivity().getPackageName()));
				transaction.replace(getActivity().getResources().getIdentifier("main_frame",
						"id", getActivity().getPackageName()), gsfragment);
				transaction.commit();
			}
		});
	}
}
