/*
 * Shows recharge records in three tabs: the total, success and fail buttons each swap a matching
 * fragment into the "framlayout" view, and a preview button closes the screen. onCreate sets the
 * layout and fragment manager before init binds the buttons and shows the total tab with its
 * button highlighted. Each tab click first restyles the buttons through changestate, then commits
 * the new fragment.
 */
package com.cyravan.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cyravan.payment.FailFragment;
import com.cyravan.payment.SuccessFragment;
import com.cyravan.payment.TotalFragment;

public class Recharge_recordsActivity extends FragmentActivity implements OnClickListener {

	private Button  totalButton,  failButton,successButton;
	private Button returnButton;
	private String user = "";
	/**
	 * Read from the launching intent in onCreate; null when that intent had no extras.
	 */
	private Bundle bundle;
	/**
	 * Static and shared by every tab switch; each click begins and commits a new transaction.
	 */
	public static FragmentManager fragmentManager;
	public static FragmentTransaction fragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because requestWindowFeature fails once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(getResources().getIdentifier("recharge_records", "layout", getPackageName()));
		fragmentManager = getSupportFragmentManager();
		bundle = getIntent().getExtras();
		init();

	}

	private void init() {
		returnButton = (Button) findViewById(getResources().getIdentifier("preview", "id", getPackageName()));
		totalButton = (Button) findViewById(getResources().getIdentifier("total_records", "id",getPackageName()));
		successButton = (Button) findViewById(getResources().getIdentifier("success_records", "id",getPackageName()));
		failButton = (Button) findViewById(getResources().getIdentifier("fail_records", "id", getPackageName()));
		returnButton.setOnClickListener(this);
		totalButton.setOnClickListener(this);
		successButton.setOnClickListener(this);
		failButton.setOnClickListener(this);
		// The total tab is the starting view; its highlight is set directly because changestate
		// runs only from clicks.
		TotalFragment tFragment=new TotalFragment();
		fragmentTransaction=fragmentManager.beginTransaction();
		fragmentTransaction.replace(getResources().getIdentifier("framlayout", "id", getPackageName()), tFragment);
		fragmentTransaction.commit();
		totalButton.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable",getPackageName())));
	}

	@Override
	public void onClick(View v) {
		// The preview button is excluded so closing the screen does not restyle the tabs; any
		// other clicked view goes through changestate, even one matching no tab.
		if(v.getId()!= getResources().getIdentifier("preview", "id",getPackageName())){
			changestate(v.getId());
		}
		
		// Each tab replaces whatever fragment framlayout holds, so tabs do not stack, and a second
		// click on the same tab builds a fresh fragment.
		if (v.getId() == getResources().getIdentifier("preview", "id",getPackageName())) {// 返回按钮
			this.finish();
		} else if (v.getId() == getResources().getIdentifier("total_records", "id",getPackageName())) {
			TotalFragment tFragment=new TotalFragment();
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.replace(getResources().getIdentifier("framlayout", "id", getPackageName()), tFragment);
			fragmentTransaction.commit();
		} else if (v.getId() == getResources().getIdentifier("success_records", "id",getPackageName())) {
			SuccessFragment sFragment=new SuccessFragment();
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.replace(getResources().getIdentifier("framlayout", "id", getPackageName()), sFragment);
			fragmentTransaction.commit();
		} else if (v.getId() == getResources().getIdentifier("fail_records", "id",getPackageName())) {
			FailFragment fFragment=new FailFragment();
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.replace(getResources().getIdentifier("framlayout", "id", getPackageName()), fFragment);
			fragmentTransaction.commit();
		} 

	}

	/**
	 * Resets the three tab backgrounds, then marks only the tab whose id matches; an unmatched id
	 * leaves none marked.
	 */
	private void changestate(int id){
		totalButton.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background", "drawable",getPackageName())));
		successButton.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background", "drawable",getPackageName())));
		failButton.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background", "drawable",getPackageName())));
		if(id== getResources().getIdentifier("total_records", "id",getPackageName())){
			totalButton.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable",getPackageName())));
		}
		else if( id== getResources().getIdentifier("success_records", "id",getPackageName())){
			successButton.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable",getPackageName())));
		}
		else if( id== getResources().getIdentifier("fail_records", "id",getPackageName())){
			failButton.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("recharge_button_background_click", "drawable",getPackageName())));
		}
	}

}
