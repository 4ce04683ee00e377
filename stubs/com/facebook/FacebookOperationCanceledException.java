// Stand-in for the Facebook SDK's FacebookOperationCanceledException: the SDK's sessions and dialogs need Facebook's sign-in
// servers and app, which are not here.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
}
