// Stand-in for the Facebook Android SDK (not served by any registry here): only the members the app calls.
package com.facebook.login;

/** Signs out: as no sign-in is possible here, there is no session to end beyond the flag. */
public class LoginManager {
    private static LoginManager instance;
    private boolean loggedIn;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        loggedIn = false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
