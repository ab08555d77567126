/*
 * Shows the detail page for one game chosen by the id argument. onCreateView resolves each view by
 * resource name. If AppConfig.games has no non-empty list for the id, it calls NetManager.SubGame
 * with handler as the target; otherwise it posts what 2 to that handler. The handler stores the
 * list and calls Loadpage, which fills the views from the list's first Game, then replaces the
 * myprogressbar layout with the scroll view. The back button replaces the main_frame container
 * with a new GameCenterfragment.
 */
package com.cyravan.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyravan.activity.LoginActivity;
import com.cyravan.adapter.MyClickListener;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Tool;
import com.cyravan.common.BitmapManager;
import com.cyravan.common.Game;
import com.cyravan.net.NetManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Gamecentersubfragment extends Fragment implements
		android.view.View.OnClickListener {

	private TextView gamename, type, capacity, tag, integration, price, info,
			language;
	private ImageView image;
	private RatingBar recommend;
	private Button backbutton, downloadButton;
	private ScrollView scrollView;
	private BitmapManager bManager;
	/**
	 * Holds either the parsed response or the cached AppConfig.games entry; Loadpage needs at
	 * least one element in it.
	 */
	private List<Game> data;
	private LinearLayout linearLayout;
	private FragmentTransaction transaction;
	private Map<String, List<Game>> map = new HashMap<String, List<Game>>();
	/**
	 * appid, appkey and id come from the arguments and go unchanged to NetManager.SubGame; id is
	 * also the AppConfig.games cache key.
	 */
	private String appid = "";
	private String appkey = "";
	private String id = "";
	/**
	 * Download address of the shown game, set by Loadpage and handed to the download button's
	 * MyClickListener.
	 */
	private String link = "";
	/**
	 * Position argument, passed on to MyClickListener together with link.
	 */
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and every view id are looked up by name at run time, so the compiler does not
		// catch a renamed resource; getIdentifier returns 0 for a missing name.
		View view = inflater
				.inflate(
						getActivity()
								.getResources()
								.getIdentifier("gameinfo", "layout",
										getActivity().getPackageName()), null);
		// getArguments() is dereferenced without a check, so the fragment must be given its
		// arguments before it is shown.
		appid = getArguments().getString("appid");
		appkey = getArguments().getString("appkey");
		id = getArguments().getString("id");
		position = getArguments().getInt("position");
		gamename = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("gamename", "id", getActivity().getPackageName()));
		type = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("gametype_text", "id",
						getActivity().getPackageName()));
		capacity = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("gamecapacity_text", "id",
						getActivity().getPackageName()));
		tag = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("gametag_text", "id",
						getActivity().getPackageName()));
		recommend = (RatingBar) view.findViewById(getActivity().getResources()
				.getIdentifier("gamerecommend_text", "id",
						getActivity().getPackageName()));
		integration = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("gameintegration_text", "id",
						getActivity().getPackageName()));
		image = (ImageView) view.findViewById(getActivity().getResources()
				.getIdentifier("gameimage", "id", getActivity().getPackageName()));
		price = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("gameprice", "id", getActivity().getPackageName()));
		info = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("gameinfo", "id", getActivity().getPackageName()));
		language = (TextView) view.findViewById(getActivity().getResources()
				.getIdentifier("gamelanguage_text", "id",
						getActivity().getPackageName()));
		scrollView = (ScrollView) view.findViewById(getActivity()
				.getResources().getIdentifier("scrollview", "id",
						getActivity().getPackageName()));
		linearLayout = (LinearLayout) view.findViewById(getActivity()
				.getResources().getIdentifier("myprogressbar", "id",
						getActivity().getPackageName()));
		// The drawable named icon is decoded once and given to the BitmapManager that Loadpage
		// later uses to load the game image.
		bManager = new BitmapManager(
				BitmapFactory.decodeResource(
						getActivity().getResources(),
						getActivity()
								.getResources()
								.getIdentifier("icon", "drawable",
										getActivity().getPackageName())));
		backbutton = (Button) view.findViewById(getActivity().getResources()
				.getIdentifier("gameback", "id", getActivity().getPackageName()));
		downloadButton = (Button) view.findViewById(getActivity()
				.getResources().getIdentifier("gamedownload", "id",
						getActivity().getPackageName()));
		// A missing or empty list for this id triggers a fetch. A cached list is posted as what 2
		// instead of being rendered here, so Loadpage runs on a later pass of the message loop,
		// after onCreateView has returned.
		if (AppConfig.games.get(id) == null
				|| AppConfig.games.get(id).size() == 0) {
			NetManager manager = new NetManager();
			manager.SubGame(getActivity(), appid, appkey, id, handler);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
		backbutton.setOnClickListener(this);
		return view;
	}

	/**
	 * Field initializers run before onCreateView, so handler already exists when it is passed to
	 * NetManager or posted to. The no-argument constructor binds it to the looper of the thread
	 * that built the fragment.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			// what 0 only forwards what 1 to LoginActivity.handler and leaves the progress layout
			// showing.
			case 0:
				Message message = LoginActivity.handler.obtainMessage();
				message.what = 1;
				message.sendToTarget();
				break;
			case 1:
				try {
					// The catch handles any exception from parsing or from Loadpage, such as
					// data.get(0) on an empty list or a recommend value that Float.parseFloat
					// rejects. It forwards what 1 to LoginActivity.handler, and the progress
					// layout stays visible.
					data = Tool.Subgame_getValue(result);
					Loadpage();
					// The list is cached once it has rendered, so a later visit with this id takes
					// the what 2 path, unless the parsed list was empty.
					AppConfig.games.put(id, data);
					linearLayout.setVisibility(View.GONE);
					scrollView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
					message = LoginActivity.handler.obtainMessage();
					message.what = 1;
					message.sendToTarget();
				}
				break;
			case 2:
				// This path reuses a list stored by an earlier what 1, so nothing is parsed;
				// unlike what 1, its exceptions are not caught.
				data = AppConfig.games.get(id);
				Loadpage();
				linearLayout.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Copies the first Game's fields into the views, so data must be non-empty. Example: a
	 * recommend string of "3.5" becomes setRating(3.5f).
	 */
	private void Loadpage() {
		bManager.loadBitmap(data.get(0).getImageurl(), image);
		gamename.setText(data.get(0).getName());
		type.setText(data.get(0).getType());
		tag.setText(data.get(0).getTag());
		recommend.setRating(Float.parseFloat(data.get(0).getRecommend()));
		integration.setText(data.get(0).getIntegration());
		link = data.get(0).getDownload_url();
		// Each render attaches a new listener, replacing any earlier one, and gives it this
		// fragment's handler.
		downloadButton.setOnClickListener(new MyClickListener(getActivity(),
				position, link, "gamecenter", handler));
		// Only a price of exactly "0" is replaced by the fixed label; any other string, such as
		// "0.00", is shown as it is.
		if ("0".equals(data.get(0).getPrice())) {
			price.setText("免费");
		} else {
			price.setText(data.get(0).getPrice());
		}
		info.setText(data.get(0).getInfo());
		language.setText(data.get(0).getLanguage());
		capacity.setText(data.get(0).getCapacity());
	}

	@Override
	public void onClick(View v) {
		// Only the view whose id resolves from gameback is registered, so it is the only one that
		// navigates.
		if (v.getId() == getActivity()
				.getResources()
				.getIdentifier("gameback", "id", getActivity().getPackageName())) {
			// The container is replaced outright, with no back-stack entry. The platform
			// slide_in_left animation is used for enter and the app's slide_out_left for exit.
			GameCenterfragment gameCenterfragment = new GameCenterfragment();
			transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(android.R.anim.slide_in_left,
					getActivity()
							.getResources()
							.getIdentifier("slide_out_left", "anim",
									getActivity().getPackageName()));
			transaction.replace(getActivity()
					.getResources()
					.getIdentifier("main_frame", "id",
							getActivity().getPackageName()), gameCenterfragment);
			transaction.commit();
		}
	}
}
