/*
 * Shows a web page for the link argument and returns to the screen named by the from argument.
 * onCreateView reads the arguments, Data wraps link in a one-element GameInfoSub list, and
 * InitWebview configures the WebView and loads that element's URL. When the page reports full
 * progress, a what 1 message hides the progress bar and shows the WebView.
 */
package com.cyravan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cyravan.common.GameInfoSub;

import java.util.ArrayList;
import java.util.List;

public class GameinfoSubfragment extends Fragment implements
		android.view.View.OnClickListener {
	private Button backButton;
	private WebView webview;
	private List<GameInfoSub> dataList = null;
	private ProgressBar progressBar;
	private FragmentTransaction transaction;
	private String appid = "";
	private String appkey = "";
	private String link = "";
	/**
	 * Set by the opening fragment; "gameinfo" and "news" pick the back target, and any other value
	 * leaves the back button doing nothing.
	 */
	private String from = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(
						getActivity().getResources().getIdentifier(
								"gameinfosub", "layout",
								getActivity().getPackageName()), null);
		appid = getArguments().getString("appid");
		appkey = getArguments().getString("appkey");
		link = getArguments().getString("link");
		from = getArguments().getString("from");
		webview = (WebView) view.findViewById(getActivity().getResources()
				.getIdentifier("webview", "id", getActivity().getPackageName()));
		progressBar = (ProgressBar) view.findViewById(getActivity()
				.getResources().getIdentifier("progress", "id",
						getActivity().getPackageName()));
		// Data must run before InitWebview, which reads dataList.get(0) and would fail on the
		// still-null list.
		Data();
		InitWebview();
		backButton = (Button) view.findViewById(getActivity().getResources()
				.getIdentifier("back", "id", getActivity().getPackageName()));
		backButton.setOnClickListener(this);
		return view;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void InitWebview() {
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(false);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Loading the URL into the same view and returning true keeps each link navigation inside
		// this WebView instead of passing it to another app.
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress can reach 100 more than once, for example on a later navigation; each
				// time the same visibility change is simply repeated.
				if (newProgress == 100) {
					// 网页加载完成
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				}

			}
		});
		webhtml(dataList.get(0).getUrl());
	}

	/**
	 * Exceptions from loadUrl are printed and swallowed, which leaves the progress bar visible.
	 */
	private void webhtml(String url) {
		try {
			webview.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, and onProgressChanged is the only sender shown here.
			if (msg.what == 1) {
				progressBar.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Builds the list InitWebview reads; its single element carries link as the URL, so a null
	 * link gives a null URL.
	 */
	private void Data() {
		dataList = new ArrayList<GameInfoSub>();
		GameInfoSub gSub = new GameInfoSub();
		gSub.setUrl(link);
		dataList.add(gSub);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getActivity().getResources()
				.getIdentifier("back", "id", getActivity().getPackageName())) {
			// The new Gameinfofragment gets no arguments, so its onCreateView reads appid and
			// appkey from the activity's intent extras.
			if ("gameinfo".equals(from)) {
				Gameinfofragment gameinfofragment = new Gameinfofragment();
				transaction = getFragmentManager().beginTransaction();
				transaction.setCustomAnimations(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				transaction.replace(getActivity()
						.getResources()
						.getIdentifier("main_frame", "id",
								getActivity().getPackageName()),
						gameinfofragment);
				transaction.commit();
			} else if ("news".equals(from)) {
				Newsfragment newsfragment = new Newsfragment();
				transaction = getFragmentManager().beginTransaction();
				transaction.setCustomAnimations(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				transaction.replace(getActivity()
						.getResources()
						.getIdentifier("main_frame", "id",
								getActivity().getPackageName()), newsfragment);
				transaction.commit();
			}
		}
	}
}
