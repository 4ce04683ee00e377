/*
 * Starts the game activities under Robolectric, swaps a chosen board into the view's GameThread,
 * fires it with a touch and calls step directly, then checks the saved preferences, the score and
 * the sounds, read from the SoundPool shadow reached by reflection.
 */
package shoot.bubble.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.cybetix.shoot.utils.Prefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shoot.bubble.game.arcade.ScoreManager;
import shoot.bubble.game.free.R;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	private static GameView gameView(Activity game) {
		return (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Plays a board: a touch above the launcher, lifted, fires straight up, then the game steps. */
	private static void shootUp(GameView view, BubbleGame board) {
		view.getThread().game = board;
		// With left as the side margin, (width / 2 - left) / scale works out to COLS / 2, the
		// launcher's x, and y 0 lies above it, so the aim is straight up; ACTION_UP also fires and
		// clears the pause.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, 0, 0));
		// A flight from the launcher to row 0 takes about forty steps at 0.3 a step, so a hundred
		// finish it; the steps after that find nothing flying.
		for (int i = 0; i < 100; i++)
			view.getThread().step();
	}

	private static boolean played(Activity game, int sound) {
		SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(game, "mSoundManager"), "soundPool");
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	@Test
	public void aClearedPuzzleSavesTheNextLevelAndUnlocksIt() {
		prefs("puzzle_bubble").edit().putInt("level", 2).commit();
		Activity game = Robolectric.setupActivity(PuzzleBubbleSingleGameActivity.class);
		// Every bubble is colour 0, so pick gives the shot 0 too: it pops all three and empties
		// the board, and WON saves level 3 and raises Unlock_level to it.
		shootUp(gameView(game), new BubbleGame("---00---", BubbleGame.COLORS));
		assertEquals(3, prefs("puzzle_bubble").getInt("level", 0));
		assertEquals(3, prefs("puzzle_bubble").getInt("Unlock_level", 0));
		assertTrue(played(game, R.raw.launch) && played(game, R.raw.applause));

		gameView(game).getThread().nextLevel();
		assertEquals(4, prefs("puzzle_bubble").getInt("level", 0));
	}

	@Test
	public void arcadePopsAndFallsScoreAndTheBestReachesPrefs() {
		// The music flag is the game's one sound switch, so with it off the arcade shot is
		// expected to play nothing.
		prefs("game_config").edit().putBoolean("musicOn", false).commit();
		prefs("puzzle_bubble_arcade").edit().putInt("level", 3).commit();
		Activity game = Robolectric.setupActivity(PuzzleBubbleArcadeGameActivity.class);
		// Level 3 is the lowest that scores: three popped and one fallen are expected to give 3 *
		// 30 + 15 there, and the emptied board saves level 4.
		BubbleGame board = new BubbleGame("---00---\n--1", 2);
		board.current = 0;
		shootUp(gameView(game), board);
		assertEquals(3 * 30 + 15, ScoreManager.getInstance().getScore());
		assertEquals(3 * 30 + 15, Prefs.getScore());
		assertEquals(4, prefs("puzzle_bubble_arcade").getInt("level", 0));
		assertFalse(played(game, R.raw.destroy_group) || played(game, R.raw.launch));
	}

	@Test
	public void theChosenStyleAndBackgroundAreDrawn() {
		prefs(SettingGameActivity.PREFS_NAME).edit().putInt(SettingGameActivity.PREFS_KEY, 3).commit();
		prefs(SettingGameActivity.PREFS_NAME_BG).edit().putInt(SettingGameActivity.PREFS_KEY_BG, 2).commit();
		GameView.GameThread thread = gameView(Robolectric.setupActivity(PuzzleBubbleSingleGameActivity.class)).getThread();
		assertEquals(R.drawable.bubble_3_0, thread.bubbles[0].id);
		// Only setSize sets bmp, so a bitmap here shows that onSizeChanged gave the view a size.
		assertNotNull(thread.bubbles[0].bmp);
		assertEquals(R.drawable.bg_2, thread.background.id);
		assertNotNull(thread.background.bmp);
	}

	@Test
	public void aFeedPostOnlyWhenClickedShowsSuccessAndMovesToTheNextLevel() throws Exception {
		Activity game = Robolectric.setupActivity(PuzzleBubbleSingleGameActivity.class);
		Bundle params = new Bundle();
		FacebookFunctions.publishFeedDialog(game, gameView(game), params);
		assertNull(ShadowToast.getLatestToast());
		// Without a click, neither a toast nor a change of level is expected.
		assertEquals(0, prefs("puzzle_bubble").getInt("level", 0));

		FacebookFunctions.isClicked = true;
		FacebookFunctions.publishFeedDialog(game, gameView(game), params);
		assertEquals(game.getString(R.string.msg_post_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs("puzzle_bubble").getInt("level", 0));
		assertFalse(FacebookFunctions.isClicked);
	}
}
