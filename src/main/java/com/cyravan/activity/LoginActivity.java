/*
 * Runs a full-screen login screen with four tabs that swap fragments into a single container, then
 * reports login results back to the app as a broadcast. onCreate reads the launch extras and
 * stores the screen size and any saved uid in static AppConfig fields. It then calls init, which
 * wires the tab buttons and picks the first fragment. onClick unchecks every tab, rechecks the
 * tapped one and replaces the fragment. The static fields expose this activity's views and handler
 * to other classes, and each creation overwrites them, so they point at the most recently created
 * instance.
 */
package com.cyravan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Toast;

import com.cyravan.app.AppConfig;
import com.cyravan.app.MyHandler;
import com.cyravan.app.Seference;
import com.cyravan.fragment.Centerfragment;
import com.cyravan.fragment.Giftfragment;
import com.cyravan.fragment.Loginfragment;
import com.cyravan.fragment.Morefragment;
import com.cyravan.fragment.Selectaccoundfragment;

public class LoginActivity extends FragmentActivity implements View.OnClickListener {
    private RadioButton moreRadio;
    private RadioButton centerRadio;
    private RadioButton giftRaido;
    public static RadioButton logoRadio;
    public static MyHandler handler;
    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;
    private Button button;
    /**
     * Launch parameters copied from the starting intent's extras in onCreate; missing keys leave
     * them null.
     */
    private String appid = "",appkey="",agent="",server_id="";
    private Seference seference;
    public static ImageView adverImage;
    public static ProgressBar mProgressBar;
    public static LoginActivity instance = null;
    /**
     * Target of the banner image; while it stays empty, tapping the image does nothing. This class
     * never assigns it beyond the empty default.
     */
    public static String   click_url="";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is resolved by name at run time rather than through R, so a resource called
        // mainframe must exist in this package; getIdentifier returns 0 when it does not.
        setContentView(getResources().getIdentifier("mainframe", "layout", getPackageName()));
        fragmentManager = getSupportFragmentManager();
        // Set before the handler is built and before init, so anything reached through the static
        // instance during those steps already sees this activity.
        instance= this;
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int scrrenHeight = getWindowManager().getDefaultDisplay().getHeight();
        handler = new MyHandler(this);
        AppConfig.ScrrenWidth = screenWidth;
        AppConfig.ScreenHeight = scrrenHeight;
        // The starting intent must carry an extras bundle, because the next lines read it without
        // a null check.
        Bundle bundle = getIntent().getExtras();
        appid = bundle.getString("appid");
        appkey = bundle.getString("appkey");
        agent = bundle.getString("agent");
        server_id = bundle.getString("server_id");
        seference = new Seference(this);
        AppConfig.flag = "0";
        // The uid is looked up only when a current login name is stored, and that name is the key
        // into account_file_name. When the name is empty, AppConfig.uid keeps whatever value it
        // already held.
        if(0 != seference.getPreferenceData("currentlogin_file","current_name").length()) {
            AppConfig.uid = seference.getUid("account_file_name", seference.getPreferenceData("currentlogin_file","current_name"));
        }
        init();
    }

    private void init() {
        // Every view ID is found by name, so the layout must define logo, gift, center, more,
        // main_progress and main_click.
        logoRadio = (RadioButton) findViewById(getResources().getIdentifier("logo", "id", getPackageName()));
        giftRaido = (RadioButton) findViewById(getResources().getIdentifier("gift", "id", getPackageName()));
        centerRadio = (RadioButton) findViewById(getResources().getIdentifier("center", "id", getPackageName()));
        moreRadio = (RadioButton) findViewById(getResources().getIdentifier("more", "id", getPackageName()));
        mProgressBar = (ProgressBar) findViewById(getResources().getIdentifier("main_progress","id",getPackageName()));
        adverImage = (ImageView) findViewById(getResources().getIdentifier("main_click", "id", getPackageName()));
        logoRadio.setOnClickListener(this);
        giftRaido.setOnClickListener(this);
        centerRadio.setOnClickListener(this);
        moreRadio.setOnClickListener(this);
        adverImage.setOnClickListener(this);
        seference = new Seference(this);
        // A non-empty account_1 entry counts as having a saved account and opens the account
        // picker with no tab checked. Otherwise the login tab is checked and the login form is
        // shown.
        if (seference.getPreferenceData("account_file_name", "account_1").length() > 0) {
            Selectaccoundfragment slafragment = new Selectaccoundfragment();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(getResources().getIdentifier("main_frame", "id", getPackageName()), slafragment);
            transaction.commit();
        } else {
            logoRadio.setChecked(true);
            Loginfragment loginfragment = new Loginfragment();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(getResources().getIdentifier("main_frame", "id", getPackageName()), loginfragment);
            transaction.commit();
        }
    }

    /**
     * clearchecked runs before the ID tests, so tapping the banner image also leaves every tab
     * unchecked. The login tab slides in from the left using platform animations, while the other
     * three use this package's slide_in_right and slide_out_left.
     */
    public void onClick(View v) {
        clearchecked();
        if (v.getId() == getResources().getIdentifier("logo", "id", getPackageName())) {
            logoRadio.setChecked(true);
            Loginfragment loginfragment = new Loginfragment();
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            transaction.replace(getResources().getIdentifier("main_frame", "id", getPackageName()), loginfragment);
            transaction.commit();
        } else if (v.getId() == getResources().getIdentifier("gift", "id", getPackageName())) {
            giftRaido.setChecked(true);
            Giftfragment giftfragment = new Giftfragment();
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(getResources().getIdentifier("slide_in_right", "anim", getPackageName()), getResources().getIdentifier("slide_out_left", "anim", getPackageName()));
            transaction.replace(getResources().getIdentifier("main_frame", "id", getPackageName()), giftfragment);
            transaction.commit();
        } else if (v.getId() == getResources().getIdentifier("center", "id", getPackageName())) {
            centerRadio.setChecked(true);
            Centerfragment centerfragment = new Centerfragment();
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(getResources().getIdentifier("slide_in_right", "anim", getPackageName()), getResources().getIdentifier("slide_out_left", "anim", getPackageName()));
            transaction.replace(getResources().getIdentifier("main_frame", "id", getPackageName()), centerfragment);
            transaction.commit();
        } else if (v.getId() == getResources().getIdentifier("more", "id", getPackageName())) {
            moreRadio.setChecked(true);
            Morefragment morefragment = new Morefragment();
            transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(getResources().getIdentifier("slide_in_right", "anim", getPackageName()), getResources().getIdentifier("slide_out_left", "anim", getPackageName()));
            transaction.replace(getResources().getIdentifier("main_frame", "id", getPackageName()), morefragment);
            transaction.commit();
        } else if(v.getId() == getResources().getIdentifier("main_click", "id", getPackageName())) {
            // Opens click_url in whatever app handles ACTION_VIEW for that URI.
            if(!"".equals(click_url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(click_url);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    }

    /**
     * Unchecks all four tabs so that onClick can check exactly one afterwards.
     */
    private void clearchecked() {
        logoRadio.setChecked(false);
        giftRaido.setChecked(false);
        centerRadio.setChecked(false);
        moreRadio.setChecked(false);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key does not close this screen
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            return false;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Shows a short toast with the message in this activity's context.
     */
    public void Tips_Toast(String message) {
        Toast.makeText(this, message,Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the login outcome as four string extras on the com.sjyx.login action. setPackage
     * limits delivery to receivers in this app's own package, so a receiver in any other package
     * never gets it.
     */
    public void sendlogindata(String userid,String timestamp,String sign,String result) {
        Intent loginIent = new Intent("com.sjyx.login");
        loginIent.putExtra("result",result);
        loginIent.putExtra("userid",userid);
        loginIent.putExtra("timestamp",timestamp);
        loginIent.putExtra("sign",sign);
        loginIent.setPackage(getPackageName());
        this.sendBroadcast(loginIent);
    }
}
