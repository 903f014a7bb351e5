/*
 * Withdraw history page in the wallet section of the page scaffold. On creation it reads the
 * stored mobile number from a private preferences file. If a number is found, it starts a history
 * fetch for that number on the IO dispatcher within the lifecycle scope.
 */
package com.melvonor.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.melvonor.R;

import androidx.lifecycle.LifecycleOwnerKt;

import unnamed.BasePageActivity;
import unnamed.FetchHistoryCoroutine;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class WithdrawHistoryActivity extends BasePageActivity {
    public final int selectedMenuId = R.id.nav_wallet;
    public final int defaultItemId = R.id.bottom_wallet;

    @Override
    public int getSelectedMenuId() {
        return selectedMenuId;
    }

    @Override
    public Integer getInitialSelectedId() {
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
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences("radhamatka_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        String string = sharedPreferences.getString("user_mobile", null);
        // With no stored number no coroutine is started and nothing is fetched. Any fetch that
        // does start is cancelled when the activity's lifecycle is destroyed.
        if (string != null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> new FetchHistoryCoroutine(string, this).invoke(cont));
        }
    }
}
