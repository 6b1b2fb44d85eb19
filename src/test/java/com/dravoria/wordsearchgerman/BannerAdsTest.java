/*
 * Robolectric tests of the banner row and the promotion dialog that BannerAds adds to
 * MainActivity, with every banner request answered by a local BannerServer that the JVM's HTTP
 * proxy properties point at. startWith starts the server and makes it the proxy before it builds
 * the activity, because onCreate already calls bannerAds.startLoading(). It then waits for the
 * row. The helpers read the row's visibility pattern, the next VIEW intent the activity started
 * and the dialog's buttons, and stopServer shuts the server down after each test.
 */
package com.dravoria.wordsearchgerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import bannerserver.BannerServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {

	static final String MARKET = "http://play.google.com/store/apps/details?id=";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	BannerServer server;

	@After
	public void stopServer() {
		// stop also clears http.proxyHost and http.proxyPort, so one test's server never answers
		// the next test's requests.
		server.stop();
	}

	MainActivity startWith(Path data) throws Exception {
		// The null check lets a test call startWith twice, as the promotion test does, without a
		// second server; a second call keeps serving the first folder whatever path it is given.
		if(server == null) {
			server = new BannerServer(data);
			server.useAsProxy();
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Returns once bottomBannerLayout is set or after about ten seconds, so the asserts below
		// see the row.
		StartGame.awaitBanners(activity);
		return activity;
	}

	/** The banners of the row as the player sees them: V shown, - hidden. */
	static String shown(ViewGroup row) {
		String states = "";
		// For a three-banner row where only the first is visible this yields "V--".
		for(int i=0; i<row.getChildCount(); ++i) states += row.getChildAt(i).getVisibility() == View.VISIBLE ? "V" : "-";
		return states;
	}

	static String nextStartedLink(MainActivity activity) {
		// getNextStartedActivity hands out the activity's started intents one at a time, oldest
		// first; the assert checks that it is a view intent before its data URI is returned.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	static void tap(Dialog dialog, int button) {
		// The content frame's first child is the vertical LinearLayout from buildPromoDialog; its
		// child 1 is the button row, where index 0 is yes and 1 is no.
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) content.getChildAt(1)).getChildAt(button).performClick();
	}

	@Test
	public void theRotatingRowShowsEachBannerInTurnAndOpensItsMarketLink() throws Exception {
		MainActivity activity = startWith(BannerServer.SAMPLE_DATA);
		ViewGroup row = activity.bottomBannerLayout;
		assertEquals(activity.findViewById(R.id.rootLayout), row.getParent());
		assertEquals("V--", shown(row));
		// Idling advances Robolectric's clock; the asserts expect the second banner after twenty
		// seconds and the third ten seconds after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("-V-", shown(row));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("--V", shown(row));

		row.getChildAt(2).performClick();
		// The expected link is MARKET plus the app id, with the same id repeated as rdid.
		assertEquals(MARKET + "de.example.quiz&rdid=de.example.quiz", nextStartedLink(activity));
	}

	@Test
	public void thePromotionShowsUntilThePlayerSaysYes() throws Exception {
		MainActivity activity = startWith(BannerServer.SAMPLE_DATA);
		Dialog promotion = ShadowDialog.getLatestDialog();
		assertTrue(promotion.isShowing());
		// Yes stores choiceType 1, opens BannerAds.endDialogUrl (expected here as the store link
		// of one app) and dismisses the dialog.
		tap(promotion, 0);
		assertFalse(promotion.isShowing());
		assertEquals(MARKET + "de.example.memory", nextStartedLink(activity));

		// A second activity must not open a new promotion once yes was chosen, so the latest
		// dialog is still the one answered.
		startWith(BannerServer.SAMPLE_DATA);
		assertEquals(promotion, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aStaticRowAndAPromotionFromAListAnsweredNo() throws Exception {
		Path data = folder.getRoot().toPath();
		// Copies the sample tree into the temporary folder. walk yields each directory before its
		// files, so the directory exists before its files are copied. Two list files are then
		// overwritten.
		try (Stream<Path> files = Files.walk(BannerServer.SAMPLE_DATA)) {
			for(Path file : files.collect(Collectors.toList())) {
				Files.copy(file, data.resolve(BannerServer.SAMPLE_DATA.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		Files.write(data.resolve("android/wordsearchgerman_DE.txt"), List.of("de.example.kreuzwort", "de.example.sudoku", "de.example.quiz"));
		Files.write(data.resolve("android/endDialog/wordsearchgerman_DE.txt"),
				List.of("0", "9", "", "1", "http://www.example.org/promotion", "de.example.memory"));

		MainActivity activity = startWith(data);
		// With these lists the test expects all three banners shown together rather than in turn.
		assertEquals("VVV", shown(activity.bottomBannerLayout));
		activity.bottomBannerLayout.getChildAt(1).performClick();
		assertEquals(MARKET + "de.example.sudoku&rdid=de.example.sudoku", nextStartedLink(activity));

		assertEquals("http://www.example.org/promotion", BannerAds.endDialogUrl);
		Dialog promotion = ShadowDialog.getLatestDialog();
		// No adds one to noCount in the "banners" preferences and closes the dialog.
		tap(promotion, 1);
		assertFalse(promotion.isShowing());
		assertEquals(1, activity.getNoCount());
	}
}
