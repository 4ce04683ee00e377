// Stand-in for the Facebook SDK's FacebookAuthorizationException: the SDK's sessions and dialogs need Facebook's sign-in
// servers and app, which are not here.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
