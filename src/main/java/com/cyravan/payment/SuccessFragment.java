/*
 * Fetches the user's pay records for one status through NetManager.Track_order and lists them with
 * Adapter_list, which is given Multiple. The query runs in onCreateView and again from the request
 * button. Its outcome reaches successHandler: what 0 turns the button into a reload prompt, and
 * what 6 parses the XML result and calls loadPage. status is protected, so a subclass can set a
 * different value to query another kind of record.
 */
package com.cyravan.payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyravan.activity.Adapter_list;
import com.cyravan.app.Tool;
import com.cyravan.common.Item;
import com.cyravan.net.NetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录界面
 */
public class SuccessFragment extends Fragment implements View.OnClickListener {
	private ListView list;
	private LinearLayout layout;
	private NetManager manager;
	private Button button;
	private TextView total_info;
	private Adapter_list adapter_list;
	private int Multiple;
	private String user = "", appid = "", appkey = "";
	// the pay log's status: "1" success, "2" failure (FailFragment)
	protected String status = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getActivity().getResources()
				.getIdentifier("total_view", "layout",
						getActivity().getPackageName()), null);
		// Same source order as the payment fragment: saved state, then arguments, then intent
		// extras. Only user, appid, appkey and Multiple are read.
		Bundle bundle = null;
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else if (getArguments() != null) {
			bundle = getArguments();
		} else
			bundle = getActivity().getIntent().getExtras();
		user = bundle.getString("user");
		appid = bundle.getString("appid");
		appkey = bundle.getString("appkey");
		Multiple = bundle.getInt("Multiple");
		manager = new NetManager();
		//查询充值成功记录
		manager.Track_order(appid, appkey, getActivity(), status, user, "1",
				successHandler);
		init(view);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("user", user);
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
		outState.putInt("Multiple", Multiple);
	}

	/** 初始化数据 */
	private void init(View view) {
		layout = (LinearLayout) view.findViewById(getActivity().getResources()
				.getIdentifier("layout", "id", getActivity().getPackageName()));
		list = (ListView) view.findViewById(getActivity().getResources()
				.getIdentifier("total_list", "id",
						getActivity().getPackageName()));
		button = (Button) view.findViewById(getActivity().getResources()
				.getIdentifier("request", "id", getActivity().getPackageName()));
		total_info = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("total_info", "id",
						getActivity().getPackageName()));
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The request button is made visible with the reload text when a load fails (case 0).
		// Clicking it repeats the first query with the same arguments.
		if (v.getId() == getActivity().getResources().getIdentifier("request",
				"id", getActivity().getPackageName())) {
			manager.Track_order(appid, appkey, getActivity(), status, user, "1",
					successHandler);
		}

	}

	/** 刷新list显示数据 */
	protected void loadPage(List<Item> items) {
		// A null list means no records, so the total_info notice is shown and layout hidden.
		// Otherwise each load builds a new adapter that replaces the previous one, and both views
		// are hidden.
		if (items == null) {
			total_info.setVisibility(View.VISIBLE);
			layout.setVisibility(View.GONE);
		} else {
			try {
				adapter_list = new Adapter_list(getActivity(), items,
						Multiple);
				list.setAdapter(adapter_list);
				layout.setVisibility(View.GONE);
				total_info.setVisibility(View.GONE);
				// A tap toggles that row's detail area. If records_relative is visible, it and the
				// divider line are hidden and the icon is set to down; otherwise both are shown
				// with the up icon.
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ImageView line = (ImageView) view.findViewById(getActivity().getResources().getIdentifier("records_item_line", "id", getActivity().getPackageName()));
						RelativeLayout reLayout=(RelativeLayout) view.findViewById(getActivity().getResources().getIdentifier("records_relative", "id", getActivity().getPackageName()));
						ImageView icon=(ImageView) view.findViewById(getActivity().getResources().getIdentifier("item_button", "id", getActivity().getPackageName()));
						if (reLayout.getVisibility()==View.VISIBLE) {
							line.setVisibility(View.GONE);
							icon.setBackgroundDrawable(getResources().getDrawable(getActivity().getResources().getIdentifier("down", "drawable", getActivity().getPackageName())));
							reLayout.setVisibility(View.GONE);
						}else {
							line.setVisibility(View.VISIBLE);
							icon.setBackgroundDrawable(getResources().getDrawable(getActivity().getResources().getIdentifier("up", "drawable", getActivity().getPackageName())));
							reLayout.setVisibility(View.VISIBLE);
						}
					}
				});
			} catch (Exception e) {
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler successHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			List<Item> items = new ArrayList<Item>();
			// 0 is the failure code and 6 the success code carrying XML text in obj; any other
			// code changes nothing.
			switch (msg.what) {
			case 0:
				try {
					Toast.makeText(getActivity(), "链接错误,请重试",
							Toast.LENGTH_SHORT).show();
					layout.setVisibility(View.GONE);
					button.setVisibility(View.VISIBLE);
					button.setText("重新加载");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				button.setVisibility(View.GONE);
				// The ArrayList made above is replaced by the parser's result. If that result is
				// null, loadPage takes its no-records branch.
				items = Tool.xmlparser(result);
				loadPage(items);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
