/*
 * Runs BubbleGame on small text boards with no Android classes, checking the grid, the flight and
 * the event that each shot or pushed row returns.
 */
package shoot.bubble.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BubbleGameTest {

	/** Fires a bubble of a colour straight up from the launcher and flies it until it sticks. */
	private static int shootUp(BubbleGame game, int colour) {
		game.current = colour;
		game.fire();
		int event;
		// Events rise with weight, so STICK, POP, WON or LOST ends the flight; the default angle
		// fires straight up.
		while ((event = game.step()) < BubbleGame.STICK) {
		}
		return event;
	}

	@Test
	public void aBubbleReboundsOffTheSideWalls() {
		BubbleGame game = new BubbleGame("0", 1);
		game.aim(0, BubbleGame.LAUNCH_Y - 1);
		game.fire();
		int event;
		while ((event = game.step()) == BubbleGame.NONE) {
		}
		assertEquals(BubbleGame.REBOUND, event);
		assertTrue(game.dx > 0 && game.x >= 0.5);
	}

	@Test
	public void aBubbleSticksOnTheNearestCellBesideTheOnesItTouches() {
		// Row 0's bubbles sit at x 3.5 and 4.5; a bubble rising on x 4 touches them and takes the
		// nearest free cell, column 3 of short row 1, centred at x 4.
		BubbleGame game = new BubbleGame("---00---", 2);
		assertEquals(BubbleGame.STICK, shootUp(game, 1));
		assertEquals(1, game.grid[1][3]);
		assertFalse(game.flying);
	}

	@Test
	public void threeOfAColourPopAndWhatHungFromThemFalls() {
		// The 0 shot lands at row 1, column 3 and joins the two 0s above it, so three pop; the 1
		// at column 2 then hangs from nothing and falls.
		BubbleGame game = new BubbleGame("2--00---\n--1", 3);
		assertEquals(BubbleGame.POP, shootUp(game, 0));
		assertEquals(3, game.popped);
		assertEquals(1, game.fallen);
		assertEquals(2, game.grid[0][0]);
		assertEquals(-1, game.grid[1][2]);
	}

	@Test
	public void aBubbleStuckBelowTheLastLineLoses() {
		StringBuilder level = new StringBuilder();
		for (int r = 0; r < BubbleGame.ROWS; r++)
			level.append(r % 2 == 0 ? "---01---\n" : "---1---\n");
		BubbleGame game = new BubbleGame(level.toString(), 2);
		assertEquals(BubbleGame.LOST, shootUp(game, 5));
		assertTrue(game.addRow());
	}

	@Test
	public void aRowPushedInFromTheTopMovesTheBoardDown() {
		BubbleGame game = new BubbleGame("0", 1);
		assertFalse(game.addRow());
		assertEquals(0, game.grid[1][0]);
		assertEquals(0, game.grid[0][6]);
		assertEquals(-1, game.grid[0][7]);
	}
}
