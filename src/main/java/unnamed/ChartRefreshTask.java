/*
 * A Runnable bound to a ChartActivity that calls showWebView when run. Both values of kind take
 * the same path, so kind does not change what happens.
 */
package unnamed;

import com.melvonor.ui.ChartActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ChartRefreshTask implements Runnable {

    public final ChartActivity chartActivity;
    public final int kind;

    @Override
    public final void run() {
        int kind = this.kind;
        ChartActivity activity = this.chartActivity;

        switch (kind) {
            case 0 -> {
                // The null check on the captured activity runs before showWebView, and the default
                // branch below repeats it.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showWebView();
            }

            default -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.showWebView();
            }
        }
    }

    public ChartRefreshTask(ChartActivity chartActivity, int kind) {
        this.kind = kind;
        this.chartActivity = chartActivity;
    }
}
