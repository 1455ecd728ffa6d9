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
import android.widget.TextView;

import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

/**
 * End-of-game screen, started for result by Game with "iswin", "currentq" and "totalpoints". It
 * adds the game to the lifetime totals that Glory shows and, when "feint" is on, submits the points
 * to the leaderboard. New game returns RESULT_OK with "isnew"; Quit and Back return
 * RESULT_CANCELED, which closes Game.
 */
public class Aftergame extends Activity {

	public static String MY_PREFS = "MY_PREFS";
	SharedPreferences mySharedPreferences;

	Boolean isSound = true;
	Boolean isWin;
	Integer currentq, totalPoints;

	TextView goodtitle, score;
	Button new_games, quit;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		setContentView(R.layout.badresult);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mySharedPreferences = getSharedPreferences(MY_PREFS, Activity.MODE_PRIVATE);

		Bundle extras = getIntent().getExtras();
		isWin = extras.getBoolean("iswin");
		currentq = extras.getInt("currentq");
		totalPoints = extras.getInt("totalpoints");

		goodtitle = (TextView) findViewById(R.id.goodtitle);
		score = (TextView) findViewById(R.id.score);
		new_games = (Button) findViewById(R.id.new_games);
		quit = (Button) findViewById(R.id.quit);

		goodtitle.setText(isWin ? R.string.champion : R.string.winnings);
		score.setText(totalPoints.toString());

		saveTotals();
		if (mySharedPreferences.getBoolean("feint", true)) {
			Leaderboard leaderboard = new Leaderboard(getResources().getStringArray(R.array.leaderboards)[0]);
			// Neither outcome of the submission changes game state.
			new Score(totalPoints).submitTo(leaderboard, new Score.SubmitToCB() {
				@Override
				public void onSuccess(boolean changed) {
					//score submitted
					//do nothing.
				}

				/**
				 * A failed submission is only logged and the player sees nothing.
				 */
				@Override
				public void onFailure(String exceptionMessage) {
					//error
					System.out.println("feint exception"+exceptionMessage);
				}
			});
		}

		new_games.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("isnew", true));
				finish();
			}
		});
		quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Game reports the index of the question it ended on, and a walk-away as a win at that
	 * question, so a win counts that question as answered too.
	 */
	public void saveTotals() {
		int answered = currentq + (isWin ? 1 : 0);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt("allsmartpoints", mySharedPreferences.getInt("allsmartpoints", 0) + totalPoints);
		editor.putInt("allanswers", mySharedPreferences.getInt("allanswers", 0) + answered);
		editor.commit();
	}

	public void initSound() {
		isSound = mySharedPreferences.getBoolean("sound", true);

		if (isSound) {
			SharedPreferences.Editor myEditor = mySharedPreferences.edit();
			// Track 2 is the win tune, 1 the fail tune.
			myEditor.putInt("pick", isWin ? 2 : 1);
			myEditor.commit();

			startService(new Intent("com.taltefen.smartassfree.MusicService"));
		}
	}

	public void stopSound() {
		if (isSound) {
			stopService(new Intent("com.taltefen.smartassfree.MusicService"));
		}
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
