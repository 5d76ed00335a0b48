package com.norsalia.rs.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * One stub server for the whole test run, on a free port of this machine; xfjy.server points the
 * app at it before the app first reads its addresses.
 */
public class TestSupport {

	private static StubServer server;

	public static StubServer server() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port.
				server = StubServer.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// XFJYUtils reads this only once, so server() must run before any app class touches an
			// address.
			System.setProperty("xfjy.server", server.getBaseUrl());
		}
		return server;
	}

	/** Runs the action with the network down: every request of the app goes to a closed port of this machine. */
	public static void offline(Runnable action) {
		int closedPort;
		// The socket is closed when the try ends, so its port refuses connections.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		// Empty so that local addresses also go through the proxy rather than skipping it by
		// default.
		System.setProperty("http.nonProxyHosts", "");
		try {
			action.run();
		} finally {
			// Cleared even when the action fails, so later tests reach the stub again.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("http.nonProxyHosts");
		}
	}

	/** Runs the main looper until the condition holds (requests run on real threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs main-thread work posted by the tasks, such as their listener callbacks.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
