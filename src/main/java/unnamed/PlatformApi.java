/*
 * Gathers static one-line wrappers that each forward their arguments to a single framework method.
 */
package unnamed;

import android.app.Notification;
import android.content.res.ColorStateList;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public final class PlatformApi {
  public static void setLayerSize(LayerDrawable drawable, int width, int height) {
    // Only the layer at index 1 is resized.
    drawable.setLayerSize(1, width, height);
  }

  public static Icon createIconWithResource(int resId, String resPackage) {
    // The argument order is swapped relative to the framework call.
    return Icon.createWithResource(resPackage, resId);
  }

  public static void setBigLargeIcon(Notification.BigPictureStyle notification, Icon icon) {
    notification.bigLargeIcon(icon);
  }

  public static void setIconTintList(Icon icon, ColorStateList tintList) {
    icon.setTintList(tintList);
  }

  public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic direction) {
    builder.setTextDirection(direction);
  }
}
