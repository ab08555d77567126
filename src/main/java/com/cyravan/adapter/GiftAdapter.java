/*
 * Binds a list of Gift records into rows that show a game name, info text, a claim time, an image
 * loaded by URL, and a claim button. Views are recycled with a holder kept in the row tag. Each
 * bind gives the button a MyClickListener tagged "gift", which sends the gift's click URL through
 * NetManager and reports back through the shared Handler.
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
import android.widget.TextView;

import com.cyravan.common.BitmapManager;
import com.cyravan.common.Gift;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

	private List<Gift> listitems;
	private LayoutInflater inflater;
	private int itemviewResource;

	private Context context;

	private BitmapManager bmpManager;

	private Handler callback;
	
	public GiftAdapter(Context mcontext, List<Gift> data, int resource,
			Handler callback) {
		// With a null context, all fields stay null, including the list and the bitmap manager.
		if (mcontext != null) {
			context = mcontext;
			inflater = LayoutInflater.from(mcontext);
			listitems = data;
			itemviewResource = resource;
			this.callback = callback;
			// The "icon" drawable is decoded once and shared by every row through one
			// BitmapManager.
			bmpManager = new BitmapManager(BitmapFactory.decodeResource(
					context.getResources(), mcontext.getResources().getIdentifier("icon", "drawable", mcontext.getPackageName())));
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

		ListItemView holder = null;

		// Children are looked up once per inflated view and then reused from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(itemviewResource, null);
			holder = new ListItemView();
			holder.image = (ImageView) convertView.findViewById(context.getResources().getIdentifier("image", "id", context.getPackageName()));
			holder.gamename = (TextView) convertView
					.findViewById(context.getResources().getIdentifier("gamename", "id", context.getPackageName()));
			holder.gameinfo = (TextView) convertView
					.findViewById(context.getResources().getIdentifier("info", "id", context.getPackageName()));
			holder.gametime = (TextView) convertView
					.findViewById(context.getResources().getIdentifier("time", "id", context.getPackageName()));
			holder.button = (Button) convertView.findViewById(context.getResources().getIdentifier("take", "id", context.getPackageName()));
			
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}

			
		Gift gift = listitems.get(position);

		holder.gamename.setText(gift.getGamename());
		holder.gameinfo.setText(gift.getGameinfo());
		// The time is prefixed with the fixed claim-time label.
		holder.gametime.setText("领取时间：" + gift.getTime());

		String url = gift.getImageurl();
		String button_click = gift.getButton_click();
		// The image is requested again on each bind, so recycled rows show their own gift's image.
		bmpManager.loadBitmap(url,holder.image);	
		holder.image.setTag(gift);
		// A new listener on each bind keeps a recycled button tied to this gift's click URL.
		holder.button.setOnClickListener(new MyClickListener(context,
				position, button_click,"gift",callback));

		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ImageView image;// 图片
		public TextView gamename;// 标题
		public TextView gameinfo;// 内容
		public TextView gametime;// 时间
		public Button button;// 按钮
	}
}
