/*
 * Runs a change-password screen that fills in the account and old password and sends the change
 * through NetManager.Modify_pwd. On success it rewrites the locally saved password and goes back
 * to Loginfragment. onCreateView takes its settings bundle the same way Loginfragment does, and
 * onSaveInstanceState writes the same four keys back. The reply reaches handler as message 0 or 1,
 * and on success the new password is read again from its field rather than kept from the request.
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

import com.cyravan.app.AppConfig;
import com.cyravan.app.Seference;
import com.cyravan.app.Tool;
import com.cyravan.net.NetManager;

import java.util.HashMap;
import java.util.Map;

public class Modifyfragment extends Fragment implements View.OnClickListener
{

	private Seference seference;
	private Button backButton, modify;
	private EditText username, oldpwd, newpwd;
	private FragmentTransaction transaction;
	/**
	 * Read in onCreateView; appid and appkey go with the request, while server_id and agent are
	 * only carried through saved state.
	 */
	private String appid = "", appkey = "", server_id = "", agent = "";
	private static final String TAG = "Modifyfragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(getActivity().getResources().getIdentifier("modifyfragment", "layout", getActivity().getPackageName()), null);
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
		appid = bundle.getString("appid");
		appkey = bundle.getString("appkey");
		server_id = bundle.getString("server_id");
		agent = bundle.getString("agent");
		backButton = (Button) view.findViewById(getActivity().getResources().getIdentifier("back", "id", getActivity().getPackageName()));
		username = (EditText) view.findViewById(getActivity().getResources().getIdentifier("username", "id", getActivity().getPackageName()));
		oldpwd = (EditText) view.findViewById(getActivity().getResources().getIdentifier("oldpassword", "id", getActivity().getPackageName()));
		newpwd = (EditText) view.findViewById(getActivity().getResources().getIdentifier("newpassword", "id", getActivity().getPackageName()));
		modify = (Button) view.findViewById(getActivity().getResources().getIdentifier("modify", "id", getActivity().getPackageName()));
		backButton.setOnClickListener(this);
		modify.setOnClickListener(this);
		seference = new Seference(getActivity());
		// Prefers the saved current login; otherwise it uses the account the server supplied in
		// this run, held in AppConfig.map.
		if (seference.getPreferenceData("currentlogin_file", "current_name")
				.length() != 0)
		{
			username.setText(seference.getPreferenceData("currentlogin_file",
					"current_name"));
			oldpwd.setText(seference.getPreferenceData("currentlogin_file",
					"current_password"));
		}
		else
		{
			username.setText(AppConfig.map.get("username"));
			oldpwd.setText(AppConfig.map.get("password"));
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("appid", appid);
		outState.putString("appkey", appkey);
		outState.putString("server_id", server_id);
		outState.putString("agent", agent);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == getActivity().getResources().getIdentifier("back", "id", getActivity().getPackageName()))
		{
			// The new Loginfragment has no arguments, so it reads its keys from the activity's
			// intent extras.
			Loginfragment loginfragment = new Loginfragment();
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.setCustomAnimations(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			transaction.replace(getActivity().getResources().getIdentifier("main_frame", "id", getActivity().getPackageName()), loginfragment);
			transaction.commit();
		}
		else if (v.getId() == getActivity().getResources().getIdentifier("modify", "id", getActivity().getPackageName()))
		{
			// Unlike the login screen, these fields are not trimmed, so a field of only spaces
			// passes the check and is sent as typed.
			if (username.getText() == null
					|| "".equals(username.getText().toString()))
			{
				Toast.makeText(getActivity(), "用户名为空", Toast.LENGTH_SHORT)
						.show();
			}
			else if (oldpwd.getText() == null
					|| "".equals(oldpwd.getText().toString()))
			{
				Toast.makeText(getActivity(), "旧密码为空", Toast.LENGTH_SHORT)
						.show();
			}
			else if (newpwd.getText() == null
					|| "".equals(newpwd.getText().toString()))
			{
				Toast.makeText(getActivity(), "新密码为空", Toast.LENGTH_SHORT).show();
			}
			else
			{
				NetManager manager = new NetManager();
				// Only the old and new passwords are sent with appid and appkey; the username is
				// checked for emptiness but not sent.
				manager.Modify_pwd(getActivity(), appid, appkey, oldpwd
						.getText().toString(), newpwd.getText().toString(),
						handler);
			}
		}
	}

	/**
	 * obj holds the server reply as a String; what 0 shows an error toast, and what 1 parses the
	 * reply.
	 */
	private android.os.Handler handler = new android.os.Handler()
	{
		public void handleMessage(Message msg)
		{
			String result = (String) msg.obj;
			Map<String, Object> map = new HashMap<String, Object>();

			switch (msg.what)
			{
			case 0:
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), "网络出错", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 1:
				map = Tool.login_getValue(result);
				String code = map.get("code").toString();

				// On code "1" the new password replaces the old one in AppConfig.map, in the
				// current login, and in whichever remembered slot holds the current name.
				if ("1".equals(code))
				{
					Log.i(TAG, "修改成功");
					String newPassword = newpwd.getText().toString();
					AppConfig.map.put("password", newPassword);// 更换当前保存的密码
					seference.saveCurrentLogin(
							seference.getPreferenceData("currentlogin_file",
									"current_name"), newPassword);
					// JusticePosition maps the current name to a slot key. Only account_1 to
					// account_3 are updated; any other answer leaves the remembered list
					// unchanged.
					if (seference.JusticePosition(
							seference.getPreferenceData("currentlogin_file",
									"current_name")).equals("account_1"))
					{
						seference.ChangePWD(newPassword, "password_1");
					}else if (seference.JusticePosition(
							seference.getPreferenceData("currentlogin_file",
									"current_name")).equals("account_2"))
					{
						seference.ChangePWD(newPassword, "password_2");
					}else if (seference.JusticePosition(
							seference.getPreferenceData("currentlogin_file",
									"current_name")).equals("account_3"))
					{
						seference.ChangePWD(newPassword, "password_3");
					}
					// An answer that comes after the screen has gone keeps the new password and
					// shows nothing.
					if (getActivity() == null)
					{
						break;
					}
					Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT)
							.show();
					Loginfragment loginfragment = new Loginfragment();
					transaction = getFragmentManager().beginTransaction();
					transaction.setCustomAnimations(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
					transaction.replace(getActivity().getResources().getIdentifier(
							"main_frame", "id", getActivity().getPackageName()), loginfragment);
					// commitAllowingStateLoss lets the switch go ahead even if the state was saved
					// while the request was out.
					transaction.commitAllowingStateLoss();
				}
				else if (getActivity() != null)
				{
					// A failure shows the raw code string, not a message.
					Toast.makeText(getActivity(), code, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}

		}
	};

}
