/*
 * Shows the rules screen and keeps a background music service in step with it. onResume starts the
 * service when the "sound" preference is on. onPause stops it unless the user left through the
 * back button or back key, which clear killMusic first so the music keeps playing on the previous
 * screen.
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
import android.widget.Button;

public class Rules extends Activity {
	Button back;
	SharedPreferences mySharedPreferences;
	public static String MY_PREFS = "MY_PREFS";
	
	/**
	 * stopSound reads both flags. killMusic is set back to true on every resume, so only a back
	 * exit spares the music.
	 */
	Boolean isSound=true;
	Boolean killMusic=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.rules);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		mySharedPreferences = getSharedPreferences(MY_PREFS, Activity.MODE_PRIVATE);
    	isSound = mySharedPreferences.getBoolean("sound", true);
    	
		back = (Button)findViewById(R.id.back_btn);
		
		back.setOnClickListener(new Button.OnClickListener(){
			 public void onClick(View view) {
				 killMusic = false;
				 finish();
				 
			 }
		 });
	}
	/**
	 * Reads the preference again on each resume, so a change made on another screen takes effect
	 * here. It resets "pick" to 0 before starting the service by its action string.
	 */
	public void initSound(){
		isSound = mySharedPreferences.getBoolean("sound", true);
		
		if(isSound){
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putInt("pick", 0);
			editor.commit();
			startService(new Intent("com.taltefen.smartassfree.MusicService"));
		}
		killMusic = true;
	}
	/**
	 * Stops the service only when sound was on at the last resume and the exit was not a back
	 * press.
	 */
	public void stopSound(){
		if(isSound&killMusic)stopService(new Intent("com.taltefen.smartassfree.MusicService"));
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK){  
    		 killMusic = false;
    		 finish();

    	}  
		return super.onKeyDown(keyCode, event);
    }
	@Override
 	public void onPause(){
 		stopSound();
		super.onPause();
		 
 	}
 	@Override
 	public void onDestroy(){
 		
		super.onDestroy();
		 
 	}
	@Override
 	public void onResume(){
 		
 		initSound();
		super.onResume();
		 
 	}
}
