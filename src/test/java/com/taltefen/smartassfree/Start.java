/*
 * Turns the launch intent into a real activity and records its text, then advances the paused main
 * looper so queued delayed work runs. It builds whatever activity that work started and records
 * its text too, gathering text by a depth-first walk from each window's decor view.
 */
package com.taltefen.smartassfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -q test -Dtest=Start): launches the app's MAIN/LAUNCHER activity in
 * Robolectric, lets the 2 s splash pass and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity intro = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print(intro);
		// Delayed posts due within two seconds run here; before this step no successor has been
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Null if nothing was started, which makes the next line throw.
		Intent next = shadowOf(intro).getNextStartedActivity();
		print(Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
	}

	static void print(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView());
	}

	static void texts(View view) {
		// Views that are not TextViews, such as image buttons, are reported by their content
		// description.
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
		if (text != null && text.length() > 0 && view.isShown()) {
			System.out.println("  " + text);
		}
		if (view instanceof ViewGroup) {
			// Children are visited in index order, so output follows layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
