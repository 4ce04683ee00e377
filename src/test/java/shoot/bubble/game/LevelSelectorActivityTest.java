/*
 * Opens the selector with Unlock_level 2 and clicks one locked cell and one open cell, checking
 * the labels, the saved level and the screen started.
 */
package shoot.bubble.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectorActivityTest {

	@Test
	public void anOpenLevelStartsTheGameThereAndALockedOneNothing() {
		SharedPreferences puzzle = RuntimeEnvironment.getApplication().getSharedPreferences("puzzle_bubble", 0);
		puzzle.edit().putInt("Unlock_level", 2).commit();
		LevelSelectorActivity selector = Robolectric.setupActivity(LevelSelectorActivity.class);
		GridView grid = (GridView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
		// There is one cell per level block in res/raw/levels, and the test expects ten.
		assertEquals(10, grid.getCount());
		assertEquals("Locked", grid.getItemAtPosition(3));

		// A locked position starts nothing and writes no "level", so the next started activity is
		// null.
		grid.performItemClick(null, 3, 3);
		assertNull(shadowOf(selector).getNextStartedActivity());
		grid.performItemClick(null, 2, 2);
		assertEquals(2, puzzle.getInt("level", 0));
		assertEquals(PuzzleBubbleSingleGameActivity.class.getName(),
				shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
	}
}
