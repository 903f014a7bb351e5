/*
 * Shows the deposit history page inside the shared page layout, with fixed wallet navigation
 * selections and title. On creation it starts a background fetch of the history for the mobile
 * number stored in the app's private preferences.
 */
package com.melvonor.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.melvonor.R;

import androidx.lifecycle.LifecycleOwnerKt;

import unnamed.AddFundsHistoryFetchKt;
import unnamed.BasePageActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AddFundsHistoryActivity extends BasePageActivity {
    public static final int DEFAULT_FLAG;
    public final int selectedMenuId;
    public final int defaultItemId;

    static {
        DEFAULT_FLAG = 0;
    }

    public AddFundsHistoryActivity() {
        selectedMenuId = R.id.nav_wallet;
        defaultItemId = R.id.bottom_wallet;
    }

    @Override
    public final int getDefaultItemId() { return defaultItemId; }
    @Override
    public final int getSelectedMenuId() {
        return selectedMenuId;
    }

    @Override
    public final Integer getInitialSelectedId() {
        return null;
    }

    @Override
    public final int getTitleRes() {
        return R.string.funds_menu_deposit_history;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.content.Context context = this;
        SharedPreferences prefs = context.getSharedPreferences("radhamatka_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        String mobile = prefs.getString("user_mobile", null);
        // With no stored mobile number, no fetch is started.
        if (mobile != null) {
            // The fetch runs on the IO dispatcher, off the main thread, within this activity's
            // lifecycle scope, so it is cancelled when the activity is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> AddFundsHistoryFetchKt.fetchHistory(this, mobile, cont));
        }
    }
}
