package unnamed;

import com.melvonor.ui.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs when the pull-to-refresh wallet fetch is over: reloads what the wallet and games calls leave
 * out (results, badge, support contact, settings) and ends the refresh spinner.
 */
public final class WalletCallback implements Function0<Unit> {
    public final HomeActivity activity;

    public WalletCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        activity.fetchResults(0);
        activity.fetchNotificationCount(0);
        activity.loadBanners(0);
        activity.fetchSettings(0);
        // The spinner is turned off right after the four reloads are called. This method checks
        // none of their outcomes.
        activity.swipeRefresh.setRefreshing(false);
        return Unit.INSTANCE;
    }
}
