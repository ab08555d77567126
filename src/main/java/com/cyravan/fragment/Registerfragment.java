/*
 * Collects a new account name and password, validates them locally, registers the account through
 * NetManager and, on success, logs in straight away with the same credentials. onCreateView
 * restores five request parameters from saved state, arguments or intent extras and wires the back
 * and register buttons; onClick either returns to the login screen or runs the checks and calls
 * Register. The handler then chains the steps: case 1 reads the register reply and calls login,
 * and case 2 reads the login reply, saves the credentials and uid, passes uid, timestamp and sign
 * to LoginActivity and finishes it.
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
import android.widget.Toast;

import com.cyravan.activity.LoginActivity;
import com.cyravan.activity.Sijiu;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Seference;
import com.cyravan.app.Tool;
import com.cyravan.net.NetManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/*****************************************************************************
 * func：注册界面
 ****************************************************************************/
public class Registerfragment extends Fragment implements View.OnClickListener {

	//Registerfragment注册界面
	private final static String TAG = "Registerfragment"; // function:打印日志标志
	private EditText accountEdit, pwdEdit;
	private Button registerButton, backButton;

	/**
	 * Filled in onCreateView and written back in onSaveInstanceState; ver is only carried through
	 * saved state, and server_id is only used for the login call.
	 */
	private String appid = "", appkey = "", ver = "", server_id = "", agent = "";
	/**
	 * Created only after a successful login reply, right before the credentials are saved.
	 */
	private Seference seference; // 本地轻量存储对象

	public Registerfragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(getActivity().getResources().getIdentifier(
				"registerfragment", "layout", getActivity().getPackageName()),
				null);

		// At least one of the three sources must be non-null, because getString is called on the
		// chosen bundle without a check.
		Bundle bundle;
		if (savedInstanceState != null) {
			bundle = savedInstanceState;
		} else if (getArguments() != null) {
			bundle = getArguments();
		} else {
			bundle = getActivity().getIntent().getExtras();
		}
		appid = bundle.getString("appid");
		appkey = bundle.getString("appkey");
		ver = bundle.getString("ver");
		server_id = bundle.getString("server_id");
		agent = bundle.getString("agent");

		backButton = (Button) view.findViewById(getActivity().getResources()
				.getIdentifier("back", "id", getActivity().getPackageName()));
		registerButton = (Button) view.findViewById(getActivity().getResources()
				.getIdentifier("register", "id", getActivity().getPackageName()));
		accountEdit = (EditText) view.findViewById(getActivity().getResources()
				.getIdentifier("username", "id", getActivity().getPackageName()));
		pwdEdit = (EditText) view.findViewById(getActivity().getResources()
				.getIdentifier("password", "id", getActivity().getPackageName()));
		registerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
		outState.putString("ver", ver);
		outState.putString("server_id", server_id);
		outState.putString("agent", agent);
	}

	@Override
	public void onClick(View v) {
		// Back replaces this screen with a new Loginfragment that slides in from the left, the
		// reverse of the forward slides used elsewhere.
		if (v.getId() == getActivity().getResources().getIdentifier("back", "id", getActivity().getPackageName())){
			Loginfragment loginfragment = new Loginfragment();
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()), loginfragment);
			transaction.commit();
		}else if(v.getId() == getActivity().getResources().getIdentifier("register", "id", getActivity().getPackageName())){
			// Matches any character other than ASCII letters, digits and underscore; find()
			// succeeds if even one such character appears anywhere in the account.
			Pattern pattern = Pattern.compile("[^A-Za-z0-9_]");

			// Only the first failing check is shown, in this order: empty or literal "null"
			// account, then password, then disallowed characters, then account length, then
			// password length. Example: "ab cd" trims to non-empty but fails the character check
			// because of its space.
			if (accountEdit.getText() == null || "".equals(accountEdit.getText().toString().trim()) || "null".equals(accountEdit.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入账号", Toast.LENGTH_SHORT).show();
			} else if (pwdEdit.getText() == null || "".equals(pwdEdit.getText().toString().trim()) || "null".equals(pwdEdit.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
			}else if(pattern.matcher(accountEdit.getText().toString()).find()){
				Toast.makeText(getActivity(), "请不要输入特殊字符", Toast.LENGTH_SHORT).show();
			} else if (accountEdit.getText().toString().length()<6) {
				Toast.makeText(getActivity(), "账号不要小于6位", Toast.LENGTH_SHORT).show();
			} else if (pwdEdit.getText().toString().length()<6) {
				Toast.makeText(getActivity(), "密码不要小于6位", Toast.LENGTH_SHORT).show();
			}else {
				// Trimmed values are sent; the reply reaches the handler below.
				String username = accountEdit.getText().toString().trim();
				String password = pwdEdit.getText().toString().trim();
				NetManager manager =new NetManager();
				manager.Register(getActivity(), appid, appkey, username, password, agent, handler);
			}
		}
	}

	// 处理消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cases 1 and 2 expect obj to parse into a map holding at least code and message.
			String recv = (String) msg.obj;
			Map<String, Object> map_list = new HashMap<String, Object>();
			String code = "",message ="";
			switch (msg.what) {
				case 0:
					// A what=0 message only shows a toast when obj equals "fail"; any other what=0
					// payload returns silently.
					if ("fail".equals(recv)) {
						Toast.makeText(getActivity(), "网络出现问题，请稍后重试!", Toast.LENGTH_SHORT).show();
					}
					return;
				case 1: // 接收注册信息Message
					try {
						map_list = Tool.login_getValue(recv);
						// A missing code or message key makes toString throw, which lands in the
						// catch and shows the generic error toast.
						code = map_list.get("code").toString();
						message = map_list.get("message").toString();
						// Code "1" means success; any other code shows the server's message.
						if ("1".equals(code)) { //注册成功
							Log.i(TAG, "注册成功");
							// 调用登录接口
							String username = accountEdit.getText().toString().trim();
							String password = pwdEdit.getText().toString().trim();
							NetManager manager=new NetManager();
							// Logs in with the same agent plus server_id, which the register call
							// did not take; the login reply is handled in case 2.
							manager.login(getActivity(), appid, appkey, username, password, agent, server_id, "2", handler);
						} else {
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					}catch (Exception e){
						e.printStackTrace();
						Toast.makeText(getActivity(), "发生错误，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					return;
				case 2: // 接收登录信息的Message

					try {
						map_list = Tool.login_getValue(recv); //解析登录结果
						code = map_list.get("code").toString();
						message=map_list.get("message").toString();
						if ("1".equals(code)) {
							String username = accountEdit.getText().toString().trim();
							String password = pwdEdit.getText().toString().trim();
							// uid, timestamp and sign must all be present; a missing key throws
							// and falls into the catch, so nothing is saved.
							String uid=map_list.get("uid").toString();
							String timestamp =map_list.get("timestamp").toString();
							String sign =map_list.get("sign").toString();

							Sijiu sijiu =new Sijiu(getActivity());
							//提示登录成功
							sijiu.showLoginFinish(username, 0, 50, Toast.LENGTH_SHORT);
							// Stores the account list entry, the current login and the uid keyed
							// by username.
							seference =new Seference(getActivity());
							// 保存账号密码到本地
							seference.saveAccount(username, password);
							//保存当前登录的账号密码
							seference.saveCurrentLogin(username, password);
							seference.saveUid("account_file_name", username, uid);
							// Published to the static config so other code can read the logged-in
							// uid.
							AppConfig.uid=uid;
							// LoginActivity.instance is a static reference; it receives the login
							// reply's uid, timestamp and sign with status "success" before the
							// activity is finished.
							LoginActivity.instance.sendlogindata(uid,timestamp,sign,"success");
							LoginActivity.instance.finish();
							// Called last, after the result has been delivered and finish has been
							// requested.
							AppConfig.clear();
						}else{
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					}catch (Exception e){
						e.printStackTrace();
						Toast.makeText(getActivity(), "发生错误，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					return;
			}
		}
	};

}
