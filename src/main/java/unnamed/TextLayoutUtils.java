/*
 * Holds a left-to-right direction constant of 0 and a helper that asks TextUtils for a locale's
 * layout direction.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public final class TextLayoutUtils {

    public static final int LTR_DIRECTION;

    static {
        LTR_DIRECTION = 0;
        new Locale("", "");
    }

    public static final class LayoutDirectionHelper {
        public static int getLayoutDirection(Locale locale) {
            return TextUtils.getLayoutDirectionFromLocale(locale);
        }
    }
}
