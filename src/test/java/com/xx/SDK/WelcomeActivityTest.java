/*
 * Follows the launcher activity from the splash to the game. The logo shows at once, and after
 * three seconds of main-looper time WelcomeActivity has started MyHero and is finishing. MyHero,
 * once resumed, holds a wake lock and shows a Cocos2dxGLSurfaceView as its first content view.
 */
package com.xx.SDK;

import static com.hc.huntDL.TestSupport.logged;
import static com.hc.huntDL.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.hc.huntDL.MyHero;
import com.hc.huntDL.R;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void splashFadesInThenHandsOverToMyHero() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.hc.huntDL");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		assertTrue(welcome.findViewById(R.id.image_logo).isShown());

		// Advances the paused main looper's clock without real waiting; three seconds must cover
		// the splash's whole delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MyHero.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		MyHero hero = Robolectric.buildActivity(MyHero.class, next).setup().get();
		// Reads the most recently created wake lock, which must be the one MyHero acquired.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		ViewGroup content = hero.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// No update server runs: the check ends and the game goes on.
		waitFor("the update check", () -> logged("the apk is newest"));
	}
}
