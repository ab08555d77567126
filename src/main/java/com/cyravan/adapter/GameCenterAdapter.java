/*
 * Binds a list of GameCenter records into rows that show a name, a download count, a star rating,
 * an icon loaded by URL, and a download button. Rows are recycled with a view holder stored in
 * each row's tag, so child lookups happen only once per inflated view. Each bind attaches a new
 * MyClickListener tagged "gamecenter", which starts the download for that row's URL and reports
 * through the shared Handler.
 */
package com.cyravan.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyravan.common.BitmapManager;
import com.cyravan.common.GameCenter;

import java.util.List;

public class GameCenterAdapter extends BaseAdapter {

	private List<GameCenter> listitems;
	private LayoutInflater inflater;
	private int itemviewResource;
	private Context context;

	private BitmapManager bManager;

	private Handler callback;

	public GameCenterAdapter(Context mcontext, int resource, List<GameCenter> data,
			Handler callback) {
		context = mcontext;
		itemviewResource = resource;
		this.listitems = data;
		this.inflater = LayoutInflater.from(mcontext);
		this.callback = callback;	
		// The "icon" drawable is decoded once and handed to a single BitmapManager that all rows
		// share.
		bManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), mcontext.getResources().getIdentifier("icon", "drawable", mcontext.getPackageName())));	
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so its current size is always what gets reported.
		return listitems.size();
	}

	@Override
	public Object getItem(int position) {
		// Every row reports a null item and id 0, so callers must index their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder = null;
		// The children are found only when a view is first inflated; recycled views get them back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(itemviewResource, null);
			holder = new ListItemView();
			holder.image = (ImageView) convertView.findViewById(context.getResources().getIdentifier("image", "id", context.getPackageName()));
			holder.gamename = (TextView) convertView
					.findViewById(context.getResources().getIdentifier("gamename", "id", context.getPackageName()));
			holder.downloaded = (TextView) convertView
					.findViewById(context.getResources().getIdentifier("gamedn", "id", context.getPackageName()));
			holder.star = (RatingBar) convertView.findViewById(context.getResources().getIdentifier("star", "id", context.getPackageName()));
			holder.button = (Button) convertView
					.findViewById(context.getResources().getIdentifier("gamedownload", "id", context.getPackageName()));
			convertView.setTag(holder);
		} else {					
			holder = (ListItemView) convertView.getTag();
		}

		GameCenter gCenter = listitems.get(position);

		holder.gamename.setText(gCenter.getGamename());
		// For example, a count of "1200" is shown as "(1200人下载)".
		holder.downloaded.setText("(" + gCenter.getDownloaded() + "人下载)");
		// An empty or non-numeric stars value shows no stars.
		try {
			holder.star.setRating(Float.parseFloat(gCenter.getStars()));
		} catch (NumberFormatException e) {
			holder.star.setRating(0);
		}

		String url = gCenter.getImageurl();
		String download_url = gCenter.getDownload_url();	

		// Called on every bind, including recycled rows, so each row asks for its own image URL.
		bManager.loadBitmap(url,holder.image);	
		holder.image.setTag(gCenter);
		
		// A new listener is made on every bind, so a recycled button always carries this row's
		// download URL.
		holder.button.setOnClickListener(new MyClickListener(context,
				position, download_url,"gamecenter",callback));

		return convertView;
	}

	static class ListItemView {
		public TextView gamename;
		public TextView downloaded;
		public RatingBar star;
		public Button button;
		public ImageView image;
	}
}
