// Stand-in for the social leaderboard service's SDK, which no registry serves: a leaderboard named
// by its id. Only what the app calls is here.
package com.openfeint.api.resource;

public class Leaderboard {
	final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}
}
