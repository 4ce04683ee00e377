// Stand-in for the Facebook SDK's FacebookDialog: the SDK's dialogs need Facebook's app, which is
// not here. The photo share always can be presented: it starts the system's share chooser for a
// result, and its pending call is the request.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Collection;

public class FacebookDialog {
	private static final int REQUEST_CODE = 0xface;

	public enum ShareDialogFeature {
		PHOTOS
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
		private final int requestCode;

		PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public static class PhotoShareDialogBuilder {
		private final Activity activity;
		private int photos;

		public PhotoShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public PhotoShareDialogBuilder addPhotos(Collection<Bitmap> photos) {
			this.photos += photos.size();
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, photos);
		}
	}

	private final Activity activity;
	private final int photos;

	private FacebookDialog(Activity activity, int photos) {
		this.activity = activity;
		this.photos = photos;
	}

	/**
	 * Always true here; the SDK gives false when no Facebook app can present it.
	 */
	public static boolean canPresentShareDialog(Context context,
			ShareDialogFeature... features) {
		return true;
	}

	public PendingCall present() {
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/*")
				.putExtra("photos", photos);
		activity.startActivityForResult(Intent.createChooser(share, "Share"), REQUEST_CODE);
		return new PendingCall(REQUEST_CODE);
	}
}
