/*
 * One Runnable type carries several posted UI actions, and the kind chosen at construction selects
 * both the action and the type that target is cast to. Kinds 2, 4, 7, 8 and 9 have their own
 * branches. Any other value treats target as a HomeActivity, so a target of the wrong type fails
 * with a ClassCastException when run.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.melvonor.ui.AddFundsActivity;
import com.melvonor.ui.ChangePasswordActivity;
import com.melvonor.ui.GamePlayActivity;
import com.melvonor.ui.HomeActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        int i2 = 0;
        switch (i) {
            case 2:
                ((Toolbar) this.target).invalidateMenu();
                return;
            case 4:
                ((CarouselLayoutManager) this.target).notifyItemSizeChanged();
                return;
            case 7:
                AddFundsActivity addFundsActivity = (AddFundsActivity) this.target;
                Intrinsics.checkNotNullParameter(addFundsActivity, "this$0");
                addFundsActivity.isProcessing = false;
                return;
            case 8:
                ((ChangePasswordActivity) this.target).finish();
                return;
            case 9:
                final GamePlayActivity gamePlayActivity = (GamePlayActivity) this.target;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                for (Object obj : gamePlayActivity.getVisibleCards()) {
                    int i3 = i2 + 1;
                    // Guards against the index wrapping past Integer.MAX_VALUE.
                    if (i2 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    final CardView cardView = (CardView) obj;
                    // Cards are posted in list order in 50 ms steps: the first runs at once and
                    // the third after 100 ms, each on the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(gamePlayActivity, 2, cardView), i2 * 50);
                    i2 = i3;
                }
                return;
            default:
                    HomeActivity homeActivity = (HomeActivity) this.target;
                    Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                    View view = homeActivity.btnAddFunds;
                    if (view == null) {
                        // Reading the button before it is assigned throws instead of returning
                        // null.
                        Intrinsics.throwUninitializedPropertyAccessException("btnAddFunds");
                        throw null;
                    }
                    // Animates the button back to full size over 120 ms.
                    view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                    return;
        }
    }
}
