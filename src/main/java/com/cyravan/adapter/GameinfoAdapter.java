/*
 * Binds a list of GameInfo records into rows with title, subtitle and time text, reusing inflated
 * rows through a view holder kept in each row's tag. Child views are looked up by resource name in
 * the host package.
 */
package com.cyravan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyravan.common.GameInfo;

import java.util.List;

public class GameinfoAdapter extends BaseAdapter {

	private List<GameInfo> listitems;
	private LayoutInflater inflater;
	private int itemviewResource;
	private Context context;

	public GameinfoAdapter(Context mcontext, int resource,
			List<GameInfo> data) {
		// With a null context, every field is left null, including the list.
		if (mcontext != null) {
			context = mcontext;
			itemviewResource = resource;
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
		// Every row reports a null item and id 0; callers index their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView holder = null;
		// Children are looked up once per inflated view and then taken from the tag on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(itemviewResource, null);
			holder = new ListItemView();
			holder.title = (TextView) convertView.findViewById(context.getResources().getIdentifier("title", "id", context.getPackageName()));
			holder.subtitle = (TextView) convertView.findViewById(context.getResources().getIdentifier("subtitle", "id", context.getPackageName()));
			holder.time = (TextView) convertView.findViewById(context.getResources().getIdentifier("time", "id", context.getPackageName()));
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}

		GameInfo gInfo = listitems.get(position);
		// Any exception while setting text is printed, and the row is returned with whatever text
		// was already set.
		try {
			holder.title.setText(gInfo.getTitle());
			holder.subtitle.setText(gInfo.getSubtitle());
			holder.time.setText(gInfo.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	static class ListItemView {
		public TextView title;
		public TextView subtitle;
		public TextView time;
	}
}
