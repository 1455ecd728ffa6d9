/*
 * Simulates a phone-a-friend hint. The caller passes the correct answer index, a fifty-fifty flag,
 * the four answer texts and the question number as extras, and this screen shows a random caller,
 * a random phrase and a suggested answer. A 30-second CountDownTimer, the OK button and the back
 * key each end it with RESULT_OK. onResume writes pick 5, starts the music service and acquires a
 * screen-bright wake lock. onPause stops the service and releases the lock, so the two stay paired
 * across each pause and resume.
 */
package com.taltefen.smartassfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Phonecall extends Activity{
	
	//PREFS
	public static String MY_PREFS = "MY_PREFS";
	SharedPreferences mySharedPreferences;
	
	Boolean isSound = true;
	
	TextView phonecallname, phonecallanswer, phonecallletter, timerview;
	
	ImageView avatar;
	
	//BTN's
	Button ok;
	
	//GOOD ANSWER
	Integer win;
	
	//TIMER
    private CountDownTimer timer;
    
    //WAKELOCK
    private WakeLock wl;
	
	Boolean fifty;
	Integer letter1, letter2;
	String[] plainanswers;
	Integer current;

	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
        setContentView(R.layout.phonecall);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        mySharedPreferences = getSharedPreferences(MY_PREFS,
				Activity.MODE_PRIVATE);
        
    	PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    	wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        
        Bundle extras = getIntent().getExtras();
        // win indexes both the letter array and plainanswers, so it must be 0 to 3, and
        // plainanswers must hold at least four entries.
        win = extras.getInt("win");
        fifty = extras.getBoolean("fifty");
        letter1 = extras.getInt("letter1");
        letter2 = extras.getInt("letter2");
        plainanswers = extras.getStringArray("plainanswers");
        current = extras.getInt("currentq");
        
        phonecallname = (TextView)findViewById(R.id.phonecallname);
        phonecallanswer = (TextView)findViewById(R.id.phonecallanswer);
        phonecallletter = (TextView)findViewById(R.id.phonecallleter);
        
        avatar = (ImageView)findViewById(R.id.avatar);
        
        generateAnswer();
        
        ok = (Button)findViewById(R.id.ok_btn);
        timerview = (TextView)findViewById(R.id.phonetimer);
        
        // Ticks once per second, showing whole seconds left with the remainder truncated: 29999 ms
        // remaining shows 29.
        timer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
            	timerview.setText(""+millisUntilFinished/1000);
            }

            public void onFinish() {
            	timerview.setText("00");
            	setResult(RESULT_OK);
            	finish();
            }
         };
         timer.start();
        
        
        ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
            	setResult(RESULT_OK);
				finish();
			}
		});
	
	}
	
	public void initSound(){
		isSound = mySharedPreferences.getBoolean("sound",true);
		
		if (isSound){

			SharedPreferences.Editor myEditor = mySharedPreferences.edit();
			myEditor.putInt("pick", 5);
			myEditor.commit();
			
			startService(new Intent("com.taltefen.smartassfree.MusicService"));
		}

	}
	
	public void stopSound(){
		if (isSound){
			stopService(new Intent("com.taltefen.smartassfree.MusicService"));
		}
		
	}
	
	public void generateAnswer(){
		List<Drawable>avatars = new ArrayList<Drawable>();
		avatars.add(getResources().getDrawable(R.drawable.p1));
		avatars.add(getResources().getDrawable(R.drawable.p2));
		avatars.add(getResources().getDrawable(R.drawable.p3));
		avatars.add(getResources().getDrawable(R.drawable.w1));
		avatars.add(getResources().getDrawable(R.drawable.w2));
		avatars.add(getResources().getDrawable(R.drawable.w3));
		
		
		
		// One index in 0 to 5 picks both the caller name and the matching avatar, so
		// R.array.phonecall needs at least six entries in the same order as the six drawables.
		Integer person = new Random().nextInt(6);
		String[] leters = {"A", "B", "C", "D"};
		
		phonecallname.setText(getResources().getStringArray(R.array.phonecall)[person]);
		avatar.setImageDrawable(avatars.get(person));
		
		// Drawn independently of the caller; phone_answers needs at least six entries.
		Integer phrase = new Random().nextInt(6);
		phonecallanswer.setText(getResources().getStringArray(R.array.phone_answers)[phrase]);
	
	// The hint is unreliable only past question 4 without fifty-fifty. For current 5 it names a
	// random one of the four letters, while for current 4, or any question after fifty-fifty, it
	// names the correct answer win.
	if (!fifty&&current>4){
		Integer answer = new Random().nextInt(4);
		phonecallletter.setText(leters[answer] + " - " + plainanswers[answer]);
	}else if(!fifty&&current<=4){
		phonecallletter.setText(leters[win] + " - " + plainanswers[win]);
		
	}else{
		phonecallletter.setText(leters[win] + " - " + plainanswers[win]);
	}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Only the ACTION_DOWN event is consumed; other keys and actions fall through to the
			// default handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN){
				setResult(RESULT_OK);
				finish();
				handled = true;	
			}
		 }
		if (!handled) {
		handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
    public void onPause() {
       super.onPause();
       // There is no killMusic check here, so the hint track stops on every pause.
       stopSound();
       wl.release();
  
   }
	
    public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	public void onResume() {
        super.onResume();
		initSound();
		wl.acquire();
		 
	}

}
