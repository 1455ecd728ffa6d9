package com.taltefen.smartassfree;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host shadow: Robolectric refuses every implicit service intent, Android only from targetSdk 21
 * on. This keeps Android's rule, so the screens' implicit MusicService intents go through.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowServiceIntent extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
