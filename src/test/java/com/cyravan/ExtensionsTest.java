/*
 * Tests each function of the AMR, Android and App49 extensions through its context's name map, the
 * same lookup the runtime uses. setUp mounts storage and attaches a fresh activity whose listener
 * records each status event as "code/level". The tests compare that list exactly. tearDown stops
 * any recording in the MediaRecordFunc singleton, so the next test's first Encorder does not find
 * one in progress.
 */
package com.cyravan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.cy.ane.amrRecorder.AMRExtension;
import com.cy.ane.amrRecorder.Constants;
import com.cy.ane.amrRecorder.utils.MediaRecordFunc;
import com.cyravan.activity.PaymentActivity;
import com.elrobex.androidane.AndroidExtension;
import com.pelvaro.app49ane.App49Extension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
	private Activity game;
	/**
	 * An event with an empty level appears as "code/", for example "generateComplete/".
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * JUnit makes a new instance for each test, so each test gets fresh contexts.
	 */
	private final FREContext amr = new AMRExtension().createContext("");
	private final FREContext android = new AndroidExtension().createContext("");

	@Before
	public void setUp() {
		TestSupport.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener records every status event, in order, into events.
		FREContext.attach(game, (code, level) -> events.add(code + "/" + level));
		// a real player reports calls in a wrong state through onError instead of going on
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
	}

	@After
	public void tearDown() {
		// Without this, a recording left running would make the next Encorder return
		// E_STATE_RECODING.
		MediaRecordFunc.getInstance().stopRecordAndFile();
	}

	/**
	 * Integer arguments become int objects and everything else is cast to String, so any other
	 * type throws ClassCastException. idleFor(0) runs main-looper work that is already due.
	 */
	private FREObject call(FREContext context, String name, Object... args) throws Exception {
		FREObject[] objs = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objs[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
		}
		FREObject result = context.getFunctions().get(name).call(context, objs);
		TestSupport.idleFor(0);
		return result;
	}

	@Test
	public void encorderRecordsIntoTheNamedFile() throws Exception {
		assertEquals(MediaRecordFunc.SUCCESS, call(amr, "Encorder", "voice.amr").getAsInt());
		assertEquals(Constants.path + "voice.amr", Constants.AMR_FILE_NAME);
		// A second Encorder while recording is refused with E_STATE_RECODING and leaves the
		// current file name as it is.
		assertEquals(MediaRecordFunc.E_STATE_RECODING, call(amr, "Encorder", "other.amr").getAsInt());
	}

	@Test
	public void generateStopsRecordingAndDispatches() throws Exception {
		call(amr, "Encorder", "voice.amr");
		// Generate stops the recording and dispatches "generateComplete" with an empty level.
		// After that, recording can start again.
		call(amr, "Generate");
		assertEquals(Arrays.asList("generateComplete/"), events);
		assertEquals(MediaRecordFunc.SUCCESS, call(amr, "Encorder", "voice.amr").getAsInt());
	}

	@Test
	public void playerPlaysToTheEnd() throws Exception {
		// MediaInfo(2000, 0) gives a 2000 ms clip with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.path + "voice.amr"), new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.path + "long.amr"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		call(amr, "Player", "voice.amr");
		assertTrue(Constants.mediaPlayer.isPlaying());
		// a second clip started meanwhile plays on when the first one completes
		call(amr, "Player", "long.amr");
		MediaPlayer second = Constants.mediaPlayer;
		// At 2000 ms the first clip ends with one playComplete, while the second clip is still the
		// current player and still playing. At 5000 ms it completes too.
		TestSupport.idleFor(2000);
		assertEquals(Arrays.asList("playComplete/"), events);
		assertSame(second, Constants.mediaPlayer);
		assertTrue(second.isPlaying());
		TestSupport.idleFor(3000);
		assertEquals(Arrays.asList("playComplete/", "playComplete/"), events);
	}

	@Test
	public void playerFailsOnAnUnknownFile() throws Exception {
		// missing.amr has no media info, so preparing it fails and the failure is reported as
		// playFail.
		call(amr, "Player", "missing.amr");
		assertTrue(events.get(0).startsWith("playFail/"));
		// and nothing after it: the unprepared player is not started
		assertEquals(events.toString(), 1, events.size());
	}

	@Test
	public void breakPlayerStopsPlaying() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.path + "long.amr"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		// each call on the player must be one its state allows
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		call(amr, "Player", "long.amr");
		MediaPlayer player = Constants.mediaPlayer;
		call(amr, "BreakPlayer");
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void androidGetMac() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		// The MAC comes from the WifiManager's current connection info.
		shadowOf(game.getSystemService(WifiManager.class)).setConnectionInfo(info);
		assertEquals("02:11:22:33:44:55", call(android, "AndroidGetMac").getAsString());
	}

	@Test
	public void getAvailableSdCardSize() throws Exception {
		// registerStats takes total, free and available blocks (100, 50, 30). The result uses
		// available blocks times the 4096-byte block size: 30 × 4096 = 122880.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 50, 30);
		assertEquals(30 * 4096.0, call(android, "GetAvailableSdCardSize").getAsDouble(), 0);
	}

	@Test
	public void getSystemVerFunction() throws Exception {
		// The expected 35 holds only while Robolectric runs at that Android level.
		assertEquals(35, call(android, "GetSystemVerFunction").getAsInt());
	}

	@Test
	public void idFilterFindsAListedProcess() throws Exception {
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("com.example.cheat", 42, null);
		shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(p));
		// count says how many numbered keys to scan. Here "0" and "1" are read, and "1" matches
		// the running process, so the result is true and an alert is shown.
		assertTrue(call(android, "IdFilter", "{\"count\":2,\"0\":\"x.y\",\"1\":\"com.example.cheat\"}").getAsBool());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void idFilterIgnoresUnlistedProcesses() throws Exception {
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo("com.example.game", 42, null);
		shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(p));
		// With no match, the result is false and no dialog is created at all.
		assertFalse(call(android, "IdFilter", "{\"count\":1,\"0\":\"com.example.cheat\"}").getAsBool());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void showAlertButtonsDispatchTheirLabel() throws Exception {
		// The third argument lists button labels separated by commas, here OK first and Cancel
		// second.
		call(android, "ShowAlert", "保存成功", "提示", "OK,Cancel");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(alert).getTitle().toString());
		assertEquals("保存成功", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idleFor(0);
		// The event code is the tapped button's label and the level is "alertClosed".
		assertEquals(Arrays.asList("Cancel/alertClosed"), events);
	}

	@Test
	public void payFunctionOpensTheRechargeScreen() throws Exception {
		FREContext app49 = new App49Extension().createContext("");
		// The first argument becomes the intent's "agent" extra. Amount "6" times the multiple 10
		// gives 60 goods.
		call(app49, "PayFunction", "1001", "key", "元宝", "60元宝", "6", "", "1", "元宝x60", 10);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1001", intent.getStringExtra("agent"));
		// Building the screen from the intent shows the payment fragment with those extras.
		PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		assertEquals("支付金额：6元", ((TextView) screen.findViewById(TestSupport.id(screen, "payment_amount"))).getText().toString());
		assertEquals("60", ((TextView) screen.findViewById(TestSupport.id(screen, "goods"))).getText().toString());
	}
}
