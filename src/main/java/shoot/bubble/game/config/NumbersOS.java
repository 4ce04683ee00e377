/*
 * Platform codes; mutable VERSION is compared against the two fixed codes.
 */
package shoot.bubble.game.config;

public class NumbersOS {
	
	public static int VERSION = 0;
	public static final int ANDROID_VERSION = 0;
	public static final int BB10_VERSION = 1;

}
