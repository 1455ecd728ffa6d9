package com.taltefen.smartassfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Ask-the-audience screen. Shows the audience's vote for the four answers as bars and percentages
 * that sum to 100: the right answer ("win") gets the largest share and the two answers that 50/50
 * hid ("letter1", "letter2" when "fifty") get none. OK or Back returns RESULT_OK.
 */
public class Statistics extends Activity {

	public static String MY_PREFS = "MY_PREFS";
	SharedPreferences mySharedPreferences;

	Boolean isSound = true;

	Integer win, letter1, letter2;
	Boolean fifty;
	int[] percents = new int[4];

	Button ok;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		setContentView(R.layout.statistic);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mySharedPreferences = getSharedPreferences(MY_PREFS, Activity.MODE_PRIVATE);

		Bundle extras = getIntent().getExtras();
		win = extras.getInt("win");
		fifty = extras.getBoolean("fifty");
		letter1 = extras.getInt("letter1");
		letter2 = extras.getInt("letter2");

		generatePercents();

		int[] rects = {R.id.rect1, R.id.rect2, R.id.rect3, R.id.rect4};
		int[] texts = {R.id.percent1, R.id.percent2, R.id.percent3, R.id.percent4};
		for (int i = 0; i < 4; i++) {
			// Each bar sits in a row of weightSum 100, so its weight is its share of the row.
			View rect = findViewById(rects[i]);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rect.getLayoutParams();
			params.weight = percents[i];
			rect.setLayoutParams(params);
			((TextView) findViewById(texts[i])).setText(percents[i] + "%");
		}

		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Visible wrong answers draw a weight of 0..49 and the right one 50..99, so the right answer's
	 * share stays the largest; it also takes what rounding down leaves, so the shares sum to 100.
	 */
	public void generatePercents() {
		Random random = new Random();
		int[] weights = new int[4];
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			if (fifty && (letter1.equals(i) || letter2.equals(i))) {
				continue;
			}
			weights[i] = random.nextInt(50) + (win.equals(i) ? 50 : 0);
			sum += weights[i];
		}
		int left = 100;
		for (int i = 0; i < 4; i++) {
			if (!win.equals(i)) {
				percents[i] = weights[i] * 100 / sum;
				left -= percents[i];
			}
		}
		percents[win] = left;
	}

	public void initSound() {
		isSound = mySharedPreferences.getBoolean("sound", true);

		if (isSound) {
			SharedPreferences.Editor myEditor = mySharedPreferences.edit();
			// Track 6 is the audience tune; MusicService reads "pick" in onCreate.
			myEditor.putInt("pick", 6);
			myEditor.commit();

			startService(new Intent("com.taltefen.smartassfree.MusicService"));
		}
	}

	public void stopSound() {
		if (isSound) {
			stopService(new Intent("com.taltefen.smartassfree.MusicService"));
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
		stopSound();
	}

	public void onResume() {
		super.onResume();
		initSound();
	}
}
