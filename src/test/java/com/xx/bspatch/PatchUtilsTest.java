/*
 * Applies bsdiff patches through PatchUtils.applyPatch(old, out, patch) and checks its int result.
 * A fresh patch gives zero. A missing old file, a patch overwritten after its first 40 bytes, a
 * patch cut in half, or one whose first byte breaks the BSDIFF40 magic each give nonzero.
 */
package com.xx.bspatch;

import static com.hc.huntDL.TestSupport.makePatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A good patch is rebuilt byte for byte in UpdateTest; here, the failures. */
@RunWith(RobolectricTestRunner.class)
public class PatchUtilsTest {

	@Test
	public void brokenInputGivesNonZero() throws Exception {
		File dir = Files.createTempDirectory("bspatch").toFile();
		File oldFile = new File(dir, "old");
		File newFile = new File(dir, "new");
		File patch = new File(dir, "patch");
		Files.write(oldFile.toPath(), "the old package, version one".getBytes());
		Files.write(newFile.toPath(), "the new package, version two, a bit longer".getBytes());
		// Needs the bsdiff command on the PATH; makePatch asserts that it exits with 0.
		makePatch(oldFile, newFile, patch);
		String out = new File(dir, "out").getPath();
		assertEquals(0, PatchUtils.applyPatch(oldFile.getPath(), out, patch.getPath()));

		assertNotEquals(0, PatchUtils.applyPatch(new File(dir, "missing").getPath(), out, patch.getPath()));

		byte[] good = Files.readAllBytes(patch.toPath());
		byte[] corrupt = good.clone();
		// Keeps the 32-byte header readable, so the failure must come from the damaged data after
		// it.
		Arrays.fill(corrupt, 40, corrupt.length, (byte) 0x55);
		Files.write(patch.toPath(), corrupt);
		assertNotEquals(0, PatchUtils.applyPatch(oldFile.getPath(), out, patch.getPath()));

		Files.write(patch.toPath(), Arrays.copyOf(good, good.length / 2));
		assertNotEquals(0, PatchUtils.applyPatch(oldFile.getPath(), out, patch.getPath()));

		corrupt = good.clone();
		// 'X' replaces the B of the BSDIFF40 magic.
		corrupt[0] = 'X';
		Files.write(patch.toPath(), corrupt);
		assertNotEquals(0, PatchUtils.applyPatch(oldFile.getPath(), out, patch.getPath()));
	}
}
