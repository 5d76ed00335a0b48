package com.norsalia.rs.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.rs.client.common.CommonApplication;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): starts the stub server, opens the screen named by -Dscreen under Robolectric
 * with the extras of -Dextras (k=v,k=v) and, with -Duser, a signed-in user; waits until its
 * requests are answered, prints the texts it shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	/**
	 * Tried in order. The empty entry takes the screen name relative to com.norsalia.rs.client. If
	 * every prefix fails, the name is loaded as a fully qualified class, which throws when it is
	 * unknown.
	 */
	private static final String[] PACKAGES = {"activity.mainpage.shop.", "activity.mainpage.shopping.", ""};

	@Test
	public void start() throws Exception {
		String screen = System.getProperty("screen");
		if (screen == null) {
			System.out.println("usage: -Dscreen=SearchActivity -Dextras=type=A [-Duser=u1]");
			return;
		}
		System.out.println("stub server at " + TestSupport.server().getBaseUrl());
		if (System.getProperty("user") != null) {
			CommonApplication.USER_KEY = System.getProperty("user");
		}
		Class<?> cls = null;
		for (String pkg : PACKAGES) {
			try {
				cls = Class.forName("com.norsalia.rs.client." + pkg + screen);
				break;
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		if (cls == null) {
			cls = Class.forName(screen);
		}
		Intent intent = new Intent();
		String extras = System.getProperty("extras", "");
		// Pairs without '=' are skipped. A pair splits at its first '=', so a value may contain
		// '=' but not ','. Every extra is passed as a String.
		for (String pair : extras.split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		// Requests run on real threads: wait until the texts shown stay the same for a second.
		String last = "";
		long stableSince = System.currentTimeMillis();
		long end = System.currentTimeMillis() + 20000;
		// Stops once the texts have stayed unchanged for 1.5 s, or after 20 s at the latest.
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - stableSince < 1500) {
			// Advancing the clock lets the picture loader's delayed batches through.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			String now = String.join("\n", texts(root, new ArrayList<>()));
			if (!now.equals(last)) {
				last = now;
				stableSince = System.currentTimeMillis();
			}
		}
		System.out.println("== " + cls.getSimpleName() + " shows ==");
		System.out.println(last);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target/ must already exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	/**
	 * Collects texts depth-first in child order. A view that is not shown is skipped together with
	 * its whole subtree, and empty texts are left out.
	 */
	private static List<String> texts(View view, List<String> found) {
		if (!view.isShown()) {
			return found;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
