package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvonor.ui.HalfSangamActivity;

public final class OpenBetClickListener implements View.OnClickListener {
    public final int kind;
    public final HalfSangamActivity activity;

    public OpenBetClickListener(HalfSangamActivity halfSangamActivity, int kind) {
        this.kind = kind;
        this.activity = halfSangamActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Starts false and is set only when the points field has text; both branches reuse it.
        boolean filled = false;
        // kind 0 switches to the close session, any other kind places the entered bid
        switch (this.kind) {
            case 0:
                RuntimeChecks.checkNotNullCaptured(this.activity, "this$0");
                // Moving to the close session is allowed only while the open session accepts bets;
                // otherwise the user sees a toast.
                if (this.activity.isSessionOpen("Open")) {
                    this.activity.selectSession("Close");
                } else {
                    Toast.makeText(this.activity, "Half Sangam betting is closed", 0).show();
                }
                break;
            default:
                RuntimeChecks.checkNotNullCaptured(this.activity, "this$0");
                if (RuntimeChecks.areEqual(this.activity.selectedSession, "Open")) {
                    EditText openDigit = this.activity.etOpenDigit;
                    if (openDigit == null) {
                        RuntimeChecks.throwUninitialized("etOpenDigit");
                        // throwUninitialized always throws; the throw null only ends this path for
                        // the compiler.
                        throw null;
                    }
                    // Text counts as entered only when it is non-empty after trimming, so
                    // whitespace alone counts as empty.
                    boolean hasOpenInput = StringSearchKt.trim(openDigit.getText().toString()).toString().length() > 0;
                    if (!hasOpenInput) {
                        EditText closePanna = this.activity.etClosePanna;
                        if (closePanna == null) {
                            RuntimeChecks.throwUninitialized("etClosePanna");
                            throw null;
                        }
                        boolean hasClosePanna = StringSearchKt.trim(closePanna.getText().toString()).toString().length() > 0;
                        if (!hasClosePanna) {
                            EditText openPoints = this.activity.etOpenPoints;
                            if (openPoints == null) {
                                RuntimeChecks.throwUninitialized("etOpenPoints");
                                throw null;
                            }
                            if (StringSearchKt.trim(openPoints.getText().toString()).toString().length() > 0) {
                                filled = true;
                            }
                            hasOpenInput = filled;
                        } else {
                            hasOpenInput = hasClosePanna;
                        }
                    }
                    // Any one of digit, panna or points filled adds an open bid; if all three are
                    // blank, the bids already entered are submitted.
                    if (hasOpenInput) {
                        this.activity.addOpenBid(new OpenBidAction(this.activity));
                    } else {
                        this.activity.submitBids();
                    }
                } else {
                    EditText openPanna = this.activity.etOpenPanna;
                    if (openPanna == null) {
                        RuntimeChecks.throwUninitialized("etOpenPanna");
                        throw null;
                    }
                    // The close session mirrors the open one but checks open panna, close digit
                    // and close points.
                    boolean hasCloseInput = StringSearchKt.trim(openPanna.getText().toString()).toString().length() > 0;
                    if (!hasCloseInput) {
                        EditText closeDigit = this.activity.etCloseDigit;
                        if (closeDigit == null) {
                            RuntimeChecks.throwUninitialized("etCloseDigit");
                            throw null;
                        }
                        boolean hasCloseDigit = StringSearchKt.trim(closeDigit.getText().toString()).toString().length() > 0;
                        if (!hasCloseDigit) {
                            EditText closePoints = this.activity.etClosePoints;
                            if (closePoints == null) {
                                RuntimeChecks.throwUninitialized("etClosePoints");
                                throw null;
                            }
                            if (StringSearchKt.trim(closePoints.getText().toString()).toString().length() > 0) {
                                filled = true;
                            }
                            hasCloseInput = filled;
                        } else {
                            hasCloseInput = hasCloseDigit;
                        }
                    }
                    if (hasCloseInput) {
                        this.activity.addCloseBid(new CloseBidAction(this.activity));
                    } else {
                        this.activity.submitBids();
                    }
                }
                break;
        }
    }
}
