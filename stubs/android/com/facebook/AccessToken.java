// Stand-in for the Facebook Android SDK (not served by any registry here): only the members the app calls.
package com.facebook;

/** No sign-in can happen here, so there is never a current token. */
public final class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
