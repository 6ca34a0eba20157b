/*
 * Drives a launch the way a device would and prints what it saw. It takes the launcher intent,
 * advances the splash until it starts its next activity, and hands that intent to MyHero. It then
 * swaps the two activities in Android's order and waits for the update check to settle. Finally it
 * prints the shown view, any dialog title and every captured log line.
 */
package com.hc.huntDL;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.xx.SDK.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, its host here, as Android does: the manifest's Application,
 * the launcher activity until its splash has ended, then the MyHero it opens, resumed. Not a test:
 * README's start command selects it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Resolves the launcher activity from the manifest instead of naming a class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
		WelcomeActivity welcome = splash.get();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		Intent next;
		// Each pass advances the main looper's clock by 100 ms, so the splash's delayed posts run
		// without real waiting.
		while ((next = shadowOf(welcome).getNextStartedActivity()) == null) {
			main.idleFor(Duration.ofMillis(100));
		}
		System.out.println("splash ended, finishing: " + welcome.isFinishing() + ", opens " + next.getComponent().getClassName());

		// The old activity pauses before the new one resumes, and stops and is destroyed only
		// after it.
		splash.pause();
		MyHero hero = Robolectric.buildActivity(MyHero.class, next).setup().get();
		splash.stop().destroy();
		// Ends on either outcome of the check: the "newest" log line, or a dialog such as the
		// upgrade prompt.
		TestSupport.waitFor("the update check", () -> TestSupport.logged("the apk is newest") || TestSupport.dialog() != null);
		AlertDialog dialog = TestSupport.dialog();
		ViewGroup content = hero.findViewById(android.R.id.content);
		System.out.println("MyHero resumed, showing " + content.getChildAt(0).getClass().getSimpleName()
				+ (dialog == null ? "" : ", dialog: " + shadowOf(dialog).getTitle()));
		System.out.println("--- the app's log ---");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
