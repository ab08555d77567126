/*
 * Builds HTTP GET URLs for the account, support, news, game-listing, gift and payment endpoints of
 * one fixed server, then sends each through a new ApiClient that reports back to the caller's
 * Handler. Every method concatenates a base URL with query parameters, in some cases adding device
 * identifiers from DeviceUuidFactory and hardware details from PhoneInfo. It then constructs
 * ApiClient with the finished URL, sometimes calls DisplayDialog first, and ends with http_get,
 * passing an integer code and the Handler. The class has no instance fields, so calls are
 * independent; the only shared state is the static AppConfig.uid, which is read at call time.
 */
package com.cyravan.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.cyravan.app.AppConfig;
import com.cyravan.app.DeviceUuidFactory;
import com.cyravan.app.PhoneInfo;

public class NetManager {
	private static final String TAG = "NetManager";

	/**
	 * Sends the login request; the from argument selects whether a wait dialog is shown and which
	 * code reaches http_get. If from is anything other than "1", "2" or "3", the URL is built but
	 * no ApiClient is created and nothing is sent.
	 */
	public void login(Context context, String appid, String appkey,
			String user, String passwd, String agent, String server_id,
			String from, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/new_user/login?";
		// Both helper objects are created on every call, so the identifiers they return are
		// fetched again each time rather than kept between requests.
		DeviceUuidFactory uuid = new DeviceUuidFactory(context);
		PhoneInfo pInfo = new PhoneInfo(context);

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(urlstart);
		sBuilder.append("appid=");
		sBuilder.append(appid);
		sBuilder.append("&appkey=");
		sBuilder.append(appkey);
		sBuilder.append("&user=");
		// Only user and passwd go through Uri.encode here; every other value is appended
		// unchanged, so a caller passing '&', '=' or spaces in appid, agent or server_id changes
		// the shape of the query.
		sBuilder.append(Uri.encode(user));
		sBuilder.append("&passwd=");
		sBuilder.append(Uri.encode(passwd));
		sBuilder.append("&udid=");
		sBuilder.append(uuid.getUUID());
		sBuilder.append("&imei=");
		sBuilder.append(uuid.getIMEI());
		sBuilder.append("&system_id=");
		sBuilder.append(uuid.getAndroid_ID());
		sBuilder.append("&serial=");
		sBuilder.append(uuid.getSerial_Number());
		sBuilder.append("&device=");
		sBuilder.append("2");
		sBuilder.append("&agent=");
		sBuilder.append(agent);
		sBuilder.append("&server_id=");
		sBuilder.append(server_id);
		sBuilder.append("&device_info=");
		sBuilder.append(pInfo.getPhoneInfo());
		String url = sBuilder.toString();

		ApiClient client = new ApiClient(context, url);
		// from "1" shows the dialog and uses code 1, "2" uses code 2 with no dialog, and "3" uses
		// code 1 with no dialog.
		if ("1".equals(from)) {
			client.DisplayDialog("请稍后");
			client.http_get(1, callback);
		} else if ("2".equals(from)) {
			client.http_get(2, callback);
		} else if ("3".equals(from)) {
			client.http_get(1, callback);
		}

	}

	/**
	 * Sends the same account and device fields as login, minus server_id and in a different order.
	 * It always shows the wait dialog and always uses code 1.
	 */
	public void Register(Context context, String appid, String appkey,
			String user, String passwd, String agent, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/new_user/register?";
		DeviceUuidFactory uuid = new DeviceUuidFactory(context);
		PhoneInfo pInfo = new PhoneInfo(context);
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey
				+ "&user=" + Uri.encode(user) + "&passwd=" + Uri.encode(passwd) + "&device=2" + "&agent="
				+ agent + "&device_info=" + pInfo.getPhoneInfo() + "&udid="
				+ uuid.getUUID() + "&imei=" + uuid.getIMEI() + "&system_id="
				+ uuid.getAndroid_ID() + "&serial=" + uuid.getSerial_Number();

		ApiClient client = new ApiClient(context, url);
		client.DisplayDialog("请稍后");
		client.http_get(1, callback);

	}

	/**
	 * The uid parameter comes from the static AppConfig.uid rather than from an argument, so
	 * whatever value that field holds at call time is sent. Both passwords are URL-encoded.
	 */
	public void Modify_pwd(Context context, String appid, String appkey,
			String passwd, String new_password, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/new_user/post_my_passwd?";
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey
				+ "&passwd=" + Uri.encode(passwd) + "&new_passwd=" + Uri.encode(new_password)
				+ "&uid=" + AppConfig.uid;

		ApiClient client = new ApiClient(context, url);
		client.DisplayDialog("请稍后");
		client.http_get(1, callback);

	}

	/**
	 * Support, news-list and info-list lookups carry only appid and appkey, show no dialog and use
	 * code 1.
	 */
	public void Kefu(Context context, String appid, String appkey,
			Handler callback) {
		String urlstart = "http://sdk.gamehub.example/basic/services?";
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey;
		ApiClient client = new ApiClient(context, url);
		client.http_get(1, callback);

	}

	public void ZiXun(Context context, String appid, String appkey,
			Handler callback) {
		String urlstart = "http://sdk.gamehub.example/news/news_list?";
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey;
		ApiClient client = new ApiClient(context, url);
		client.http_get(1, callback);

	}

	public void News(Context context, String appid, String appkey,
			Handler callback) {
		String urlstart = "http://sdk.gamehub.example/news/info_list?";
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey;
		ApiClient client = new ApiClient(context, url);
		client.http_get(1, callback);

	}

	/**
	 * Adds the fixed device=2 parameter, the same value that the login and register URLs carry.
	 */
	public void MoreGame(Context context, String appid, String appkey,
			Handler callback) {
		String urlstart = "http://sdk.gamehub.example/game/recommend?";
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey
				+ "&device=2";

		ApiClient client = new ApiClient(context, url);
		client.http_get(1, callback);

	}

	/**
	 * id is appended without encoding after the fixed device=2 parameter.
	 */
	public void SubGame(Context context, String appid, String appkey,
			String id, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/game/app?";
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey
				+ "&device=2" + "&id=" + id;

		ApiClient client = new ApiClient(context, url);
		client.http_get(1, callback);

	}

	/**
	 * Like MoreGame, but also sends AppConfig.uid as read when the call is made.
	 */
	public void Gift(Context context, String appid, String appkey,
			Handler callback) {
		String urlstart = "http://sdk.gamehub.example/game/gift?";
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey
				+ "&device=2" + "&uid=" + AppConfig.uid;

		ApiClient client = new ApiClient(context, url);
		client.http_get(1, callback);

	}

	/**
	 * The caller supplies the complete URL, which is passed to ApiClient untouched. It is the only
	 * method here that uses code 3.
	 */
	public void Getgift(Context context, String url, Handler callback) {

		ApiClient client = new ApiClient(context, url);
		client.DisplayDialog("领取中,请稍后..");
		client.http_get(3, callback);

	}

	public void findPWD(Context context, String appid, String appkey,
			Handler callback) {
		String urlstart = "http://sdk.gamehub.example/basic/passwd?";
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey;

		ApiClient client = new ApiClient(context, url);
		client.http_get(1, callback);

	}

	/**
	 * Whatever getPhoneAllInfo returns is appended directly after the data value with no separator
	 * in between, so any '&' that starts its parameters has to come from that returned string. It
	 * uses code 2 and shows no dialog.
	 */
	public void Basic(Context context, String appid, String appkey,
			String agent, String data, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/basic/install?";
		PhoneInfo pInfo = new PhoneInfo(context);
		String url = urlstart + "appid=" + appid + "&appkey=" + appkey
				+ "&agent=" + agent + "&data=" + data + pInfo.getPhoneAllInfo();

		ApiClient client = new ApiClient(context, url);
		client.http_get(2, callback);

	}

	/**
	 * Queries the payment log for one status and page. The user argument decides both which user
	 * value is sent and the system_order flag.
	 */
	@SuppressWarnings("static-access")
	public void Track_order(String appid, String appkey, Context context,
			String status, String user, String page, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/pay2/common/pay_log?status=";
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(urlstart);
		sBuilder.append(status);
		sBuilder.append("&appid=");
		sBuilder.append(appid);
		sBuilder.append("&appkey=");
		sBuilder.append(appkey);
		// Only the exact empty string selects the fallback. A null user takes the else branch, and
		// StringBuilder appends the text "null". For example, user "" with AppConfig.uid 42 gives
		// user=42, while user "u7" gives user=u7.
		if ("".equals(user)) {
			sBuilder.append("&user=");
			sBuilder.append(AppConfig.uid);
		} else {
			sBuilder.append("&user=");
			sBuilder.append(user);
		}
		sBuilder.append("&page=");
		sBuilder.append(page);
		// The same emptiness test is repeated so the flag matches the branch above: system_order=0
		// when AppConfig.uid was sent, 1 when the caller's user was sent.
		if ("".equals(user)) {
			sBuilder.append("&system_order=" + "0");
		} else {
			sBuilder.append("&system_order=" + "1");
		}
		String url = sBuilder.toString();
		ApiClient client = new ApiClient(context, url);
		// Uses code 6 without a wait dialog, unlike the other code-6 calls (Save_order and
		// recharge_interface), which show one.
		client.http_get(6, callback);

	}

	/**
	 * Posts a bill number with its amount, subject, extra info and device identifiers. The user
	 * fallback and system_order flag follow the same rule as Track_order.
	 */
	@SuppressWarnings("static-access")
	public void Save_order(String appid, String appkey, Context context,
			String user, String amount, String server_id, String agent,
			String billno, String subject, String extrainfo, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/pay2/alipay/post_billno?";
		DeviceUuidFactory uuid = new DeviceUuidFactory(context);
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(urlstart);
		sBuilder.append("&appid=");
		sBuilder.append(appid);
		sBuilder.append("&appkey=");
		sBuilder.append(appkey);
		if ("".equals(user)) {
			sBuilder.append("&user=");
			sBuilder.append(AppConfig.uid);
		} else {
			sBuilder.append("&user=");
			sBuilder.append(user);
		}
		sBuilder.append("&agent=");
		sBuilder.append(agent);
		sBuilder.append("&amount=");
		sBuilder.append(amount);
		sBuilder.append("&server_id=");
		sBuilder.append(server_id);
		sBuilder.append("&billno=");
		sBuilder.append(billno);
		sBuilder.append("&subject=");
		sBuilder.append(subject);
		sBuilder.append("&imei=");
		sBuilder.append(uuid.getIMEI());
		sBuilder.append("&system_id=");
		sBuilder.append(uuid.getAndroid_ID());
		sBuilder.append("&serial=");
		sBuilder.append(uuid.getSerial_Number());
		sBuilder.append("&extrainfo=");
		sBuilder.append(extrainfo);
		if ("".equals(user)) {
			sBuilder.append("&system_order=" + "0");
		} else {
			sBuilder.append("&system_order=" + "1");
		}
		String url = sBuilder.toString();
		ApiClient client = new ApiClient(context, url);
		// The dialog is requested before http_get so it is already in place when the request
		// starts.
		client.DisplayDialog("请稍后");
		client.http_get(6, callback);

	}

	/**
	 * Card-payment request. Here the base URL already ends in "user=", so the first value appended
	 * must be the user. Moving the branch later would leave user= holding the wrong value.
	 */
	@SuppressWarnings("static-access")
	public void recharge_interface(String appid, String appkey,
			Context context, String user, String amount, String agent,
			String server_id, String card_number, String card_pass,
			String card_amount, String pay_type, String extrainfo,
			String subject, String billno, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/pay2/yeepay?user=";
		DeviceUuidFactory uuid = new DeviceUuidFactory(context);
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(urlstart);
		if ("".equals(user)) {
			sBuilder.append(AppConfig.uid);
		} else {
			sBuilder.append(user);
		}
		sBuilder.append("&appid=");
		sBuilder.append(appid);
		sBuilder.append("&appkey=");
		sBuilder.append(appkey);
		sBuilder.append("&amount=");
		sBuilder.append(amount);
		sBuilder.append("&billno=");
		sBuilder.append(billno);
		sBuilder.append("&subject=");
		sBuilder.append(subject);
		sBuilder.append("&agent=");
		sBuilder.append(agent);
		sBuilder.append("&imei=");
		sBuilder.append(uuid.getIMEI());
		sBuilder.append("&system_id=");
		sBuilder.append(uuid.getAndroid_ID());
		sBuilder.append("&serial=");
		sBuilder.append(uuid.getSerial_Number());
		sBuilder.append("&pay_type=");
		sBuilder.append(pay_type);
		// The card number, card password and card amount are appended exactly as passed, without
		// encoding.
		sBuilder.append("&card=");
		sBuilder.append(card_number);
		sBuilder.append("&card_pass=");
		sBuilder.append(card_pass);
		sBuilder.append("&extrainfo=");
		sBuilder.append(extrainfo);
		sBuilder.append("&card_amount=");
		sBuilder.append(card_amount);
		// system_order is placed near the end here, after card_amount, but it is still chosen by
		// the same empty-user test as above.
		if ("".equals(user)) {
			sBuilder.append("&system_order=" + "0");
		} else {
			sBuilder.append("&system_order=" + "1");
		}
		sBuilder.append("&server_id=");
		sBuilder.append(server_id);
		String url = sBuilder.toString();
		ApiClient client = new ApiClient(context, url);
		client.DisplayDialog("请稍后");
		client.http_get(6, callback);

	}

	/**
	 * In this method, user and system_order are written together in one branch, so for user "" the
	 * query begins user=<uid>&system_order=0.
	 */
	public void JX(Context context, String appid, String appkey, String user,
			String amount, String agent, String pm, String card,
			String card_pass, String server_id, String billno, String subject,
			String extrainfo, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/pay2/gy?";
		DeviceUuidFactory uuid = new DeviceUuidFactory(context);
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(urlstart);
		sBuilder.append("user=");
		if ("".equals(user)) {
			sBuilder.append(AppConfig.uid);
			sBuilder.append("&system_order=" + "0");
		} else {
			sBuilder.append(user);
			sBuilder.append("&system_order=" + "1");
		}

		sBuilder.append("&appid=");
		sBuilder.append(appid);
		sBuilder.append("&appkey=");
		sBuilder.append(appkey);
		sBuilder.append("&amount=");
		sBuilder.append(amount);
		sBuilder.append("&agent=");
		sBuilder.append(agent);
		sBuilder.append("&billno=");
		sBuilder.append(billno);
		sBuilder.append("&imei=");
		sBuilder.append(uuid.getIMEI());
		sBuilder.append("&system_id=");
		sBuilder.append(uuid.getAndroid_ID());
		sBuilder.append("&serial=");
		sBuilder.append(uuid.getSerial_Number());
		sBuilder.append("&pm=");
		sBuilder.append(pm);
		sBuilder.append("&card=");
		sBuilder.append(card);
		sBuilder.append("&card_pass=");
		sBuilder.append(card_pass);
		sBuilder.append("&server_id=");
		sBuilder.append(server_id);
		sBuilder.append("&extrainfo=");
		sBuilder.append(extrainfo);
		// card_amount is filled from amount, not from a separate argument, so both parameters
		// always carry the same value.
		sBuilder.append("&card_amount=");
		sBuilder.append(amount);
		sBuilder.append("&subject=" + subject);
		String url = sBuilder.toString();
		ApiClient client = new ApiClient(context, url);
		client.DisplayDialog("请稍后");
		client.http_get(1, callback);

	}

	/**
	 * A fixed URL with no parameters, sent with code 1 and no dialog.
	 */
	public void Get_Jx_type(Context context, Handler callback) {
		String url = "http://sdk.gamehub.example/pay2/gy/get_pc";
		ApiClient client = new ApiClient(context, url);
		client.http_get(1, callback);

	}

	/**
	 * Sends the same order fields as Get_MessagePay to a different endpoint. The user branch also
	 * writes system_order right after the user value.
	 */
	public void Get_UnionPay(Context context, String appid, String appkey,
			String user, String amount, String agent, String server_id,
			String extrainfo, String subject, String billno, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/pay2/unionpay?";
		DeviceUuidFactory uuid = new DeviceUuidFactory(context);
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(urlstart);
		sBuilder.append("appid=");
		sBuilder.append(appid);
		sBuilder.append("&appkey=");
		sBuilder.append(appkey);
		sBuilder.append("&user=");
		if ("".equals(user)) {
			sBuilder.append(AppConfig.uid);
			sBuilder.append("&system_order=" + "0");
		} else {
			sBuilder.append(user);
			sBuilder.append("&system_order=" + "1");
		}

		sBuilder.append("&amount=");
		sBuilder.append(amount);
		sBuilder.append("&billno=");
		sBuilder.append(billno);
		sBuilder.append("&imei=");
		sBuilder.append(uuid.getIMEI());
		sBuilder.append("&system_id=");
		sBuilder.append(uuid.getAndroid_ID());
		sBuilder.append("&serial=");
		sBuilder.append(uuid.getSerial_Number());
		sBuilder.append("&agent=");
		sBuilder.append(agent);
		sBuilder.append("&server_id=");
		sBuilder.append(server_id);
		sBuilder.append("&extrainfo=");
		sBuilder.append(extrainfo);
		sBuilder.append("&subject=");
		sBuilder.append(subject);
		String url = sBuilder.toString();
		// Logs the complete request URL, including device identifiers, under its own tag instead
		// of TAG.
		Log.i("NetManagerGet_UnionPay", url);
		ApiClient client = new ApiClient(context, url);
		client.DisplayDialog("请稍后");
		client.http_get(1, callback);

	}

	/**
	 * Message-payment request. Apart from the endpoint and the order of the billno and subject
	 * arguments, it matches Get_UnionPay, but it has no logging.
	 */
	public void Get_MessagePay(Context context, String appid, String appkey,
			String user, String amount, String agent, String server_id,
			String extrainfo, String billno, String subject, Handler callback) {
		String urlstart = "http://sdk.gamehub.example/pay2/sms/post?";
		DeviceUuidFactory uuid = new DeviceUuidFactory(context);
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(urlstart);
		sBuilder.append("appid=");
		sBuilder.append(appid);
		sBuilder.append("&appkey=");
		sBuilder.append(appkey);
		sBuilder.append("&user=");
		if ("".equals(user)) {
			sBuilder.append(AppConfig.uid);
			sBuilder.append("&system_order=" + "0");
		} else {
			sBuilder.append(user);
			sBuilder.append("&system_order=" + "1");
		}

		sBuilder.append("&amount=");
		sBuilder.append(amount);
		sBuilder.append("&billno=");
		sBuilder.append(billno);
		sBuilder.append("&imei=");
		sBuilder.append(uuid.getIMEI());
		sBuilder.append("&system_id=");
		sBuilder.append(uuid.getAndroid_ID());
		sBuilder.append("&serial=");
		sBuilder.append(uuid.getSerial_Number());
		sBuilder.append("&agent=");
		sBuilder.append(agent);
		sBuilder.append("&server_id=");
		sBuilder.append(server_id);
		sBuilder.append("&extrainfo=");
		sBuilder.append(extrainfo);
		sBuilder.append("&subject=" + subject);
		String url = sBuilder.toString();
		ApiClient client = new ApiClient(context, url);
		client.DisplayDialog("请稍后");
		client.http_get(1, callback);

	}

	/**
	 * Fetches from a fixed URL with no parameters, using code 2 and no dialog.
	 */
	public void Init_Message(Context context, Handler callback) {
		String url = "http://sdk.gamehub.example/pay2/sms/get_amount";
		ApiClient client = new ApiClient(context, url);
		client.http_get(2, callback);

	}

}
