package com.hc.huntDL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: MyHero's start, waits on the main looper, dialogs, the update server. */
public class TestSupport {

	/** MyHero as WelcomeActivity starts it, resumed. */
	public static ActivityController<MyHero> startHero() {
		return Robolectric.buildActivity(MyHero.class).setup();
	}

	/** Runs the main looper until cond holds, while the app's threads work. */
	public static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Whether the app logged text under its tag "xx". */
	public static boolean logged(String text) {
		return ShadowLog.getLogsForTag("xx").stream().anyMatch(item -> text.equals(item.msg));
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	public static String dialogMessage() {
		AlertDialog dialog = dialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Waits for the dialog with this message and presses its button. */
	public static void press(String message, int button) throws InterruptedException {
		waitFor("the dialog " + message, () -> message.equals(dialogMessage()));
		dialog().getButton(button).performClick();
	}

	/** Writes a BSDIFF40 patch from old to new with Debian's bsdiff. */
	public static void makePatch(File oldFile, File newFile, File patch) throws Exception {
		Process bsdiff = new ProcessBuilder("bsdiff", oldFile.getPath(), newFile.getPath(),
				patch.getPath()).inheritIO().start();
		assertEquals(0, bsdiff.waitFor());
	}

	/** A loopback HTTP server at baseUrl, serving the files put into it and 404 for others. */
	public static class UpdateServer implements AutoCloseable {
		private final HttpServer server;
		private final Map<String, byte[]> files = new ConcurrentHashMap<>();
		private final Set<String> cut = ConcurrentHashMap.newKeySet();

		public UpdateServer(String baseUrl) throws IOException {
			URI uri = URI.create(baseUrl);
			String prefix = uri.getPath() + "/";
			server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			server.createContext(prefix, exchange -> {
				String name = exchange.getRequestURI().getPath().substring(prefix.length());
				byte[] body = files.get(name);
				if (body == null) {
					exchange.sendResponseHeaders(404, -1);
				} else {
					exchange.sendResponseHeaders(200, cut.contains(name) ? 0 : body.length);
					exchange.getResponseBody().write(body);
					if (cut.contains(name)) {
						exchange.getResponseBody().flush();
						throw new IOException("cut off");
					}
				}
				exchange.close();
			});
			server.start();
		}

		public UpdateServer put(String name, byte[] body) {
			files.put(name, body);
			return this;
		}

		/** Serves name in chunks and drops the connection before the last, so its download breaks. */
		public UpdateServer cut(String name, byte[] body) {
			cut.add(name);
			return put(name, body);
		}

		public UpdateServer put(String name, String body) {
			return put(name, body.getBytes());
		}

		@Override
		public void close() {
			server.stop(0);
		}
	}
}
