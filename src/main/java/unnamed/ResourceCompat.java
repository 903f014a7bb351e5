/*
 * Static helpers that wrap newer platform calls for StaticLayout building, layer gravity,
 * permission checks and app color lookups. Every color getter passes a null theme, so theme
 * attributes inside those color resources are not resolved.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.melvonor.R;

public final class ResourceCompat {
    public static void applyAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void applyLayerGravity(LayerDrawable layerDrawable) {
        // Sets gravity on the layer at index 1, so the drawable must have at least two layers.
        layerDrawable.setLayerGravity(1, 17);
    }

    public static void applyLineSpacing(StaticLayout.Builder builder, float spacingAdd, float spacingMult) {
        builder.setLineSpacing(spacingAdd, spacingMult);
    }

    public static int checkMediaLocationPermission(Context context) {
        // Returns the platform grant result for media location access rather than a boolean.
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static int getChipDpMotorTextColor(Resources res) {
        return res.getColor(R.color.chip_dp_motor_text, null);
    }

    public static int defaultColor(Resources res) {
        return res.getColor(R.color.text_primary, null);
    }

    public static int errorColor(Resources res) {
        return res.getColor(R.color.error, null);
    }

    public static int selectedTextColor(Resources res) {
        return res.getColor(R.color.white, null);
    }

    public static int unselectedTextColor(Resources res) {
        return res.getColor(R.color.text_unselected, null);
    }

    public static int getPrimaryColor(Resources res) {
        return res.getColor(R.color.primary, null);
    }

    public static int getTextSecondaryColor(Resources res) {
        return res.getColor(R.color.text_secondary, null);
    }

    public static StaticLayout.Builder obtainBuilder(CharSequence text, int len, TextPaint paint, int width) {
        // Lays out text from index 0 up to len, so len must not exceed the text's length.
        return StaticLayout.Builder.obtain(text, 0, len, paint, width);
    }
}
