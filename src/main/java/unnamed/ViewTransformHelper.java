/*
 * Applies a view's transform to a matrix toward global or local coordinates, and skips the call
 * once the method has been found missing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

public class ViewTransformHelper {
    /**
     * These flags are static, so the first NoSuchMethodError disables that direction for every
     * instance for the rest of the process, and the matrix is left unchanged afterward; the two
     * directions are disabled independently.
     */
    public static boolean canUseGlobal = true;
    public static boolean canUseLocal = true;

    @SuppressLint({"NewApi"})
    public void toGlobal(View view, Matrix matrix) {
        if (canUseGlobal) {
            try {
                view.transformMatrixToGlobal(matrix);
            } catch (NoSuchMethodError e) {
                canUseGlobal = false;
            }
        }
    }

    @SuppressLint({"NewApi"})
    public void toLocal(View view, Matrix matrix) {
        if (canUseLocal) {
            try {
                view.transformMatrixToLocal(matrix);
            } catch (NoSuchMethodError e) {
                canUseLocal = false;
            }
        }
    }
}
