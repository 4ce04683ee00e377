/*
 * Opens store and share screens by building Intents from the platform code in NumbersOS.VERSION
 * and the build code in NumbersConfig.VERSION. Each method starts one activity on the given
 * Context. On Android the store link is a market URI with the package name. On BB10 the
 * NumbersConfig value picks the free (1) or paid (0) App World item ID.
 */
package shoot.bubble.game.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import shoot.bubble.game.config.NumbersConfig;
import shoot.bubble.game.config.NumbersOS;

public class Actions {
	
	private final static String APP_PNAME_PAID = "com.bubble.shoot"; //google play
	
	private static final String BB10_PUZZLE_BUBBLE_FREE_ID = "51208891";
	private static final String BB10_PUZZLE_BUBBLE_PAID_ID = "51209889";
	
	/**
	 * On BB10, only NumbersConfig.VERSION 0 or 1 starts an activity; any other platform or build
	 * code opens nothing.
	 */
	public static void giveUsReview(Context c){
		
		if (NumbersOS.VERSION == NumbersOS.ANDROID_VERSION){
			c.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME_PAID)));
		
		} else {
			//set which store to redirect
		
			if (NumbersOS.VERSION == NumbersOS.BB10_VERSION && 
				NumbersConfig.VERSION == 1)
			
			c.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
					.parse("http://appworld.blackberry.com/webstore/content/" 
				+ BB10_PUZZLE_BUBBLE_FREE_ID)));
			
			else if (NumbersOS.VERSION == NumbersOS.BB10_VERSION && 
					NumbersConfig.VERSION == 0)
				
				c.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
						.parse("http://appworld.blackberry.com/webstore/content/" 
					+ BB10_PUZZLE_BUBBLE_PAID_ID)));			
		}
		
	}
	
	/**
	 * Opens the App World page for the same item ID as BB10_PUZZLE_BUBBLE_PAID_ID, whatever the
	 * platform or build code.
	 */
	public static void downloadProVersion(Context c){
		c.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri
				.parse("http://appworld.blackberry.com/webstore/content/51209889")));
	}
	
	public static void shareApp(Context c){		
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");		
		String shareBody = "\nVisit the links from your device.\n\nPuzzle Bubble (https://play.google.com/store/apps/details?id=com.bubble.shoot)";
		
		// The fixed body already carries one Play link, and each branch here appends one more
		// store link; a BB10 build code other than 0 or 1 appends nothing.
		if (NumbersOS.VERSION == NumbersOS.ANDROID_VERSION){
			shareBody += "(https://play.google.com/store/apps/details?id="+APP_PNAME_PAID+")";			
			}else{				
						
			if (NumbersOS.VERSION == NumbersOS.BB10_VERSION && 
					NumbersConfig.VERSION == 1)
					shareBody += "(http://appworld.blackberry.com/webstore/content/"+BB10_PUZZLE_BUBBLE_FREE_ID+")";			
			else if (NumbersOS.VERSION == NumbersOS.BB10_VERSION && 
						NumbersConfig.VERSION == 0)
						shareBody += "(http://appworld.blackberry.com/webstore/content/"+BB10_PUZZLE_BUBBLE_PAID_ID+")";
			
			}	
				
		
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT," I recommend 'Shoot Bubble 2014'");
		
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

		// The chooser lets the user pick which app receives the subject and text.
		c.startActivity(Intent.createChooser(sharingIntent, "Share App"));
		
	}

}
