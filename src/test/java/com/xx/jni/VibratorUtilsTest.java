/*
 * Starts MyHero, then calls VibratorUtils' static methods and reads the results from Robolectric's
 * shadow of the system Vibrator. The calls are a 300 ms one-shot, a pattern with a repeat index,
 * and finally a cancel.
 */
package com.xx.jni;

import static com.hc.huntDL.TestSupport.startHero;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibratorUtilsTest {

	@Test
	public void vibrateReachesTheDevice() {
		startHero();
		ShadowVibrator vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class));

		VibratorUtils.Vibrate(300);
		assertTrue(vibrator.isVibrating());
		assertEquals(300, vibrator.getMilliseconds());

		long[] pattern = { 0, 100, 50, 200 };
		// Repeat index 1 makes the platform restart the pattern at its second entry, the 100 ms
		// on-time after the 0 ms delay.
		VibratorUtils.Vibrate2(pattern, 1);
		assertArrayEquals(pattern, vibrator.getPattern());
		assertEquals(1, vibrator.getRepeat());

		VibratorUtils.StopVibrate();
		assertTrue(vibrator.isCancelled());
	}
}
