/*
 * Robolectric tests of the phone-a-friend and ask-the-audience helps. Game starts Phonecall or
 * Statistics; the test opens that screen with Game's intent, checks what it shows, and hands its
 * RESULT_OK back to Game. Phonecall and Statistics are also built from hand-made intents to check
 * their rules outside a game.
 */
package com.taltefen.smartassfree;

import static com.taltefen.smartassfree.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	static final String[] LETTERS = {"A", "B", "C", "D"};

	/** The help's screen returns; the question's clock runs on from the seconds shown. */
	static void back(Game game, Activity help, int button, int bonus, int greyed) {
		help.findViewById(button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
		// After the result is delivered, three more seconds must bring the clock to 20, so each
		// caller must stand at 23.
		shadowOf(game).receiveResult(help.getIntent(), Activity.RESULT_OK, null);
		idle(3);
		assertEquals("20", text(game, R.id.timer));
		assertEquals(greyed, image(game, bonus));
	}

	@Test
	public void phoneAFriend() {
		Game game = game();
		// Six seconds in, the clock reads 23 and stays there while the help is open: ten more idle
		// seconds leave it unchanged.
		idle(6);
		game.findViewById(R.id.bon2).performClick();
		idle(10);
		assertEquals("23", text(game, R.id.timer));
		Phonecall call = opened(game, Phonecall.class);
		// On the first question the friend names the right answer; for example, right index 2
		// starts the line with "C - ".
		assertTrue(text(call, R.id.phonecallleter).startsWith(LETTERS[right(game)] + " - "));
		assertFalse(text(call, R.id.phonecallname).isEmpty());
		assertFalse(text(call, R.id.phonecallanswer).isEmpty());
		back(game, call, R.id.ok_btn, R.id.bon2, R.drawable.bon2dis);
	}

	/** After question 5 the friend guesses, unless 50/50 left two answers; then the right one. */
	@Test
	public void friendKnowsAfterFiftyFifty() {
		// 50/50 blanked answers 0 and 1 and answer 3 is right, so even on question index 10 the
		// friend must say D with its text d.
		Intent intent = new Intent().putExtra("win", 3).putExtra("fifty", true).putExtra("letter1", 0)
				.putExtra("letter2", 1).putExtra("currentq", 10)
				.putExtra("plainanswers", new String[] {"", "", "c", "d"});
		Phonecall call = Robolectric.buildActivity(Phonecall.class, intent).setup().get();
		assertEquals("D - d", text(call, R.id.phonecallleter));
		// Phonecall finishes by itself within 30 seconds.
		idle(30);
		assertTrue(call.isFinishing());
	}

	static int[] percents(Activity statistics) {
		int[] texts = {R.id.percent1, R.id.percent2, R.id.percent3, R.id.percent4};
		int[] rects = {R.id.rect1, R.id.rect2, R.id.rect3, R.id.rect4};
		int[] percents = new int[4];
		for (int i = 0; i < 4; i++) {
			percents[i] = Integer.parseInt(text(statistics, texts[i]).replace("%", ""));
			View rect = statistics.findViewById(rects[i]);
			// Each bar's layout weight must equal the number in its label.
			assertEquals(percents[i], ((LinearLayout.LayoutParams) rect.getLayoutParams()).weight, 0);
		}
		return percents;
	}

	@Test
	public void askTheAudience() {
		Game game = game();
		idle(6);
		// 50/50 first, so two blanked answers must get 0%.
		game.findViewById(R.id.bon1).performClick();
		game.findViewById(R.id.bon3).performClick();
		idle(10);
		Statistics statistics = opened(game, Statistics.class);
		int[] percents = percents(statistics);
		int sum = 0;
		for (int i = 0; i < 4; i++) {
			sum += percents[i];
			if (text(game, GameTest.TEXTS[i]).isEmpty()) {
				assertEquals(0, percents[i]);
			} else if (i != right(game)) {
				// Every other visible answer gets strictly less than the right one.
				assertTrue(percents[i] < percents[right(game)]);
			}
		}
		assertEquals(100, sum);
		back(game, statistics, R.id.ok, R.id.bon3, R.drawable.bon3dis);
	}

	@Test
	public void audienceWithoutFiftyFifty() {
		for (int run = 0; run < 20; run++) {
			// letter1 and letter2 are 5, outside 0 to 3, and fifty is false, so no answer is
			// skipped. Over 20 runs the right answer sits at each index five times.
			Intent intent = new Intent().putExtra("win", run % 4).putExtra("fifty", false).putExtra("letter1", 5)
					.putExtra("letter2", 5);
			int[] percents = percents(Robolectric.buildActivity(Statistics.class, intent).setup().get());
			assertEquals(100, percents[0] + percents[1] + percents[2] + percents[3]);
			for (int i = 0; i < 4; i++) {
				assertTrue(i == run % 4 || percents[i] < percents[run % 4]);
			}
		}
	}
}
