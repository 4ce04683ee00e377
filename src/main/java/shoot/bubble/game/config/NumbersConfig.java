package shoot.bubble.game.config;

/**
 * VERSION is public and not final, so code can change it while running.
 */
public class NumbersConfig {

	/**
	 * Which build this is: 1 for the free one (this package), 0 for the paid one.
	 */
	public static int VERSION = 1;

}
