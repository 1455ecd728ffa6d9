/*
 * Robolectric tests of the question screen, played with the Play helpers on a paused main looper
 * so that seconds pass only when idle is called. They cover scoring and moving on, losing by a
 * wrong answer or a timeout, the 50/50 limits, walking away, the Back confirmation, and reading
 * every language's question files. ended pops the intent Game started and checks that it targets
 * Aftergame.
 */
package com.taltefen.smartassfree;

import static com.taltefen.smartassfree.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static final int[] TEXTS = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
	static final int[] ROWS = {R.id.answer1lin, R.id.answer2lin, R.id.answer3lin, R.id.answer4lin};

	static Intent ended(Game game) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Aftergame.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void rightAnswerShowsPointsAndTapMovesOn() {
		Game game = game();
		assertEquals("Question 1", text(game, R.id.qtitle));
		// Five seconds in, the clock reads 24. Answering then scores 24 * 30 + 3 * 33 = 819: 30
		// per second left plus 33 per unused help.
		idle(5);
		assertEquals("24", text(game, R.id.timer));
		answer(game, right(game));
		View next = game.findViewById(R.id.next_menu);
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals(String.valueOf(24 * 30 + 3 * 33), text(game, R.id.points));
		next.performClick();
		assertEquals(View.GONE, next.getVisibility());
		assertEquals("Question 2", text(game, R.id.qtitle));
	}

	@Test
	public void wrongAnswerAndTimeoutEndTheGame() {
		Game game = game();
		// (right + 1) % 4 is always a wrong index; for example, right 3 gives 0.
		answer(game, (right(game) + 1) % 4);
		assertFalse(ended(game).getBooleanExtra("iswin", true));

		game = game();
		// Thirty idle seconds run the clock to 00, and the game ends as a loss.
		idle(30);
		assertEquals("00", text(game, R.id.timer));
		assertFalse(ended(game).getBooleanExtra("iswin", true));
	}

	@Test
	public void fiftyFiftyTwiceAGameOnceAQuestion() {
		Game game = game();
		for (int question = 0; question < 3; question++) {
			// Clicks twice so the test can check that a second click on the same question blanks
			// nothing more.
			game.findViewById(R.id.bon1).performClick();
			game.findViewById(R.id.bon1).performClick();
			int blank = 0;
			for (int i = 0; i < 4; i++) {
				if (text(game, TEXTS[i]).isEmpty()) {
					blank++;
					// A blanked answer is never the right one, and its row no longer takes clicks.
					assertNotEquals(right(game), i);
					assertFalse(game.findViewById(ROWS[i]).isClickable());
				}
			}
			// The first two questions each lose two answers, and the third loses none. The button
			// greys only after the second use, so it still shows bon1 after the first.
			assertEquals(question < 2 ? 2 : 0, blank);
			assertEquals(question < 1 ? R.drawable.bon1 : R.drawable.bon1dis, image(game, R.id.bon1));
			next(game);
		}
		// 50/50 used up: two helps held count for points
		answer(game, right(game));
		assertEquals(String.valueOf(29 * 30 + 2 * 33), text(game, R.id.points));
	}

	@Test
	public void walkAwayFromTheSecondQuestion() {
		Game game = game();
		game.findViewById(R.id.save).performClick();
		// Save on the first question opens no dialog; walking away is first offered on the second
		// question.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		next(game);
		int points = Integer.parseInt(text(game, R.id.points));
		game.findViewById(R.id.save).performClick();
		confirm(true);
		Intent intent = ended(game);
		assertTrue(intent.getBooleanExtra("iswin", false));
		// Walking away from the second question reports iswin true at index 1, with the points
		// shown just before.
		assertEquals(1, intent.getIntExtra("currentq", -1));
		assertEquals(points, intent.getIntExtra("totalpoints", -1));
	}

	@Test
	public void backAsksBeforeEndingTheGame() {
		Game game = game();
		// Back only asks. Cancel keeps the game running, and a second Back followed by OK ends it.
		pressBack(game);
		assertFalse(game.isFinishing());
		confirm(false);
		assertFalse(game.isFinishing());
		pressBack(game);
		confirm(true);
		assertTrue(game.isFinishing());
	}

	/** Each language plays through all 15 questions, each read from its own file. */
	@Test
	public void everyLanguageReadsItsFiles() throws Exception {
		int[] raw = {R.raw.q1, R.raw.q2, R.raw.q3, R.raw.q4, R.raw.q5, R.raw.q6, R.raw.q7, R.raw.q8,
				R.raw.q9, R.raw.q10, R.raw.q11, R.raw.q12, R.raw.q13, R.raw.q14, R.raw.q15};
		// Language 0 reads res/raw q1 to q15. Languages 1 and 2 read q<n>.xml from the eng and ru
		// asset folders.
		String[] folders = {null, "eng", "ru"};
		for (int language = 0; language < 3; language++) {
			prefs().edit().putInt("language", language).commit();
			Game game = game();
			for (int q = 0; q < 15; q++) {
				InputStream in = language == 0 ? game.getResources().openRawResource(raw[q])
						: RuntimeEnvironment.getApplication().getAssets().open(folders[language] + "/q" + (q + 1) + ".xml");
				String file = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				// The shown question and first answer must appear as q="..." and a="..." in the
				// file for that question's number.
				assertTrue(file.contains("q=\"" + text(game, R.id.question) + "\""));
				assertTrue(file.contains("a=\"" + text(game, R.id.answer1) + "\""));
				if (q < 14) {
					next(game);
				} else {
					// The fifteenth question is answered without tapping next, because winning it
					// ends the game.
					answer(game, right(game));
				}
			}
			Intent intent = ended(game);
			assertTrue(intent.getBooleanExtra("iswin", false));
			// A full win reports currentq 14, the index of the last question.
			assertEquals(14, intent.getIntExtra("currentq", -1));
		}
	}
}
