/*
 * Runs the game once on Robolectric with native graphics, with banners served by a local
 * BannerServer. It prints the message line, the word list, the letter grid, the banner row and
 * whether the promotion dialog is up, then draws the window into target/screen.png. Its
 * awaitBanners is shared with the other test classes.
 */
package com.dravoria.wordsearchgerman;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import bannerserver.BannerServer;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game as Android would (run by: mvn -q test -Dtest=StartGame), with the banner
 * server's stand-in answering, prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	/** Lets the main looper run until BannerAds has added its row (at most ten seconds). */
	static void awaitBanners(MainActivity activity) throws InterruptedException {
		// Each pass lets 100 ms of real time pass for the banner loading, then idles the main
		// looper so that work posted to it runs. At most 100 passes bound the wait near ten
		// seconds.
		for(int i=0; i<100 && activity.bottomBannerLayout == null; ++i)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void start() throws Exception {
		BannerServer server = new BannerServer(BannerServer.SAMPLE_DATA);
		server.useAsProxy();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			awaitBanners(activity);

			System.out.println("Message line: " + activity.messageView.getText() + " (hint: " + activity.messageView.getHint() + ")");
			System.out.println("Words to find: " + activity.wordsView.getText());
			for(char[] row : GameSettings.letterGrid)
			{
				// replace("", " ") puts a space before, between and after the letters, and trim
				// drops the outer two: "ABC" becomes "A B C".
				System.out.println("  " + new String(row).replace("", " ").trim());
			}
			System.out.println("Banner row: " + (activity.bottomBannerLayout != null && activity.bottomBannerLayout.isShown()
					? activity.bottomBannerLayout.getChildCount() + " banners" : "not shown"));
			System.out.println("Promotion dialog: " + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? "up" : "not up"));

			View root = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size from setup(); NATIVE graphics mode
			// makes draw paint real pixels.
			Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(screen));
			try (OutputStream out = new FileOutputStream("target/screen.png")) {
				screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture of the screen: target/screen.png");
		} finally {
			// stop also clears the proxy properties, so later tests in the same JVM are not routed
			// to this server.
			server.stop();
		}
	}
}
