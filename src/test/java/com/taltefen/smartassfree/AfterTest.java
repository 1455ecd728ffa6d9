/*
 * Robolectric tests of the end-of-game screen and of Glory. Each play test plays a Game to its
 * end, opens the Aftergame it started with the same intent, and checks the title, the lifetime
 * totals in the shared preferences and the track picked. It then hands the chosen button's result
 * back to Game. Further tests check that the leaderboard submission follows "feint", Glory's badge
 * thresholds, and its feed frame.
 */
package com.taltefen.smartassfree;

import static com.taltefen.smartassfree.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AfterTest {

	/**
	 * Opens the Aftergame that Game started last and checks that the score it shows equals the
	 * "totalpoints" extra Game sent.
	 */
	static Aftergame after(Game game) {
		Aftergame after = opened(game, Aftergame.class);
		assertEquals(after.getIntent().getIntExtra("totalpoints", -1), Integer.parseInt(text(after, R.id.score)));
		return after;
	}

	static void back(Game game, Aftergame after, int button) {
		after.findViewById(button).performClick();
		// Results are not passed between activities here on their own, so Aftergame's result code
		// and intent are delivered to Game's onActivityResult by hand.
		shadowOf(game).receiveResult(after.getIntent(), shadowOf(after).getResultCode(), shadowOf(after).getResultIntent());
	}

	@Test
	public void lostGameCountsAndNewGameRestarts() {
		// Seeds the totals so the test can tell that the game adds to them rather than overwriting
		// them.
		prefs().edit().putInt("allsmartpoints", 1000).putInt("allanswers", 10).commit();
		Game game = game();
		next(game);
		int points = Integer.parseInt(text(game, R.id.points));
		// Uses 50/50 on the second question; after the restart the test checks that the button
		// shows bon1 again.
		game.findViewById(R.id.bon1).performClick();
		// Picks any wrong answer: 1 when the right one is 0, otherwise 0.
		answer(game, right(game) == 0 ? 1 : 0);
		Aftergame after = after(game);
		assertEquals("Game over", text(after, R.id.goodtitle));
		assertEquals(1000 + points, prefs().getInt("allsmartpoints", 0));
		// A loss on the question at index 1 adds currentq, which is 1, plus nothing for a win, so
		// 10 becomes 11.
		assertEquals(10 + 1, prefs().getInt("allanswers", 0));
		assertEquals(1, prefs().getInt("pick", -1));

		back(game, after, R.id.new_games);
		assertEquals("Question 1", text(game, R.id.qtitle));
		answer(game, right(game));
		// Answering at once scores 29 * 30 + 3 * 33 = 869 + 99 = 969, so the new game starts from
		// zero with all three helps back.
		assertEquals(String.valueOf(29 * 30 + 3 * 33), text(game, R.id.points));
		assertEquals(R.drawable.bon1, image(game, R.id.bon1));
		game.findViewById(R.id.next_menu).performClick();
		answer(game, right(game) == 0 ? 1 : 0);
		// The lost second question adds nothing, so the game ends with the first question's 969.
		assertEquals(29 * 30 + 3 * 33, opened(game, Aftergame.class).getIntent().getIntExtra("totalpoints", -1));
	}

	@Test
	public void wonGameCountsAndQuitCloses() {
		Game game = game();
		next(game);
		next(game);
		game.findViewById(R.id.save).performClick();
		confirm(true);
		Aftergame after = after(game);
		assertEquals("You won!", text(after, R.id.goodtitle));
		// Nothing was seeded, so the lifetime points equal this one game's score.
		assertEquals(Integer.parseInt(text(after, R.id.score)), prefs().getInt("allsmartpoints", 0));
		// Walking away at question index 2 counts as a win, so 2 + 1 = 3 answers are added to an
		// empty total.
		assertEquals(3, prefs().getInt("allanswers", 0));
		assertEquals(2, prefs().getInt("pick", -1));

		back(game, after, R.id.quit);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(after).getResultCode());
		// Game finishes when it receives the RESULT_CANCELED that Quit sends.
		assertTrue(game.isFinishing());
	}

	/** The stand-in keeps each leaderboard's best: a lower score after a submission is no record. */
	static boolean record(long points) {
		final boolean[] changed = new boolean[1];
		new Score(points).submitTo(new Leaderboard("smartpoints"), new Score.SubmitToCB() {
			public void onSuccess(boolean newHighScore) {
				changed[0] = newHighScore;
			}

			public void onFailure(String exceptionMessage) {
			}
		});
		return changed[0];
	}

	static void ended(int points) {
		// Carries only the extras Aftergame reads. A loss at index 0 adds no answers.
		Intent intent = new Intent().putExtra("iswin", false).putExtra("currentq", 0).putExtra("totalpoints", points);
		Robolectric.buildActivity(Aftergame.class, intent).setup();
	}

	@Test
	public void leaderboardOnlyWhenFeintIsOn() {
		prefs().edit().putBoolean("feint", false).commit();
		// With feint off, 3000000 is never submitted, so the lower 2999999 still counts as a new
		// high.
		ended(3000000);
		assertTrue(record(2999999));
		prefs().edit().putBoolean("feint", true).commit();
		// With feint on, 4000000 is submitted, so 3999999 just below it is no record.
		ended(4000000);
		assertFalse(record(3999999));
	}

	static Glory glory(int points, int answers, boolean feint) {
		prefs().edit().putInt("allsmartpoints", points).putInt("allanswers", answers).putBoolean("feint", feint).commit();
		return Robolectric.buildActivity(Glory.class).setup().get();
	}

	@Test
	public void gloryBadgesAtStrictThresholds() {
		int[] ids = {R.id.totalpoint_img, R.id.ach1_img, R.id.totalanswers_img, R.id.ach2_img, R.id.ach3_img};
		// Each row holds total points, total answers, then the five expected drawables, with 0 for
		// no image. Totals of exactly 30000 points and 50 answers earn nothing and 80000 points
		// still earns only silver, while one more earns the badge, so every threshold is strict.
		int[][] cases = {
				{30000, 50, 0, 0, 0, 0, 0},
				{30001, 51, R.drawable.silver1, R.drawable.ach1, R.drawable.silver2, 0, 0},
				{80001, 151, R.drawable.gold1, R.drawable.ach1, R.drawable.gold2, 0, 0},
				{80000, 301, R.drawable.silver1, R.drawable.ach1, R.drawable.gold2, R.drawable.ach2, R.drawable.ach3}};
		for (int[] c : cases) {
			Glory glory = glory(c[0], c[1], false);
			assertEquals(String.valueOf(c[0]), text(glory, R.id.totalpoint));
			assertEquals(String.valueOf(c[1]), text(glory, R.id.totalanswers));
			for (int i = 0; i < ids.length; i++) {
				assertEquals(c[i + 2], image(glory, ids[i]));
			}
		}
	}

	@Test
	public void feedOnlyWhenFeintIsOn() {
		assertEquals(0, ((ViewGroup) glory(0, 0, false).findViewById(R.id.frame_feed)).getChildCount());
		// Glory puts one view into frame_feed only when feint is on.
		assertEquals(1, ((ViewGroup) glory(0, 0, true).findViewById(R.id.frame_feed)).getChildCount());
	}
}
