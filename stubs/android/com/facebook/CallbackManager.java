// Stand-in for the Facebook Android SDK (not served by any registry here): only the members the app calls.
package com.facebook;

import android.content.Intent;

/** Routes activity results to the sign-in that started them; no sign-in activity exists here. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
