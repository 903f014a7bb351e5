/*
 * Sets the light status bar appearance on a given WindowInsetsController.
 */
package unnamed;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper {
    public static void setLightStatusBars(final WindowInsetsController insetsController) {
        // Passing the flag as both value and mask sets only that bit and leaves other appearance
        // flags as they were.
        insetsController.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }
}
