// Stand-in for the Facebook SDK's SessionState: the SDK's sessions need Facebook's sign-in servers,
// which are not here.
package com.facebook;

/**
 * Only one state here; the SDK's enum also has CREATED, OPENED, CLOSED and others.
 */
public enum SessionState {
	OPENED_TOKEN_UPDATED
}
