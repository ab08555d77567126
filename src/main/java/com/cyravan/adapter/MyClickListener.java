/*
 * Handles row button clicks for both adapters, choosing the action by the from tag. For "gift" it
 * passes the URL and Handler to NetManager.Getgift. For "gamecenter" it starts a Download into
 * "/sjyx/" and shows a toast.
 */
package com.cyravan.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.cyravan.net.Download;
import com.cyravan.net.NetManager;

public class MyClickListener implements View.OnClickListener {
	private int position;
	private Context context;
	private String url;

	private String from;
	private Handler callback;
	
	public MyClickListener(Context mcontext, int mposition, String url,String from,Handler callback) {
		context = mcontext;
		position = mposition;
		this.url = url;
		this.from = from;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// Any exception, such as a null url, is swallowed with no feedback, and from values other
		// than the two handled do nothing.
		try { // takebutton click
			if("gift".equals(from)){
				NetManager nManager = new NetManager();
				nManager.Getgift(context, url,callback);
			}else if("gamecenter".equals(from)){						
				// The file name is the last path segment of the URL, so ".../files/game.apk" is
				// saved as "game.apk".
				Download download = new Download(context,"/sjyx/",url,url.split("/")[url.split("/").length-1]);
				download.download();
				Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
			}
			

		} catch (Exception e) {
		}

	}
}
