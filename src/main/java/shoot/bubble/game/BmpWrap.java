/*
 * Pairs a bitmap with an integer id set at construction.
 */
package shoot.bubble.game;

import android.graphics.Bitmap;

public class BmpWrap {
	public Bitmap bmp;
	public int id;

	public BmpWrap(int bmoid) {
		id = bmoid;
	}
}
