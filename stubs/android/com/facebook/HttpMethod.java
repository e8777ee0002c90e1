// Stand-in for the Facebook Android SDK (not served by any registry here): only the members the app calls.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
