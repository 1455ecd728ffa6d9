// Stand-in for the social leaderboard service's SDK, which no registry serves: a score submitted to
// a leaderboard. With no service to reach, each leaderboard's best score is kept in memory for the
// life of the process. Only what the app calls is here.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Score {
	private static final Map<String, Long> best = new HashMap<String, Long>();

	final long score;

	public Score(long score) {
		this.score = score;
	}

	/** Told whether the submission became the leaderboard's new best score. */
	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public abstract void onFailure(String exceptionMessage);
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Long old = best.get(leaderboard.resourceID);
		boolean changed = old == null || score > old;
		if (changed) {
			best.put(leaderboard.resourceID, score);
		}
		cb.onSuccess(changed);
	}
}
