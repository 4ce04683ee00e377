/*
 * One shared generator, seeded from the current time in milliseconds at class load.
 */
package shoot.bubble.game.utils;

import java.util.Date;

public class Random {
	
	public static java.util.Random random = new java.util.Random(new Date()
	.getTime());
}
