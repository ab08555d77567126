/*
 * Drives the three extensions and the login flow end to end on Robolectric's main looper, and
 * prints what happens. The helpers share the game activity: print takes at most one started
 * activity off its queue after each call, and started requires one. FREContext.attach comes before
 * any extension loads because the contexts reach the activity and report status events through it.
 */
package air.com.cygame.A49mxy.xynm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.cy.ane.amrRecorder.AMRExtension;
import com.cyravan.activity.LoginActivity;
import com.cyravan.activity.Sijiu;
import com.cyravan.stub.GameServer;
import com.elrobex.androidane.AndroidExtension;
import com.pelvaro.app49ane.App49Extension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host example, not a test: under Robolectric it does the AIR runtime's and the game's part.
 * It starts the game-server stand-in, binds the game's activity to the runtime stand-in, loads the
 * three extensions and calls their functions by name as the game's ActionScript does, then calls
 * Sijiu.Login. It prints each result, status event and started activity, and asserts nothing.
 * Run: mvn -B test -Dtest=AirHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {
	/**
	 * The activity every extension runs against; print and started read its started-activity
	 * queue.
	 */
	private Activity game;

	@Test
	public void run() throws Exception {
		// GameServer is stopped in finally, so a failing step still frees it for the next run.
		GameServer server = GameServer.start();
		try {
			// the phone: storage mounted, the game's activity in front
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// setup() runs create, start and resume, so the activity is in front as the game's
			// would be.
			game = Robolectric.buildActivity(Activity.class).setup().get();
			FREContext.attach(game, (code, level) -> System.out.println("status event: " + code + " (" + level + ")"));

			FREContext amr = load(new AMRExtension());
			// Encorder answers with a status code read as an int.
			print("Encorder(\"voice.amr\")", call(amr, "Encorder", FREObject.newObject("voice.amr")).getAsInt());
			print("Generate()", call(amr, "Generate"));

			FREContext android = load(new AndroidExtension());
			print("GetSystemVerFunction()", call(android, "GetSystemVerFunction").getAsInt());
			print("GetAvailableSdCardSize()", call(android, "GetAvailableSdCardSize").getAsDouble());
			print("IdFilter({count:1, 0:\"com.example.cheat\"})",
					call(android, "IdFilter", FREObject.newObject("{\"count\":1,\"0\":\"com.example.cheat\"}")).getAsBool());
			print("ShowAlert(\"保存成功\", \"提示\", \"OK,Cancel\")", call(android, "ShowAlert",
					FREObject.newObject("保存成功"), FREObject.newObject("提示"), FREObject.newObject("OK,Cancel")));
			AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			System.out.println("the player taps OK");
			// The click posts its work to the main looper; idling runs it, so the dispatched event
			// prints before the next extension loads.
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			FREContext app49 = load(new App49Extension());
			// Only the last argument is a number, not a string. With amount "6" it gives 60 goods
			// on the payment screen, as ExtensionsTest checks.
			print("PayFunction(1001, key, 元宝, 60元宝, 6, \"\", 1, 元宝x60, 10)", call(app49, "PayFunction",
					FREObject.newObject("1001"), FREObject.newObject("key"), FREObject.newObject("元宝"),
					FREObject.newObject("60元宝"), FREObject.newObject("6"), FREObject.newObject(""),
					FREObject.newObject("1"), FREObject.newObject("元宝x60"), FREObject.newObject(10)));

			System.out.println("game calls Sijiu.Login(1001, key, 1, \"\")");
			new Sijiu(game).Login("1001", "key", "1", "");
			// started() throws NullPointerException if Login started no activity.
			Intent login = started();
			// Built from Login's intent, the screen gets the extras Login put into it.
			LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
			// Polls up to 100 times, 50 ms apart (about 5 seconds), until the server sees a first
			// request. The loop ends either way.
			for (int i = 0; i < 100 && server.requests().isEmpty(); i++) {
				Thread.sleep(50);
			}
			// The extra wait lets the background request finish and post its answer before the
			// main looper is idled.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			TextView autotext = screen.findViewById(screen.getResources().getIdentifier("autotext", "id", screen.getPackageName()));
			System.out.println("login screen shows the announcement: " + autotext.getText());
			System.out.println("game server received: " + server.requests());
		} finally {
			server.stop();
		}
	}

	/**
	 * Runs initialize before createContext, as the runtime does, then prints the context's
	 * function names.
	 */
	private FREContext load(FREExtension extension) {
		extension.initialize();
		FREContext context = extension.createContext("");
		System.out.println("loaded " + extension.getClass().getSimpleName() + ": functions " + context.getFunctions().keySet());
		return context;
	}

	/**
	 * An unknown function name makes get return null and the call throw. Idling afterwards runs
	 * posted work such as dialogs and events before the result is printed.
	 */
	private FREObject call(FREContext context, String name, FREObject... args) {
		FREObject result = context.getFunctions().get(name).call(context, args);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/**
	 * After each result, also reports the one activity the call started, if any, taking it off the
	 * queue.
	 */
	private void print(String call, Object result) {
		System.out.println(call + " -> " + result);
		Intent intent = shadowOf(game).getNextStartedActivity();
		if (intent != null) {
			System.out.println("activity started: " + intent.getComponent().getClassName() + " " + intent.getExtras());
		}
	}

	private Intent started() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		System.out.println("activity started: " + intent.getComponent().getClassName() + " " + intent.getExtras());
		return intent;
	}
}
