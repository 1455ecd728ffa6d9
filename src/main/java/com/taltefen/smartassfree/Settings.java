/*
 * Shows the settings screen, loads the sound, feint and language values from the "MY_PREFS"
 * preferences into two checkboxes and a spinner, and commits each change straight back. It runs
 * the background music service the same way the rules screen does. The service starts on resume
 * when sound is on, stops on pause unless the exit was through back, and starts or stops at once
 * when the sound box is toggled.
 */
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

public class Settings extends Activity {
	Button back;
	CheckBox sound;
	CheckBox feint;
	Spinner spinner;
	SharedPreferences mySharedPreferences;
	public static String MY_PREFS = "MY_PREFS";

	Boolean isSound = true;
	Boolean isFeint = true;
	Integer language;
	Boolean killMusic = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.settings);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mySharedPreferences = getSharedPreferences(MY_PREFS, Activity.MODE_PRIVATE);

		isSound = mySharedPreferences.getBoolean("sound", true);
		isFeint = mySharedPreferences.getBoolean("feint", true);
		// A missing language value gives 0, which is the spinner's first position.
		language = mySharedPreferences.getInt("language", 0);

		back = (Button) findViewById(R.id.back_btn);
		sound = (CheckBox) findViewById(R.id.set_sound);
		feint = (CheckBox) findViewById(R.id.set_feint);
		spinner = (Spinner) findViewById(R.id.spinner1);

		// The saved values are applied before the listeners are attached, so setting them here
		// writes nothing back and does not start or stop the music.
		sound.setChecked(isSound);
		feint.setChecked(isFeint);
		spinner.setSelection(language);

		back.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View view) {
				killMusic = false;
				finish();

			}
		});

		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The preference is committed before initSound reads it back, so checking the box
				// makes isSound true and starts the service. Unchecking calls stopSound, which
				// stops the service while isSound is still true from the last read.
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("sound", isChecked);
				editor.commit();
				if (isChecked)
					initSound();
				else
					stopSound();

			}
		});
		feint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putBoolean("feint", isChecked);
				isFeint = isChecked;
				editor.commit();
			}
		});
		// The selected position is saved as "language" and read back in onCreate.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putInt("language", position);
				editor.commit();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Reads "sound" again, resets "pick" to 0 and starts the service by its action string when
	 * sound is on. It then marks the next pause as one that should stop the music.
	 */
	public void initSound() {
		isSound = mySharedPreferences.getBoolean("sound", true);

		if (isSound) {
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putInt("pick", 0);
			editor.commit();
			startService(new Intent("com.taltefen.smartassfree.MusicService"));
		}
		killMusic = true;
	}

	public void stopSound() {
		if (isSound & killMusic)
			stopService(new Intent("com.taltefen.smartassfree.MusicService"));
	}

	/**
	 * Clearing killMusic before finishing keeps the music running into the previous screen,
	 * because onPause then skips stopService.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			killMusic = false;
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		stopSound();
		super.onPause();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onResume() {

		initSound();
		super.onResume();

	}
}
