package shoot.bubble.game;

import android.content.res.Resources;

import java.util.Scanner;

import shoot.bubble.game.free.R;
import shoot.bubble.game.utils.Random;

/**
 * The game's rules, with no drawing. A hexagonal grid of ROWS rows, COLS bubbles wide and one less
 * on alternate rows; the launcher at the bottom centre; the bubble in flight. Lengths are in
 * bubble diameters, and a cell holds a colour, or -1 when empty.
 */
public class BubbleGame {
	public static final int COLS = 8, ROWS = 13, COLORS = 6;
	/** What a step did: the weightiest, when it did several things. */
	public static final int NONE = 0, REBOUND = 1, STICK = 2, POP = 3, WON = 4,
			LOST = 5;
	/**
	 * Rows of touching unit-diameter bubbles sit sqrt(3)/2, about 0.866, apart. SPEED is the
	 * length of one step in diameters.
	 */
	static final double ROW_H = Math.sqrt(3) / 2, SPEED = 0.3;
	/**
	 * With 8 columns and 13 rows the launcher sits at x 4, y about 12.26, one diameter below the
	 * centre of row 12 plus half a row.
	 */
	public static final double LAUNCH_X = COLS / 2.0,
			LAUNCH_Y = ROWS * ROW_H + 1;

	final int[][] grid = new int[ROWS][COLS];
	/** 1 when row 0 is a short row: each row pushed in from the top flips it. */
	private int shift;
	private final int colors;
	double angle = Math.PI / 2, x, y, dx, dy;
	boolean flying;
	int current, next;
	/** The bubbles popped and fallen by the last step. */
	int popped, fallen;

	/**
	 * The levels of res/raw/levels, each a block of lines, one character a cell: a colour digit,
	 * or '-' for none.
	 */
	public static String[] levels(Resources res) {
		Scanner scanner = new Scanner(res.openRawResource(R.raw.levels));
		// \A makes the whole stream one token. An empty resource makes next throw
		// NoSuchElementException.
		String text = scanner.useDelimiter("\\A").next();
		scanner.close();
		// Levels split at blank lines, even ones holding only spaces. The trim stops blank lines
		// at either end from making empty levels.
		return text.trim().split("\n\\s*\n");
	}

	/** A board of rows growing with the level, in as many colours, from Random. */
	public static BubbleGame random(int level) {
		// Level 0 has 3 colours and level 9 the full 6. Rows grow from 3 to at most 8: level 4
		// gives 5 rows, level 10 and up give 8.
		int colors = Math.min(3 + level / 3, COLORS);
		StringBuilder text = new StringBuilder();
		for (int r = 0; r < Math.min(3 + level / 2, 8); r++) {
			for (int c = 0; c < COLS; c++)
				text.append(Random.random.nextInt(colors));
			text.append('\n');
		}
		return new BubbleGame(text.toString(), colors);
	}

	/** colors is how many colours the rows pushed in from the top take. */
	public BubbleGame(String level, int colors) {
		this.colors = colors;
		String[] lines = level.split("\n");
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLS; c++)
				grid[r][c] = r < lines.length && c < lines[r].length()
						&& c < width(r) ? Character.digit(lines[r].charAt(c), 10) : -1;
		// pick reads the grid, so the grid must be filled first.
		current = pick();
		next = pick();
	}

	int width(int r) {
		// Flipping shift keeps the hex offset of every existing row when a row is pushed in.
		return (r + shift) % 2 == 0 ? COLS : COLS - 1;
	}

	double cellX(int r, int c) {
		// Full rows start half a diameter in and short rows a whole one, so short rows sit in the
		// gaps.
		return c + ((r + shift) % 2 == 0 ? 0.5 : 1);
	}

	static double cellY(int r) {
		return 0.5 + r * ROW_H;
	}

	/** The square of the distance from a cell's centre to a point. */
	private double distance2(int r, int c, double px, double py) {
		double ex = cellX(r, c) - px, ey = cellY(r) - py;
		return ex * ex + ey * ey;
	}

	private boolean near(int r, int c, int r2, int c2) {
		// Neighbours are 1 apart (squared 1). The next ring is at least sqrt(3) away (squared 3),
		// so 1.2 takes only the six neighbours.
		return distance2(r, c, cellX(r2, c2), cellY(r2)) < 1.2;
	}

	/** The colour of a bubble on the board, picked by Random; 0 on an empty board. */
	private int pick() {
		// Weighted by how many bubbles of each colour remain. A colour gone from the board comes
		// back only when the board is empty, as 0.
		int total = count(0, -1);
		int k = total == 0 ? 0 : Random.random.nextInt(total);
		for (int[] row : grid)
			for (int v : row)
				if (v >= 0 && k-- == 0)
					return v;
		return 0;
	}

	/** Aims the launcher at a point, upwards only. */
	public void aim(double tx, double ty) {
		// Screen y grows downwards, hence LAUNCH_Y - ty. The clamp keeps the shot at least 0.1
		// radian above horizontal on either side.
		angle = Math.max(0.1, Math.min(Math.PI - 0.1,
				Math.atan2(LAUNCH_Y - ty, tx - LAUNCH_X)));
	}

	/** Fires the current bubble; false while one is flying. */
	public boolean fire() {
		if (flying)
			return false;
		flying = true;
		x = LAUNCH_X;
		y = LAUNCH_Y;
		dx = Math.cos(angle);
		// An upward shot has negative dy, since screen y grows downwards.
		dy = -Math.sin(angle);
		return true;
	}

	/** Moves the flying bubble one step: it rebounds off the side walls and sticks. */
	public int step() {
		// Cleared on every call, so the counts describe only this step.
		popped = fallen = 0;
		if (!flying)
			return NONE;
		int event = NONE;
		x += dx * SPEED;
		y += dy * SPEED;
		if (x < 0.5 || x > COLS - 0.5) {
			// Reflects the overshoot back inside the wall. At x 0.4 the bubble goes to 0.6; with 8
			// columns, x 7.7 goes to 7.3.
			x = x < 0.5 ? 1 - x : 2 * COLS - 1 - x;
			dx = -dx;
			event = REBOUND;
		}
		// Reaching the ceiling also sticks. 0.81 is 0.9 squared, so centres come within 0.9
		// diameter before touching.
		boolean touches = y <= 0.5;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLS; c++)
				touches |= grid[r][c] >= 0 && distance2(r, c, x, y) < 0.81;
		// Sticking outranks a rebound made in the same step.
		return touches ? stick() : event;
	}

	/** Puts the bubble on the nearest free cell, then pops its group and drops what hangs free. */
	private int stick() {
		flying = false;
		int br = 0, bc = 0;
		double best = Double.MAX_VALUE;
		// Row ROWS is a virtual row below the board, and sticking nearest to it loses. The r ==
		// ROWS test comes first, so grid is not read past its last row.
		for (int r = 0; r <= ROWS; r++)
			for (int c = 0; c < width(r); c++)
				if ((r == ROWS || grid[r][c] < 0) && distance2(r, c, x, y) < best) {
					best = distance2(r, c, x, y);
					br = r;
					bc = c;
				}
		if (br == ROWS)
			return LOST;
		grid[br][bc] = current;
		boolean[][] group = new boolean[ROWS][COLS];
		// Three or more of the shot's colour pop, the new bubble included.
		if (mark(group, br, bc, current) >= 3)
			popped = clear(group, true);
		boolean[][] held = new boolean[ROWS][COLS];
		// Anything joined to row 0 through any colour is held, and the rest falls.
		for (int c = 0; c < COLS; c++)
			mark(held, 0, c, -1);
		fallen = clear(held, false);
		// The waiting bubble is kept only if its colour is still on the board; otherwise a new one
		// is picked.
		current = count(0, next) > 0 ? next : pick();
		next = pick();
		// Checked after both picks. On an empty board pick gives 0.
		if (count(0, -1) == 0)
			return WON;
		return popped > 0 ? POP : STICK;
	}

	/** Counts the bubbles from a row down, of one colour, or of any when colour is -1. */
	private int count(int fromRow, int colour) {
		int count = 0;
		for (int r = fromRow; r < ROWS; r++)
			for (int v : grid[r])
				if (v >= 0 && (colour < 0 || v == colour))
					count++;
		return count;
	}

	/** Marks the bubbles joined to a cell, of one colour, or of any when colour is -1. */
	private int mark(boolean[][] marks, int r, int c, int colour) {
		// Stops off the board and at marked, empty or other-coloured cells. Marking before the
		// recursion stops cycles.
		if (r < 0 || r >= ROWS || c < 0 || c >= COLS || marks[r][c]
				|| grid[r][c] < 0 || (colour >= 0 && grid[r][c] != colour))
			return 0;
		marks[r][c] = true;
		int count = 1;
		// The 3x3 box holds all six hex neighbours, and near keeps only those. The cell itself is
		// already marked.
		for (int r2 = r - 1; r2 <= r + 1; r2++)
			for (int c2 = c - 1; c2 <= c + 1; c2++)
				if (near(r, c, r2, c2))
					count += mark(marks, r2, c2, colour);
		return count;
	}

	/** Empties the bubbles whose mark is the one given; returns how many. */
	private int clear(boolean[][] marks, boolean mark) {
		int count = 0;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLS; c++)
				if (grid[r][c] >= 0 && marks[r][c] == mark) {
					grid[r][c] = -1;
					count++;
				}
		return count;
	}

	/** Pushes a new row of Random colours in from the top; true when that loses. */
	public boolean addRow() {
		// Checked before the shift, because a bubble in the last row is pushed off the board.
		boolean lost = count(ROWS - 1, -1) > 0;
		// Moves row references down and drops the old last row. Row 0 then gets a new array, so no
		// two rows share one.
		System.arraycopy(grid, 0, grid, 1, ROWS - 1);
		shift ^= 1;
		grid[0] = new int[COLS];
		for (int c = 0; c < COLS; c++)
			grid[0][c] = c < width(0) ? Random.random.nextInt(colors) : -1;
		return lost;
	}
}
