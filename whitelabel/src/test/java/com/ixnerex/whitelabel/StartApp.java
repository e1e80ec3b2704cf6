/*
 * Drives the app through its first run under Robolectric: it launches from the launcher, waits for
 * the country selector, taps the confirm button, waits for home, prints each screen's texts and
 * renders home to a PNG. The steps are strictly ordered, because each click acts on the screen
 * that the preceding waitFor brought up. main runs the same test through JUnitCore, so it can be
 * started as a program, and its exit code reports the result.
 */
package com.ixnerex.whitelabel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import host.Screen;
import host.WhitelabelHost;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the app opened from its launcher (stand-in server on loopback), run until it shows its first
 * screen, the first-run country selector; the proposed country is confirmed, as a user does, and the app runs on to its
 * home. The texts of both screens are printed and home is drawn to whitelabel-start.png in the build directory
 * (whitelabel/target). Run by main (exec) or as a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WhitelabelHost.ProcessStart.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		// Runs the class under JUnit's own runner, so the Robolectric runner, shadows and graphics
		// mode declared on the class still apply.
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure each : result.getFailures()) {
			System.out.println(each.getTrace());
		}
		// The exit status is 0 only when every test passed, so a calling script can check it.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		System.out.println("Stand-in server: " + WhitelabelHost.server().baseUrl());
		System.out.println("  also, through the JVM's proxy setting, for " + WhitelabelHost.server().route().hosts());
		WhitelabelHost.launch();
		print(WhitelabelHost.waitFor(CountrySelectorOnBoardingActivity.class));

		System.out.println("(confirming the proposed country)");
		// "Configurar" is the visible text of the confirm button; the click goes to whatever
		// activity is current after the selector appeared.
		Screen.click(WhitelabelHost.current(), "Configurar");
		HomeActivity home = WhitelabelHost.waitFor(HomeActivity.class);
		// Gives home 1500 ms of idle time before its texts are read and it is drawn, so content
		// that arrives after it opens can show.
		WhitelabelHost.idle(1500);
		print(home);

		View view = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what makes draw
		// produce real pixels here.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// <build>/test-classes/com/ixnerex/whitelabel/StartApp.class -> <build>/whitelabel-start.png
		File build = new File(StartApp.class.getResource("StartApp.class").toURI()).getParentFile().getParentFile().getParentFile()
				.getParentFile().getParentFile();
		File picture = new File(build, "whitelabel-start.png");
		try (OutputStream out = new FileOutputStream(picture)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + picture.getAbsolutePath());
	}

	/**
	 * Prints the activity's class name, then each text that Screen.texts finds on it, indented by
	 * two spaces.
	 */
	private static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getName());
		for (String each : Screen.texts(screen)) {
			System.out.println("  " + each);
		}
	}
}
