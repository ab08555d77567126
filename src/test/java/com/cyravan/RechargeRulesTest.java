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
import android.content.Intent;
import android.widget.Spinner;

import com.cyravan.activity.PaymentActivity;
import com.cyravan.activity.Select_rechargeActivity;
import com.cyravan.activity.Sijiu;
import com.cyravan.app.Tool;
import com.cyravan.common.Item;
import com.cyravan.payment.JXFragment;
import com.cyravan.stub.GameServer;

import java.util.List;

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
	public void amountCheckRefusesTotalsStartingWithZero() {
		for (String amount : new String[] { "", "0", "05", "1", "100" }) {
			new Sijiu(game).recharge("1001", "key", "B1", "元宝", "60元宝", "", "", "u1", "1", "ex", "元宝x60", 0);
			Select_rechargeActivity select = open(game, Select_rechargeActivity.class);
			type(select, "select_edittext", amount);
			click(select, "select_next");
			Intent next = shadowOf(select).getNextStartedActivity();
			boolean refused = amount.isEmpty() || amount.startsWith("0");
			assertEquals(amount, refused, next == null);
			assertEquals(amount, refused ? null : amount, next == null ? null : next.getStringExtra("amount"));
		}
	}

	@Test
	public void faceValueCheckTakesOnlyListedValues() {
		JXFragment jx = new JXFragment();
		assertTrue(jx.Pvalue("10、30、50、100", "10"));
		assertTrue(jx.Pvalue("10、30、50、100", "100"));
		assertTrue(jx.Pvalue("10、 30", "30"));
		assertFalse(jx.Pvalue("10、30、50、100", "1"));
		assertFalse(jx.Pvalue("10、30、50、100", "10.0"));
		assertFalse(jx.Pvalue("", "10"));
	}

	@Test
	public void carrierCheckUsesTheChosenCarriersAmounts() {
		PaymentActivity pay = pay(game, "20");
		click(pay, "message");
		TestSupport.waitFor(() -> text(pay, "textone").startsWith("移动"));
		String[] answers = { "该手机暂不支持短信支付", "请提交支持的面额", "该手机暂不支持短信支付" };
		for (int i = 0; i < 3; i++) {
			select(pay, "spinner_type", i);
			ShadowToast.reset();
			click(pay, "pay_button");
			toast(answers[i]);
		}
		assertEquals(2, sent(server, "/pay2/sms/post").size());
	}

	@Test
	public void cardTypeNamesMapToPayTypes() {
		String[] names = { "移动卡", "联通卡", "电信卡", "网易卡", "盛大卡", "Q币卡", "完美卡" };
		String[] codes = { "10086", "chinaunicom", "ct", "163", "snda", "qq", "wanmei" };
		PaymentActivity pay = pay(game, "6");
		click(pay, "yibao");
		type(pay, "payment_edit_one", "12345");
		type(pay, "payment_edit_two", "54321");
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((Spinner) v(pay, "payment_type")).getItemAtPosition(i));
			select(pay, "payment_type", i);
			click(pay, "pay_button");
			int n = i + 1;
			TestSupport.waitFor(() -> sent(server, "/pay2/yeepay").size() == n);
			assertTrue(names[i], sent(server, "/pay2/yeepay").get(i).contains("&pay_type=" + codes[i] + "&"));
		}
	}

	@Test
	public void payLogParserGivesNullWithoutRecords() {
		assertNull(Tool.xmlparser("<?xml version=\"1.0\" encoding=\"UTF-8\"?><paylog></paylog>"));
		List<Item> items = Tool.xmlparser("<paylog><item><billno>B1</billno><amount>6</amount><status>2</status>"
				+ "<time>2024-05-01 10:00:00</time><paytype>alipay</paytype></item></paylog>");
		assertEquals(1, items.size());
		Item item = items.get(0);
		assertEquals("B1 6 2 2024-05-01 10:00:00 alipay",
				item.getBillno() + " " + item.getAmount() + " " + item.getStatus() + " " + item.getTime() + " " + item.getPaytype());
	}
}
