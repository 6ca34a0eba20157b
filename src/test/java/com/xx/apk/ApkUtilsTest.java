/*
 * Checks ApkUtils against the test's own installed package: version name 1.0 and code 1 from the
 * manifest, an icon read from the installed archive, and null rather than an exception for a path
 * with no file.
 */
package com.xx.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkUtilsTest {

	@Test
	public void versionComesFromTheManifest() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("1.0", ApkUtils.getVersionName(app));
		assertEquals(1, ApkUtils.getVersionCode(app));
	}

	@Test
	public void archiveIconLoadsAndAnUnreadablePathGivesNull() {
		Context app = RuntimeEnvironment.getApplication();
		assertNotNull(ApkUtils.getApkIcon(app, app.getApplicationInfo().sourceDir));
		assertNull(ApkUtils.getApkIcon(app, "/nonexistent/Hunt_2.0.apk"));
	}
}
