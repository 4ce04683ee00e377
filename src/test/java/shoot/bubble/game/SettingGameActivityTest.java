package shoot.bubble.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.cybetix.shoot.utils.Prefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shoot.bubble.game.arcade.ScoreManager;
import shoot.bubble.game.free.R;

@RunWith(RobolectricTestRunner.class)
public class SettingGameActivityTest {

	/**
	 * Mode 0 is MODE_PRIVATE; the tests read and seed the same named stores the activity uses.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	private static int visibility(Activity settings, int id) {
		return settings.findViewById(id).getVisibility();
	}

	@Test
	public void choosingStyleFiveSavesItAndMovesTheTick() {
		// setupActivity carries the activity through create, start and resume, so its views are
		// inflated and clickable.
		SettingGameActivity settings = Robolectric.setupActivity(SettingGameActivity.class);
		settings.findViewById(R.id.btn_bubble_05).performClick();
		assertEquals(5, prefs(SettingGameActivity.PREFS_NAME).getInt(SettingGameActivity.PREFS_KEY, 0));
		assertEquals(View.VISIBLE, visibility(settings, R.id.btn_check_05));
		assertEquals(View.GONE, visibility(settings, R.id.btn_check_01));
	}

	@Test
	public void aBackgroundChoiceIsShownAgainOnReopening() {
		// The first activity only saves the choice; the second, fresh one must rebuild its check
		// marks from the saved preference.
		Robolectric.setupActivity(SettingGameActivity.class).findViewById(R.id.btn_bg_03).performClick();
		SettingGameActivity again = Robolectric.setupActivity(SettingGameActivity.class);
		assertEquals(View.VISIBLE, visibility(again, R.id.bg_check_03));
		assertEquals(View.GONE, visibility(again, R.id.bg_check_01));
	}

	@Test
	public void rateOpensTheStoreAndBackCloses() {
		SettingGameActivity settings = Robolectric.setupActivity(SettingGameActivity.class);
		settings.findViewById(R.id.btnRate).performClick();
		// getNextStartedActivity removes the intent it returns, so each later call sees only newer
		// starts.
		assertEquals("market://details?id=shoot.bubble.game.free",
				shadowOf(settings).getNextStartedActivity().getDataString());
		settings.findViewById(R.id.btnBack).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void resetAsksFirstThenZeroesProgressAndScores() {
		// Seeded before setupActivity so the reset has nonzero values to clear in both stores.
		prefs("puzzle_bubble").edit().putInt("level", 5).putInt("Unlock_level", 7).commit();
		prefs("puzzle_bubble_arcade").edit().putInt("level", 4).commit();
		SettingGameActivity settings = Robolectric.setupActivity(SettingGameActivity.class);
		ScoreManager.getInstance().addScore(50);

		settings.findViewById(R.id.btnReset).performClick();
		// Declining the dialog must leave the unlock level of 7 and the score of 50 unchanged;
		// only the second, accepted reset clears them.
		MainMenuActivityTest.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(7, prefs("puzzle_bubble").getInt("Unlock_level", 0));
		assertEquals(50, Prefs.getScore());

		settings.findViewById(R.id.btnReset).performClick();
		MainMenuActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, prefs("puzzle_bubble").getInt("level", -1));
		assertEquals(0, prefs("puzzle_bubble").getInt("Unlock_level", -1));
		assertEquals(0, prefs("puzzle_bubble_arcade").getInt("level", -1));
		assertEquals(0, ScoreManager.getInstance().getScore());
		assertEquals(0, Prefs.getScore());
		assertEquals("Reset", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gamesServicesSignInThenSubmitTheBestAndUnlockTheLevelsReached() {
		// The expected count of three achievements in this test rests on this seeded unlock level
		// of 45.
		prefs("puzzle_bubble").edit().putInt("Unlock_level", 45).commit();
		SettingGameActivity settings = Robolectric.setupActivity(SettingGameActivity.class);
		ScoreManager.getInstance().addScore(70);

		settings.findViewById(R.id.btnLeaderboard).performClick();
		assertTrue(settings.mHelper.isSignedIn());
		Intent board = shadowOf(settings).getNextStartedActivity();
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.getAction());
		assertEquals(70L, board.getLongExtra("score", 0));

		settings.findViewById(R.id.btnAchievement).performClick();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
				shadowOf(settings).getNextStartedActivity().getAction());
		assertEquals(3, settings.mHelper.getGamesClient().achievements.size());
	}

	@Test
	public void theShareResultComesBackToTheDialogCallback() {
		SettingGameActivity settings = Robolectric.setupActivity(SettingGameActivity.class);
		settings.findViewById(R.id.btnFacebook).performClick();
		ShadowActivity.IntentForResult share = shadowOf(settings).getNextStartedActivityForResult();
		shadowOf(settings).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
		assertEquals("Success!", ShadowLog.getLogsForTag("HelloFacebook").get(0).msg);
	}
}
