package shoot.bubble.game;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

/**
 * Signs in to the games services through a GamesClient, tells the listener how it went, and hands
 * the client on.
 */
public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final Activity mActivity;
	private GameHelperListener mListener;
	private GamesClient mGamesClient;
	/** Set once the user has signed in, so that the client connects again on each start. */
	private boolean mConnectOnStart;

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		// setup must run before onStart, onStop or isSignedIn, which all use the client.
		mGamesClient = new GamesClient(mActivity);
	}

	public void onStart(Activity activity) {
		// Each start reconnects only after a sign-in the user asked for.
		if (mConnectOnStart)
			mGamesClient.connect();
	}

	public void onStop() {
		// Disconnects on every stop, whether or not a connect was made.
		mGamesClient.disconnect();
	}

	/** Signing in here opens no screen of its own, so no result is awaited. */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mConnectOnStart = true;
		mGamesClient.connect();
		// Judged as soon as connect returns. The listener hears failure unless the client already
		// reports connected.
		if (isSignedIn())
			mListener.onSignInSucceeded();
		else
			mListener.onSignInFailed();
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}
}
