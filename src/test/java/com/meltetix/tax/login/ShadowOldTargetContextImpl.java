package com.meltetix.tax.login;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * The host's ContextImpl as the platform has it for an app whose target SDK is below 21: an
 * implicit service intent (RegisterActivity binds "com.example.test") is only logged, while
 * Robolectric's own shadow throws for every target. Named in robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowOldTargetContextImpl extends ShadowContextImpl {
	/**
	 * Keeps the platform's check for any other intent and raises no error for an implicit one only
	 * when the target SDK is below 21.
	 */
	@Override
	protected void validateServiceIntent(Intent service) {
		// Only an intent naming neither a component nor a package counts as implicit. Anything
		// else falls through to Robolectric's check.
		if (service.getComponent() == null && service.getPackage() == null
				&& org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
						< Build.VERSION_CODES.LOLLIPOP) {
			Log.w("ContextImpl", "Implicit intents with startService are not safe: " + service);
			return;
		}
		super.validateServiceIntent(service);
	}
}
