package unnamed;

import android.view.View;

/**
 * type picks a branch, but all three branches do the same thing: null-check the wrapped object,
 * then call getName().
 */
public final class OpenWalletClickListener implements View.OnClickListener {
    public final CertificateCleanable openWallet;
    public final int type;

    public OpenWalletClickListener(int i, CertificateCleanable bitcoinWallet) {
        this.type = i;
        this.openWallet = bitcoinWallet;
    }

    @Override
    public final void onClick(View v) {
        int i = this.type;
        CertificateCleanable bitcoinWallet = this.openWallet;
        switch (i) {
            case 0:
                // "$openWallet" is the name shown in the exception if the object is null.
                Intrinsics.checkNotNullParameter(bitcoinWallet, "$openWallet");
                bitcoinWallet.getName();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(bitcoinWallet, "$openWallet");
                bitcoinWallet.getName();
                return;
            default:
                Intrinsics.checkNotNullParameter(bitcoinWallet, "$openWallet");
                bitcoinWallet.getName();
                return;
        }
    }
}
