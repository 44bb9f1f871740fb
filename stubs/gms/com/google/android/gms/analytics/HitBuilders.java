package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Google Analytics' hit builders.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            // Gives a fixed map holding only the hit type, whereas the library's builder returns a
            // new map of its fields.
            return Collections.singletonMap("&t", "screenview");
        }
    }
}
