/*
 * Runs the main menu and keeps the menu theme playing through MusicService. Each onResume writes
 * track 0 to "pick" and starts the service when "sound" is on, and each onPause stops it unless
 * killMusic was cleared. killMusic is the one piece of state linking the two: open clears it just
 * before a screen starts, and the next onResume sets it again.
 */
package com.taltefen.smartassfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Main menu that Intro starts. Opening Rules, Settings or Glory clears killMusic so the theme plays
 * on under them; opening Game leaves it set, so onPause stops the theme before Game starts its own.
 */
public class SmartAss extends Activity {
	Button new_game, rules, settings;
	ImageView glory;
	SharedPreferences mySharedPreferences;
	public static String MY_PREFS = "MY_PREFS";

	Boolean isSound = true;
	/**
	 * Set back to true on every onResume, so clearing it covers only the one pause that follows a
	 * call to open.
	 */
	Boolean killMusic = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.main_menu);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mySharedPreferences = getSharedPreferences(MY_PREFS, Activity.MODE_PRIVATE);
		isSound = mySharedPreferences.getBoolean("sound", true);

		new_game = (Button) findViewById(R.id.new_game);
		rules = (Button) findViewById(R.id.rules);
		settings = (Button) findViewById(R.id.settings);
		glory = (ImageView) findViewById(R.id.glory_img);

		new_game.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(SmartAss.this, Game.class));
			}
		});
		rules.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				open(Rules.class);
			}
		});
		settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				open(Settings.class);
			}
		});
		glory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				open(Glory.class);
			}
		});
	}

	/** Opens a screen that keeps the menu theme playing. */
	void open(Class<?> screen) {
		// Must be cleared before startActivity, because the menu's onPause runs after this click
		// and reads the flag to decide whether to stop the theme.
		killMusic = false;
		startActivity(new Intent(this, screen));
	}

	public void initSound() {
		isSound = mySharedPreferences.getBoolean("sound", true);

		if (isSound) {
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			// Track 0 is the menu theme. It is written and committed before startService so the
			// value is already stored when the service starts.
			editor.putInt("pick", 0);
			editor.commit();
			startService(new Intent("com.taltefen.smartassfree.MusicService"));
		}
		killMusic = true;
	}

	public void stopSound() {
		// Non-short-circuit & on two Booleans, so both must be true. With sound off, or after
		// open, no stop request is sent.
		if (isSound & killMusic)
			stopService(new Intent("com.taltefen.smartassfree.MusicService"));
	}

	@Override
	public void onPause() {
		stopSound();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Runs on first start and on every return from a screen. It restarts the theme and re-arms
		// killMusic for the next pause.
		initSound();
		super.onResume();
	}
}
