/*
 * Shows a splash layout for two seconds, then opens SmartAss with NEW_TASK and CLEAR_TOP and
 * finishes itself so it leaves the back stack.
 */
package com.taltefen.smartassfree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

public class Intro extends Activity{
	
	private CountDownTimer timer;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
				
		
		 timer = new CountDownTimer(2000, 1000) {

		     public void onTick(long millisUntilFinished) {

		     }

		     public void onFinish() {

					try {
						
						// If SmartAss cannot be found, the exception is ignored and the splash
						// still closes.
						Intent intent = new Intent();
						intent.setClass(Intro.this, SmartAss.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}

					finish();
					
		     }
		  }.start();
		
		
	
		}

	public void onDestroy() {
		super.onDestroy();
		// Back during the splash must not open the menu afterwards.
		timer.cancel();
	}

}
