package com.velnetro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.model.AdviceJson;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the host does for the tests: launches screens, lets their loads run, reads what they start. */
public class Host {

	/**
	 * setup() runs the lifecycle through resume and makes the activity visible, so its views exist
	 * on return.
	 */
	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is in milliseconds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles before each check so that queued main-thread work, such as posted load
			// results, lands first. Background work gets 50 ms between checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static Intent nextStarted() {
		// Each call removes the intent it returns; it gives null when none is queued.
		return shadowOf(application()).getNextStartedActivity();
	}

	/** The short class name of the next started activity, or null. */
	public static String started() {
		Intent intent = nextStarted();
		// The short name is relative to the package and starts with a dot, e.g. ".IndexActivity".
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/** Posts a message of this device and type as step two does, with the pictures given; gives the answer. */
	public static HashMap<String, Object> post(String udid, String tmod, String title, String... pictures) {
		Bundle form = new Bundle();
		// Keys and values alternate, and the loop steps by two.
		String[] fields = { "action", "2", "title", title, "text", "测试留言内容", "advice_class", tmod, "dept_id", "5",
				"public", "1", "age", "0", "xingBie", "0", "xueLi", "0", "profession", "0", "msgtypeId", "1" };
		for (int i = 0; i < fields.length; i += 2) {
			form.putString(fields[i], fields[i + 1]);
		}
		return new AdviceJson().saveServerData("http://service.example/j8DJ6.php", form, pictures, udid, "2|||");
	}

	/** Grants the phone permission and sets the device id, as the phone would. */
	public static void phone(String deviceId) {
		// Reading the device id needs READ_PHONE_STATE, so the permission is granted first.
		shadowOf(application()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) application().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
	}
}
