/*
 * Runs a fifteen-question quiz screen. Each question is read from an XML file chosen by the stored
 * language setting, and one block inside it is picked at random. Four answer rows are shown with a
 * 30-second countdown. Tapping an answer locks input, colours the rows, and after two seconds
 * either shows a points panel that leads to the next question or opens Aftergame. Three bonuses
 * are on offer: one blanks two wrong answers, and the other two pause the clock, open Phonecall or
 * Statistics, and restart the clock in onActivityResult. Question index, answer list, correct
 * index, timer and bonus flags are fields shared across all of these steps.
 */
package com.taltefen.smartassfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xml.sax.Attributes;

public class Game extends Activity {
    
	/**
	 * Name of the preferences file: "language" and "sound" are read from it and "pick" is written
	 * to it.
	 */
	public static String MY_PREFS = "MY_PREFS";
	SharedPreferences mySharedPreferences;
	private static final int DIALOG_YES_NO_MESSAGE = 1;
	private static final int DIALOG_SAVE = 2;
	/**
	 * Request codes that onActivityResult uses to tell which child activity returned.
	 */
	private static final int GET_CODE_PHONECALL = 0;
	private static final int GET_CODE_AFTERGAME = 1;
	private static final int GET_CODE_PEOPLE = 2;
	
	/**
	 * Acquired in onResume and released in onPause, so the screen stays bright only while this
	 * screen is in front.
	 */
	private PowerManager.WakeLock wl;
	
	/**
	 * One field holds whichever countdown is live: the 30-second question clock, the 2-second
	 * reveal delay or a resumed clock. Answer, the bonuses and the dialogs cancel whatever it
	 * holds at that moment.
	 */
	private CountDownTimer timer;
	/**
	 * Sum of countPoints results across answered questions. It is reset only when Aftergame asks
	 * for a new game.
	 */
	private Integer totalPoints = 0;
	/**
	 * Block id drawn for the current question. It is compared against each block's id while
	 * parsing.
	 */
	private Integer rand;
	/**
	 * bonus1..3 stay true while that bonus is still available. fyfty marks that the 50/50 has
	 * already been used on the current question and is cleared by nextQuestion.
	 */
	private Boolean bonus1 = true, bonus2 = true, bonus3 = true, fyfty = false;
	/**
	 * Starting at 2, the first 50/50 takes the branch that keeps bonus1 available. The second use,
	 * on a later question, disables it, so the 50/50 can be used twice per game.
	 */
	private Integer bon1count = 2;
	/**
	 * id is the id of the block being parsed, win is the 0..3 index of the correct answer taken
	 * from attribute r, and language selects the question source in parse.
	 */
	private Integer id, win, language;
	private String qtitle, question;
	private ImageView bonus1view, bonus2view, bonus3view, save_btn;
	private LinearLayout answer1lin, answer2lin, answer3lin, answer4lin, next_menu;
	private TextView answer1view, answer2view, answer3view, answer4view, timerview, questionview, qtitleview, points_view;
	private ProgressBar progress;
	/**
	 * layouts and answerpool are indexed 0..3 in the same order as the click handlers and win, so
	 * layouts.get(win) is the correct row.
	 */
	private List<LinearLayout> layouts = new ArrayList<LinearLayout>();
	private List<TextView> answerpool = new ArrayList<TextView>();
	/**
	 * Zero-based question index 0..14. The title shows currentq+1, and file names use currentq+1
	 * as well.
	 */
	private Integer currentq = 0;
	/**
	 * parse appends four entries to this list, so it must be cleared before loading another
	 * question.
	 */
	public List<String> answers = new ArrayList<String>();
	/**
	 * Raw resource ids for questions 1..15, indexed by currentq. They are used when language is
	 * neither 1 nor 2.
	 */
	private List<Integer> dbstore = new ArrayList<Integer>();
	Boolean isSound = true;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
        setContentView(R.layout.game);
        
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // language defaults to 0 when unset, which makes parse read the raw resources.
        mySharedPreferences = getSharedPreferences(MY_PREFS, Activity.MODE_PRIVATE);
        
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        
        language = mySharedPreferences.getInt("language", 0);
        
        qtitleview = (TextView) findViewById(R.id.qtitle);
        questionview = (TextView) findViewById(R.id.question);
        save_btn = (ImageView) findViewById(R.id.save);
        progress = (ProgressBar) findViewById(R.id.progress);
        
        bonus1view = (ImageView) findViewById(R.id.bon1);
        bonus2view = (ImageView) findViewById(R.id.bon2);
        bonus3view = (ImageView) findViewById(R.id.bon3);
        answer1view = (TextView) findViewById(R.id.answer1);
        answer2view = (TextView) findViewById(R.id.answer2);
        answer3view = (TextView) findViewById(R.id.answer3);
        answer4view = (TextView) findViewById(R.id.answer4);
        answer1lin = (LinearLayout) findViewById(R.id.answer1lin);
        answer2lin = (LinearLayout) findViewById(R.id.answer2lin);
        answer3lin = (LinearLayout) findViewById(R.id.answer3lin);
        answer4lin = (LinearLayout) findViewById(R.id.answer4lin);
        next_menu = (LinearLayout) findViewById(R.id.next_menu);
        points_view = (TextView) findViewById(R.id.points);
  
        // The order added here defines the indices used by Answer, Bonus and win.
        layouts.add(answer1lin);
        layouts.add(answer2lin);
        layouts.add(answer3lin);
        layouts.add(answer4lin);
        
        answerpool.add(answer1view);
        answerpool.add(answer2view);
        answerpool.add(answer3view);
        answerpool.add(answer4view);
        
        timerview = (TextView) findViewById(R.id.timer);
        
        dbstore.add(R.raw.q1);
        dbstore.add(R.raw.q2);
        dbstore.add(R.raw.q3);
        dbstore.add(R.raw.q4);
        dbstore.add(R.raw.q5);
        dbstore.add(R.raw.q6);
        dbstore.add(R.raw.q7);
        dbstore.add(R.raw.q8);
        dbstore.add(R.raw.q9);
        dbstore.add(R.raw.q10);
        dbstore.add(R.raw.q11);
        dbstore.add(R.raw.q12);
        dbstore.add(R.raw.q13);
        dbstore.add(R.raw.q14);
        dbstore.add(R.raw.q15);
        
        // Needs the views, both lists and dbstore filled first, because it parses and fills the
        // rows straight away.
        initGame();
    
        // Each row passes its position, which Answer compares with win.
        answer1lin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Answer(0);

			}
		});
        
        answer2lin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Answer(1);
			}
		});
        
        answer3lin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Answer(2);
				
			}
		});
        
        answer4lin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Answer(3);
			}
		});
        
        bonus1view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Bonus(0);
			}
		});
        
        bonus2view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Bonus(1);
			}
		});
        
        bonus3view.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Bonus(2);
			}
		});
        
        save_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Saving is offered only once at least one question has been passed.
				if (currentq!=0) {
					showDialog(DIALOG_SAVE);
				}
			}
		});
    }
    /**
     * Locks every answer row and bonus icon so no second tap or bonus can act during the reveal.
     * It cancels the question clock so its timeout cannot also open Aftergame.
     */
    public void Answer(int id) {
		answer1lin.setClickable(false);
		answer2lin.setClickable(false);
		answer3lin.setClickable(false);
		answer4lin.setClickable(false);

		answer1lin.setFocusable(false);
		answer2lin.setFocusable(false);
		answer3lin.setFocusable(false);
		answer4lin.setFocusable(false);
		
		bonus1view.setClickable(false);
		bonus2view.setClickable(false);
		bonus3view.setClickable(false);
		
		timer.cancel();
		
		Boolean iswin = false;
		Animation blink = AnimationUtils.loadAnimation(this, R.anim.blink);
		
		// A correct pick turns green. A wrong pick turns red, and the row at win is also turned
		// green to reveal the right answer.
		switch (id) {
			case 0:
				if (win.equals(id)) {
					answer1lin.setBackgroundResource(R.drawable.nbtn_green);
					answer1lin.startAnimation(blink);
					iswin = true;
				} else {
					answer1lin.setBackgroundResource(R.drawable.nbtn_red);
					answer1lin.startAnimation(blink);
					layouts.get(win).setBackgroundResource(R.drawable.nbtn_green);
					iswin = false;
				}
				break;
			case 1:
				if (win.equals(id)) {
					answer2lin.setBackgroundResource(R.drawable.nbtn_green);
					answer2lin.startAnimation(blink);
					iswin = true;
				} else {
					answer2lin.setBackgroundResource(R.drawable.nbtn_red);
					answer2lin.startAnimation(blink);
					layouts.get(win).setBackgroundResource(R.drawable.nbtn_green);
					iswin = false;
				}
				break;
			case 2:
				if (win.equals(id)) {
					answer3lin.setBackgroundResource(R.drawable.nbtn_green);
					answer3lin.startAnimation(blink);
					iswin = true;
				} else {
					answer3lin.setBackgroundResource(R.drawable.nbtn_red);
					answer3lin.startAnimation(blink);
					layouts.get(win).setBackgroundResource(R.drawable.nbtn_green);
					iswin = false;
				}
				break;
			case 3:
				if (win.equals(id)) {
					answer4lin.setBackgroundResource(R.drawable.nbtn_green);
					answer4lin.startAnimation(blink);
					iswin = true;
				} else {
					answer4lin.setBackgroundResource(R.drawable.nbtn_red);
					answer4lin.startAnimation(blink);
					layouts.get(win).setBackgroundResource(R.drawable.nbtn_green);
					iswin = false;
				}
				break;
		}
		// A final copy is needed for use inside the anonymous timer below.
		final boolean really = iswin;
		final Intent intent = new Intent(this,Aftergame.class);
		// The extras are captured now. On a correct answer, totalPoints does not yet include this
		// question's score, because countPoints runs later in showNextMenu.
		intent.putExtra("iswin", iswin).putExtra("currentq",currentq).putExtra("totalpoints", totalPoints);
		
		// Two-second pause so the colours stay visible. It replaces the timer field, so a later
		// cancel targets this delay.
		timer = new CountDownTimer (2000, 1000) {

		     public void onTick (long millisUntilFinished) { }

		     public void onFinish() {
		    	 // A correct answer on indexes 0..13 continues. A correct answer on index 14
		    	 // (question 15), or any wrong answer, goes to Aftergame with iswin set
		    	 // accordingly.
		    	 if (really && currentq <14) {
		    		 stopSound();
		    		 initSound(true);
		    		 showNextMenu();
		    	 } else {
		    		 startActivityForResult(intent, GET_CODE_AFTERGAME);
		    	 }
		     }
		 }.start();
		
    }
    
    /**
     * Bonus 0 only works when it is still available and not yet used on this question. Bonuses 1
     * and 2 are one-shot per game.
     */
    public void Bonus(int id) {
    	switch (id) {
    		case 0:
    			if (bonus1 && !fyfty) {
    				if (bon1count > 1) {
    					bon1count--;
    					int let1,let2;
    					fyfty = true;
    					List<Integer> pool = new ArrayList<Integer>();
    					
    					pool.add(0);
    					pool.add(1);
    					pool.add(2);
    					pool.add(3);

    					
    					// win is an Integer, so this calls remove(Object) and drops the value win.
    					// Below, let1 is an int, so pool.remove(let1) removes by position. Example:
    					// win=2 leaves [0,1,3]; let1=1 blanks answer 1 and leaves [0,3]; let2 then
    					// picks one of those.
    					pool.remove(win);
    					let1 = new Random().nextInt(pool.size());
    					layouts.get(pool.get(let1)).setClickable(false);
    					layouts.get(pool.get(let1)).setFocusable(false);
    					answerpool.get(pool.get(let1)).setText("");
    					pool.remove(let1);
    					let2 = new Random().nextInt(pool.size());
    					layouts.get(pool.get(let2)).setClickable(false);
    					layouts.get(pool.get(let2)).setFocusable(false);
    					answerpool.get(pool.get(let2)).setText("");
    					break;
    				} else {
    					// Last allowed 50/50: the icon is greyed and bonus1 is cleared so initGame
    					// leaves it unclickable. Two wrong answers are then blanked exactly as in
    					// the branch above.
    					bonus1view.setImageResource(R.drawable.bon1dis);
    					bonus1 = false;
    					fyfty = true;
    					bon1count--;
    					int let1,let2;
    					List<Integer> pool = new ArrayList<Integer>();
    					
    					pool.add(0);
    					pool.add(1);
    					pool.add(2);
    					pool.add(3);

    					
    					pool.remove(win);
    					let1 = new Random().nextInt(pool.size());
    					layouts.get(pool.get(let1)).setClickable(false);
    					layouts.get(pool.get(let1)).setFocusable(false);
    					answerpool.get(pool.get(let1)).setText("");
    					pool.remove(let1);
    					let2 = new Random().nextInt(pool.size());
    					layouts.get(pool.get(let2)).setClickable(false);
    					layouts.get(pool.get(let2)).setFocusable(false);
    					answerpool.get(pool.get(let2)).setText("");
    				}
    			} 
    			
    			break;
    		case 1:
    			if (bonus2) {
    				bonus2view.setImageResource(R.drawable.bon2dis);
					bonus2 = false;
					// The clock stops while Phonecall is open. onActivityResult restarts it from
					// the seconds still displayed.
					timer.cancel();
					boolean fifty = false;
					int letter1 = 5;
					int letter2 = 5;
					// Rows blanked by a 50/50 are the only non-clickable answer rows at this
					// point. After a 50/50 the two indices fill letter1 and letter2 and fifty
					// becomes true. Without one, both stay 5, which the loop treats as not set.
					for (int i=0; i<layouts.size(); i++) {
						if (!layouts.get(i).isClickable()) {
							if (letter1 == 5) {
								letter1 = i;
							} else {
								letter2 = i;
								fifty = true;
							}
						}
					}
					// Blanked answers are passed as empty strings.
					String[] plainanswers = {answerpool.get(0).getText().toString(), answerpool.get(1).getText().toString(), 
											answerpool.get(2).getText().toString(), answerpool.get(3).getText().toString()};
					Intent intent = new Intent(this,Phonecall.class).putExtra("fifty", fifty).putExtra("win", win)
									.putExtra("letter1", letter1).putExtra("letter2", letter2).putExtra("plainanswers", plainanswers)
									.putExtra("currentq", currentq);
					
					startActivityForResult(intent, GET_CODE_PHONECALL);
    		}
    			
    			break;
    		case 2:
    			if (bonus3) {
    				bonus3view.setImageResource(R.drawable.bon3dis);
					bonus3 = false;
					// Same pause-and-resume pattern as the phone bonus, with the result returned
					// under GET_CODE_PEOPLE.
					timer.cancel();
					boolean fifty = false;
					int letter1 = 5;
					int letter2 = 5;
					for (int i=0; i<layouts.size(); i++) {
						if (!layouts.get(i).isClickable()) {
							if (letter1 == 5) {
								letter1 = i;
							} else {
								letter2 = i;
								fifty = true;
							}
						}
					}
					
					Intent intent = new Intent();
					intent.setClass(Game.this, Statistics.class).putExtra("fifty", fifty).putExtra("win", win)
					.putExtra("letter1", letter1).putExtra("letter2", letter2);
					
					startActivityForResult(intent, GET_CODE_PEOPLE);
				}
    			break;
    		}
    }
    
    public void initGame() {
    	// Each parse draws a fresh random block through setRand.
    	parse(currentq);
    	qtitle = getResources().getString(R.string.question)+" "+(currentq+1);
    	qtitleview.setText(qtitle);
    	progress.setProgress(currentq);
    	// If the drawn id matched no block, the answers list is still short, so a second pass
    	// draws again.
    	if (answers.size()<4) {
    		parse(currentq);
    	}
    	questionview.setText(question);
    	answer1view.setText(answers.get(0));
    	answer2view.setText(answers.get(1));
    	answer3view.setText(answers.get(2));
    	answer4view.setText(answers.get(3));
    	
    	// Shows whole seconds left: 29400 ms remaining displays "29". Running out counts as a
    	// wrong answer and opens Aftergame with iswin false.
    	timer = new CountDownTimer (30000, 1000) {

		     public void onTick (long millisUntilFinished) {
		    	 timerview.setText(millisUntilFinished/1000+"");
		     }

		     public void onFinish() {
		    	 	timerview.setText("00");		
			    	answer1lin.setClickable(false);
					answer2lin.setClickable(false);
					answer3lin.setClickable(false);
					answer4lin.setClickable(false);
					
					bonus1view.setClickable(false);
			    	bonus2view.setClickable(false);
			    	bonus3view.setClickable(false);
			    	
					Intent intent = new Intent(Game.this,Aftergame.class);
					intent.putExtra("iswin", false).putExtra("currentq",currentq).putExtra("totalpoints", totalPoints);
			    	startActivityForResult(intent, GET_CODE_AFTERGAME);
		     }
		 }.start();
		 
		 // Re-enables the answer rows after Answer or the 50/50 disabled them. Bonus icons come
		 // back only while that bonus is still available.
		 answer1lin.setClickable(true);
		 answer2lin.setClickable(true);
		 answer3lin.setClickable(true);
		 answer4lin.setClickable(true);
							
		 answer1lin.setFocusable(true);
		 answer2lin.setFocusable(true);
		 answer3lin.setFocusable(true);
		 answer4lin.setFocusable(true);
							
		 if (bonus1) {
			 bonus1view.setClickable(true);
		 }
		 if (bonus2) {
			 bonus2view.setClickable(true);
		 }
		 if (bonus3) {
			 bonus3view.setClickable(true);
		 }
    }
    /**
     * Expects level > block > question/answer. The root start fires first and draws rand from its
     * count attribute, each block start sets id, and question and answer values are kept only from
     * the block whose id equals rand. Example: count=3 gives rand in 0..2.
     */
    public void parse(Integer cur) {
        	RootElement root = new RootElement("level");
        	Element block = root.getChild("block");
        	Element question = block.getChild("question");
        	Element answer = block.getChild("answer"); 
        
        root.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				
				setRand(Integer.valueOf(attributes.getValue("count")));
			}
        });
        block.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				
				// Because id is a field, the question and answer listeners compare against the
				// block they are nested in.
				id = Integer.parseInt(attributes.getValue("id"));
			}
        });
        question.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				 if (id.equals(rand)) {
					 Game.this.question = String.valueOf(attributes.getValue("q"));
				 }
			}
        });
        answer.setStartElementListener(new StartElementListener(){
			public void start(Attributes attributes) {
				if (id.equals(rand)) {
					// Answers are appended in a, b, c, d order to match rows 0..3, and r gives the
					// correct row.
					answers.add(String.valueOf(attributes.getValue("a")));
					answers.add(String.valueOf(attributes.getValue("b")));
					answers.add(String.valueOf(attributes.getValue("c")));
					answers.add(String.valueOf(attributes.getValue("d")));
					win = Integer.valueOf(attributes.getValue("r"));
				 }
			}
       });
        
        // Language 1 reads assets eng/q{n}.xml and 2 reads ru/q{n}.xml, with n = currentq+1. Any
        // other value reads dbstore.get(currentq). Any open or parse error is rethrown unchecked.
        if (language.equals(1)) {
        	int t = currentq+1;
        	try (InputStream in = getAssets().open("eng/q"+t+".xml")) {
				Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
        } else if (language.equals(2)) {
        	int t = currentq+1;
        	try (InputStream in = getAssets().open("ru/q"+t+".xml")) {
				Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
        } else {
        	try (InputStream in = getResources().openRawResource(dbstore.get(currentq))) {
				Xml.parse(in, Xml.Encoding.UTF_8, root.getContentHandler());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
        }      
    }
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
    	if(requestCode == GET_CODE_PHONECALL){                                
        	// Both RESULT_CANCELED and RESULT_OK resume the countdown.
        	if(resultCode == RESULT_CANCELED||resultCode == RESULT_OK) {  
        		// resume the countdown from the seconds still shown
        		String timestr = timerview.getText()+"000";
        		// Appending "000" turns the shown seconds into milliseconds: "17" becomes 17000.
        		final Integer time = Integer.valueOf(timestr);
        		// The new timer replaces the field so Answer can cancel it. Its timeout behaves
        		// exactly like the one in initGame.
        		timer = new CountDownTimer (time, 1000) {

       		     public void onTick (long millisUntilFinished) {
       		    	 timerview.setText(millisUntilFinished/1000+"");
       		     }

       		     public void onFinish() {
       		    	 	timerview.setText("00");	
       			    	answer1lin.setClickable(false);
       					answer2lin.setClickable(false);
       					answer3lin.setClickable(false);
       					answer4lin.setClickable(false);
       					
       					bonus1view.setClickable(false);
       			    	bonus2view.setClickable(false);
       			    	bonus3view.setClickable(false);
       			    	
       					Intent intent = new Intent(Game.this,Aftergame.class);
       					intent.putExtra("iswin", false).putExtra("currentq",currentq).putExtra("totalpoints", totalPoints);
       			    	startActivityForResult(intent, GET_CODE_AFTERGAME);
       		     }
       		 }.start();
        	}
    	} else if (requestCode == GET_CODE_AFTERGAME) {
    		// Leaving Aftergame by cancelling closes this screen as well.
    		if (resultCode == RESULT_CANCELED) {
    			finish();
    		} else if (resultCode == RESULT_OK) {
    			// A missing extra counts as a new game. The reset clears index, points, answers,
    			// row colours and bonuses, then initGame loads question 1.
    			boolean isnew = data.getBooleanExtra("isnew", true);
    			if (isnew) {
    				currentq = 0;
    				totalPoints = 0;
    				answers.clear();
    				resetAnswerBg();
    				resetBonuses();
    				initGame();
    			}
    		}
    	} else if (requestCode == GET_CODE_PEOPLE) {                                	

        	// Same countdown resume as for Phonecall, for the return from Statistics.
        	if(resultCode == RESULT_CANCELED||resultCode == RESULT_OK) {

        		String timestr = timerview.getText()+"000";
        		final Integer time = Integer.valueOf(timestr);
        		timer = new CountDownTimer (time, 1000) {

       		     public void onTick (long millisUntilFinished) {
       		    	 timerview.setText(millisUntilFinished/1000+"");
       		     }

       		     public void onFinish() {
       		    	 	timerview.setText("00");		
       			    	answer1lin.setClickable(false);
       					answer2lin.setClickable(false);
       					answer3lin.setClickable(false);
       					answer4lin.setClickable(false);
       					
       					bonus1view.setClickable(false);
       			    	bonus2view.setClickable(false);
       			    	bonus3view.setClickable(false);
       			    	
       					Intent intent = new Intent(Game.this,Aftergame.class);
       					intent.putExtra("iswin", false).putExtra("currentq",currentq).putExtra("totalpoints", totalPoints);
       			    	startActivityForResult(intent, GET_CODE_AFTERGAME);
       		     }
       		 }.start();
        	
        }     
     }                                  
    }
    /**
     * Clears the green and red backgrounds set by Answer.
     */
    public void resetAnswerBg() {
    	answer1lin.setBackgroundResource(R.drawable.nbtn);
		answer2lin.setBackgroundResource(R.drawable.nbtn);
		answer3lin.setBackgroundResource(R.drawable.nbtn);
		answer4lin.setBackgroundResource(R.drawable.nbtn);
    }
    /**
     * Restores all three bonuses, including both 50/50 uses, and their enabled icons.
     */
    public void resetBonuses() {
    	bonus1 = true;
		bon1count = 2;
		fyfty = false;
		bonus2 = true;
		bonus3 = true;
		bonus1view.setImageResource(R.drawable.bon1);
		bonus2view.setImageResource(R.drawable.bon2);
		bonus3view.setImageResource(R.drawable.bon3);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog alert = null;
    	switch (id) {
            case DIALOG_YES_NO_MESSAGE:
                // Shown from the back key. OK cancels the timer first so a pending timeout cannot
                // start Aftergame after this screen finishes.
                alert = new AlertDialog.Builder(this).setMessage(R.string.exit_alert).setCancelable(false).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                        	public void onClick(DialogInterface dialog, int whichButton){
                          timer.cancel();
                          finish();
                        }
                        })
                    .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create();
                break;
            case DIALOG_SAVE:
            	// Ends the game early, sending Aftergame iswin true with the current index and the
            	// points earned so far.
            	alert = new AlertDialog.Builder(this).setMessage(R.string.save_alert).setCancelable(false)
            			.setPositiveButton(R.string.ok, 
            					new DialogInterface.OnClickListener() {
            						public void onClick(DialogInterface dialog, int whichButton) {
            							timer.cancel();
            							Intent intent = new Intent(Game.this,Aftergame.class);
            			            	intent.putExtra("iswin", true).putExtra("currentq",currentq).putExtra("totalpoints", totalPoints);
            			            	startActivityForResult(intent, GET_CODE_AFTERGAME);
            						}
            					}).setNegativeButton(R.string.cancel, 
            							new DialogInterface.OnClickListener() {
            								public void onClick(DialogInterface dialog, int whichButton){
            								}
            							}).create();
            	break;
            }
        return alert;
    }
    
    /**
     * countPoints also adds this question's score to totalPoints, so it must run once per correct
     * answer. A tap on the panel moves on.
     */
    public void showNextMenu() {
    	Integer score = countPoints();
    	next_menu.setVisibility(View.VISIBLE);
    	points_view.setText(score.toString());
    	next_menu.setOnClickListener( new View.OnClickListener() {
			
			public void onClick(View v) {
				nextQuestion();
			}
		});
    }
    /**
     * Clearing answers is needed because parse appends. Clearing fyfty allows the 50/50 again if
     * bonus1 is still true, and the music switches to the level track before the next question
     * loads.
     */
    public void nextQuestion() {
    	next_menu.setVisibility(View.GONE);
    	currentq++;
    	answers.clear();
    	fyfty = false;
        
        resetAnswerBg();
        stopSound();
        initSound(false);
        initGame();
    } 
    /**
     * Reads the seconds frozen on the timer text once Answer cancelled the clock, at 30 points per
     * second, plus 33 for each bonus still held. Example: 20 s left with bonus 2 used gives 600 +
     * 66 = 666. bonus1 stays true after its first use, so it still earns 33.
     */
    public Integer countPoints() {
	 	Integer realtime = Integer.valueOf((String) timerview.getText()); 	
	 	Integer scoref =  realtime * 30;
	 	if (bonus1) {
	 		scoref+=33;
	 	} 
	 	if (bonus2) {
	 		scoref+=33;
	 	}
	 	if (bonus3) {
	 		scoref+=33;
	 	}
	 	totalPoints+=scoref;
	 	return scoref;
	}
    public void setRand(Integer ran) {
    	// Gives 0..ran-1. Random.nextInt throws for a count of zero or less.
    	rand = new Random().nextInt(ran);
    	}
    	
    	public Integer getRand() {
    	return rand;
    }
    /**
     * Refreshes isSound and, when sound is on, stores a pick value before starting the service. A
     * win stores 2. Otherwise the value depends on the index: 0..4 stores 3, 5..9 stores 4 and
     * 10..14 stores 7.
     */
    public void initSound(boolean win) {
    	isSound = mySharedPreferences.getBoolean("sound",true);
	 	if (isSound) {
	 		SharedPreferences.Editor editor = mySharedPreferences.edit();
	 		if (win) {
		 		editor.putInt("pick", 2);
		 	} else if (currentq <= 4) {
		 		editor.putInt("pick", 3);
		 	} else if (currentq <= 9) {
		 		editor.putInt("pick", 4);
		 	} else if (currentq <= 14) {
		 		editor.putInt("pick", 7);
		 	}
	 		
	 		// commit writes synchronously, so the value is stored before the service is started.
	 		editor.commit();
		 	startService(new Intent("com.taltefen.smartassfree.MusicService"));
	 	}
    }
    public void stopSound() {
 		// Uses the isSound value read by the last initSound.
 		if (isSound) { 
 			stopService( new Intent("com.taltefen.smartassfree.MusicService"));
 		}
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
    	      
        // The back key is consumed and asks for confirmation instead of leaving straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
        	showDialog(DIALOG_YES_NO_MESSAGE); 
        	return true;
        }   
        return super.onKeyDown(keyCode, event);  
    }  

	@Override
	public void onPause() {
	            // Pairs with onResume: music stops and the wake lock taken there is released.
	            super.onPause();
	            this.stopSound();
	            wl.release();
	            
	}
	@Override
	public void onDestroy() {
	        super.onDestroy();
	        
	}
	@Override
	public void onResume() {
	            // Runs after onCreate and after each return from a child activity, restarting the
	            // level track for currentq and taking the wake lock again.
	            super.onResume();
	            this.initSound(false);
	            wl.acquire();
	}
}
