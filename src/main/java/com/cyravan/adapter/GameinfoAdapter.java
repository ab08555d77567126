package com.cyravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyravan.common.GameInfo;

import java.util.List;

/**
 * List adapter showing title, subtitle and time for each GameInfo.
 */
public class GameinfoAdapter extends BaseAdapter {

	private List<GameInfo> listitems;
	private LayoutInflater inflater;
	private int view;
	private Context context;

	public GameinfoAdapter(Context mcontext, int resource,
			List<GameInfo> data) {
		// With a null context every field stays null, and getCount then throws
		// NullPointerException.
		if (mcontext != null) {
			context = mcontext;
			view = resource;
			inflater = LayoutInflater.from(mcontext);
			listitems = data;
		}
	}

	@Override
	public int getCount() {
		return listitems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListView listview = null;
		if (convertView == null) {
			convertView = inflater.inflate(view, null);
			listview = new ListView();
			listview.title = (TextView) convertView.findViewById(context.getResources().getIdentifier("title", "id", context.getPackageName()));
			listview.subtitle = (TextView) convertView.findViewById(context.getResources().getIdentifier("subtitle", "id", context.getPackageName()));
			listview.time = (TextView) convertView.findViewById(context.getResources().getIdentifier("time", "id", context.getPackageName()));
			convertView.setTag(listview);
		} else {
			listview = (ListView) convertView.getTag();
		}

		GameInfo gInfo = listitems.get(position);
		// A failure while setting text is printed, and the row is still returned, possibly partly
		// filled.
		try {
			listview.title.setText(gInfo.getTitle());
			listview.subtitle.setText(gInfo.getSubtitle());
			listview.time.setText(gInfo.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * View holder kept in each row's tag.
	 */
	static class ListView {
		public TextView title;
		public TextView subtitle;
		public TextView time;
	}
}
