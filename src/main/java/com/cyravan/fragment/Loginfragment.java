/*
 * Drives a login screen that fills in an account, gets or reuses the basic announcement data, and
 * logs in either by hand or after a countdown. onCreateView fills the fields from the saved
 * current login or from AppConfig.map, then either calls NetManager.Basic or posts message 3 to
 * replay AppConfig.basic_map; both routes set Get_result. While AppConfig.isFisrt is set, a dialog
 * appears and a background thread posts message 5 every 900 ms. When the countdown ends,
 * waitHandler polls until Get_result is set and flag is cleared, then message 6 sends the login.
 * Login replies arrive as message 1; on success they save the account and close LoginActivity.
 */
package com.cyravan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyravan.activity.LoginActivity;
import com.cyravan.activity.Sijiu;
import com.cyravan.adapter.Phonedialog;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Seference;
import com.cyravan.app.Tool;
import com.cyravan.common.Adver;
import com.cyravan.common.BitmapManager;
import com.cyravan.common.Pass;
import com.cyravan.common.Tips;
import com.cyravan.common.User;
import com.cyravan.net.NetManager;

import java.util.HashMap;
import java.util.Map;

public class Loginfragment extends Fragment implements View.OnClickListener
{

	private Button registerButton, login;
	private TextView changeps, findps, selectacc;
	private LinearLayout linearselectacc;
	private FragmentTransaction transaction;
	private EditText usernameText, pwdText;
	private Seference seference;
	/**
	 * data is passed to NetManager.Basic; it stays "1" unless a saved current login exists, in
	 * which case onCreateView sets it to "0" before the request.
	 */
	private String appid = "", appkey = "", data = "1", agent = "",
			server_id = "";
	private static final String TAG = "Loginfragment";

	public TextView autoText;
	private BitmapManager bitmapManager;
	private Phonedialog pdialog;
	/**
	 * Keeps the countdown thread posting message 5. It is cleared by the dialog's phone button, by
	 * the tick after the countdown ends and by onDestroy; waitHandler needs it false before
	 * logging in.
	 */
	private boolean flag = true;
	/**
	 * Set once the basic data is in hand (message 2 or 3). It is reset by the parse-failure path,
	 * by waitHandler when it starts the login, and by onDestroy.
	 */
	private boolean Get_result = false;
	public ImageView laba;
	/**
	 * Tick counter for message 5, starting at 1: ticks 1 to 4 show 3, 2, 1 and 0 seconds left, and
	 * tick 5 starts the login wait.
	 */
	private int elapsed = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// Layouts and ids are looked up by name at run time through getIdentifier, so each
		// resource name used here must exist in the host package.
		View view = inflater.inflate(getActivity().getResources().getIdentifier("loginfragment", "layout", getActivity().getPackageName()), null);
		Bundle bundle = null;
		if (savedInstanceState != null)// 优先从状态中恢复
		{
			bundle = savedInstanceState;
		}
		else if (getArguments() != null)
		{
			bundle = getArguments();
		}
		else
		{
			bundle = getActivity().getIntent().getExtras();
		}
		// These are the four keys onSaveInstanceState writes, so a recreated fragment reads back
		// the same values. A fragment made without arguments, as Modifyfragment makes it, takes
		// them from the activity's intent extras.
		appid = bundle.getString("appid");
		appkey = bundle.getString("appkey");
		server_id = bundle.getString("server_id");
		agent = bundle.getString("agent");
		registerButton = (Button) view.findViewById(getActivity().getResources().getIdentifier("register", "id", getActivity().getPackageName()));
		changeps = (TextView) view.findViewById(getActivity().getResources().getIdentifier("changeps", "id", getActivity().getPackageName()));
		findps = (TextView) view.findViewById(getActivity().getResources().getIdentifier("findps", "id", getActivity().getPackageName()));
		selectacc = (TextView) view
				.findViewById(getActivity().getResources().getIdentifier("selectacc", "id", getActivity().getPackageName()));
		linearselectacc = (LinearLayout) view.findViewById(getActivity().getResources().getIdentifier("linearselectacc",
				"id", getActivity().getPackageName()));
		login = (Button) view.findViewById(getActivity().getResources().getIdentifier("login", "id", getActivity().getPackageName()));
		usernameText = (EditText) view.findViewById(getActivity().getResources().getIdentifier("username", "id", getActivity().getPackageName()));
		pwdText = (EditText) view.findViewById(getActivity().getResources().getIdentifier("password", "id", getActivity().getPackageName()));
		autoText = (TextView) view.findViewById(getResources().getIdentifier("autotext", "id", getActivity().getPackageName()));
		laba = (ImageView) view.findViewById(getResources().getIdentifier("laba", "id", getActivity().getPackageName()));
	
		registerButton.setOnClickListener(this);
		changeps.setOnClickListener(this);
		findps.setOnClickListener(this);
		login.setOnClickListener(this);
		selectacc.setOnClickListener(this);
		seference = new Seference(getActivity());
		// A non-empty saved current_name means an account has logged in before, so the fields are
		// filled from preferences instead of taking an account from the server.
		if (seference.getPreferenceData("currentlogin_file", "current_name")
				.length() != 0)
		{
			usernameText.setText(seference.getPreferenceData(
					"currentlogin_file", "current_name"));
			pwdText.setText(seference.getPreferenceData("currentlogin_file",
					"current_password"));
			data = "0";
			// basic_map is filled by message 2, so an empty map means this run has not fetched the
			// basic data yet; otherwise message 3 replays the cached copy.
			if (AppConfig.basic_map.size() == 0)
			{
				NetManager manager = new NetManager();
				manager.Basic(getActivity(), appid, appkey, agent, data,
						handler);

			}
			else
			{
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.sendToTarget();
			}

			linearselectacc.setVisibility(View.VISIBLE);

		}
		else
		{// 第一次登陆调用自动获取账号接口
			// AppConfig.map is filled by message 2 when the server supplies an account, so a later
			// screen in the same run reuses that account and goes through message 3.
			if (AppConfig.map.size() == 0)
			{
				NetManager manager = new NetManager();
				manager.Basic(getActivity(), appid, appkey, agent, data,
						handler);
			}
			else
			{
				usernameText.setText(AppConfig.map.get("username"));
				pwdText.setText(AppConfig.map.get("password"));
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.sendToTarget();
			}

		}

		// Only the screen that finds isFisrt set gets the auto-login countdown; clearing the flag
		// first keeps later or recreated screens from starting a second thread.
		if (AppConfig.isFisrt)
		{
			AppConfig.isFisrt = false;
			pdialog = new Phonedialog(getActivity(),getActivity().getResources().getIdentifier("Dialog", "style", getActivity().getPackageName()), getActivity().getResources().getIdentifier("dialog", "layout", getActivity().getPackageName()), "", "auto_login",
					new Phonedialog.Phonelistener()
					{

						@Override
						public void onClick(View view, String text, String from)
						{
							// The phone button cancels the countdown: flag false stops the thread,
							// and the dismissed dialog makes waitHandler stop rescheduling.
							if (view.getId() == getActivity().getResources().getIdentifier("dialog_phone", "id", getActivity().getPackageName()))
							{
								flag = false;
								pdialog.dismiss();
							}
						}
					});
			// With cancelling off, the dialog closes only through its button or a dismiss call
			// from handler.
			pdialog.setCancelable(false);
			pdialog.show();
			// The thread only posts ticks, so views are changed only inside handler.
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					while (flag)
					{
						handler.sendEmptyMessage(5);

						try
						{
							Thread.sleep(900);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
			}).start();

		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saved so that onCreateView takes its first branch after recreation; data is not saved
		// and starts again at "1".
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
		outState.putString("server_id", server_id);
		outState.putString("agent", agent);
	}

	@Override
	public void onClick(View v)
	{
		// A transaction is begun on every click, but only the four screen switches commit one.
		transaction = getFragmentManager().beginTransaction();
		if (v.getId() == getActivity().getResources().getIdentifier("register", "id", getActivity().getPackageName()))
		{
			Registerfragment registerfragment = new Registerfragment();
			transaction.setCustomAnimations(
					getActivity().getResources().getIdentifier("slide_in_right", "anim", getActivity().getPackageName()),
					getActivity().getResources().getIdentifier("slide_out_left", "anim", getActivity().getPackageName()));
			transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()), registerfragment);
			transaction.commit();
		}
		else if (v.getId() == getActivity().getResources().getIdentifier("changeps", "id", getActivity().getPackageName()))
		{
			Modifyfragment modifyfragment = new Modifyfragment();
			transaction.setCustomAnimations(
					getActivity().getResources().getIdentifier("slide_in_right", "anim", getActivity().getPackageName()),
					getActivity().getResources().getIdentifier("slide_out_left", "anim", getActivity().getPackageName()));
			transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()), modifyfragment);
			transaction.commit();
		}
		else if (v.getId() == getActivity().getResources().getIdentifier("findps", "id", getActivity().getPackageName()))
		{
			FindPsfragment findPsfragment = new FindPsfragment();
			transaction.setCustomAnimations(
					getActivity().getResources().getIdentifier("slide_in_right", "anim", getActivity().getPackageName()),
					getActivity().getResources().getIdentifier("slide_out_left", "anim", getActivity().getPackageName()));
			transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()), findPsfragment);
			transaction.commit();
		}
		else if (v.getId() == getActivity().getResources().getIdentifier("login", "id", getActivity().getPackageName()))
		{
			// Both fields are trimmed before the empty check and before sending, so leading or
			// trailing spaces never reach the request.
			if (usernameText.getText() == null
					|| "".equals(usernameText.getText().toString().trim()))
			{
				Toast.makeText(getActivity(), "请输入账号", Toast.LENGTH_SHORT)
						.show();
			}
			else if (pwdText.getText() == null
					|| "".equals(pwdText.getText().toString().trim()))
			{
				Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT)
						.show();
			}
			else
			{
				NetManager manager = new NetManager();
				// A manual login passes "1" here, where the countdown path in message 6 passes
				// "3"; the reply comes back to handler.
				manager.login(getActivity(), appid, appkey, usernameText
						.getText().toString().trim(), pwdText.getText()
						.toString().trim(), agent, server_id, "1", handler);
			}

		}
		else if (v.getId() == getActivity().getResources().getIdentifier("selectacc", "id", getActivity().getPackageName()))
		{
			Selectaccoundfragment selectfragment = new Selectaccoundfragment();
			// Unlike the other three switches, this one uses the platform left-slide animations.
			transaction.setCustomAnimations(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()),
					selectfragment);
			transaction.commit();
		}
	}

	/**
	 * obj holds the server reply as a String. Messages 3, 5 and 6 are posted in this file; the
	 * others come from the NetManager calls that receive this handler.
	 */
	private android.os.Handler handler = new android.os.Handler()
	{
		public void handleMessage(Message msg)
		{

			String result = (String) msg.obj;
			Map<String, Object> map = new HashMap<String, Object>();
			switch (msg.what)
			{
			// The dialog is closed, LoginActivity.handler gets what 0, and the result is reported
			// as "fail" with an empty uid, time and sign.
			case 0:
			{
				if (pdialog != null)
				{
					pdialog.dismiss();
				}
				Message message = LoginActivity.handler.obtainMessage();
				message.what = 0;
				message.sendToTarget();
				LoginActivity.instance.sendlogindata("", "", "", "fail");
			}
			break;

			case 1:

				try
				{
					if (pdialog != null)
					{
						pdialog.dismiss();
					}
					// If the parsed map has no code, toString on null throws; the catch below then
					// shows the generic error toast.
					map = Tool.login_getValue(result);
					String code = map.get("code").toString();
					String message = "";
					String time = "";
					String sign = "";
					if (map.get("message") != null)
					{
						message = map.get("message").toString();
					}
					// Code "1" is success; uid, timestamp and sign are then read, and if any is
					// missing the catch also handles it.
					if ("1".equals(code))
					{
						String back_name = usernameText.getText().toString()
								.trim();
						String back_pwd = pwdText.getText().toString().trim();
						String back_uid = map.get("uid").toString();
						time = map.get("timestamp").toString();
						sign = map.get("sign").toString();
						Sijiu sijiu = new Sijiu(getActivity());
						sijiu.showLoginFinish(back_name, 0, 50, Toast.LENGTH_SHORT);
						// The account is stored three ways: in the remembered list, as the current
						// login that both screens prefill from, and as its uid under
						// account_file_name.
						seference.saveAccount(back_name, back_pwd);// 记住自己的账号
						seference.saveCurrentLogin(back_name, back_pwd);// 保存当前账号密码
						seference.saveUid("account_file_name", back_name, // 保存UID
								back_uid);
						AppConfig.uid = back_uid;// 当前用户的UID
						// Reported before finish and AppConfig.clear, so the host receives the
						// uid, timestamp and sign first.
						LoginActivity.instance
								.sendlogindata(back_uid, time, sign, "success");

						LoginActivity.instance.finish();
						AppConfig.clear();
					}
					else
					{
						Toast.makeText(getActivity(), message,
								Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(getActivity(), "发生错误,请稍后重试!",
							Toast.LENGTH_SHORT).show();
				}

				break;

			case 2:
				try
				{
					map = Tool.Basic_getValue(result);
					// Caching the parsed map lets later screens take the message 3 path, and
					// Get_result tells waitHandler that the data has arrived.
					AppConfig.basic_map = map;
					Get_result = true;
					User user;
					if (map.get("advert") != null)
					{
						Adver adver = (Adver) map.get("advert");
						Tips loginAnn = (Tips) map.get("login_ann");
						Tips payAnn = (Tips) map.get("pay_ann");

						String img = adver.getImg();
						String link = adver.getLink();
						String autoStr = loginAnn.getLogin_ann();
						String pay_login_ann = payAnn.getPay_ann();
						// An empty login announcement leaves autoText as it is and does not make
						// laba visible.
						if (!"".equals(autoStr))
						{
							autoText.setText(autoStr);
							laba.setVisibility(View.VISIBLE);
						}
						// The pay announcement becomes "empty" so the third field of the joined
						// string is never blank; for example, img "a", link "b" and an empty
						// announcement give "a#b#empty".
						if ("".equals(pay_login_ann))
						{
							pay_login_ann = "empty";
						}

						Message message = LoginActivity.handler.obtainMessage();
						message.what = 2;
						message.obj = img + "#" + link + "#" + pay_login_ann;
						message.sendToTarget();
					}
					if (map.get("pass_msg") != null)
					{
						Pass pass = (Pass) map.get("pass_msg");
						AppConfig.phone = pass.getMobile();
						AppConfig.content = pass.getContent();

					}

					if (map.get("user") != null)
					{
						user = (User) map.get("user");

						String userCode = user.getCode();
						// User code "1" means the server supplied an account; it fills the fields
						// and AppConfig.map, so the countdown login and later screens use it.
						if ("1".equals(userCode))
						{
							Log.i(TAG+"-自动获取账号","获取成功");
							String userUid = user.getUid();
							String username = user.getUsername();
							String userpasswd = user.getPasswd();
							usernameText.setText(username);
							pwdText.setText(userpasswd);
							AppConfig.map.put("username", username);// 当前用户的账号密码
							AppConfig.map.put("password", userpasswd);
							AppConfig.map.put("uid", userUid);// uid
							AppConfig.uid = userUid;							
						}else{
							Log.i(TAG+"-自动获取账号","获取失败");
						}
					}

				}
				catch (Exception e)
				{
					// A parse failure clears Get_result and dismisses the dialog, so waitHandler
					// stops rescheduling instead of logging in.
					e.printStackTrace();
					Get_result = false;
					LoginActivity.mProgressBar.setVisibility(View.GONE);
					if (pdialog != null)
					{
						pdialog.dismiss();
					}
				}

				break;
			case 3:

				// Replays the cached basic data without a request. It shows the same announcements
				// and pass values as message 2 but skips the user part, because the account came
				// from preferences or AppConfig.map.
				map = AppConfig.basic_map;
				Get_result = true;
				if (map.get("advert") != null)
				{
					Adver adver = (Adver) map.get("advert");
					Tips loginAnn = (Tips) map.get("login_ann");
					Tips payAnn = (Tips) map.get("pay_ann");

					String img = adver.getImg();
					String link = adver.getLink();
					String autoStr = loginAnn.getLogin_ann();
					String pay_login_ann = payAnn.getPay_ann();
					if (!"".equals(autoStr))
					{
						autoText.setText(autoStr);
						laba.setVisibility(View.VISIBLE);
					}
					if ("".equals(pay_login_ann))
					{
						pay_login_ann = "empty";
					}
					Message message = LoginActivity.handler.obtainMessage();
					message.what = 2;
					message.obj = img + "#" + link + "#" + pay_login_ann;
					message.sendToTarget();
				}
					if (map.get("pass_msg") != null)
					{
						Pass pass = (Pass) map.get("pass_msg");
						AppConfig.phone = pass.getMobile();
						AppConfig.content = pass.getContent();

					}

				break;

			case 5:
				// Since elapsed starts at 1, the text counts 3, 2, 1, 0. On the fifth tick the
				// dialog is locked, waitHandler starts polling, and flag stops the thread.
				if(elapsed<=4){
					pdialog.setText("剩下"+(4-elapsed)+"秒自动登陆游戏");
				}else{					
					pdialog.setEnable(false);
					pdialog.setText("登陆游戏中,请稍等.....");
					waitHandler.sendEmptyMessage(1);
					flag=false;
				}
				elapsed++;
				
				break;

			case 6:
				// This login is sent only after waitHandler has seen the basic data and a stopped
				// countdown; the case falls through to default, which just breaks.
				NetManager manager = new NetManager();
				manager.login(getActivity(), appid, appkey, usernameText
						.getText().toString().trim(), pwdText.getText()
						.toString().trim(), agent, server_id, "3", handler);
				
			default:
				break;
			}
		}

		
	};

	// 等待上面获取公告和广告数据结束才进行线程的跳转
	// The wait ends once the dialog is gone: a failed Basic request dismisses it.
	private Handler waitHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				// Sends the login through handler so it uses the current contents of the fields.
				handler.sendEmptyMessage(6);
				break;

			case 1:
				// It logs in only when the basic data is ready and the countdown has stopped.
				// While the dialog is still showing it checks again every 4000 ms; otherwise
				// polling ends.
				if (Get_result && !flag)
				{
					// Reset so that a later poll cannot start a second login from the same data.
					Get_result = false;
					waitHandler.sendEmptyMessage(0);

				}
				else if (pdialog.isShowing())
				{
					waitHandler.sendEmptyMessageDelayed(1, 4000);
				}
				break;
			}
		}

	};
	@Override
	public void onDestroy(){
		// Stops the thread and drops pending waitHandler polls, so no further poll can start a
		// login.
		flag = false;
		Get_result = false;
		waitHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
