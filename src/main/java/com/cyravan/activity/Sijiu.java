/*
 * Entry point that a game calls to open the login and recharge screens, wrapping the call in an
 * Intent with its parameters as extras. When the agent argument is the empty string, both Login
 * and recharge read it from the asset qudao.txt. recharge picks between the amount selection
 * screen and the payment screen based on whether an amount is given. It also offers a positioned
 * toast helper and an Exit method that only sets a flag in AppConfig.
 */
package com.cyravan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.cyravan.app.AppConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class Sijiu {
	/**
	 * Used both to open assets and to start every activity launched here.
	 */
	Context mcontext;

	public Sijiu(Context mcontext){
		this.mcontext = mcontext;
	}

	/**
	 * 普通渠道sdk调用此方法
	 * 
	 * @param appid
	 *            游戏appid
	 * @param appkey
	 *            游戏appkey
	 * @param server_id
	 *            区服 id
	 * @param agent
	 *            渠道号，为空时从 assets 中的 qudao.txt 读取
	 */

	public void Login(String appid, String appkey, String server_id, String agent) {
		try {
			Intent loginintent = new Intent();
			// Only the exact empty string triggers the asset read, so a null agent is passed on as
			// null. Lines are joined with no separator, so lines "12" and "3" give "123".
			if ("".equals(agent)) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						mcontext.getAssets().open("qudao.txt"));
				BufferedReader bufReader = new BufferedReader(inputStreamReader);
				String line = null;
				try {
					while ((line = bufReader.readLine()) != null)
						agent += line;
				} finally {
					bufReader.close();
				}
			}
			loginintent.setClass(mcontext, LoginActivity.class);
			loginintent.putExtra("appid", appid);
			loginintent.putExtra("appkey", appkey);
			loginintent.putExtra("server_id", server_id);
			loginintent.putExtra("agent", agent);
			mcontext.startActivity(loginintent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @param appid
	 *            游戏appid
	 * @param appkey
	 *            游戏appkey
	 * @param order_num
	 *            游戏订单号
	 * @param goods_name
	 *            商品名
	 * @param goods_info
	 *            商品信息
	 * @param amount
	 *            金额，为空时进入金额选择界面
	 * @param agent
	 *            渠道号 此参数为登陆时参数
	 * @param user
	 *            登陆后获取的用户id
	 * @param server_id
	 *            区服id
	 * @param extrainfo
	 *            扩展信息
	 * @param subject
	 *            道具描述
	 * @param Multiple
	 *            兑换比例 默认为10
	 *
	 */

	public void recharge(String appid, String appkey, String order_num,
			String goods_name, String goods_info, String amount, String agent,
			String user, String server_id, String extrainfo, String subject,
			int Multiple) {
		try {
			Intent rechargeintent = new Intent();
			// An empty amount opens Select_rechargeActivity, which later adds "amount" to these
			// same extras; any other value goes straight to PaymentActivity.
			if ("".equals(amount)) {
				rechargeintent.setClass(mcontext,
						Select_rechargeActivity.class);
			} else {
				rechargeintent.setClass(mcontext, PaymentActivity.class);
			}

			// Only 0 is replaced by 10; negative values are passed through unchanged.
			if (Multiple == 0) {
				Multiple = 10;
			}

			if ("".equals(agent)) {
				InputStreamReader inputStreamReader = new InputStreamReader(
						mcontext.getAssets().open("qudao.txt"));
				BufferedReader bufReader = new BufferedReader(inputStreamReader);
				String line = null;

				try {
					while ((line = bufReader.readLine()) != null)
						agent += line;
				} finally {
					bufReader.close();
				}

			}

			rechargeintent.putExtra("appid", appid);
			rechargeintent.putExtra("appkey", appkey);
			rechargeintent.putExtra("order_num", order_num);
			rechargeintent.putExtra("goods_name", goods_name);
			rechargeintent.putExtra("goods_info", goods_info);
			rechargeintent.putExtra("amount", amount);
			rechargeintent.putExtra("agent", agent);
			rechargeintent.putExtra("user", user);
			rechargeintent.putExtra("server_id", server_id);
			rechargeintent.putExtra("extrainfo", extrainfo);
			rechargeintent.putExtra("subject", subject);
			rechargeintent.putExtra("Multiple", Multiple);

			// The extra keys above must match what the destination reads, and
			// Select_rechargeActivity forwards all of them to PaymentActivity.
			mcontext.startActivity(rechargeintent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 显示是否登陆成功的方法
	public void showLoginFinish(String msg, int x, int y, int time) {
		// Builds a MyToast with the message and time and places it at the bottom centre, offset by
		// x and y.
		MyToast m = new MyToast(mcontext);
		m.makeText(msg, time);
		m.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y);
		m.show();
	}

	/*
	 * 当游戏运营不继续游戏时，调用此方法
	 */
	public void Exit() {
		// Only sets the flag; no screen is closed here.
		AppConfig.isFisrt = true;
	}

}
