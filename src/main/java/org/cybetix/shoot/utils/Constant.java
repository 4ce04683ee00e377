package org.cybetix.shoot.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels. setScreen must run before the fields are read.
 */
public class Constant {

	public static int SCREEN_W;
	public static int SCREEN_H;

	/**
	 * Takes the display size once; the fields keep it until the next call.
	 */
	public static void setScreen(Context ctx) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		SCREEN_W = metrics.widthPixels;
		SCREEN_H = metrics.heightPixels;
	}
}
