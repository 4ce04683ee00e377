package shoot.bubble.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import shoot.bubble.game.arcade.ArcadeStatistics;
import shoot.bubble.game.arcade.ScoreManager;

/**
 * The game screen: a SurfaceView whose thread steps a BubbleGame and draws it. Puzzle levels come
 * from res/raw/levels, arcade boards from Random; the level reached is saved as "level" in the
 * mode's preferences file.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

	/** A row pushed in from the top, after BubbleGame's events. */
	private static final int NEW_ROW = 6;
	/** SoundManager's index for each event, NONE's unused. */
	private static final int[] SOUNDS = { 0, 4, 5, 3, 0, 1, 7 };
	/**
	 * In arcade mode a new row comes after every eighth shot that sticks or pops.
	 */
	private static final int SOUND_LAUNCH = 2, SHOTS_PER_ROW = 8;

	/** Steps and draws the game about fifty times a second while the surface lives. */
	public class GameThread implements Runnable {
		private final SoundManager mSoundManager;
		private final boolean arcade;
		private final SharedPreferences sp;
		private final String[] levels;
		final BmpWrap[] bubbles = new BmpWrap[BubbleGame.COLORS];
		final BmpWrap background;
		private final Paint paint = new Paint();
		/**
		 * Set by the surface callbacks on the UI thread and read by the worker's loop.
		 */
		private volatile boolean running;
		private boolean paused;
		private int level, shots;
		private double scale, left;
		BubbleGame game;

		GameThread(SoundManager soundManager, boolean arcade) {
			mSoundManager = soundManager;
			this.arcade = arcade;
			Context ctx = getContext();
			// The two modes keep "level" in separate files. Unlock_level is written only in the
			// puzzle file.
			sp = ctx.getSharedPreferences(arcade ? "puzzle_bubble_arcade"
					: "puzzle_bubble", Context.MODE_PRIVATE);
			levels = BubbleGame.levels(getResources());
			// Style and background default to 1. getIdentifier gives 0 for a name with no
			// drawable.
			int style = ctx.getSharedPreferences(SettingGameActivity.PREFS_NAME,
					Context.MODE_PRIVATE).getInt(SettingGameActivity.PREFS_KEY, 1);
			int bg = ctx.getSharedPreferences(SettingGameActivity.PREFS_NAME_BG,
					Context.MODE_PRIVATE).getInt(SettingGameActivity.PREFS_KEY_BG, 1);
			for (int i = 0; i < bubbles.length; i++)
				bubbles[i] = new BmpWrap(drawable("bubble_" + style + "_" + i));
			background = new BmpWrap(drawable("bg_" + bg));
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(3);
			startLevel(sp.getInt("level", 0));
		}

		private int drawable(String name) {
			return getResources().getIdentifier(name, "drawable",
					getContext().getPackageName());
		}

		private void startLevel(int n) {
			level = n;
			shots = 0;
			// Puzzle levels wrap: with 10 levels, level 12 plays index 2. Arcade boards come only
			// from the level number.
			game = arcade ? BubbleGame.random(n) : new BubbleGame(
					levels[n % levels.length], BubbleGame.COLORS);
		}

		/** Saves the next level, and in puzzle mode raises Unlock_level to it, then starts it. */
		public synchronized void nextLevel() {
			// Unlock_level only rises, so replaying an early level locks nothing.
			SharedPreferences.Editor editor = sp.edit().putInt("level", level + 1);
			if (!arcade && sp.getInt("Unlock_level", 0) < level + 1)
				editor.putInt("Unlock_level", level + 1);
			editor.commit();
			startLevel(level + 1);
		}

		/** One step of the game: a won level goes on to the next, a lost one starts again. */
		public synchronized void step() {
			if (paused)
				return;
			int event = game.step();
			// Arcade scores from level 3 up. popped and fallen were reset by this same step.
			if (arcade && level >= 3 && game.popped + game.fallen > 0)
				ScoreManager.getInstance().addScore(
						game.popped * ArcadeStatistics.countJumpScore(level)
								+ game.fallen * ArcadeStatistics.countFallScore(level));
			// shots counts the sticks and pops of this level. Every eighth pushes a row, which can
			// turn the event into LOST.
			if (arcade && (event == BubbleGame.STICK || event == BubbleGame.POP)
					&& ++shots % SHOTS_PER_ROW == 0)
				event = game.addRow() ? BubbleGame.LOST : NEW_ROW;
			if (event != BubbleGame.NONE)
				mSoundManager.playSound(SOUNDS[event]);
			// A win saves and advances. A loss replays the level and resets shots.
			if (event == BubbleGame.WON)
				nextLevel();
			else if (event == BubbleGame.LOST)
				startLevel(level);
		}

		/** Holds the game still until the next touch. */
		public synchronized void pause() {
			// step does nothing until the next touch, but the loop keeps drawing.
			paused = true;
		}

		/** Touching aims the launcher at the finger, lifting fires. */
		synchronized void doTouch(MotionEvent event) {
			paused = false;
			// Turns view pixels into board diameters, with the same scale and left margin drawing
			// uses.
			game.aim((event.getX() - left) / scale, event.getY() / scale);
			// Only lifting fires; while the finger is down, the aim follows it. fire refuses while
			// a bubble flies, and then no sound plays.
			if (event.getAction() == MotionEvent.ACTION_UP && game.fire())
				mSoundManager.playSound(SOUND_LAUNCH);
		}

		/** Fits the board to the view and scales the pictures to it. */
		synchronized void setSize(int width, int height) {
			// The board needs COLS diameters across and LAUNCH_Y + 1 down. For 480x800, scale is
			// min(60, about 60.3) = 60 and left is 0.
			scale = Math.min(width / (double) BubbleGame.COLS, height
					/ (BubbleGame.LAUNCH_Y + 1));
			left = (width - scale * BubbleGame.COLS) / 2;
			for (BmpWrap bubble : bubbles)
				scaleBmp(bubble, (int) scale, (int) scale);
			scaleBmp(background, width, height);
			paint.setTextSize((float) scale / 2);
		}

		private void scaleBmp(BmpWrap wrap, int width, int height) {
			// Decodes from the resource each time, so a resize never scales an already scaled
			// copy.
			wrap.bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					getResources(), wrap.id), width, height, true);
		}

		@Override
		public void run() {
			while (running) {
				long start = SystemClock.uptimeMillis();
				// step and drawing take the same lock, so a touch on the UI thread never lands
				// mid-frame.
				step();
				Canvas canvas = getHolder().lockCanvas();
				// No canvas while the surface is not ready: the frame is skipped.
				if (canvas != null) {
					synchronized (this) {
						doDraw(canvas);
					}
					getHolder().unlockCanvasAndPost(canvas);
				}
				// About 20 ms a frame. A slow frame is not made up.
				SystemClock.sleep(Math.max(0, 20 - (SystemClock.uptimeMillis() - start)));
			}
		}

		private void doDraw(Canvas canvas) {
			canvas.drawBitmap(background.bmp, 0, 0, null);
			for (int r = 0; r < BubbleGame.ROWS; r++)
				for (int c = 0; c < BubbleGame.COLS; c++)
					if (game.grid[r][c] >= 0)
						drawBubble(canvas, game.grid[r][c], game.cellX(r, c),
								BubbleGame.cellY(r));
			double lx = BubbleGame.LAUNCH_X, ly = BubbleGame.LAUNCH_Y, line = BubbleGame
					.cellY(BubbleGame.ROWS - 1) + 0.5;
			canvas.drawLine(x(0), y(line), x(BubbleGame.COLS), y(line), paint);
			// The aim line runs two diameters from the launcher.
			canvas.drawLine(x(lx), y(ly), x(lx + 2 * Math.cos(game.angle)),
					y(ly - 2 * Math.sin(game.angle)), paint);
			drawBubble(canvas, game.current, game.flying ? game.x : lx,
					game.flying ? game.y : ly);
			// The next bubble waits two diameters right of the launcher.
			drawBubble(canvas, game.next, lx + 2, ly);
			if (arcade)
				canvas.drawText("Score: " + ScoreManager.getInstance().getScore(),
						x(0.2), y(ly + 0.3), paint);
		}

		private void drawBubble(Canvas canvas, int colour, double bx, double by) {
			canvas.drawBitmap(bubbles[colour].bmp, x(bx - 0.5), y(by - 0.5), null);
		}

		private float x(double bx) {
			return (float) (left + bx * scale);
		}

		private float y(double by) {
			return (float) (by * scale);
		}
	}

	private final GameThread thread;
	private Thread worker;

	public GameView(Context context, SoundManager soundManager, boolean arcade) {
		super(context);
		getHolder().addCallback(this);
		thread = new GameThread(soundManager, arcade);
	}

	public GameThread getThread() {
		return thread;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		thread.doTouch(event);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		thread.setSize(w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Set before the worker starts, so its loop does not end at once.
		thread.running = true;
		worker = new Thread(thread);
		worker.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.running = false;
		try {
			// Waits for the worker, so nothing draws on the surface after it is gone.
			worker.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
