/*
 * Checks MyLogger's format and its switch. After getLogger("Foo"), i writes the thread name, the
 * name and the text under the tag [MyLogger]. With mIsLoggerEnable false, e writes nothing under
 * any tag.
 */
package com.xx.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyLoggerTest {

	@Test
	public void writesUnderItsTagOnlyWhileEnabled() {
		MyLogger.getLogger("Foo");
		MyLogger.i("hi");
		assertEquals("{Thread:" + Thread.currentThread().getName() + "}[Foo:] hi",
				ShadowLog.getLogsForTag("[MyLogger]").get(0).msg);

		MyLogger.mIsLoggerEnable = false;
		try {
			MyLogger.e("hidden");
		} finally {
			// Restored in a finally block because the flag is static.
			MyLogger.mIsLoggerEnable = true;
		}
		assertEquals(1, ShadowLog.getLogsForTag("[MyLogger]").size());
		assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("hidden")));
	}
}
