// Stand-in for the Facebook SDK's FacebookException: the SDK's sessions and dialogs need Facebook's sign-in
// servers and app, which are not here.
package com.facebook;

public class FacebookException extends RuntimeException {
}
