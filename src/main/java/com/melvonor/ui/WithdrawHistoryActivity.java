package com.melvonor.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.melvonor.R;

import unnamed.BasePageActivity;
import unnamed.BuildersKt;
import unnamed.Dispatchers;
import unnamed.FetchHistoryCoroutine;
import unnamed.Intrinsics;

/**
 * Withdraw history page; loads entries for the stored mobile number.
 */
public final class WithdrawHistoryActivity extends BasePageActivity {
    public final int selectedMenuId = R.id.nav_wallet;
    public final int defaultItemId = R.id.bottom_wallet;

    @Override
    public int getSelectedMenuId() {
        return selectedMenuId;
    }

    @Override
    public Integer initSelectedId() {
        return null;
    }

    @Override
    public int getTitleRes() {
        return R.string.funds_menu_withdraw_history;
    }

    @Override
    public int getDefaultItemId() {
        return defaultItemId;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reads this preferences file directly instead of going through PrefManager; mode 0 is
        // private.
        SharedPreferences sharedPreferences = getSharedPreferences("radhamatka_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        String string = sharedPreferences.getString("user_mobile", null);
        // Without a stored mobile the history fetch is skipped and the page stays empty.
        if (string != null) {
            BuildersKt.launch(BuildersKt.getLifecycleScope(this), Dispatchers.ioDispatcher, new FetchHistoryCoroutine(string, this, null), 2);
        }
    }
}
