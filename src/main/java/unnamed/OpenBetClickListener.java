/*
 * Click handler for the bid screen, shared by buttons told apart by kind. One kind moves the
 * screen to the close session while the open session still accepts bets. The other checks whether
 * the current session's three input fields hold any non-blank text. If one does, that bid is added
 * before submitting; otherwise the bids are submitted straight away. Fields are read from the
 * activity's lateinit EditText properties, which throw if the views were never bound.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvonor.ui.HalfSangamActivity;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OpenBetClickListener implements View.OnClickListener {
    public final int kind;
    public final HalfSangamActivity activity;

    public OpenBetClickListener(HalfSangamActivity halfSangamActivity, int kind) {
        this.kind = kind;
        this.activity = halfSangamActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Local flag used by both session branches; only one branch runs per click, so it starts
        // false each time.
        boolean filled = false;
        // kind 0 switches to the close session, any other kind places the entered bid
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                if (this.activity.isSessionOpen("Open")) {
                    this.activity.selectSession("Close");
                } else {
                    // When the open session is closed, the click only shows a short toast and the
                    // selected session is not changed.
                    Toast.makeText(this.activity, "Half Sangam betting is closed", 0).show();
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The selected session is compared exactly with Open; any other value, including
                // null, takes the close-session field set below.
                if (Intrinsics.areEqual(this.activity.getSelectedSession(), "Open")) {
                    EditText openDigit = this.activity.etOpenDigit;
                    if (openDigit == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etOpenDigit");
                        throw null;
                    }
                    // A field counts as filled when its text is non-empty after trimming, so
                    // whitespace-only input is blank. Checks stop at the first filled field, so
                    // later fields are not read and need not be bound. Example: open digit blank,
                    // close panna three spaces and open points 10 gives hasOpenInput true.
                    boolean hasOpenInput = StringsKt.trim((CharSequence) openDigit.getText().toString()).toString().length() > 0;
                    if (!hasOpenInput) {
                        EditText closePanna = this.activity.etClosePanna;
                        if (closePanna == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etClosePanna");
                            throw null;
                        }
                        boolean hasClosePanna = StringsKt.trim((CharSequence) closePanna.getText().toString()).toString().length() > 0;
                        if (!hasClosePanna) {
                            EditText openPoints = this.activity.etOpenPoints;
                            if (openPoints == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etOpenPoints");
                                throw null;
                            }
                            if (StringsKt.trim((CharSequence) openPoints.getText().toString()).toString().length() > 0) {
                                filled = true;
                            }
                            hasOpenInput = filled;
                        } else {
                            hasOpenInput = hasClosePanna;
                        }
                    }
                    // With input present, submitBids runs only through the callback passed to
                    // addOpenBid, so whether and when it runs depends on that method; with no
                    // input, submission happens immediately.
                    if (hasOpenInput) {
                        this.activity.addOpenBid(() -> {
                            this.activity.submitBids();
                            return Unit.INSTANCE;
                        });
                    } else {
                        this.activity.submitBids();
                    }
                } else {
                    // The close session checks open panna, close digit and close points in that
                    // order, with the same trim and short-circuit rules as the open branch.
                    EditText openPanna = this.activity.etOpenPanna;
                    if (openPanna == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etOpenPanna");
                        throw null;
                    }
                    boolean hasCloseInput = StringsKt.trim((CharSequence) openPanna.getText().toString()).toString().length() > 0;
                    if (!hasCloseInput) {
                        EditText closeDigit = this.activity.etCloseDigit;
                        if (closeDigit == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etCloseDigit");
                            throw null;
                        }
                        boolean hasCloseDigit = StringsKt.trim((CharSequence) closeDigit.getText().toString()).toString().length() > 0;
                        if (!hasCloseDigit) {
                            EditText closePoints = this.activity.etClosePoints;
                            if (closePoints == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etClosePoints");
                                throw null;
                            }
                            if (StringsKt.trim((CharSequence) closePoints.getText().toString()).toString().length() > 0) {
                                filled = true;
                            }
                            hasCloseInput = filled;
                        } else {
                            hasCloseInput = hasCloseDigit;
                        }
                    }
                    if (hasCloseInput) {
                        this.activity.addCloseBid(() -> {
                            this.activity.submitBids();
                            return Unit.INSTANCE;
                        });
                    } else {
                        this.activity.submitBids();
                    }
                }
                break;
        }
    }
}
