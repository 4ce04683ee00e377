package shoot.bubble.game;

/**
 * The arcade game screen: boards from Random at the saved "level" of "puzzle_bubble_arcade".
 */
public class PuzzleBubbleArcadeGameActivity extends PuzzleBubbleSingleGameActivity {

	@Override
	protected boolean isArcade() {
		return true;
	}
}
