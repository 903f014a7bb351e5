/*
 * Holds an easing name, "identity" until it is reassigned, which toString returns as is.
 */
package unnamed;

public class MotionEasing {
    public static final String[] EASING_NAMES = {"standard", "accelerate", "decelerate", "linear"};
    public String easing = "identity";

    @Override
    public final String toString() {
        return easing;
    }
}
