/*
 * Walks the recharge flow from the SDK call through the amount screen, the payment screen's tabs
 * and the records screen, checking the requests GameServer recorded, toasts, broadcasts and view
 * states. The recharge call opens the amount screen when its amount argument is empty and the
 * payment screen when it is set. pay() and open() take the intent the previous activity started
 * and build the next activity from it. The static helpers are shared with RechargeRulesTest, while
 * drawable and broadcasts read through this instance's game Activity.
 */
package com.cyravan;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.cyravan.activity.PaymentActivity;
import com.cyravan.activity.QuestionActivity;
import com.cyravan.activity.Recharge_recordsActivity;
import com.cyravan.activity.Select_rechargeActivity;
import com.cyravan.activity.Sijiu;
import com.cyravan.common.Item;
import com.cyravan.stub.GameServer;
import com.pelvaro.app49ane.App49Extension;
import com.vsofo.vpaysmszf.SDKAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeScreensTest {
	/**
	 * Toast expected whenever an order is posted but the server does not report it paid.
	 */
	static final String UNPAID = "支付未完成，请稍后重试";
	GameServer server;
	Activity game;

	@Before
	public void setUp() {
		TestSupport.reset();
		server = GameServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void amountScreenFillsTotalAndOpensPayment() throws Exception {
		// The last argument, 5, comes back as the Multiple extra of the payment intent.
		new Sijiu(game).recharge("1001", "key", "B1", "元宝", "60元宝", "", "", "u1", "1", "ex", "元宝x60", 5);
		Select_rechargeActivity select = open(game, Select_rechargeActivity.class);
		// The second preset sets the total to 30 and switches its background to the pressed
		// drawable.
		click(select, "select_price_two");
		assertEquals("30", text(select, "select_total_price_number"));
		assertEquals(drawable("select_button_click"), background(select, "select_price_two"));
		// Typing a custom amount drops the preset highlight; 05 is then refused with the same
		// toast as an empty field.
		type(select, "select_edittext", "05");
		assertEquals(drawable("select_button"), background(select, "select_price_two"));
		click(select, "select_next");
		assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
		type(select, "select_edittext", "88");
		assertEquals("88", text(select, "select_total_price_number"));
		click(select, "select_next");
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
		// Extras joined with spaces: amount 88, appid 1001, appkey key, order B1, user u1, server
		// 1, agent 1001, subject, Multiple 5.
		assertEquals("88 1001 key B1 u1 1 1001 元宝x60 5", next.getStringExtra("amount") + " " + next.getStringExtra("appid") + " "
				+ next.getStringExtra("appkey") + " " + next.getStringExtra("order_num") + " " + next.getStringExtra("user") + " "
				+ next.getStringExtra("server_id") + " " + next.getStringExtra("agent") + " " + next.getStringExtra("subject") + " "
				+ next.getIntExtra("Multiple", -1));
		assertTrue(select.isFinishing());

		// attach binds the extension to the game Activity; PayFunction's nine arguments with
		// amount 6 open the payment screen directly, and a last argument of 0 arrives as Multiple
		// 10.
		FREContext.attach(game, (code, level) -> {});
		FREContext app49 = new App49Extension().createContext("");
		app49.getFunctions().get("PayFunction").call(app49, new FREObject[] { FREObject.newObject("1001"), FREObject.newObject("key"),
				FREObject.newObject("元宝"), FREObject.newObject("60元宝"), FREObject.newObject("6"), FREObject.newObject(""),
				FREObject.newObject("1"), FREObject.newObject("元宝x60"), FREObject.newObject(0) });
		Intent direct = shadowOf(game).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), direct.getComponent().getClassName());
		assertEquals("6", direct.getStringExtra("amount"));
		assertEquals(10, direct.getIntExtra("Multiple", 0));
	}

	@Test
	public void alipayPageSavesOrderAndShowsResultOncePaid() {
		PaymentActivity pay = pay(game, "6");
		// Amount, goods and user texts joined for one comparison.
		assertEquals("支付金额：6元 60 用户：u1", text(pay, "payment_amount") + " " + text(pay, "goods") + " " + text(pay, "user"));
		click(pay, "pay_button");
		toast(UNPAID);
		assertEquals(1, sent(server, "/pay2/alipay/post_billno").size());
		// Once the server reports paid, the same button leads to the result page and a success
		// broadcast.
		server.setPaid(true);
		click(pay, "pay_button");
		TestSupport.waitFor(() -> v(pay, "result_message") != null);
		assertEquals("充值成功", text(pay, "result_message"));
		assertEquals("返回游戏", text(pay, "pay_button"));
		assertEquals("com.sjyx.payment success", broadcasts());
		click(pay, "pay_button");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void unionPayHandsOrderToPluginAndShowsResultOn0000() {
		PaymentActivity pay = pay(game, "6");
		click(pay, "unionpay");
		click(pay, "pay_button");
		// peek leaves the intent in place, so the next line can still take it.
		TestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent plugin = shadowOf(pay).getNextStartedActivity();
		assertEquals("com.unionpay.upomp.action.PAY", plugin.getAction());
		String xml = new String(plugin.getByteArrayExtra("xml"), UTF_8);
		assertTrue(xml, xml.contains("application='LanchPay.Req'") && xml.contains("<merchantId>898000000000001</merchantId>")
				&& xml.contains("<merchantOrderId>B1</merchantOrderId>"));
		assertEquals(1, sent(server, "/pay2/unionpay").size());
		// Response code 1001 keeps the pay button and sends no broadcast; 0000 shows the result
		// and broadcasts success.
		answer(pay, plugin, "1001");
		assertEquals("充值", text(pay, "pay_button"));
		assertEquals("", broadcasts());
		answer(pay, plugin, "0000");
		assertEquals("返回游戏", text(pay, "pay_button"));
		assertTrue(v(pay, "result_message").isShown());
		assertEquals("com.sjyx.payment success", broadcasts());
	}

	@Test
	public void jxCardChecksFaceValueAndSendsCard() {
		PaymentActivity pay = pay(game, "10");
		click(pay, "jiexun");
		// The card-type spinner fills after a load; three types are expected.
		TestSupport.waitFor(() -> v(pay, "jiexun_type") != null && ((Spinner) v(pay, "jiexun_type")).getCount() == 3);
		assertEquals("联通卡", ((Spinner) v(pay, "jiexun_type")).getItemAtPosition(1));
		// Type 1 allows 20, 30 and 50, so amount 10 fails; the three toasts show card number,
		// password and face value are checked in that order.
		select(pay, "jiexun_type", 1);
		assertEquals("该卡支持的面值是：20、30、50", text(pay, "jx_mianzhi"));
		click(pay, "pay_button");
		assertEquals("卡号为空", ShadowToast.getTextOfLatestToast());
		type(pay, "payment_edit_one", "12345");
		click(pay, "pay_button");
		assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
		type(pay, "payment_edit_two", "54321");
		click(pay, "pay_button");
		assertEquals("请输入该卡支持的面值", ShadowToast.getTextOfLatestToast());
		// The ? keeps other paths that start with /pay2/gy out of the count.
		assertEquals(0, sent(server, "/pay2/gy?").size());
		// Type 0 accepts 10, and the posted order carries the card fields and the amount.
		select(pay, "jiexun_type", 0);
		click(pay, "pay_button");
		toast(UNPAID);
		String order = sent(server, "/pay2/gy?").get(0);
		assertTrue(order, order.contains("&pm=SZX&card=12345&card_pass=54321") && order.contains("&card_amount=10"));
	}

	@Test
	public void phoneCardSendsTypeCode() {
		PaymentActivity pay = pay(game, "6");
		click(pay, "yibao");
		// Seven card types; position 2 must send the ct code.
		assertEquals(7, ((Spinner) v(pay, "payment_type")).getCount());
		select(pay, "payment_type", 2);
		click(pay, "pay_button");
		assertEquals("卡号为空", ShadowToast.getTextOfLatestToast());
		type(pay, "payment_edit_one", "12345");
		click(pay, "pay_button");
		assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
		type(pay, "payment_edit_two", "54321");
		click(pay, "pay_button");
		toast(UNPAID);
		String order = sent(server, "/pay2/yeepay").get(0);
		assertTrue(order, order.contains("&pay_type=ct&card=12345&card_pass=54321"));
	}

	@Test
	public void smsChecksCarrierAmountAndStartsSdkPay() {
		PaymentActivity pay = pay(game, "50");
		// Clicking without idle and then running only fragment transactions attaches the SMS page
		// before its amounts load, so paying at once gets the wait-for-loading toast.
		v(pay, "message").performClick();
		PaymentActivity.fragmentManager.executePendingTransactions();
		v(pay, "pay_button").performClick();
		assertEquals("请等待加载", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> "移动支持面额：10,20,30".equals(text(pay, "textone")));
		// 50 is missing from the first carrier's amounts; the second carrier lists 50, so the
		// order is posted.
		click(pay, "pay_button");
		assertEquals("请提交支持的面额", ShadowToast.getTextOfLatestToast());
		select(pay, "spinner_type", 1);
		assertEquals("电信支持面额：10,30,50", text(pay, "textone"));
		click(pay, "pay_button");
		toast("该手机暂不支持短信支付");
		assertEquals(1, sent(server, "/pay2/sms/post").size());
		assertEquals("充值", text(pay, "pay_button"));
		// With the SDK state set to 102, the next pay click reaches the result page.
		SDKAPI.setState(102);
		click(pay, "pay_button");
		TestSupport.waitFor(() -> v(pay, "result_message") != null);
		assertEquals("返回游戏", text(pay, "pay_button"));
	}

	@Test
	public void serviceAndFaqLinksOpenQuestionPage() {
		PaymentActivity pay = pay(game, "6");
		Intent page = null;
		// Every tab carries buttons named server and question; each opens QuestionActivity with a
		// common-page URL holding the payment's amount and ids.
		for (String tab : new String[] { "alipay", "unionpay", "jiexun", "yibao", "message" }) {
			click(pay, tab);
			for (String link : new String[] { "server/service", "question/msg" }) {
				click(pay, link.split("/")[0]);
				page = shadowOf(pay).getNextStartedActivity();
				assertEquals(QuestionActivity.class.getName(), page.getComponent().getClassName());
				String url = page.getStringExtra("url");
				assertTrue(tab + " " + url, url.contains("/pay2/common/" + link.split("/")[1] + "?amount=6&appid=1001&appkey=key"));
			}
		}
		// The last page intent is replayed to check that QuestionActivity loads its URL in the
		// WebView it puts first in the content view.
		QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, page).setup().get();
		WebView web = (WebView) ((ViewGroup) question.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void recordsShowPayLogAndRowDetails() {
		PaymentActivity pay = pay(game, "6");
		click(pay, "records");
		// Before any payment, the records screen shows total_info.
		Recharge_recordsActivity none = open(pay, Recharge_recordsActivity.class);
		TestSupport.waitFor(() -> v(none, "total_info").isShown());
		click(pay, "pay_button");
		toast(UNPAID);
		server.setPaid(true);
		click(pay, "pay_button");
		TestSupport.waitFor(() -> v(pay, "result_message") != null);
		click(pay, "records");
		Recharge_recordsActivity records = open(pay, Recharge_recordsActivity.class);
		// After one unpaid and one paid order, the list holds statuses 2 then 1.
		TestSupport.waitFor(() -> statuses(records).equals(List.of("2", "1")));
		ListView list = (ListView) v(records, "total_list");
		// populateItems lays out the rows so getChildAt returns real children.
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals("成功", ((TextView) row.findViewById(TestSupport.id(records, "records_status"))).getText().toString());
		// Each tap toggles the row's detail section and its arrow between the up and down
		// drawables.
		list.performItemClick(row, 1, 1);
		assertEquals(View.VISIBLE, row.findViewById(TestSupport.id(records, "records_relative")).getVisibility());
		assertEquals("游戏币：60", ((TextView) row.findViewById(TestSupport.id(records, "records_goods"))).getText().toString());
		assertEquals(drawable("up"), shadowOf(row.findViewById(TestSupport.id(records, "item_button")).getBackground()).getCreatedFromResId());
		list.performItemClick(row, 1, 1);
		assertEquals(View.GONE, row.findViewById(TestSupport.id(records, "records_relative")).getVisibility());
		assertEquals(drawable("down"), shadowOf(row.findViewById(TestSupport.id(records, "item_button")).getBackground()).getCreatedFromResId());
		// The success and fail filters keep only status 1 and status 2 rows, in that order.
		click(records, "success_records");
		TestSupport.waitFor(() -> statuses(records).equals(List.of("1")));
		click(records, "fail_records");
		TestSupport.waitFor(() -> statuses(records).equals(List.of("2")));

		// With the server stopped and the proxy still aimed at its port, the reload fails, showing
		// the retry button and an error toast.
		String port = System.getProperty("http.proxyPort");
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		click(records, "total_records");
		TestSupport.waitFor(() -> v(records, "request").isShown());
		assertEquals("重新加载", text(records, "request"));
		assertEquals("链接错误,请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recreatedScreensKeepTheirIds() {
		new Sijiu(game).recharge("1001", "key", "B1", "元宝", "60元宝", "6", "", "u1", "1", "ex", "元宝x60", 0);
		Intent intent = shadowOf(game).getNextStartedActivity();
		ActivityController<PaymentActivity> pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup();
		// The payment screen is recreated after each tab, and the records screen after each
		// filter.
		for (String tab : new String[] { "unionpay", "jiexun", "yibao", "message", "alipay" }) {
			click(pay.get(), tab);
			pay.recreate();
			idle();
		}
		click(pay.get(), "pay_button");
		toast(UNPAID);
		ActivityController<Recharge_recordsActivity> records = Robolectric.buildActivity(Recharge_recordsActivity.class, intent).setup();
		for (String tab : new String[] { "success_records", "total_records" }) {
			click(records.get(), tab);
			records.recreate();
		}
		// Waiting for seven pay_log requests lets every records load finish before the ids are
		// checked.
		TestSupport.waitFor(() -> sent(server, "/pay2/common/pay_log").size() == 7);
		List<String> sent = sent(server, "/pay2/alipay/post_billno");
		// sent() returns a new ArrayList, so addAll is allowed; every collected request must carry
		// the same appid, appkey and user.
		sent.addAll(sent(server, "/pay2/common/pay_log"));
		for (String r : sent) {
			assertTrue(r, r.contains("appid=1001&appkey=key&user=u1&"));
		}
	}

	@Test
	public void backClosesEachScreen() {
		new Sijiu(game).recharge("1001", "key", "B1", "元宝", "60元宝", "", "", "u1", "1", "ex", "元宝x60", 0);
		Select_rechargeActivity select = open(game, Select_rechargeActivity.class);
		// The back key closes the amount screen; the preview button closes the records and payment
		// screens.
		select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(select.isFinishing());
		PaymentActivity pay = pay(game, "6");
		click(pay, "records");
		Recharge_recordsActivity records = open(pay, Recharge_recordsActivity.class);
		click(records, "preview");
		assertTrue(records.isFinishing());
		click(pay, "preview");
		assertTrue(pay.isFinishing());
	}

	static PaymentActivity pay(Activity game, String amount) {
		// A non-empty amount skips the amount screen; idle then lets the first tab's content
		// settle.
		new Sijiu(game).recharge("1001", "key", "B1", "元宝", "60元宝", amount, "", "u1", "1", "ex", "元宝x60", 0);
		PaymentActivity pay = open(game, PaymentActivity.class);
		idle();
		return pay;
	}

	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// Takes the next intent started by from, checks its target class and builds that activity
		// from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View v(Activity a, String name) {
		// Finds a view by resource name in the activity; null if the layout lacks it.
		return a.findViewById(TestSupport.id(a, name));
	}

	static String text(Activity a, String name) {
		return ((TextView) v(a, name)).getText().toString();
	}

	static void click(Activity a, String name) {
		v(a, name).performClick();
		idle();
	}

	static void type(Activity a, String name, String s) {
		((EditText) v(a, name)).setText(s);
	}

	static void select(Activity a, String name, int position) {
		((Spinner) v(a, name)).setSelection(position, false);
		idle();
	}

	int drawable(String name) {
		// Drawable id looked up by name in the game's package, for comparing backgrounds.
		return game.getResources().getIdentifier(name, "drawable", game.getPackageName());
	}

	static int background(Activity a, String name) {
		// Resource id the view's background was created from.
		return shadowOf(v(a, name).getBackground()).getCreatedFromResId();
	}

	static void toast(String text) {
		// Waits until the latest toast has exactly this text.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static List<String> sent(GameServer server, String path) {
		// Collects recorded request lines starting with path, in server order, into a new list.
		List<String> found = new ArrayList<String>();
		for (String r : server.requests()) {
			if (r.startsWith(path)) {
				found.add(r);
			}
		}
		return found;
	}

	String broadcasts() {
		// Joins action and result of each broadcast with no separator between broadcasts; empty
		// when none was sent.
		String s = "";
		for (Intent i : shadowOf(game.getApplication()).getBroadcastIntents()) {
			s += i.getAction() + " " + i.getStringExtra("result");
		}
		return s;
	}

	static void answer(PaymentActivity pay, Intent plugin, String respCode) {
		// Builds the plugin's reply XML with this response code and delivers it as a RESULT_OK
		// result for the plugin intent.
		String xml = "<?xml version='1.0' encoding='UTF-8' ?><upomp application='LanchPay.Rsp'><respCode>" + respCode + "</respCode></upomp>";
		shadowOf(pay).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("xml", xml.getBytes(UTF_8)));
		idle();
	}

	static List<String> statuses(Activity a) {
		// Empty while the list is hidden or has no adapter, so a wait matches only a shown, filled
		// list; each entry is the row Item's status.
		List<String> found = new ArrayList<String>();
		ListView list = (ListView) v(a, "total_list");
		for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getCount(); i++) {
			found.add(((Item) list.getItemAtPosition(i)).getStatus());
		}
		return found;
	}
}
