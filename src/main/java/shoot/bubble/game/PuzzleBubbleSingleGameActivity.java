package shoot.bubble.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import shoot.bubble.game.arcade.ScoreManager;

/**
 * The puzzle game screen: a GameView at the saved "level" of "puzzle_bubble".
 */
public class PuzzleBubbleSingleGameActivity extends Activity {
	private SoundManager mSoundManager;
	private GameView mGameView;

	/**
	 * The game's one sound switch is the music flag that the menu keeps in GameConfig.
	 */
	public static synchronized boolean getSoundOn() {
		return GameConfig.getInstance().isMusicOn();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both singletons are set up before the view, since arcade steps and drawing use
		// ScoreManager.
		GameConfig.getInstance().init(this);
		ScoreManager.getInstance().init(this);
		mSoundManager = new SoundManager(this);
		mGameView = new GameView(this, mSoundManager, isArcade());
		setContentView(mGameView);
	}

	/** The arcade screen answers true. */
	protected boolean isArcade() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the game pauses. The thread runs on until the surface is destroyed.
		mGameView.getThread().pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mSoundManager.cleanUp();
	}
}
