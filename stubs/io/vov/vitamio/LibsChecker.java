/*
 * Stand-in for Vitamio's LibsChecker (io.vov.vitamio, not served). The real one unpacks Vitamio's
 * native decoders; the stand-in's player is the platform's, which needs none, so the check sets
 * the libraries up and succeeds.
 */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    public static boolean checkVitamioLibs(Activity activity) {
        Vitamio.setInitialized();
        return true;
    }
}
