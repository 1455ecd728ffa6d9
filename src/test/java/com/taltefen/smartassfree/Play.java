package com.taltefen.smartassfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: the shared preferences, the paused main looper, and a Game being played. */
class Play {
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", 0);
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static Game game() {
		return Robolectric.buildActivity(Game.class).setup().get();
	}

	/** Starts the activity that the given one started last, with the intent it sent. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError(screen.getSimpleName() + " not started, but " + intent);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static int right(Game game) {
		return ReflectionHelpers.<Integer>getField(game, "win");
	}

	/** The drawable resource an ImageView shows, 0 for none. */
	static int image(Activity activity, int id) {
		ImageView view = (ImageView) activity.findViewById(id);
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void answer(Game game, int answer) {
		int[] rows = {R.id.answer1lin, R.id.answer2lin, R.id.answer3lin, R.id.answer4lin};
		game.findViewById(rows[answer]).performClick();
		idle(2);
	}

	/** Presses and lets go of Back, as a user does. */
	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Clicks OK or Cancel in the dialog shown last. */
	static void confirm(boolean ok) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
	}

	/** Answers right, then taps the next menu. */
	static void next(Game game) {
		answer(game, right(game));
		game.findViewById(R.id.next_menu).performClick();
	}
}
