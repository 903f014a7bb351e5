/*
 * Click listener that runs the stored openWallet function on every click. The type given at
 * construction picks a switch branch, but all three branches do the same null check and invoke, so
 * type does not change the result.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OpenWalletClickListener implements View.OnClickListener {
    public final Function0<Unit> openWallet;
    public final int type;

    public OpenWalletClickListener(int i, Function0<Unit> bitcoinWallet) {
        this.type = i;
        this.openWallet = bitcoinWallet;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        Function0<Unit> bitcoinWallet = this.openWallet;
        switch (i) {
            case 0:
                // Throws at once if the stored function is null, before anything is invoked.
                Intrinsics.checkNotNullParameter(bitcoinWallet, "$openWallet");
                bitcoinWallet.invoke();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(bitcoinWallet, "$openWallet");
                bitcoinWallet.invoke();
                return;
            default:
                Intrinsics.checkNotNullParameter(bitcoinWallet, "$openWallet");
                bitcoinWallet.invoke();
                return;
        }
    }
}
