package com.cyravan.app;

import com.cyravan.common.GameCenter;
import com.cyravan.common.Game;
import com.cyravan.common.GameInfo;
import com.cyravan.common.Gift;
import com.cyravan.common.jxtype;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State the SDK's screens share while the game runs: the answers already fetched, the current
 * uid and the screen size.
 */
public class AppConfig {
	// true until the auto-login dialog has shown once; Sijiu.Exit() sets it back
	public static boolean isFisrt = true;
	public static int ScrrenWidth;
	public static int ScreenHeight;
	public static String flag = "0";
	public static String uid = "";
	public static String phone = "";
	public static String content = "";
	public static Map<String, Object> basic_map = new HashMap<String, Object>();
	public static Map<String, Object> message_map = new HashMap<String, Object>();
	// username, password and uid of the automatic account
	public static Map<String, String> map = new HashMap<String, String>();
	public static List<String> kefu_list = new ArrayList<String>();
	public static List<GameCenter> game_list = new ArrayList<GameCenter>();
	public static Map<String, List<Game>> games = new HashMap<String, List<Game>>();
	public static List<GameInfo> zixun_list = new ArrayList<GameInfo>();
	public static List<GameInfo> news_list = new ArrayList<GameInfo>();
	public static List<Gift> gifts = new ArrayList<Gift>();
	public static List<jxtype> jxList = new ArrayList<jxtype>();
	// MobileFragment maps each name to its pay_type
	public static String[] recharge_type = { "移动卡", "联通卡", "电信卡", "网易卡", "盛大卡", "Q币卡", "完美卡" };
	// spinner positions 0, 1, 2 stand for the carriers yidong, dianxin, liantong
	public static String[] message_type = { "移 动", "电 信", "联 通" };

	/**
	 * Called after a login succeeds: empties the login screens' caches so that the next opening
	 * fetches them afresh.
	 */
	public static void clear() {
		basic_map = new HashMap<String, Object>();
		map = new HashMap<String, String>();
		kefu_list = new ArrayList<String>();
		game_list = new ArrayList<GameCenter>();
		games = new HashMap<String, List<Game>>();
		zixun_list = new ArrayList<GameInfo>();
		news_list = new ArrayList<GameInfo>();
		gifts = new ArrayList<Gift>();
		phone = "";
		content = "";
	}
}
