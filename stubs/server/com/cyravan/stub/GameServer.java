/*
 * Stand-in for the game's server (sdk.gamehub.example: sign-in, lists, gifts and billing), a plain
 * stand-in for tests and the example. It listens on 127.0.0.1 and is reached as the JVM's HTTP
 * proxy (start() sets http.proxyHost/http.proxyPort), so any host's URL lands here; it answers by
 * path. Accounts, gift codes and the pay log live in memory. Payments answer unpaid unless a test
 * calls setPaid(true).
 */
package com.cyravan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

public class GameServer {
	private static final String HOST = "http://sdk.gamehub.example";
	private final HttpServer server;
	private final Random random = new Random();
	private final Map<String, String[]> accounts = new HashMap<String, String[]>(); // user -> {passwd, uid}
	private final Map<String, String> giftCodes = new HashMap<String, String>(); // "id/uid" -> code
	private final List<String[]> payLog = new ArrayList<String[]>(); // {user, billno, amount, status, time, paytype}
	private final List<String> requests = new ArrayList<String>();
	private boolean paid;
	private int nextUid = 10001, nextBill = 1;
	private byte[] png;

	private GameServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static GameServer start() {
		try {
			GameServer s = new GameServer();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
			return s;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public synchronized void setPaid(boolean paid) {
		this.paid = paid;
	}

	public synchronized String addAccount(String user, String passwd) {
		String uid = String.valueOf(nextUid++);
		accounts.put(user, new String[] { passwd, uid });
		return uid;
	}

	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	private synchronized void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath(), raw = ex.getRequestURI().getRawQuery();
			requests.add(path + (raw == null ? "" : "?" + decode(raw)));
			Map<String, String> q = new LinkedHashMap<String, String>();
			if (raw != null) {
				for (String pair : raw.split("&")) {
					int i = pair.indexOf('=');
					if (pair.length() > 0) {
						q.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
					}
				}
			}
			String user = q.getOrDefault("user", ""), uid = q.getOrDefault("uid", "");
			String[] account = accounts.get(user);
			Object passMsg = obj("mobile", "400-000-0000", "content", "忘记密码请拨打客服电话400-000-0000，核实账号信息后客服将为您重置密码。");
			String html = "text/html", xml = "text/xml", json = "application/json";
			if (path.equals("/new_user/register")) {
				if (account != null) {
					send(ex, 200, json, obj("code", -3, "message", "账号已存在"));
				} else {
					send(ex, 200, json, obj("code", 1, "message", "注册成功", "uid", addAccount(user, q.getOrDefault("passwd", ""))));
				}
			} else if (path.equals("/new_user/login")) {
				if (account == null) {
					send(ex, 200, json, obj("code", -1, "message", "账号不存在"));
				} else if (!account[0].equals(q.get("passwd"))) {
					send(ex, 200, json, obj("code", -2, "message", "密码错误"));
				} else {
					String time = String.valueOf(System.currentTimeMillis() / 1000);
					send(ex, 200, json, obj("code", 1, "message", "登录成功", "uid", account[1], "timestamp", time, "sign", md5(account[1] + time)));
				}
			} else if (path.equals("/new_user/post_my_passwd")) {
				String[] found = null;
				for (String[] a : accounts.values()) {
					if (a[1].equals(uid) && a[0].equals(q.get("passwd"))) {
						found = a;
					}
				}
				if (found == null) {
					send(ex, 200, json, obj("code", -2, "message", "旧密码错误"));
				} else {
					found[0] = q.getOrDefault("new_passwd", "");
					send(ex, 200, json, obj("code", 1, "message", "修改成功"));
				}
			} else if (path.equals("/basic/install")) {
				List<Object> kv = new ArrayList<Object>(List.of(
						"advert", obj("img", HOST + "/img/advert.png", "link", HOST + "/advert"),
						"login_ann", "欢迎来到示例游戏，新服今日开启！", "pay_ann", "充值即送双倍元宝", "pass_msg", passMsg));
				if ("1".equals(q.get("data"))) {
					String name;
					do {
						name = "gh" + (100000 + random.nextInt(900000));
					} while (accounts.containsKey(name));
					String pwd = String.valueOf(100000 + random.nextInt(900000));
					kv.addAll(List.of("user", obj("code", "1", "uid", addAccount(name, pwd), "username", name, "passwd", pwd)));
				}
				send(ex, 200, json, obj(kv.toArray()));
			} else if (path.equals("/basic/passwd")) {
				send(ex, 200, json, passMsg);
			} else if (path.equals("/basic/services")) {
				send(ex, 200, json, arr("官网:" + HOST, "客服电话:400-000-0000", "客服QQ:800000000", "游戏一群:100000001", "游戏二群:100000002"));
			} else if (path.equals("/news/news_list")) {
				send(ex, 200, json, arr(news("1", "新服开启活动", "登录即送礼包"), news("2", "版本更新公告", "新增玩法与优化")));
			} else if (path.equals("/news/info_list")) {
				send(ex, 200, json, arr(news("3", "新手入门攻略", "快速上手"), news("4", "副本通关秘笈", "高手经验分享")));
			} else if (path.matches("/news/\\d+|/advert|/pay2/common/service|/pay2/common/msg")) {
				send(ex, 200, html, "<html><head><meta charset=\"utf-8\"><title>示例游戏</title></head><body><p>" + esc(path) + "</p></body></html>");
			} else if (path.equals("/game/recommend")) {
				send(ex, 200, json, arr(obj("id", "1", "gamename", "剑侠传说", "downloaded", "12000", "stars", "4.5", "imageurl", HOST + "/img/game1.png", "download_url", HOST + "/download/game1.apk"),
						obj("id", "2", "gamename", "三国霸业", "downloaded", "8000", "stars", "4.0", "imageurl", HOST + "/img/game2.png", "download_url", HOST + "/download/game2.apk")));
			} else if (path.equals("/game/app")) {
				String id = q.getOrDefault("id", "");
				boolean one = id.equals("1");
				send(ex, 200, json, !one && !id.equals("2") ? arr() : arr(obj("name", one ? "剑侠传说" : "三国霸业", "type", one ? "角色扮演" : "策略",
						"tag", one ? "武侠" : "三国", "recommend", one ? "4.5" : "4.0", "integration", one ? "100" : "50",
						"download_url", HOST + "/download/game" + id + ".apk", "price", one ? "0" : "6元", "info", one ? "经典武侠角色扮演手游。" : "三国题材策略手游。",
						"language", "中文", "capacity", one ? "45M" : "60M", "imageurl", HOST + "/img/game" + id + ".png")));
			} else if (path.equals("/game/gift")) {
				String u = URLEncoder.encode(uid, "UTF-8");
				send(ex, 200, json, arr(obj("gamename", "剑侠传说", "gameinfo", "新手礼包：元宝x100", "time", "2024-01-01至2030-12-31", "imageurl", HOST + "/img/game1.png", "button_click", HOST + "/game/get_gift?id=1&uid=" + u),
						obj("gamename", "三国霸业", "gameinfo", "至尊礼包：金币x500", "time", "2024-01-01至2030-12-31", "imageurl", HOST + "/img/game2.png", "button_click", HOST + "/game/get_gift?id=2&uid=" + u)));
			} else if (path.equals("/game/get_gift")) {
				String key = q.getOrDefault("id", "") + "/" + uid, code = giftCodes.get(key);
				if (code == null) {
					giftCodes.put(key, code = Long.toString(random.nextLong() & Long.MAX_VALUE, 36).toUpperCase());
					send(ex, 200, json, obj("code", 1, "message", "领取成功，激活码：" + code));
				} else {
					send(ex, 200, json, obj("code", -7, "message", "您已领取过，激活码：" + code));
				}
			} else if (path.startsWith("/img/") && path.endsWith(".png")) {
				send(ex, 200, "image/png", png());
			} else if (path.startsWith("/download/")) {
				send(ex, 200, "application/octet-stream", ("stand-in download " + path + "\n").repeat(64).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/pay2/gy/get_pc")) {
				send(ex, 200, json, arr(obj("key", "SZX", "keyvalue", "神州行卡", "pValue", "10、30、50、100"),
						obj("key", "UNICOM", "keyvalue", "联通卡", "pValue", "20、30、50"), obj("key", "TELECOM", "keyvalue", "电信卡", "pValue", "50、100")));
			} else if (path.equals("/pay2/sms/get_amount")) {
				send(ex, 200, json, obj("yidong", "10@20@30", "liantong", "10@20@50", "dianxin", "10@30@50"));
			} else if (path.matches("/pay2/alipay/post_billno|/pay2/yeepay|/pay2/gy")) {
				record(q, path.equals("/pay2/gy") ? "gy" : path.equals("/pay2/yeepay") ? "yeepay" : "alipay", paid ? "1" : "2");
				send(ex, 200, json, paid ? obj("code", 1, "message", "充值成功") : obj("code", 0, "message", "支付未完成，请稍后重试"));
			} else if (path.equals("/pay2/unionpay")) {
				String billno = record(q, "unionpay", "2"), merchant = "898000000000001";
				String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
				send(ex, 200, json, obj("code", 1, "merchantId", merchant, "merchantOrderId", billno, "merchantOrderTime", time, "sign", md5(merchant + billno + time)));
			} else if (path.equals("/pay2/sms/post")) {
				String billno = record(q, "sms", "2");
				send(ex, 200, json, obj("code", 1, "callback", HOST + "/pay2/sms/notify?billno=" + URLEncoder.encode(billno, "UTF-8"), "companyname", "示例游戏"));
			} else if (path.equals("/pay2/common/pay_log")) {
				String status = q.getOrDefault("status", "0");
				StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><paylog>");
				for (String[] r : payLog) {
					if (r[0].equals(user) && ("0".equals(status) || r[3].equals(status))) {
						sb.append("<item><billno>").append(esc(r[1])).append("</billno><amount>").append(esc(r[2])).append("</amount><status>").append(r[3])
								.append("</status><time>").append(r[4]).append("</time><paytype>").append(r[5]).append("</paytype></item>");
					}
				}
				send(ex, 200, xml, sb.append("</paylog>"));
			} else {
				send(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	// Records an order in the pay log and gives its billno (the query's, or a new one when empty).
	private String record(Map<String, String> q, String paytype, String status) {
		String billno = q.getOrDefault("billno", "");
		if (billno.isEmpty()) {
			billno = "GH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextBill++);
		}
		payLog.add(new String[] { q.getOrDefault("user", ""), billno, q.getOrDefault("amount", ""), status,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), paytype });
		return billno;
	}

	private static Object news(String n, String title, String subtitle) {
		return obj("title", title, "subtitle", subtitle, "time", "2024-05-0" + n, "link", HOST + "/news/" + n);
	}

	// JSON building: Strings are quoted, numbers and already built JSON (StringBuilder) go in as they are.
	private static Object obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append(value(kv[i])).append(':').append(value(kv[i + 1]));
		}
		return sb.append('}');
	}

	private static Object arr(Object... items) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < items.length; i++) {
			sb.append(i == 0 ? "" : ",").append(value(items[i]));
		}
		return sb.append(']');
	}

	private static String value(Object v) {
		if (!(v instanceof String)) {
			return String.valueOf(v);
		}
		return "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	private byte[] png() throws Exception {
		if (png == null) {
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 48; x++) {
				for (int y = 0; y < 48; y++) {
					image.setRGB(x, y, 0x3366CC);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			png = out.toByteArray();
		}
		return png;
	}

	private static void send(HttpExchange ex, int status, String type, Object body) throws Exception {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.endsWith("json") ? type + "; charset=utf-8" : type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
