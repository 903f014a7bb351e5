/*
 * Handles a click by opening the game's chart through HomeActivity when the flag given at
 * construction allows it. Otherwise it shows a toast with the localized chart-not-available text.
 * The flag is fixed for each listener, so a game whose chart availability changes needs a new
 * listener.
 */
package unnamed;

import android.view.View;

import com.melvonor.R;
import com.melvonor.ui.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GameChartClickListener implements View.OnClickListener {
    public final boolean canShowChart;
    public final HomeActivity activity;
    public final Game game;

    public GameChartClickListener(Game game, HomeActivity activity, boolean canShowChart) {
        this.canShowChart = canShowChart;
        this.activity = activity;
        this.game = game;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Game game = this.game;
        Intrinsics.checkNotNullParameter(game, "$game");
        if (this.canShowChart) {
            HomeActivity.openChart(activity, game);
            return;
        }
        String string = activity.getString(R.string.chart_not_available);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.chart_not_available)");
        activity.showToast(string);
    }
}
