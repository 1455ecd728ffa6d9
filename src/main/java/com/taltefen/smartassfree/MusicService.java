/*
 * Plays one raw audio track chosen by the integer "pick" preference, which activities write before
 * calling startService. The track is chosen and started once in onCreate and released in
 * onDestroy, so a new pick takes effect only after the service has been stopped and created again.
 */
package com.taltefen.smartassfree;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

public class MusicService extends Service {

	public static String MY_PREFS = "MY_PREFS";
	MediaPlayer player;
	Boolean issound;
	Integer sound;
	SharedPreferences mySharedPreferences;
	boolean isLow=false;
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
	
		return 0;
	} 
	
	public void onCreate() { 
		mySharedPreferences = getSharedPreferences(MY_PREFS,
				Activity.MODE_PRIVATE);
		sound = mySharedPreferences.getInt("pick", 0);

			// Only index 0, the main theme, loops; the others play once. Indexes 3, 4 and 7 set
			// isLow, which halves the volume after playback starts.
			switch(sound)
			{
			case 0:
				player = MediaPlayer.create(this, R.raw.main);
				player.setLooping(true); // Set looping
				break;
			case 1:
				player = MediaPlayer.create(this, R.raw.fail);
				break;
			case 2:
				player = MediaPlayer.create(this, R.raw.win);
				break;
			case 3:
				player = MediaPlayer.create(this, R.raw.wave1);
				isLow=true;
				break;
			case 4:
				player = MediaPlayer.create(this, R.raw.wave2);
				isLow=true;
				break;
			case 5:
				player = MediaPlayer.create(this, R.raw.friendhelp);
				break;
			case 6:
				player = MediaPlayer.create(this, R.raw.statistic);
				break;
			case 7:
				player = MediaPlayer.create(this, R.raw.wave3);
				isLow=true;
				break;
			}

		player.start();
		if (isLow){
			player.setVolume(0.5f, 0.5f);
		}
		
	}
	
	public void onDestroy() {
		super.onDestroy();
		if (player.isPlaying())
		player.stop();
		player.release();
	}

}
