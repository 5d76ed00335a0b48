package com.norsalia.rs.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
				server = StubServer.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			System.setProperty("xfjy.server", server.getBaseUrl());
		}
		return server;
	}

	/** Runs the main looper until the condition holds (requests run on real threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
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
