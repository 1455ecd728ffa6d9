/*
 * Shows the player's lifetime totals and achievement badges, read from the shared preferences file
 * on creation, and keeps the looping menu music playing while the screen is visible. onCreate
 * loads the stored totals and flags and binds the views. It then calls checkAchives to swap badge
 * images and showFeed to embed a game feed if enabled. onResume writes track index 0 to the shared
 * "pick" key and starts the music service. onPause stops the service unless the back button or
 * back key cleared killMusic, so leaving by back lets the menu music carry on.
 */
package com.taltefen.smartassfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.openfeint.gamefeed.GameFeedView;

public class Glory extends Activity{
	
	//PREFS
	public static String MY_PREFS = "MY_PREFS";
	SharedPreferences mySharedPreferences;
	
	Boolean isSound = true;
	Boolean isFeint = true;
	/**
	 * Cleared only when leaving by back, so onPause keeps the service running; initSound sets it
	 * again on every resume.
	 */
	Boolean killMusic = true;
	
	Integer smartpoints = 0;
	Integer answers = 0;
	
	//MENU BTN
	Button back;
	
	ImageView totalpoint_img, totalanswers_img, ach1_img, ach2_img, ach3_img;
	TextView totalpoint, totalanswers;
	
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
        setContentView(R.layout.glory);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        mySharedPreferences = getSharedPreferences(MY_PREFS,
				Activity.MODE_PRIVATE);
        
        isSound = mySharedPreferences.getBoolean("sound",true);
        smartpoints = mySharedPreferences.getInt("allsmartpoints", 0);
        answers = mySharedPreferences.getInt("allanswers", 0);
        isFeint = mySharedPreferences.getBoolean("feint", true);
        
        back = (Button)findViewById(R.id.back_btn);
        totalpoint_img = (ImageView)findViewById(R.id.totalpoint_img);
        totalanswers_img = (ImageView)findViewById(R.id.totalanswers_img);
        
        ach1_img = (ImageView)findViewById(R.id.ach1_img);
        ach2_img = (ImageView)findViewById(R.id.ach2_img);
        ach3_img = (ImageView)findViewById(R.id.ach3_img);
        
        totalpoint =  (TextView)findViewById(R.id.totalpoint);
        totalanswers =  (TextView)findViewById(R.id.totalanswers);
        
        checkAchives();
        
        showFeed();

        back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				killMusic = false;
				finish();
			}
		});
        
	}
	
	/**
	 * Each threshold is strict and checked in ascending order, so a later match overwrites the
	 * earlier image: 90000 points sets silver1 then gold1 and shows ach1, while exactly 30000
	 * changes nothing. 250 answers ends on gold2 with ach2 shown but not ach3.
	 */
	public void checkAchives(){
		totalpoint.setText(smartpoints.toString());
		totalanswers.setText(answers.toString());
		
		if (smartpoints>30000){
			totalpoint_img.setImageResource(R.drawable.silver1);
			ach1_img.setImageResource(R.drawable.ach1);
		}
		if(smartpoints>80000){
			totalpoint_img.setImageResource(R.drawable.gold1);

		}
		
		if (answers>50){
			totalanswers_img.setImageResource(R.drawable.silver2);

		}
		if(answers>150){
			totalanswers_img.setImageResource(R.drawable.gold2);

		}
		
		if (answers>200){
			ach2_img.setImageResource(R.drawable.ach2);
		}
		if(answers>300){
			ach3_img.setImageResource(R.drawable.ach3);
		}
	}
	
	public void showFeed(){
        // The feed appears only when the stored feint flag is on and the device runs API level 8
        // or later.
        if(isFeint && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ){
		GameFeedView gameFeedView = new GameFeedView(this);
		gameFeedView.addToLayout( findViewById(R.id.frame_feed) );
        }
	}
	
	public void initSound(){
		isSound = mySharedPreferences.getBoolean("sound",true);
		
		if (isSound){
			// The pick must be committed before startService, because the service reads it once in
			// its onCreate; if the service is already running, the track is not switched.
			SharedPreferences.Editor myEditor = mySharedPreferences.edit();
			myEditor.putInt("pick", 0);
			myEditor.commit();
			
			startService(new Intent("com.taltefen.smartassfree.MusicService"));
		}

		
		killMusic = true;
	}
	
	public void stopSound(){
		if (isSound&killMusic){
			stopService(new Intent("com.taltefen.smartassfree.MusicService"));
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			killMusic = false;
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
    public void onPause() {
        	 stopSound();
        	 super.onPause();    
    }

	
    public void onDestroy() {
		super.onDestroy();
		
	}
	
	public void onResume() {
		initSound();
		 super.onResume();

	}

}
