/*
 * Tests call these statics: copyFortuneDb before anything reads the database, startServer before
 * the first request, and waitUntil to pump the main looper while background work finishes. The
 * server and port are static, so they last across tests in one JVM.
 */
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
	/**
	 * Zero until the first start; after that it holds the port read from the first URL and is
	 * passed to every later start.
	 */
	private static int port;

	public static void copyFortuneDb() throws Exception {
		ResourceUtil.copyRawDBToApkDb(MainApplication.getIns(), MainApplication.DATABASE_NAME);
	}

	/**
	 * Starts the stand-in server afresh, unregistered. Constant.SERVER_URL is read once, so the
	 * first start comes before the first request and later starts keep its address.
	 */
	public static PaipanServer startServer() throws Exception {
		stopServer();
		server = PaipanServer.start(port);
		if (port == 0) {
			// The pattern keeps the digits between a colon and a slash, so a URL ending in :54321/
			// gives 54321.
			port = Integer.parseInt(server.getUrl().replaceAll(".*:(\\d+)/.*", "$1"));
			System.setProperty("fortune.server", server.getUrl());
		}
		return server;
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Each wait fails after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// idle runs the main looper's queued tasks under Robolectric, and the sleep gives
			// background threads time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
