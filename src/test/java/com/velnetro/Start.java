/*
 * Drives the app the way a user launch would, then records what is left on screen. The first
 * activity is built from MainActivity. Each started intent is replayed as a new activity until
 * none remain, so the last one built becomes the front screen. The front screen's view tree is
 * then drawn to a PNG and walked for its texts.
 */
package com.velnetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's part only. Launches the launcher activity, then each activity the app
 * starts, lets the app's own loads finish, saves the front screen to target/start.png and prints
 * its class and texts. Run as: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity front = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next;
		// Draining getNextStartedActivity follows a chain of launches, for example a splash screen
		// that opens a home screen.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// asSubclass throws ClassCastException if the component named in the intent is not an
			// Activity.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			front = Robolectric.buildActivity(cls, next).setup().get();
		}
		// Forty rounds of 100 ms give background work about four seconds of real time, and idling
		// the main looper each round runs whatever that work posts back.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = front.getWindow().getDecorView();
		// The decor view's laid-out size is used, and createBitmap throws if either dimension is
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Front screen: " + front.getClass().getName());
		printTexts(root);
	}

	/**
	 * Does a depth-first, pre-order walk. Buttons and EditTexts are TextView subclasses and are
	 * printed too, while hidden or empty views are skipped.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
