/*
 * Checks the main menu under Robolectric: which screen each button opens and what it saves, the
 * music flag and player, the back dialog, the tracker and hash logs, and the Actions and Prefs
 * helpers.
 */
package shoot.bubble.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.cybetix.shoot.utils.Prefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import shoot.bubble.game.free.R;
import shoot.bubble.game.utils.Actions;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	private static SharedPreferences puzzle() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("puzzle_bubble", 0);
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so each call sees only what
	 * its own click started, or null when the click started nothing.
	 */
	private static Intent click(MainMenuActivity menu, int id) {
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void puzzleStartsTheFirstLevelAndContinueTheSavedOne() {
		puzzle().edit().putInt("level", 4).commit();
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		// Creating the menu alone is expected to raise Unlock_level to the saved level 4.
		assertEquals(4, puzzle().getInt("Unlock_level", 0));
		assertEquals(PuzzleBubbleSingleGameActivity.class.getName(),
				click(menu, R.id.btnContinue).getComponent().getClassName());
		assertEquals(4, puzzle().getInt("level", 0));
		assertEquals(PuzzleBubbleSingleGameActivity.class.getName(),
				click(menu, R.id.btnPuzzle).getComponent().getClassName());
		// The default of -1 tells a written 0 apart from a missing key, so Puzzle is shown to
		// start over at the first level.
		assertEquals(0, puzzle().getInt("level", -1));
	}

	@Test
	public void theOtherButtonsOpenTheirScreens() {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		assertEquals(PuzzleBubbleArcadeGameActivity.class.getName(),
				click(menu, R.id.btnArcade).getComponent().getClassName());
		assertEquals(LevelSelectorActivity.class.getName(),
				click(menu, R.id.btnLevel).getComponent().getClassName());
		assertEquals(SettingGameActivity.class.getName(),
				click(menu, R.id.btnSetting1).getComponent().getClassName());
		assertEquals(SettingGameActivity.class.getName(),
				click(menu, R.id.btnSetting).getComponent().getClassName());
		String moreApps = menu.getString(R.string.more_apps);
		// Both more-games buttons are expected to carry the more_apps string as the intent's data.
		assertEquals(moreApps, click(menu, R.id.btnMoreGame).getDataString());
		assertEquals(moreApps, click(menu, R.id.btnMore).getDataString());
	}

	private static MediaPlayer player(MainMenuActivity menu) {
		// ModPlayer's MediaPlayer is private, so reflection reaches it through the menu's
		// myModPlayer field.
		Object modPlayer = ReflectionHelpers.getField(menu, "myModPlayer");
		return ReflectionHelpers.getField(modPlayer, "mPlayer");
	}

	@Test
	public void musicButtonsSaveTheFlagAndPauseOrResumeThePlayer() {
		// The shadow player needs media info before it can prepare a source; this gives any source
		// 1000 ms and no preparation delay, so the player can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		assertTrue(player(menu).isPlaying());
		click(menu, R.id.btnMusicOn);
		assertFalse(GameConfig.getInstance().isMusicOn());
		assertFalse(player(menu).isPlaying());

		MainMenuActivity again = Robolectric.setupActivity(MainMenuActivity.class);
		// The flag is kept in preferences, so a new menu leaves the player paused and shows the
		// button that turns music back on.
		assertFalse(player(again).isPlaying());
		assertEquals(View.VISIBLE, again.findViewById(R.id.btnMusicOff1).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.btnMusicOn).getVisibility());
		click(again, R.id.btnMusicOff1);
		assertTrue(GameConfig.getInstance().isMusicOn());
		assertTrue(player(again).isPlaying());
	}

	/** Presses a button of the newest dialog and lets its handler run. */
	static void press(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// Dialog button handlers run from a message on the main looper, so the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAsksFirstAndOnlyQuitEndsTheMenu() {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.onBackPressed();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		// The positive button opens the free package's store page and leaves the menu open; only
		// the neutral button finishes it.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=shoot.bubble.game.free",
				shadowOf(menu).getNextStartedActivity().getDataString());
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		press(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void startsAndStopsReachTheTrackerAndHashLogsTheDigests() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().stop().get();
		// One log each for the start and the stop.
		assertEquals(2, ShadowLog.getLogsForTag("EasyTracker").size());
		// The package gets one signature, so hash has a digest to log under its tag.
		shadowOf(menu.getPackageManager()).getInternalMutablePackageInfo(menu.getPackageName())
				.signatures = new Signature[] { new Signature("0102") };
		menu.hash();
		assertFalse(ShadowLog.getLogsForTag("====Hash Key===").isEmpty());
	}

	@Test
	public void actionsOpenTheStoreTheDownloadAndTheShare() {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		Actions.giveUsReview(menu);
		assertEquals("market://details?id=com.bubble.shoot",
				shadowOf(menu).getNextStartedActivity().getDataString());
		Actions.downloadProVersion(menu);
		assertEquals("http://appworld.blackberry.com/webstore/content/51209889",
				shadowOf(menu).getNextStartedActivity().getDataString());
		Actions.shareApp(menu);
		// The started intent is a chooser, and the share intent it wraps carries text that ends
		// with the store link.
		Intent share = shadowOf(menu).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"(https://play.google.com/store/apps/details?id=com.bubble.shoot)"));
	}

	@Test
	public void prefsKeepTheBestScoreAndNoAds() {
		Prefs.LoadPrefs(RuntimeEnvironment.getApplication());
		Prefs.setScore(10);
		// A lower score does not replace the best one, and both values survive the reload.
		Prefs.setScore(5);
		Prefs.setNoAds(true);
		Prefs.LoadPrefs(RuntimeEnvironment.getApplication());
		assertEquals(10, Prefs.getScore());
		assertTrue(Prefs.getNoAds());
		// reset brings the kept score back to 0.
		Prefs.reset();
		assertEquals(0, Prefs.getScore());
	}
}
