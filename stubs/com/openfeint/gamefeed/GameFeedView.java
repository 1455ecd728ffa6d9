// Stand-in for the social leaderboard service's SDK, which no registry serves: the game feed view.
// With no service to show, it is an empty frame that adds itself to the layout it is given.
package com.openfeint.gamefeed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GameFeedView extends FrameLayout {
	public GameFeedView(Context context) {
		super(context);
	}

	public void addToLayout(View layout) {
		((ViewGroup) layout).addView(this);
	}
}
