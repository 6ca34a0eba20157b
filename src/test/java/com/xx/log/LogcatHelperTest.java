/*
 * Checks that starting MyHero makes LogcatHelper copy the app's log into a single file under
 * hunt_game on external storage. Once MyHero is destroyed, lines logged afterwards must not reach
 * that file.
 */
package com.xx.log;

import static com.hc.huntDL.TestSupport.startHero;
import static com.hc.huntDL.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import com.hc.huntDL.MyHero;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LogcatHelperTest {

	private static String read(File dir) throws IOException {
		File[] logs = dir.listFiles();
		// Exactly one file is expected, because each start of the capture opens a new one.
		assertEquals(1, logs.length);
		return new String(Files.readAllBytes(logs[0].toPath()));
	}

	@Test
	public void capturesTheAppsLogWhileMyHeroLives() throws Exception {
		ActivityController<MyHero> hero = startHero();
		File dir = new File(Environment.getExternalStorageDirectory(), "hunt_game");
		Log.e("xx", "logged while running");
		// The copier thread writes on its own schedule, so the line is polled for.
		waitFor("the line in the log file", () -> {
			try {
				return read(dir).contains("logged while running");
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});

		hero.pause().stop().destroy();
		Log.e("xx", "logged after destroy");
		// Gives a copier that is still running half a second to write the later line, so its
		// absence shows that the capture stopped.
		Thread.sleep(500);

		String log = read(dir);
		assertTrue(log.contains("logged while running"));
		assertFalse(log.contains("logged after destroy"));
	}
}
