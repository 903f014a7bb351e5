package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/**
 * Turns a size in dp into pixels for the screen of the given context.
 */
public final class DimensionScaler implements Function1<Integer, Number> {
    public final Context context;

    public DimensionScaler(Context context) {
        this.context = context;
    }

    @Override
    public final Number invoke(Integer dp) {
        // Not rounded. For example, 16 dp at density 2.75 gives 44.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
