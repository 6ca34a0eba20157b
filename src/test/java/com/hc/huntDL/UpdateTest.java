/*
 * Exercises MyHero's update at start from end to end. A local UpdateServer listens on the address
 * in assets/version.txt and advertises version 2.0 along with the update URL. Each test then
 * serves a patch, a full apk, a broken file or nothing, presses the prompt's buttons, and checks
 * the dialogs, the installer intent and the files under hunt_game. The tests match the app's exact
 * dialog texts, so changing a message breaks them.
 */
package com.hc.huntDL;

import static com.hc.huntDL.TestSupport.dialog;
import static com.hc.huntDL.TestSupport.dialogMessage;
import static com.hc.huntDL.TestSupport.logged;
import static com.hc.huntDL.TestSupport.makePatch;
import static com.hc.huntDL.TestSupport.press;
import static com.hc.huntDL.TestSupport.startHero;
import static com.hc.huntDL.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import com.hc.huntDL.TestSupport.UpdateServer;
import com.xx.version.VersionUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The update at start, through MyHero, against a server at the URL in assets/version.txt. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private UpdateServer server;
	private MyHero hero;

	@Before
	public void serve() throws Exception {
		// The server binds to this URL's host and port, so the app's configured address reaches it
		// unchanged.
		String url = VersionUtils.getAssetVersion(RuntimeEnvironment.getApplication(), "version.txt").versionUrl;
		// A first line of 2.0 is above the installed 1.0, so every start that reaches the server
		// offers an upgrade, unless a test replaces version.txt.
		server = new UpdateServer(url).put("version.txt", "2.0\n").put("update_url.txt", url + "\n");
	}

	@After
	public void stop() {
		server.close();
	}

	private File game(String name) {
		// Downloads are expected here as Hunt_<version>.apk and Hunt_<old>_<new>.patch.
		return new File(Environment.getExternalStorageDirectory(), "hunt_game/" + name);
	}

	private void startAndUpgrade() throws Exception {
		hero = startHero().get();
		// Waits for the upgrade prompt, then accepts it.
		press("发现新版本需要立即升级么？", AlertDialog.BUTTON_POSITIVE);
	}

	private void assertInstallerOpened(File apk) throws Exception {
		// Peeks instead of taking the intent, so the wait doesn't consume the intent that the next
		// line reads.
		waitFor("the installer", () -> shadowOf(hero).peekNextStartedActivity() != null);
		Intent installer = shadowOf(hero).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(apk), installer.getData());
		assertEquals("application/vnd.android.package-archive", installer.getType());
	}

	@Test
	public void patchRebuildsTheNewApkFromTheInstalledOne() throws Exception {
		File installed = new File(RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir);
		byte[] newApk = Files.readAllBytes(installed.toPath());
		// Overwrites the middle sixth with 7s and then appends 500 zero bytes. For a 6000-byte
		// apk, bytes 2000 to 2999 change and the file grows to 6500, so the patch carries both
		// changed and added data.
		Arrays.fill(newApk, newApk.length / 3, newApk.length / 2, (byte) 7);
		newApk = Arrays.copyOf(newApk, newApk.length + 500);
		File work = Files.createTempDirectory("patch").toFile();
		File newFile = new File(work, "new.apk");
		File patch = new File(work, "update.patch");
		Files.write(newFile.toPath(), newApk);
		makePatch(installed, newFile, patch);
		// Only the patch is served, so the new apk can match only if the app applied the patch to
		// its installed package.
		server.put("Hunt_1.0_2.0.patch", Files.readAllBytes(patch.toPath()));

		startAndUpgrade();

		assertInstallerOpened(game("Hunt_2.0.apk"));
		assertArrayEquals(newApk, Files.readAllBytes(game("Hunt_2.0.apk").toPath()));
		// After a successful rebuild, neither the old apk copy nor the patch may remain.
		assertFalse(game("Hunt_1.0.apk").exists());
		assertFalse(game("Hunt_1.0_2.0.patch").exists());
	}

	@Test
	public void fullPackageWhenTheServerHasNoPatch() throws Exception {
		byte[] apk = "a whole new package".getBytes();
		// The patch answers 404 here, so the app must fall back to the full package.
		server.put("Hunt_2.0.apk", apk);

		startAndUpgrade();

		assertInstallerOpened(game("Hunt_2.0.apk"));
		assertArrayEquals(apk, Files.readAllBytes(game("Hunt_2.0.apk").toPath()));
	}

	@Test
	public void failsWhenTheServerHasNeitherPatchNorPackage() throws Exception {
		// Both the patch and the apk answer 404; the expected message is the one for a failed
		// package download.
		startAndUpgrade();

		waitFor("the failure", () -> "下载安装包失败!".equals(dialogMessage()));
	}

	@Test
	public void brokenDownloadsShowAnError() throws Exception {
		// A cut transfer would leave a partial file, and the assertion requires the app to delete
		// it.
		server.cut("Hunt_2.0.apk", new byte[5000]);
		startAndUpgrade();
		waitFor("the package failure", () -> "下载安装包失败!".equals(dialogMessage()));
		assertFalse(game("Hunt_2.0.apk").exists());

		// Now a patch exists but breaks, so the patch failure message is expected instead of the
		// package one.
		server.cut("Hunt_1.0_2.0.patch", new byte[5000]);
		startAndUpgrade();
		waitFor("the patch failure", () -> "下载补丁包失败!".equals(dialogMessage()));
	}

	@Test
	public void gameGoesOnWhenTheServerIsNotNewerOrUnreachable() throws Exception {
		// The server version equals the installed one, so no prompt is expected.
		server.put("version.txt", "1.0\n");
		startHero();
		waitFor("the version check", () -> logged("the apk is newest"));
		assertNull(dialog());

		// With the server closed, the connection fails, and the app must still log "newest" and
		// show no dialog.
		server.close();
		// Clears the earlier "newest" line so it can't satisfy the next wait.
		ShadowLog.clear();
		startHero();
		waitFor("the version check", () -> logged("the apk is newest"));
		assertNull(dialog());
	}

	@Test
	public void noNetworkShowsAnErrorWhoseButtonClosesTheClient() throws Exception {
		// A null active network makes NetworkUtils report the device as offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		startHero();

		press("请先联网再启动游戏!", AlertDialog.BUTTON_POSITIVE);

		// The client closes by killing its own process, which ShadowProcess records rather than
		// carrying out.
		waitFor("the client to close", () -> ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void cancelClosesTheClientAndRemovesTheDownloads() throws Exception {
		// Creates an old apk copy and a patch, which cancelling must remove.
		game("").mkdirs();
		Files.write(game("Hunt_1.0.apk").toPath(), new byte[] { 1 });
		Files.write(game("Hunt_1.0_2.0.patch").toPath(), new byte[] { 2 });
		startHero();

		press("发现新版本需要立即升级么？", AlertDialog.BUTTON_NEGATIVE);

		waitFor("the client to close", () -> ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(game("Hunt_1.0.apk").exists());
		assertFalse(game("Hunt_1.0_2.0.patch").exists());
	}

	@Test
	public void lowStorageShowsAnError() throws Exception {
		// /proc has no free space.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/proc"));
		startAndUpgrade();

		// A zero-space folder must stop the upgrade with the storage error.
		waitFor("the storage error", () -> "您的存卡容量不足,请释放更多容量!".equals(dialogMessage()));
	}
}
