/*
 * Checks the recharge rules that decide whether an amount or card is accepted: the amount screen's
 * empty field, JXFragment's face-value check, the SMS carriers' amounts and the card-type to
 * pay_type mapping. It reuses RechargeScreensTest's static helpers to open screens, click, type
 * and read the requests GameServer recorded. Like that class, it starts a fresh GameServer and a
 * bare game Activity before each test and stops the server afterwards.
 */
package com.cyravan;

import static com.cyravan.RechargeScreensTest.click;
import static com.cyravan.RechargeScreensTest.open;
import static com.cyravan.RechargeScreensTest.pay;
import static com.cyravan.RechargeScreensTest.sent;
import static com.cyravan.RechargeScreensTest.toast;
import static com.cyravan.RechargeScreensTest.v;
import static com.cyravan.RechargeScreensTest.select;
import static com.cyravan.RechargeScreensTest.text;
import static com.cyravan.RechargeScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.cyravan.activity.PaymentActivity;
import com.cyravan.activity.Select_rechargeActivity;
import com.cyravan.activity.Sijiu;
import com.cyravan.app.AppConfig;
import com.cyravan.payment.JXFragment;
import com.cyravan.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeRulesTest {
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
	public void amountCheckRefusesAnEmptyField() {
		// An empty amount argument opens the amount screen, not the payment screen.
		new Sijiu(game).recharge("1001", "key", "B1", "元宝", "60元宝", "", "", "u1", "1", "ex", "元宝x60", 0);
		Select_rechargeActivity select = open(game, Select_rechargeActivity.class);
		type(select, "select_edittext", "");
		// An empty field gives a total of 0, and Next refuses without starting an activity.
		assertEquals("0", text(select, "select_total_price_number"));
		click(select, "select_next");
		assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
	}

	@Test
	public void faceValueCheckTakesOnlyListedValues() {
		JXFragment jx = new JXFragment();
		// The list has a space after the separator, yet 30 still matches; 1 is refused though it
		// occurs inside 10, which a plain substring test would accept.
		assertTrue(jx.Pvalue("10、 30", "30"));
		assertFalse(jx.Pvalue("10、 30", "1"));
	}

	@Test
	public void carrierCheckUsesTheChosenCarriersAmounts() {
		PaymentActivity pay = pay(game, "20");
		click(pay, "message");
		// Waits for the carrier amounts to load; the spinner starts on the first carrier.
		TestSupport.waitFor(() -> text(pay, "textone").startsWith("移动"));
		// Position 2 is the third carrier, whose amounts include 20, so the order is posted and
		// the lack of SMS support is reported.
		select(pay, "spinner_type", 2);
		assertTrue(text(pay, "textone").startsWith("联通"));
		click(pay, "pay_button");
		toast("该手机暂不支持短信支付");
		assertEquals(1, sent(server, "/pay2/sms/post").size());
	}

	@Test
	public void carrierMissingFromConfigTakesNoAmount() {
		// The config has no entry for the carrier at position 2, so its text shows null and no
		// amount passes, while position 0 then accepts 20.
		AppConfig.message_map.put("yidong", "10@20@30");
		AppConfig.message_map.put("dianxin", "10@30@50");
		PaymentActivity pay = pay(game, "20");
		click(pay, "message");
		select(pay, "spinner_type", 2);
		assertEquals("联通支持面额：null", text(pay, "textone"));
		click(pay, "pay_button");
		assertEquals("请提交支持的面额", ShadowToast.getTextOfLatestToast());
		select(pay, "spinner_type", 0);
		click(pay, "pay_button");
		toast("该手机暂不支持短信支付");
	}

	@Test
	public void cardTypeNamesMapToPayTypes() {
		String[] names = { "移动卡", "联通卡", "电信卡", "网易卡", "盛大卡", "Q币卡", "完美卡" };
		String[] codes = { "10086", "chinaunicom", "ct", "163", "snda", "qq", "wanmei" };
		PaymentActivity pay = pay(game, "6");
		click(pay, "yibao");
		type(pay, "payment_edit_one", "12345");
		type(pay, "payment_edit_two", "54321");
		// n counts cards sent so far; sentNow copies it so the lambda captures an effectively
		// final value.
		int n = 0;
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Spinner) v(pay, "payment_type")).getItemAtPosition(i));
			if (i == 2) {
				continue; // 电信卡 -> ct: RechargeScreensTest.phoneCardSendsTypeCode
			}
			select(pay, "payment_type", i);
			click(pay, "pay_button");
			// For i=3, sentNow is 3, so the wait needs three yeepay requests and the third must
			// hold &pay_type=163&.
			int sentNow = ++n;
			TestSupport.waitFor(() -> sent(server, "/pay2/yeepay").size() == sentNow);
			// The & on both sides stops a code from matching as part of a longer value.
			assertTrue(names[i], sent(server, "/pay2/yeepay").get(sentNow - 1).contains("&pay_type=" + codes[i] + "&"));
		}
	}
}
