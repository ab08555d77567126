package com.cyravan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyravan.app.AppConfig;
import com.vsofo.vpaysmszf.SDKAPI;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** What the tests share: the SDK's static state put back, and waiting for background requests. */
public final class TestSupport {
	private TestSupport() {
	}

	/** The static state a new game process starts with (the auto-login dialog off unless asked). */
	public static void reset() {
		AppConfig.clear();
		AppConfig.isFisrt = false;
		AppConfig.uid = "";
		AppConfig.message_map = new HashMap<String, Object>();
		AppConfig.jxList = new ArrayList<com.cyravan.common.jxtype>();
		SDKAPI.setState(SDKAPI.UNPAID);
	}

	/** Runs the main looper until cond holds, giving background requests time to answer. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets time pass on the main looper (delayed messages, animations). */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static int id(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
