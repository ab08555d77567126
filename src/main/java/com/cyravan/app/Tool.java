/*
 * Turns answer strings from the server into maps, lists and model objects for the screens. Each
 * JSON list parser walks a top-level array and copies each element's fields with optString, so a
 * missing field becomes "" rather than an error. A malformed array or a non-object element stops
 * the loop, and the list keeps the elements read before it. The XML parsers step through
 * XmlPullParser events and read element text with nextText.
 */
package com.cyravan.app;

import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import com.cyravan.common.Adver;
import com.cyravan.common.Game;
import com.cyravan.common.GameCenter;
import com.cyravan.common.GameInfo;
import com.cyravan.common.Gift;
import com.cyravan.common.Item;
import com.cyravan.common.Pass;
import com.cyravan.common.Tips;
import com.cyravan.common.User;
import com.cyravan.common.jxtype;

/**
 * Parsers of the game server's answers (JSON) and of the pay-log and UnionPay XML texts.
 * Bad input prints its stack trace and gives what was parsed so far.
 */
public class Tool {

	/** Every key of a flat JSON object to its value as a String. */
	public static Map<String, Object> login_getValue(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString also returns non-string values as text, so 12 becomes "12" and a
				// nested object becomes its JSON text.
				map.put(key, object.getString(key));
			}
		} catch (Exception e) {
			// On malformed JSON the map keeps the keys copied before the failure, or stays empty.
			e.printStackTrace();
		}
		return map;
	}

	/** advert, login_ann and pay_ann (one Tips), pass_msg and user, each only when present. */
	public static Map<String, Object> Basic_getValue(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(json);
			// Keys are checked one by one, so an absent section is simply missing from the map. A
			// section that is not an object throws, and the keys checked after it are skipped.
			if (object.has("advert")) {
				JSONObject advert = object.getJSONObject("advert");
				Adver adver = new Adver();
				adver.setImg(advert.optString("img"));
				adver.setLink(advert.optString("link"));
				map.put("advert", adver);
			}
			// One Tips object serves both announcements, so the login_ann and pay_ann keys map to
			// the same instance, and either key yields both texts.
			Tips tips = new Tips();
			if (object.has("login_ann")) {
				tips.setLogin_ann(object.getString("login_ann"));
				map.put("login_ann", tips);
			}
			if (object.has("pay_ann")) {
				tips.setPay_ann(object.getString("pay_ann"));
				map.put("pay_ann", tips);
			}
			if (object.has("pass_msg")) {
				JSONObject pass_msg = object.getJSONObject("pass_msg");
				Pass pass = new Pass();
				pass.setMobile(pass_msg.optString("mobile"));
				pass.setContent(pass_msg.optString("content"));
				map.put("pass_msg", pass);
			}
			if (object.has("user")) {
				JSONObject u = object.getJSONObject("user");
				User user = new User();
				user.setCode(u.optString("code"));
				user.setUid(u.optString("uid"));
				user.setUsername(u.optString("username"));
				user.setPasswd(u.optString("passwd"));
				map.put("user", user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/** The service lines: a JSON array of strings. */
	public static List<String> kefu_getValue(String json) {
		List<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				// getString also returns numbers as text, so [1, "a"] gives ["1", "a"].
				list.add(array.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<GameCenter> game_getValue(String json) {
		List<GameCenter> list = new ArrayList<GameCenter>();
		try {
			// The answer must be a top-level array; an object here throws at once, and an empty
			// list is returned.
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				GameCenter game = new GameCenter();
				game.setId(o.optString("id"));
				game.setGamename(o.optString("gamename"));
				game.setDownloaded(o.optString("downloaded"));
				game.setStars(o.optString("stars"));
				game.setImageurl(o.optString("imageurl"));
				game.setDownload_url(o.optString("download_url"));
				list.add(game);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Each Game field is copied from the JSON key of the same name; absent keys give "".
	 */
	public static List<Game> Subgame_getValue(String json) {
		List<Game> list = new ArrayList<Game>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Game game = new Game();
				game.setName(o.optString("name"));
				game.setType(o.optString("type"));
				game.setTag(o.optString("tag"));
				game.setRecommend(o.optString("recommend"));
				game.setIntegration(o.optString("integration"));
				game.setDownload_url(o.optString("download_url"));
				game.setPrice(o.optString("price"));
				game.setInfo(o.optString("info"));
				game.setLanguage(o.optString("language"));
				game.setCapacity(o.optString("capacity"));
				game.setImageurl(o.optString("imageurl"));
				list.add(game);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** News and info lists. */
	public static List<GameInfo> zixun_getValue(String json) {
		List<GameInfo> list = new ArrayList<GameInfo>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				GameInfo info = new GameInfo();
				info.setTitle(o.optString("title"));
				info.setSubtitle(o.optString("subtitle"));
				info.setTime(o.optString("time"));
				// Stores the entry's page link.
				info.setLink(o.optString("link"));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static List<Gift> gift_getValue(String json) {
		List<Gift> list = new ArrayList<Gift>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Gift gift = new Gift();
				gift.setGamename(o.optString("gamename"));
				gift.setGameinfo(o.optString("gameinfo"));
				gift.setTime(o.optString("time"));
				gift.setImageurl(o.optString("imageurl"));
				gift.setButton_click(o.optString("button_click"));
				list.add(gift);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** JX card types; pValue holds the face values joined by "、". */
	public static List<jxtype> jx_getValue(String json) {
		List<jxtype> list = new ArrayList<jxtype>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				jxtype type = new jxtype();
				type.setKey(o.optString("key"));
				type.setKeyvalue(o.optString("keyvalue"));
				// The key is read as "pValue" with a capital V; the lookup is case-sensitive.
				type.setpValue(o.optString("pValue"));
				list.add(type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The pay log (paylog/item/billno, amount, status, time, paytype); null when it holds no item or fails. */
	public static List<Item> xmlparser(String xml) {
		List<Item> list = new ArrayList<Item>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			Item item = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// Each item start tag creates a new Item and appends it at once, so the
					// following child tags fill the most recent item. Child tags that appear
					// before the first item are ignored because item is still null.
					if ("item".equals(name)) {
						item = new Item();
						list.add(item);
					} else if ("billno".equals(name) && item != null) {
						// nextText moves the parser to the matching end tag, so the next() call
						// below continues after the element.
						item.setBillno(parser.nextText());
					} else if ("amount".equals(name) && item != null) {
						item.setAmount(parser.nextText());
					} else if ("status".equals(name) && item != null) {
						item.setStatus(parser.nextText());
					} else if ("time".equals(name) && item != null) {
						item.setTime(parser.nextText());
					} else if ("paytype".equals(name) && item != null) {
						item.setPaytype(parser.nextText());
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error discards every item already read and returns null; the JSON parsers
			// above keep partial results instead.
			return null;
		}
		// Callers must check for null, not for an empty list. Example:
		// "<paylog><item><billno>7</billno></item></paylog>" gives one Item with billno "7", and
		// its other fields are left null.
		return list.size() == 0 ? null : list;
	}

	/** The respCode of the UnionPay plug-in's answer ("0000" = paid), "" when absent. */
	public static String XmlResult(String xml) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG
						&& "respCode".equals(parser.getName())) {
					// The first respCode tag anywhere in the document wins, at any depth.
					return parser.nextText();
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing tag and a parse error both give "".
		return "";
	}
}
