package com.meltetix.tax.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens and closes screens. A screen opened from an Activity is started for a result, since
 * several screens wait in onActivityResult for what the opened screen sends back.
 */
public class ScreenSwitch {

	public static void switchActivity(Context context, Class<?> target, Bundle bundle) {
		Intent intent = new Intent(context, target);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Every screen uses request code 0, so receivers check only resultCode.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 0);
		} else {
			// A non-Activity context cannot start an Activity without a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void finish(Activity activity) {
		activity.finish();
	}
}
