/*
 * Declares a getter and setters for a compound button's tint color list and a setter for its tint
 * blending mode.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface CompoundButtonTintable {
    public ColorStateList getSupportButtonTintList();

    public void setSupportButtonTintList(ColorStateList tint);

    public void setSupportButtonTintMode(PorterDuff.Mode tintMode);
}
