/*
 * Checks VersionUtils' two version readers. getDirectoryVersion takes the first line of a local
 * file and gives "0" when the file is missing. getServerVersion fetches a file over HTTP and reads
 * its first line as the code and its second line as the URL.
 */
package com.xx.version;

import static org.junit.Assert.assertEquals;

import com.hc.huntDL.TestSupport.UpdateServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionUtilsTest {

	@Test
	public void directoryVersionIsTheFilesFirstLineOrZero() throws Exception {
		File file = File.createTempFile("version", ".txt");
		Files.write(file.toPath(), "2.5\nignored\n".getBytes());
		assertEquals("2.5", VersionUtils.getDirectoryVersion(file.getPath()).versionCode);
		assertEquals("0", VersionUtils.getDirectoryVersion(file.getPath() + ".missing").versionCode);
	}

	@Test
	public void oneSourceServerVersionReadsCodeAndUrl() throws Exception {
		// try-with-resources stops the server, so port 18080 is free again when the test ends.
		try (UpdateServer server = new UpdateServer("http://127.0.0.1:18080/hunt")
				.put("version.txt", "3.0\nhttp://127.0.0.1:18080/hunt/v3\n")) {
			Version version = VersionUtils.getServerVersion("http://127.0.0.1:18080/hunt/version.txt");
			assertEquals("3.0", version.versionCode);
			assertEquals("http://127.0.0.1:18080/hunt/v3", version.versionUrl);
		}
	}
}
