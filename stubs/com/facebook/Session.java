// Stand-in for the Facebook SDK's Session: the SDK's sessions need Facebook's sign-in servers,
// which are not here. There is one session, and its state never changes.
package com.facebook;

public class Session {
	private static final Session active = new Session();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * Never null here, unlike the SDK, which gives null until a session is set.
	 */
	public static Session getActiveSession() {
		return active;
	}
}
