/*
 * Checks login-screen rules against a running GameServer: saved-account slots, parsing of the
 * login answer, the service-line layout and the register form checks. setUp opens LoginActivity
 * the way the game does, through Sijiu.Login and the intent it starts. The helpers look up views
 * first in the fragment in main_frame, then in the activity, and idle the main looper after each
 * click.
 */
package com.cyravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyravan.activity.LoginActivity;
import com.cyravan.activity.Sijiu;
import com.cyravan.app.AppConfig;
import com.cyravan.app.Seference;
import com.cyravan.app.Tool;
import com.cyravan.fragment.Loginfragment;
import com.cyravan.stub.GameServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private GameServer server;
	private LoginActivity screen;

	@Before
	public void setUp() {
		TestSupport.reset();
		// A new server for each test, stopped in tearDown.
		server = GameServer.start();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		new Sijiu(game).Login("1001", "key", "1", "");
		screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void savedAccountsKeepThreeSlots() {
		Seference s = new Seference(app);
		assertEquals("", s.getPreferenceData("account_file_name", "account_1"));
		// Names fill account_1 to account_3 in order. A fourth name, with every slot full, lands
		// in slot 3 and replaces hero03 there.
		s.saveAccount("hero01", "p1");
		s.saveAccount("hero02", "p2");
		s.saveAccount("hero03", "p3");
		s.saveAccount("hero04", "p4");
		assertEquals("hero04", s.getPreferenceData("account_file_name", "account_3"));
		assertEquals("p4", s.getPreferenceData("account_file_name", "password_3"));
		// Saving a name that already has a slot only updates its password and leaves the other
		// slots as they are.
		s.saveAccount("hero01", "new1");
		assertEquals("account_1", s.JusticePosition("hero01"));
		assertEquals("new1", s.getPreferenceData("account_file_name", "password_1"));
		assertEquals("hero02", s.getPreferenceData("account_file_name", "account_2"));
		// JusticePosition returns the slot key, or "" for a name in no slot; hero03 was pushed
		// out.
		assertEquals("", s.JusticePosition("hero03"));
		// ChangePWD writes the password under the slot key it is given.
		s.ChangePWD("p9", "password_2");
		assertEquals("p9", s.getPreferenceData("account_file_name", "password_2"));
	}

	@Test
	public void loginAnswerWithoutUidGivesTheErrorToast() throws Exception {
		String answer = "{\"code\":1,\"message\":\"登录成功\"}";
		Map<String, Object> map = Tool.login_getValue(answer);
		// The code is read back as the string "1"; text that is not JSON gives an empty map rather
		// than null.
		assertEquals("1", map.get("code"));
		assertNull(map.get("uid"));
		assertTrue(Tool.login_getValue("not json").isEmpty());
		// handler is private in Loginfragment, so reflection reaches it. Message 1 with the answer
		// as obj has the same shape ApiClient sends.
		Field field = Loginfragment.class.getDeclaredField("handler");
		field.setAccessible(true);
		Object form = screen.getSupportFragmentManager().findFragmentById(id("main_frame"));
		((Handler) field.get(form)).obtainMessage(1, answer).sendToTarget();
		idle();
		// Without a uid the form shows an error toast, stays open, sends no broadcast and saves no
		// account.
		assertEquals("发生错误,请稍后重试!", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertEquals("", new Seference(app).getPreferenceData("account_file_name", "account_1"));
	}

	@Test
	public void serviceLinesSplitAtTheirColons() {
		// Each ":" in a line is shown as a full-width colon, so "电话:400:1" becomes "电话：400：1".
		AppConfig.kefu_list = Arrays.asList("官网:http://a.example", "电话:400:1", "QQ:1:2", "一群:101", "二群:102", "三群:103");
		click("center");
		assertEquals("官网：http://a.example", text("mainweb"));
		assertEquals("电话：400：1", text("phone_service"));
		assertEquals("QQ：1：2", text("qq_service"));
		// Group lines show in two views, the label and the number.
		assertEquals("一群：101", text("game_one") + text("game_one_number"));
		assertEquals("二群：102", text("game_two") + text("game_two_number"));
		// With only two lines, the QQ and group views keep their labels with no value.
		AppConfig.kefu_list = Arrays.asList("官网:x", "电话:400-1");
		click("center");
		assertEquals("电话：400-1", text("phone_service"));
		assertEquals("客服QQ：", text("qq_service"));
		assertEquals("玩家群：", text("game_one"));
	}

	@Test
	public void registerChecksTheFormBeforeAsking() {
		click("register");
		// The cases cover an empty account, a password of one space, non-ASCII characters, a
		// 5-character account and a 5-character password. Each case must be refused with its own
		// toast.
		String[][] cases = { { "", "secret01", "请输入账号" }, { "newbie01", " ", "请输入密码" },
				{ "中文账号名字", "secret01", "请不要输入特殊字符" }, { "ab_01", "secret01", "账号不要小于6位" },
				{ "newbie01", "12345", "密码不要小于6位" } };
		for (String[] c : cases) {
			((EditText) view("username")).setText(c[0]);
			((EditText) view("password")).setText(c[1]);
			click("register");
			// On failure the message names the account and password of the case.
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused forms may reach the server.
		assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("/new_user/register")));
	}

	private View view(String name) {
		// Reads the fragment currently in main_frame, which changes after clicks such as
		// "register" or "center".
		return screen.getSupportFragmentManager().findFragmentById(id("main_frame")).getView().findViewById(id(name));
	}

	private String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	private void click(String name) {
		View v = view(name);
		// Falls back to the activity's views when the current fragment has no view with that id.
		click(v != null ? v : screen.findViewById(id(name)));
	}

	private static void click(View v) {
		v.performClick();
		idle();
	}

	private int id(String name) {
		return TestSupport.id(app, name);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
