// Stand-in for the Facebook SDK's WebDialog: its feed dialog needs Facebook's sign-in servers,
// which are not here. show() posts at once, with no dialog, and completes with the post's id.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
	private static int posts;
	private final OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
		}

		/**
		 * The description is dropped here; the SDK shows it in the feed dialog.
		 */
		public FeedDialogBuilder setDescription(String description) {
			return this;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(listener);
		}
	}

	private WebDialog(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		Bundle values = new Bundle();
		values.putString("post_id", "post_" + (++posts));
		listener.onComplete(values, null);
	}
}
