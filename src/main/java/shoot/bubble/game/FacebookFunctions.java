/*
 * Shows a Facebook feed dialog for the active session, built from the given parameter bundle, with
 * its "description" entry as the text. Both overloads act only when the static isClicked flag is
 * set, and they clear it before showing, so each setting of the flag allows one dialog. When a
 * post completes and returns a post id, a success toast appears. The overload that takes a
 * GameView also advances its thread to the next level. Cancellation and other errors are ignored.
 */
package shoot.bubble.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.io.IOException;

import shoot.bubble.game.free.R;

public class FacebookFunctions {
	public static boolean isClicked = false;
    public static void publishFeedDialog(final Activity activity,
			final GameView mGameView, Bundle params) throws IOException {
		if (isClicked) {
			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity,
					Session.getActiveSession(), params))
					.setDescription(params.getString("description"))
					.setOnCompleteListener(new WebDialog.OnCompleteListener() {

						@Override
						public void onComplete(Bundle values,
								FacebookException error) {
							if (error == null) {
								// When the story is posted, show success
								// and advance to the next level.
								final String postId = values.getString("post_id");
								// A null post id means no story came back, so no toast is shown
								// and the level does not advance.
								if (postId != null) {
									Toast.makeText(
											activity,
											activity.getResources().getString(R.string.msg_post_success),
											Toast.LENGTH_LONG).show();
									mGameView.getThread().nextLevel();
								}
							} else if (error instanceof FacebookOperationCanceledException) {
								// User clicked the "x" button
							} else {
								// Generic, ex: network error
							}
						}
					}).build();
			// Cleared before show, so a second call before the flag is set again does nothing.
			isClicked = false;
			feedDialog.show();
		}
	}
    
    public static void publishFeedDialog(final Activity activity,
			Bundle params) throws IOException {
		if (isClicked) {
			WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity,
					Session.getActiveSession(), params))
					.setDescription(params.getString("description"))
					.setOnCompleteListener(new WebDialog.OnCompleteListener() {

						@Override
						public void onComplete(Bundle values,
								FacebookException error) {
							if (error == null) {
								// When the story is posted, show success.
								final String postId = values.getString("post_id");
								if (postId != null) {
									Toast.makeText(
											activity,
											activity.getResources().getString(R.string.msg_post_success),
											Toast.LENGTH_LONG).show();
								}
							} else if (error instanceof FacebookOperationCanceledException) {
								// User clicked the "x" button
							} else {
								// Generic, ex: network error
							}
						}
					}).build();
			// Same one-shot reset as the GameView overload.
			isClicked = false;
			feedDialog.show();
		}
	}
}
