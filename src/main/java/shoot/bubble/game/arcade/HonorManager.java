/*
 * Holds two fixed string constants and an empty public constructor.
 */
package shoot.bubble.game.arcade;

public class HonorManager {

	public static final String Scout="67dbd380708a6f75";
	public static final String Greenhorn="7c07eac2ee4645d3";
	
	public HonorManager() {
		super();
	}
}
