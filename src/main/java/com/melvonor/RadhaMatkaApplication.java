package com.melvonor;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import unnamed.LocaleHelper;

public final class RadhaMatkaApplication extends Application {
    @Override
    public final void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "base");
        // Every component inherits this wrapped context, so LocaleHelper.applyLocale applies app-wide.
        super.attachBaseContext(LocaleHelper.applyLocale(base));
    }
}
