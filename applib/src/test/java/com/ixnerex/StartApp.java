/*
 * Launches the app under Robolectric with native graphics and waits until the top activity is no
 * longer the splash. It then prints that screen's class name and visible texts, and renders its
 * decor view into a PNG file. main runs the same test through JUnitCore so it can run without a
 * test runner: it prints each failure's trace and exits with 0 on success or 1 otherwise. Native
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.ixnerex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixnerex.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.Result;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command: the app opened from its launcher against the stand-in server, run until it leaves the splash
 * by itself; the texts of the screen it reached are printed and the screen is drawn to applib-start.png in the build
 * directory (applib/target). Run by main (exec:java) or as a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure each : result.getFailures()) {
			System.out.println(each.getTrace());
		}
		// The exit status tells a calling script whether the start succeeded.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		final AppHost host = AppHost.start();
		host.launch();
		// The wait is for leaving the splash rather than for a given screen, so whichever screen
		// is reached gets reported.
		host.waitUntil(() -> !(host.current() instanceof SplashActivity));
		Activity screen = host.current();

		System.out.println("Screen: " + screen.getClass().getName());
		for (String each : host.visibleTexts()) {
			System.out.println("  " + each);
		}

		View view = screen.getWindow().getDecorView();
		// The bitmap takes the decor view's measured size. A view with zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// target/test-classes/com/ixnerex/StartApp.class -> target/applib-start.png
		File buildDirectory = new File(StartApp.class.getResource("StartApp.class").toURI()).getParentFile().getParentFile().getParentFile()
				.getParentFile();
		// The picture is overwritten on each run.
		File picture = new File(buildDirectory, "applib-start.png");
		try (OutputStream out = new FileOutputStream(picture)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + picture.getAbsolutePath());
	}
}
