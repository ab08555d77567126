/*
 * Drives the login screen end to end under Robolectric. Each test starts a GameServer and a bare
 * game Activity, opens LoginActivity through the SDK call the game makes, then clicks and types
 * into views found by resource name. It checks toasts, dialogs, saved preferences, broadcasts and
 * the request lines the server recorded. Answers arrive off the main thread, so checks on them go
 * through TestSupport.waitFor, while each click drains the main looper with idle(). Failures are
 * staged by pointing http.proxyPort at a closed port (noServer) or at a local server that returns
 * one fixed body (answer). The helpers act on screen and controller, so open must run before v,
 * click or current.
 */
package com.cyravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyravan.activity.LoginActivity;
import com.cyravan.activity.Sijiu;
import com.cyravan.adapter.Phonedialog;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Seference;
import com.cyravan.fragment.Errorfragment;
import com.cyravan.stub.GameServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	/**
	 * Expected prefix of every link the screen shows or opens, as asserted for the site text, the
	 * articles and the advert.
	 */
	private static final String HOST = "http://sdk.gamehub.example";
	private GameServer server;
	private Activity game;
	private ActivityController<LoginActivity> controller;
	private LoginActivity screen;
	/**
	 * Set only by answer(); tearDown stops it with no delay when a test used it.
	 */
	private HttpServer fake;

	@Before
	public void setUp() {
		TestSupport.reset();
		server = GameServer.start();
		// game is a bare Activity that makes the SDK calls, so the intents it starts can be read
		// back from its shadow.
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		if (fake != null) {
			fake.stop(0);
		}
	}

	@Test
	public void loginOpensTheFormOrTheAccountPicker() {
		// Even with appid 2002, the intent carries agent 1001, and the install request holds both:
		// appid=2002&appkey=key&agent=1001.
		new Sijiu(game).Login("2002", "key", "7", "");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1001", intent.getStringExtra("agent"));
		open(intent);
		assertTrue(((RadioButton) v("logo")).isChecked());
		assertNotNull(v("login"));
		TestSupport.waitFor(() -> requested("/basic/install?appid=2002&appkey=key&agent=1001&data=1"));
		// One saved account is enough for the next open to show the account list in place of the
		// form.
		new Seference(game).saveAccount("hero01", "pass01");
		open(login());
		assertNotNull(v("accountlist"));
		assertNull(v("login"));
	}

	@Test
	public void loginChecksTheFieldsAndReportsTheResult() throws Exception {
		// addAccount returns the uid the server assigns; it is later compared with the stored uid
		// and the broadcast userid.
		String uid = server.addAccount("hero01", "pass01");
		ready();
		type("username", "");
		click("login");
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type("username", "hero01");
		// A password of one space is refused like an empty one.
		type("password", " ");
		click("login");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type("password", "wrong1");
		click("login");
		TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The current proxy port is kept so it can be put back after noServer aims requests at a
		// closed port.
		String port = System.getProperty("http.proxyPort");
		noServer();
		click("login");
		TestSupport.waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// A network failure also sends the game a broadcast with result fail.
		assertEquals("fail", broadcast().getStringExtra("result"));
		System.setProperty("http.proxyPort", port);
		type("password", "pass01");
		click("login");
		TestSupport.waitFor(screen::isFinishing);
		assertEquals("hero01", ShadowToast.getTextOfLatestToast());
		Seference s = new Seference(game);
		// The first saved account fills slot _1 of account_file_name, and the current-login file
		// keeps the password as well.
		assertEquals("hero01", s.getPreferenceData("account_file_name", "account_1"));
		assertEquals("pass01", s.getPreferenceData("account_file_name", "password_1"));
		assertEquals("pass01", s.getPreferenceData("currentlogin_file", "current_password"));
		assertEquals(uid, s.getUid("account_file_name", "hero01"));
		Intent sent = broadcast();
		assertEquals("success", sent.getStringExtra("result"));
		assertEquals(uid, sent.getStringExtra("userid"));
		assertFalse(sent.getStringExtra("timestamp").isEmpty() || sent.getStringExtra("sign").isEmpty());
	}

	@Test
	public void firstLaunchGetsAnAccountAndLogsInByItself() {
		// With isFisrt set, the screen fetches a generated account and fills the form with no user
		// input.
		AppConfig.isFisrt = true;
		ready();
		String name = text("username");
		assertTrue(name.startsWith("gh") && text("password").length() > 0);
		assertEquals("欢迎来到示例游戏，新服今日开启！", text("autotext"));
		assertEquals(View.VISIBLE, v("laba").getVisibility());
		// The countdown dialog is checked only after the advert image from the server has been
		// drawn.
		TestSupport.waitFor(() -> served(v("main_click")));
		assertTrue(dialog().isShowing());
		assertTrue(dialogText().endsWith("秒自动登陆游戏"));
		TestSupport.waitFor(screen::isFinishing);
		// Once the screen finishes, the dialog is dismissed and its button disabled.
		assertFalse(dialog().isShowing() || dialog().findViewById(id("dialog_phone")).isEnabled());
		// The automatic login sends the generated name under appid 1001.
		assertTrue(requested("/new_user/login?appid=1001&appkey=key&user=" + name));
		assertEquals(name, ShadowToast.getTextOfLatestToast());
		assertEquals("success", broadcast().getStringExtra("result"));
	}

	@Test
	public void autoLoginGivesUpWhenTheAnnouncementsCannotBeRead() throws Exception {
		AppConfig.isFisrt = true;
		// Every request now gets an advert object with no fields, and the countdown dialog must
		// not stay up.
		answer("{\"advert\":{}}");
		open(login());
		TestSupport.waitFor(() -> !dialog().isShowing());
	}

	@Test
	public void registerMakesTheAccountAndLogsIn() {
		ready();
		// The first register click switches the form to registration and the second submits it.
		click("register");
		type("username", "newbie01");
		type("password", "secret01");
		click("register");
		TestSupport.waitFor(screen::isFinishing);
		assertTrue(requested("/new_user/register?appid=1001&appkey=key&user=newbie01&passwd=secret01"));
		assertEquals("newbie01", ShadowToast.getTextOfLatestToast());
		assertEquals("newbie01", new Seference(game).getPreferenceData("currentlogin_file", "current_name"));
		assertEquals("success", broadcast().getStringExtra("result"));
	}

	@Test
	public void namesAndPasswordsReachTheServerIntact() {
		// A name with a space and a password with & and + check that values arrive whole.
		server.addAccount("hero 02", "p&ss +1");
		ready();
		click("register");
		type("username", "newbie02");
		type("password", "n&w +pw1");
		click("register");
		TestSupport.waitFor(screen::isFinishing);
		// The prefix must match through &device=2, so the whole password, & and + included, has to
		// sit between passwd= and &device=.
		assertTrue(requested("/new_user/register?appid=1001&appkey=key&user=newbie02&passwd=n&w +pw1&device=2"));
		// The account saved by registration makes the next open show the account list, so
		// otheraccount is needed to reach the form.
		open(login());
		click("otheraccount");
		type("username", "hero 02");
		type("password", "p&ss +1");
		click("login");
		TestSupport.waitFor(screen::isFinishing);
	}

	@Test
	public void changePasswordStoresTheNewOne() {
		String uid = server.addAccount("hero01", "pass01");
		Seference s = new Seference(game);
		// other1 is saved first, so hero01 takes slot 2; the change must update password_2 and
		// leave password_1 alone.
		s.saveAccount("other1", "other1");
		s.saveAccount("hero01", "pass01");
		s.saveCurrentLogin("hero01", "pass01");
		s.saveUid("account_file_name", "hero01", uid);
		open(login());
		click("otheraccount");
		click("changeps");
		assertEquals("hero01", text("username"));
		// An empty new password is refused before any request is sent.
		click("modify");
		assertEquals("新密码为空", ShadowToast.getTextOfLatestToast());
		type("newpassword", "newpass1");
		click("modify");
		TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Draining the looper after the success toast lets the screen go back to the login form
		// before the checks.
		idle();
		assertEquals("newpass1", s.getPreferenceData("currentlogin_file", "current_password"));
		assertEquals("newpass1", s.getPreferenceData("account_file_name", "password_2"));
		assertEquals("other1", s.getPreferenceData("account_file_name", "password_1"));
		assertNotNull(v("login"));
		assertEquals("newpass1", text("password"));
		// An answer that comes after the screen has closed still keeps the new password.
		click("changeps");
		type("newpassword", "newpass2");
		// No idle here, so the request is still pending when the activity is destroyed on the next
		// line.
		v("modify").performClick();
		controller.pause().stop().destroy();
		TestSupport.waitFor(() -> "newpass2".equals(s.getPreferenceData("account_file_name", "password_2")));
	}

	@Test
	public void findPasswordShowsTheTextAndCallsTheNumber() {
		ready();
		click("findps");
		assertEquals("忘记密码请拨打客服电话400-000-0000，核实账号信息后客服将为您重置密码。", text("findpstext"));
		assertCallAfterAsking("tel:400-000-0000");
	}

	@Test
	public void pickingASavedAccountFillsTheForm() {
		Seference s = new Seference(game);
		s.saveAccount("hero01", "pass01");
		s.saveAccount("hero02", "pass02");
		open(login());
		ListView list = v("accountlist");
		// Two saved accounts give two rows, and the first row shows the first saved name.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("hero01", ((TextView) row(list, 0)).getText().toString());
		// Picking row 1 fills both fields from the second saved account.
		list.performItemClick(row(list, 1), 1, 0);
		idle();
		assertEquals("hero02", text("username"));
		assertEquals("pass02", text("password"));
	}

	@Test
	public void giftTabGivesACodeToCopy() {
		open(login());
		click("gift");
		assertTrue(((RadioButton) v("gift")).isChecked());
		assertFalse(((RadioButton) v("logo")).isChecked());
		// The wait ends once the list has an adapter, which marks the loaded gift list.
		TestSupport.waitFor(() -> ((ListView) v("list")).getAdapter() != null);
		View row = row(v("list"), 0);
		assertEquals("剑侠传说", in(row, "gamename"));
		assertEquals("新手礼包：元宝x100", in(row, "info"));
		assertEquals("领取时间：2024-01-01至2030-12-31", in(row, "time"));
		TestSupport.waitFor(() -> served(row.findViewById(id("image"))));
		row.findViewById(id("take")).performClick();
		TestSupport.waitFor(() -> dialog() instanceof Phonedialog);
		// The code is whatever follows the success prefix in the dialog text.
		String code = dialogText().replace("领取成功，激活码：", "");
		Dialog first = dialog();
		dialogClick("dialog_phone");
		assertEquals(code, ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		row.findViewById(id("take")).performClick();
		// dialog() != first makes sure a new dialog has appeared, not the earlier copy dialog
		// still being the latest.
		TestSupport.waitFor(() -> dialog() instanceof Phonedialog && dialog() != first);
		// A second take shows the same code under the already-taken text.
		assertEquals("您已领取过，激活码：" + code, dialogText());
	}

	@Test
	public void serviceTabShowsTheLinesAndCallsTheSecond() {
		open(login());
		click("center");
		// The progress bar turning GONE marks the service lines as loaded.
		TestSupport.waitFor(() -> v("myprogressbar").getVisibility() == View.GONE);
		assertEquals("官网：" + HOST, text("mainweb"));
		assertEquals("客服电话：400-000-0000", text("phone_service"));
		assertEquals("客服QQ：800000000", text("qq_service"));
		// Label and number are separate views, joined here for one comparison.
		assertEquals("游戏二群：100000002", text("game_two") + text("game_two_number"));
		assertCallAfterAsking("tel:400-000-0000");
	}

	@Test
	public void moreTabOpensNewsAndGames() {
		open(login());
		click("more");
		click("morelinear_one");
		// Each list opens its first row's link in the WebView, and back returns to that list.
		openArticle("gameinfolist", "新服开启活动", HOST + "/news/1");
		click("more");
		click("morelinear_two");
		openArticle("newslist", "新手入门攻略", HOST + "/news/3");
		click("more");
		click("morelinear_three");
		TestSupport.waitFor(() -> ((ListView) v("gamecenterlist")).getAdapter() != null);
		View row = row(v("gamecenterlist"), 0);
		// Name and download count are separate views, joined here.
		assertEquals("剑侠传说(12000人下载)", in(row, "gamename") + in(row, "gamedn"));
		assertEquals(4.5f, ((RatingBar) row.findViewById(id("star"))).getRating(), 0.01);
		TestSupport.waitFor(() -> served(row.findViewById(id("image"))));
		((ListView) v("gamecenterlist")).performItemClick(row, 0, 0);
		TestSupport.waitFor(() -> "剑侠传说".equals(text("gamename")));
		assertEquals("免费", text("gameprice"));
		click("gamedownload");
		assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
		// The download is written under sjyx/ in external storage; a nonzero length shows bytes
		// have arrived.
		File apk = new File(Environment.getExternalStorageDirectory(), "sjyx/game1.apk");
		TestSupport.waitFor(() -> apk.length() > 0);
	}

	@Test
	public void gameWithoutRatingsShowsNoStarsAndItsPageFailsEachTime() throws Exception {
		open(login());
		// From here every request, the detail page's included, gets this one-game list with an
		// empty stars field.
		answer("[{\"id\":\"1\",\"gamename\":\"剑侠传说\",\"stars\":\"\"}]");
		// Two rounds show that a failed detail page leaves the list able to open and fail again.
		for (int i = 0; i < 2; i++) {
			click("more");
			click("morelinear_three");
			TestSupport.waitFor(() -> ((ListView) v("gamecenterlist")).getAdapter() != null);
			View row = row(v("gamecenterlist"), 0);
			assertEquals(0f, ((RatingBar) row.findViewById(id("star"))).getRating(), 0.01);
			((ListView) v("gamecenterlist")).performItemClick(row, 0, 0);
			TestSupport.waitFor(() -> current() instanceof Errorfragment);
		}
	}

	@Test
	public void recreatedScreenAsksWithTheGameIds() {
		open(login());
		// Each entry is a request path prefix followed by the views to click to reach that page.
		String[][] pages = { { "/basic/services", "center" }, { "/game/gift", "gift" },
				{ "/news/news_list", "more", "morelinear_one" }, { "/news/info_list", "more", "morelinear_two" },
				{ "/game/recommend", "more", "morelinear_three" } };
		for (String[] page : pages) {
			for (int i = 1; i < page.length; i++) {
				click(page[i]);
			}
			// AppConfig is cleared before recreate, so the recreated screen must find appid and
			// appkey without it.
			AppConfig.clear();
			controller.recreate();
			screen = controller.get();
			// A count of 2 means one request from the first visit and one from the recreated
			// screen.
			TestSupport.waitFor(() -> server.requests().stream().filter(r -> r.startsWith(page[0])).count() == 2);
		}
		// A lost id would show up as appid=null in some recorded request.
		assertFalse(server.requests().toString().contains("appid=null"));
	}

	@Test
	public void advertTapOpensItsLink() {
		ready();
		click("main_click");
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(HOST + "/advert", view.getDataString());
	}

	@Test
	public void failedTabRequestShowsTheErrorPage() throws Exception {
		ready();
		// With connections refused, the gift tab falls back to Errorfragment and the main progress
		// bar is hidden.
		noServer();
		click("gift");
		TestSupport.waitFor(() -> current() instanceof Errorfragment);
		assertEquals(View.GONE, v("main_progress").getVisibility());
	}

	@Test
	public void loginFinishToastAndExitBringBackTheAutoLogin() throws Exception {
		// showLoginFinish shows the name as a toast at the bottom, centred horizontally.
		new Sijiu(game).showLoginFinish("hero01", 0, 50, 0);
		assertEquals("hero01", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ShadowToast.getLatestToast().getGravity());
		ready();
		// A normal open shows no countdown dialog; after Exit the next open shows it again.
		assertNull(ShadowDialog.getLatestDialog());
		new Sijiu(game).Exit();
		ready();
		assertTrue(dialogText().endsWith("秒自动登陆游戏"));
		dialogClick("dialog_phone");
		assertFalse(dialog().isShowing());
		// Without the button's stop, the countdown logs in within about six seconds.
		for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			idle();
			assertFalse(requested("/new_user/login") || screen.isFinishing());
		}
	}

	// helpers

	private Intent login() {
		// Makes the SDK login call with appid 1001 and returns the intent it starts, ready for
		// open.
		new Sijiu(game).Login("1001", "key", "1", "");
		return shadowOf(game).getNextStartedActivity();
	}

	private void open(Intent intent) {
		// setup runs create, start and resume; idle then runs work those steps posted, and later
		// helpers act on screen.
		controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		screen = controller.get();
		idle();
	}

	/** The login form, once Basic has answered. */
	private void ready() {
		// click_url is static, so it is cleared first; a value left from an earlier open would end
		// the wait at once.
		LoginActivity.click_url = "";
		open(login());
		TestSupport.waitFor(() -> !LoginActivity.click_url.isEmpty());
	}

	private void noServer() throws Exception {
		// Binds a free loopback port, records it as the proxy port and closes it on leaving the
		// try, so later requests find no listener and fail to connect.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
	}

	/** Points the requests at a server that gives each of them this body. */
	private void answer(String body) throws Exception {
		// Port 0 picks a free port; the single context at / handles every path, replying 200 with
		// the UTF-8 body and its byte length.
		fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fake.createContext("/", ex -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
			ex.close();
		});
		fake.start();
		// Only the proxy port changes, so later requests reach this server instead of GameServer.
		System.setProperty("http.proxyPort", String.valueOf(fake.getAddress().getPort()));
	}

	private void assertCallAfterAsking(String tel) {
		// Tapping phone must only ask; the call intent appears after the dialog's button, and both
		// checks read the application's shadow.
		click("phone");
		assertEquals("你确定将拨打示例平台在线客服电话?", dialogText());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		dialogClick("dialog_phone");
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals(tel, call.getDataString());
	}

	private void openArticle(String listName, String title, String link) {
		// Waits for the list adapter, checks the first row's title, opens it and compares the
		// WebView's last URL.
		TestSupport.waitFor(() -> ((ListView) v(listName)).getAdapter() != null);
		ListView list = v(listName);
		assertEquals(title, in(row(list, 0), "title"));
		list.performItemClick(row(list, 0), 0, 0);
		idle();
		assertEquals(link, shadowOf((WebView) v("webview")).getLastLoadedUrl());
		click("back");
		assertNotNull(v(listName));
	}

	private Fragment current() {
		// Fragment in main_frame, or null when none is attached.
		return screen.getSupportFragmentManager().findFragmentById(id("main_frame"));
	}

	/**
	 * Looks in the current fragment's view first and falls back to the activity, so a tab's own
	 * view wins when both hold the id; null if neither has it.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T v(String name) {
		Fragment f = current();
		View found = f == null || f.getView() == null ? null : f.getView().findViewById(id(name));
		return (T) (found != null ? found : screen.findViewById(id(name)));
	}

	private int id(String name) {
		// Resource id for a name, looked up through TestSupport in the application.
		return TestSupport.id(RuntimeEnvironment.getApplication(), name);
	}

	private void click(String name) {
		// Every click drains the main looper so its handlers and posted work have run before the
		// next check.
		v(name).performClick();
		idle();
	}

	/**
	 * Sets the text without draining the looper; the value is read when the next click runs.
	 */
	private void type(String name, String text) {
		((EditText) v(name)).setText(text);
	}

	private String text(String name) {
		return ((TextView) v(name)).getText().toString();
	}

	private String in(View row, String name) {
		return ((TextView) row.findViewById(id(name))).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Asks the adapter for a fresh row with no recycled view, so it works whether or not the
		// list has been laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Latest dialog shown during the test, which may be one already dismissed.
	 */
	private Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private String dialogText() {
		return ((TextView) dialog().findViewById(id("dialog_text"))).getText().toString();
	}

	private void dialogClick(String name) {
		dialog().findViewById(id(name)).performClick();
		idle();
	}

	/** Whether the image shows the server's picture (a blue square) rather than the default. */
	private static boolean served(View image) {
		// Reads pixel (1,1) of the bitmap; the casts throw if the image holds something other than
		// a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(1, 1) == 0xFF3366CC;
	}

	private Intent broadcast() {
		// Returns the last broadcast after checking it has the login action; with no broadcasts
		// sent, get throws.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.sjyx.login", last.getAction());
		return last;
	}

	private boolean requested(String prefix) {
		// True if any recorded request line starts with the prefix, so a path with only leading
		// parameters also matches.
		return server.requests().stream().anyMatch(r -> r.startsWith(prefix));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
