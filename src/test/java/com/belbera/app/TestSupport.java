package com.belbera.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belbera.app.utils.ResourceUtil;

import java.util.concurrent.Callable;

import paipan.PaipanServer;

/**
 * What the tests share: fortune.db copied as WelcomeActivity copies it, the stand-in server that
 * Constant.SERVER_URL points at, and waiting on the main looper for background work.
 */
public class TestSupport {

	private static PaipanServer server;

	public static void copyFortuneDb() throws Exception {
		ResourceUtil.copyRawDBToApkDb(MainApplication.getIns(), MainApplication.DATABASE_NAME);
	}

	/** The stand-in server, started once; a test that stops it starts it again with restartServer. */
	public static PaipanServer server() throws Exception {
		if (server == null) {
			server = PaipanServer.start(0);
			System.setProperty("fortune.server", server.getUrl());
		}
		return server;
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
