/*
 * Serves 50000 seeded random bytes from a loopback HTTP server on any path and runs SDKManager's
 * download end to end, checking the file's bytes and folder, the progress sent to Unity, the
 * notification and whether an installer is started. download() blocks, pumping the main looper,
 * until one more downloadOver message has arrived.
 */
package com.dalsalin.bsfb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.dalsalin.bsfb.update.SDKManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SDKManagerTest extends ActivityTestBase {
	private final byte[] archive = new byte[50000];
	private HttpServer server;

	@Before
	public void serveArchive() throws Exception {
		// A fixed seed gives the same bytes on every run, so a failing comparison can be repeated.
		new Random(7).nextBytes(archive);
		// Port 0 lets the system pick a free port, which the tests read back from getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, archive.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(archive);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void callKeFuOpensServiceTitledWithAppName() {
		SDKManager.setup();
		SDKManager.callKeFu("user", "password", "12345");
		assertTrue(logged("Unicorn", "service window \"BSFB\" from user, password, 12345"));
	}

	@Test
	public void downloadLandsWithProgressAndEnds() throws Exception {
		File file = download("plain.apk");
		assertArrayEquals(archive, Files.readAllBytes(file.toPath()));
		assertEquals("dalsalin", file.getParentFile().getName());
		List<String> percents = sent("UpdatePanel.downPercent");
		// Only the final progress value is checked, since the number of updates depends on how the
		// bytes arrive.
		assertEquals("100.0", percents.get(percents.size() - 1));
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals(R.layout.notice_pbar, notification.contentView.getLayoutId());
		assertEquals(R.drawable.logo, notification.icon);
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
	}

	@Test
	public void installerOpensOnlyForTheAppsSigners() throws Exception {
		PackageManager pm = activity.getPackageManager();
		PackageInfo self = pm.getPackageInfo(activity.getPackageName(), 0);
		// Gives the installed app the signature 0a0b: other.apk, signed 0c0d, must start no
		// activity, while same.apk, signed 0a0b, must open the installer view.
		self.signatures = new Signature[] { new Signature("0a0b") };
		shadowOf(pm).installPackage(self);

		shadowOf(pm).setPackageArchiveInfo(archivePath("other.apk"), signedBy("0c0d"));
		download("other.apk");
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

		shadowOf(pm).setPackageArchiveInfo(archivePath("same.apk"), signedBy("0a0b"));
		File file = download("same.apk");
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(file.getPath(), intent.getData().getPath());
	}

	private static PackageInfo signedBy(String signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.dalsalin.bsfb";
		info.signatures = new Signature[] { new Signature(signature) };
		return info;
	}

	/** Where SDKManager puts a download: its path is fixed when the class loads. */
	private static String archivePath(String name) throws Exception {
		// The field is private and static, so reflection reads it; as the name is appended
		// directly and the file's parent is "dalsalin", the path ends with a separator.
		Field path = SDKManager.class.getDeclaredField("path");
		path.setAccessible(true);
		return path.get(null) + name;
	}

	private File download(String name) throws Exception {
		// Earlier downloadOver messages stay in the log, so only a rise above this count marks
		// this download's end.
		int ends = sent("UpdatePanel.downloadOver").size();
		SDKManager.setup();
		SDKManager.doDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/" + name);
		for (long deadline = System.currentTimeMillis() + 10000; sent("UpdatePanel.downloadOver").size() == ends
				&& System.currentTimeMillis() < deadline;) {
			Thread.sleep(20);
			// Under Robolectric, work posted to the main looper runs only when it is idled, so the
			// loop idles every 20 ms until a new end message shows or ten seconds pass.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails here if the deadline passed without an end message.
		assertEquals(ends + 1, sent("UpdatePanel.downloadOver").size());
		return new File(archivePath(name));
	}
}
