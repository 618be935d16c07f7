package com.meltetix.tax;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltetix.tax.ui.LogoActivity;
import com.meltetix.tax.ui.MainActivity;

/**
 * The README's start command: the app in its host, as a phone would run it. It starts the stand-in
 * server, grants what the manifest asks for, launches the splash as the launcher does, lets it hand
 * over to the home screen, prints the texts on the screen and saves a picture of it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp extends ServerTestBase {

	@Test
	public void start() throws Exception {
		// Every permission the manifest requests is granted up front, as on a phone where the user
		// accepted them all.
		String[] asked = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
				RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcher).setup().get();
		show("splash", logo);
		Intent next = null;
		// At most 100 rounds of 50 ms of real and looper time, about five seconds, for the splash
		// to start its next screen. After that the loop gives up with next still null.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			next = shadowOf(logo).getNextStartedActivity();
		}
		// Robolectric records the started intent but does not launch it, so it is opened here by
		// hand.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		final TextView headline = (TextView) main.findViewById(com.meltetix.tax.ui.R.id.main1_text1);
		waitFor(() -> headline.getText().length() > 0);
		// One more real and looper second lets the home screen's remaining loads land before the
		// picture.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		show("home", main);
	}

	private void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view has a size only because setup laid it out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// the first frame starts the screen's animations; the second shows where they end
		root.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		root.draw(new Canvas(bitmap));
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		print(root);
		// Relative to the working directory; mkdirs makes target if it is missing.
		File png = new File("target/" + name + ".png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + png.getAbsolutePath());
	}

	private void print(View v) {
		// Views that are not VISIBLE are skipped with all their children, so the printout holds
		// only what the screen shows.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
