/*
 * Withdraw screen shown inside the content container provided by BasePageActivity. onCreate
 * inflates the withdraw layout into that container, wires its inputs and spinner through
 * bindWithdrawView, and then starts three independent coroutines: a settings load, a withdraw
 * status check and a contact-info fetch. Each onResume starts a bank-details fetch for the stored
 * mobile number, and showBalance writes the formatted balance into the card once it is bound.
 * State such as paymentMethod, upiId and bankDetails lives in public fields read by the spinner
 * listener. prefManager must be created in onCreate before bindWithdrawView or onResume use it,
 * because both throw when it is unset.
 */
package com.melvonor.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonor.R;

import java.util.List;

import unnamed.ActionClickListener;
import unnamed.AmountFormatter;
import unnamed.BackClickListener;
import unnamed.BasePageActivity;
import unnamed.DialogDismissListener;
import unnamed.DimensionScaler;
import unnamed.FetchBankDetailsContinuationKt;
import unnamed.FetchContactInfoContinuationKt;
import unnamed.PrefManager;
import unnamed.SettingsManager;
import unnamed.SubmitWithdrawListener;
import unnamed.WithdrawFundsSettingsLoader;
import unnamed.WithdrawStatusChecker;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class WithdrawFundsActivity extends BasePageActivity {
    public SettingsManager settingsManager;
    public PrefManager prefManager;
    public TextView tvAvailableBalance;
    public final int selectedMenuId = R.id.nav_wallet;
    public final int defaultItemId = R.id.bottom_wallet;
    /**
     * Text placed in the payment field, read-only, whenever the spinner switches to the bank
     * option. It starts empty.
     */
    public String bankDetails = "";
    public boolean firstLoad = true;
    public String supportContact = "";
    public boolean upiEnabled = true;
    /**
     * Either "upi" or "bank", set from the spinner position. It starts as "upi", matching the
     * spinner's initial selection at index 1.
     */
    public String paymentMethod = "upi";
    /**
     * Last text typed into the payment field. It is saved when the user switches to bank and
     * written back into the field when the user switches to UPI.
     */
    public String upiId = "";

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
        return R.string.toolbar_withdraw_funds;
    }

    @Override
    public int getDefaultItemId() {
        return defaultItemId;
    }

    @Override
    public void onSwipeRefresh() {
        // EmptyCoroutineContext keeps the lifecycle scope's own dispatcher, unlike the IO launches
        // in onCreate. launch returns at once, so the base refresh runs without waiting for the
        // settings load.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new WithdrawFundsSettingsLoader(this).load(cont));
        super.onSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((SwipeRefreshLayout) findViewById(R.id.swipeRefresh))
                .setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        prefManager = new PrefManager(this);
        settingsManager = new SettingsManager(this);
        // contentContainer comes from the base class. Without it the form has nowhere to go, so
        // the screen toasts and finishes. finish() does not return, so the launches at the end of
        // onCreate still run on this path too.
        if (contentContainer == null) {
            Log.e("WithdrawFundsActivity", "contentContainer is null");
            showToast("Could not load withdraw screen");
            finish();
        } else {
            try {
                // This clears whatever the base layout had placed in the container, so only the
                // withdraw form is shown.
                contentContainer.removeAllViews();
                // Passing the container with attachToRoot false gives the inflated root the
                // container's layout params; addView then attaches it explicitly.
                View view = LayoutInflater.from(this).inflate(R.layout.activity_withdraw_funds, contentContainer, false);
                contentContainer.addView(view);
                Intrinsics.checkNotNullExpressionValue(view, "view");
                bindWithdrawView(view);
            } catch (Exception e) {
                Log.e("WithdrawFundsActivity", "Failed to inflate withdraw layout", e);
                showToast("Could not open withdraw screen");
                finish();
            }
        }
        // The settings load uses the lifecycle scope's default dispatcher, while the status check
        // and contact fetch run on IO. The three coroutines may finish in any order and are
        // cancelled when the activity's lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new WithdrawFundsSettingsLoader(this).load(cont));
        CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), ioDispatcher, CoroutineStart.DEFAULT, (scope, cont) -> new WithdrawStatusChecker(this).check(cont));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), ioDispatcher, CoroutineStart.DEFAULT, (scope, cont) -> FetchContactInfoContinuationKt.fetchContactInfoContinuation(this, cont));
    }

    @Override
    public void onResume() {
        super.onResume();
        PrefManager prefManager = this.prefManager;
        // prefManager is assigned in onCreate, and this throw covers onResume being reached while
        // it is still unset.
        if (prefManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
            throw null;
        }
        String mobile = prefManager.getMobile();
        // With no stored mobile number the bank-details fetch is skipped, so bankDetails keeps
        // whatever value it already had.
        if (mobile != null) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> FetchBankDetailsContinuationKt.fetchBankDetails(mobile, this, cont));
        }
    }

    @Override
    public void showBalance(String str) {
        super.showBalance(str);
        // A null balance becomes "0", and surrounding whitespace is removed before formatting, so
        // " 150 " is passed on as "150".
        String str2 = StringsKt.trim(str != null ? str : "0").toString();
        TextView textView = tvAvailableBalance;
        // tvAvailableBalance is set only inside bindWithdrawView, so a call before binding, or
        // after a failed binding, updates only the base class display.
        if (textView != null) {
            textView.setText("Available Balance " + AmountFormatter.format(str2));
        }
    }

    public final void bindWithdrawView(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tvWithdrawUserName);
        PrefManager prefManager = this.prefManager;
        if (prefManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
            throw null;
        }
        String userName = prefManager.getUserName();
        // A missing name shows "User", and a missing mobile number below shows an empty string.
        textView.setText(userName != null ? userName : "User");
        TextView textView2 = (TextView) view.findViewById(R.id.tvWithdrawUserMobile);
        PrefManager prefManager2 = this.prefManager;
        if (prefManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
            throw null;
        }
        String mobile = prefManager2.getMobile();
        textView2.setText(mobile != null ? mobile : "");
        tvAvailableBalance = (TextView) view.findViewById(R.id.tvAvailableBalanceWithdrawCard);
        ((LinearLayout) view.findViewById(R.id.rowWithdrawSupport)).setOnClickListener(new BackClickListener(this, 19));
        EditText editText = (EditText) view.findViewById(R.id.etWithdrawAmount);
        EditText editText2 = (EditText) view.findViewById(R.id.etWithdrawPayment);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinnerWithdrawMethod);
        Button button = (Button) view.findViewById(R.id.btnSubmitWithdraw);
        TextView textView3 = (TextView) view.findViewById(R.id.tvViewWithdrawHistory);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. It is OR-ed in so the text's existing paint flags
        // are kept.
        textView3.setPaintFlags(textView3.getPaintFlags() | 8);
        // Order matters here: position 0 is the bank option and position 1 is UPI. The listener
        // below maps those positions back to "bank" and "upi".
        List options = CollectionsKt.listOf(new String[]{getString(R.string.withdraw_opt_bank), getString(R.string.withdraw_opt_upi)});
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_bid_filter_item, options);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_bid_filter_dropdown);
        spinner.setAdapter(arrayAdapter);
        // This starts on UPI to match paymentMethod's initial value; the false argument skips the
        // selection animation.
        spinner.setSelection(1, false);
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(android.widget.AdapterView adapterView, View view2, int i, long j) {
                WithdrawFundsActivity withdrawFundsActivity = WithdrawFundsActivity.this;
                // Any position other than 1 counts as bank.
                withdrawFundsActivity.paymentMethod = i == 1 ? "upi" : "bank";
                // The same string is derived again, so this branch is taken exactly when the
                // position is 1.
                if (Intrinsics.areEqual(i == 1 ? "upi" : "bank", "upi")) {
                    editText2.setHint(withdrawFundsActivity.getString(R.string.withdraw_payment_hint));
                    // The UPI text saved by the bank branch is restored here, and the field
                    // becomes editable and fully opaque again.
                    editText2.setText(withdrawFundsActivity.upiId);
                    editText2.setEnabled(true);
                    editText2.setAlpha(1.0f);
                } else {
                    // Before bank details replace the field, the typed text is trimmed and kept in
                    // upiId, so switching back restores it. A null Editable saves an empty string.
                    Editable text = editText2.getText();
                    String obj = text != null ? StringsKt.trim(text.toString()).toString() : null;
                    if (obj == null) {
                        obj = "";
                    }
                    withdrawFundsActivity.upiId = obj;
                    editText2.setHint("Saved bank details");
                    // The field shows bankDetails as it is at the moment of switching, so a later
                    // change to bankDetails appears only on the next switch to bank. The field is
                    // disabled and dimmed to 70% opacity.
                    editText2.setText(withdrawFundsActivity.bankDetails);
                    editText2.setEnabled(false);
                    editText2.setAlpha(0.7f);
                }
            }

            @Override
            public final void onNothingSelected(android.widget.AdapterView adapterView) {
            }
        });
        textView3.setOnClickListener(new ActionClickListener(this, 13));
        // The submit listener is given the amount field, the payment field and this activity.
        button.setOnClickListener(new SubmitWithdrawListener(editText, editText2, this));
    }

    /**
     * Builds the result dialog entirely in code: a dim full-screen overlay holding a centred white
     * card. From top to bottom the card shows an icon circle, the title, an amount pill prefixed
     * with a rupee sign, a divider, the message and a dismiss button. isSuccess picks between two
     * colour sets, a tick or an exclamation mark, and the button label DONE or GOT IT, then the
     * overlay, card and icon are animated in.
     */
    public final void showResultDialog(String title, String message, String amountText, boolean isSuccess) {
        // The translucent, title-less theme lets the overlay draw its own dimming. Because the
        // dialog is not cancelable, back presses do not dismiss it.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(false);
        DimensionScaler dp = new DimensionScaler(this);

        FrameLayout overlayLayout = new FrameLayout(this);
        // -1 is MATCH_PARENT, so the overlay fills the dialog window in both directions.
        overlayLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        overlayLayout.setBackgroundColor(Color.parseColor("#99000000"));
        // Being clickable makes the overlay consume taps on the dim area.
        overlayLayout.setClickable(true);

        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setCornerRadius(((Number) dp.invoke(24)).intValue());
        // -1 as a colour int is opaque white.
        cardBackground.setColor(-1);

        LinearLayout dialogCard = new LinearLayout(this);
        dialogCard.setOrientation(LinearLayout.VERTICAL);
        dialogCard.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogCard.setBackground(cardBackground);
        int padding = ((Number) dp.invoke(28)).intValue();
        dialogCard.setPadding(padding, ((Number) dp.invoke(32)).intValue(), padding, padding);
        dialogCard.setElevation(((Number) dp.invoke(16)).intValue());

        // The card width is fixed at 320 scaled units while its height wraps the content; CENTER
        // gravity places the card in the middle of the overlay.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                ((Number) dp.invoke(320)).intValue(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.gravity = Gravity.CENTER;

        int iconBackColor = isSuccess ? Color.parseColor("#D1FAE5") : Color.parseColor("#FEE2E2");
        GradientDrawable iconBackground = new GradientDrawable();
        iconBackground.setShape(GradientDrawable.OVAL);
        iconBackground.setColor(iconBackColor);

        FrameLayout iconContainer = new FrameLayout(this);
        iconContainer.setBackground(iconBackground);
        // The icon circle is 72 by 72 scaled units with 16 units below it before the title.
        LinearLayout.LayoutParams iconContainerParams = new LinearLayout.LayoutParams(
                ((Number) dp.invoke(72)).intValue(),
                ((Number) dp.invoke(72)).intValue());
        iconContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
        iconContainerParams.bottomMargin = ((Number) dp.invoke(16)).intValue();

        TextView iconIndicator = new TextView(this);
        iconIndicator.setText(isSuccess ? "✓" : "!");
        iconIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f);
        iconIndicator.setTextColor(isSuccess ? Color.parseColor("#065F46") : Color.parseColor("#B91C1C"));
        iconIndicator.setGravity(Gravity.CENTER);
        iconIndicator.setTypeface(Typeface.DEFAULT_BOLD);

        FrameLayout.LayoutParams iconIndicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        iconIndicator.setGravity(Gravity.CENTER);
        // The indicator fills the circle, so its centred glyph sits in the middle of the 72-unit
        // oval.
        iconContainer.addView(iconIndicator, iconIndicatorParams);

        TextView dialogTitle = new TextView(this);
        dialogTitle.setText(title);
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        dialogTitle.setTextColor(isSuccess ? Color.parseColor("#065F46") : Color.parseColor("#B91C1C"));
        dialogTitle.setTypeface(Typeface.DEFAULT_BOLD);
        dialogTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams dialogTitleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogTitleParams.bottomMargin = ((Number) dp.invoke(8)).intValue();

        GradientDrawable priceBackground = new GradientDrawable();
        priceBackground.setCornerRadius(((Number) dp.invoke(12)).intValue());
        // On success the pill gets a left-to-right two-stop gradient; on failure it gets a flat
        // fill with a 1-unit outline.
        if (isSuccess) {
            priceBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            priceBackground.setColors(new int[]{Color.parseColor("#065A4E"), Color.parseColor("#043F38")});
        } else {
            priceBackground.setColor(Color.parseColor("#FEF2F2"));
            priceBackground.setStroke(((Number) dp.invoke(1)).intValue(), Color.parseColor("#FECACA"));
        }

        LinearLayout pricePill = new LinearLayout(this);
        pricePill.setOrientation(LinearLayout.HORIZONTAL);
        pricePill.setGravity(Gravity.CENTER);
        pricePill.setBackground(priceBackground);
        int pillPadH = ((Number) dp.invoke(20)).intValue();
        int pillPadV = ((Number) dp.invoke(12)).intValue();
        pricePill.setPadding(pillPadH, pillPadV, pillPadH, pillPadV);
        LinearLayout.LayoutParams pricePillParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pricePillParams.gravity = Gravity.CENTER_HORIZONTAL;
        pricePillParams.topMargin = ((Number) dp.invoke(4)).intValue();
        pricePillParams.bottomMargin = ((Number) dp.invoke(14)).intValue();

        TextView pricePillCurrency = new TextView(this);
        pricePillCurrency.setText("₹");
        pricePillCurrency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
        // -1 makes the currency sign and amount white on the success gradient.
        pricePillCurrency.setTextColor(isSuccess ? -1 : Color.parseColor("#B91C1C"));
        pricePillCurrency.setTypeface(Typeface.DEFAULT_BOLD);

        TextView pricePillText = new TextView(this);
        pricePillText.setText(amountText);
        pricePillText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
        pricePillText.setTextColor(isSuccess ? -1 : Color.parseColor("#B91C1C"));
        pricePillText.setTypeface(Typeface.DEFAULT_BOLD);
        // A small left padding separates the amount from the currency sign.
        pricePillText.setPadding(((Number) dp.invoke(6)).intValue(), 0, 0, 0);

        pricePill.addView(pricePillCurrency);
        pricePill.addView(pricePillText);

        View dialogDivider = new View(this);
        dialogDivider.setBackgroundColor(Color.parseColor("#E5E7EB"));
        LinearLayout.LayoutParams dialogDividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ((Number) dp.invoke(1)).intValue());
        dialogDividerParams.bottomMargin = ((Number) dp.invoke(14)).intValue();

        TextView dialogMsg = new TextView(this);
        dialogMsg.setText(message);
        dialogMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        dialogMsg.setTextColor(Color.parseColor("#4B5563"));
        dialogMsg.setGravity(Gravity.CENTER);
        // The extra 3 units are added between lines, and the multiplier of 1.0 keeps the normal
        // line height.
        dialogMsg.setLineSpacing(((Number) dp.invoke(3)).intValue(), 1.0f);
        LinearLayout.LayoutParams dialogMsgParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogMsgParams.bottomMargin = ((Number) dp.invoke(22)).intValue();

        GradientDrawable gotItBackground = new GradientDrawable();
        gotItBackground.setCornerRadius(((Number) dp.invoke(14)).intValue());
        if (isSuccess) {
            gotItBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gotItBackground.setColors(new int[]{Color.parseColor("#065A4E"), Color.parseColor("#043F38")});
        } else {
            // On failure the button uses a flat fill equal to the first colour stop of the success
            // gradient.
            gotItBackground.setColor(Color.parseColor("#065A4E"));
        }

        TextView gotItBtn = new TextView(this);
        gotItBtn.setText(isSuccess ? "DONE" : "GOT IT");
        gotItBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        gotItBtn.setTextColor(-1);
        gotItBtn.setTypeface(Typeface.DEFAULT_BOLD);
        gotItBtn.setGravity(Gravity.CENTER);
        gotItBtn.setBackground(gotItBackground);
        int gotItPad = ((Number) dp.invoke(14)).intValue();
        gotItBtn.setPadding(0, gotItPad, 0, gotItPad);
        gotItBtn.setClickable(true);
        gotItBtn.setFocusable(true);
        // The dismiss listener is given the dialog, the success flag and this activity.
        gotItBtn.setOnClickListener(new DialogDismissListener(dialog, isSuccess, this));

        LinearLayout.LayoutParams gotItParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The add order fixes the vertical order of the card's children.
        dialogCard.addView(iconContainer, iconContainerParams);
        dialogCard.addView(dialogTitle, dialogTitleParams);
        dialogCard.addView(pricePill, pricePillParams);
        dialogCard.addView(dialogDivider, dialogDividerParams);
        dialogCard.addView(dialogMsg, dialogMsgParams);
        dialogCard.addView(gotItBtn, gotItParams);

        overlayLayout.addView(dialogCard, cardParams);
        dialog.setContentView(overlayLayout);
        dialog.show();

        // Start values are applied right after show(); drawing happens on a later frame, so the
        // overlay first appears fully transparent.
        overlayLayout.setAlpha(0f);
        ObjectAnimator overlayFade = ObjectAnimator.ofFloat(overlayLayout, "alpha", 0f, 1f);
        // The overlay fades in over 250 ms.
        overlayFade.setDuration(250);
        overlayFade.start();

        // The card starts at 70% scale and transparent. It grows to full size over 400 ms, and the
        // overshoot tension of 1.2 makes it briefly pass 100% before settling. The card fades in
        // over 250 ms alongside the scaling.
        dialogCard.setScaleX(0.7f);
        dialogCard.setScaleY(0.7f);
        dialogCard.setAlpha(0f);
        AnimatorSet cardAnim = new AnimatorSet();
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(dialogCard, "scaleX", 0.7f, 1f);
        scaleUpX.setDuration(400);
        scaleUpX.setInterpolator(new OvershootInterpolator(1.2f));
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(dialogCard, "scaleY", 0.7f, 1f);
        scaleUpY.setDuration(400);
        scaleUpY.setInterpolator(new OvershootInterpolator(1.2f));
        ObjectAnimator fadeInCard = ObjectAnimator.ofFloat(dialogCard, "alpha", 0f, 1f);
        fadeInCard.setDuration(250);
        cardAnim.playTogether(scaleUpX, scaleUpY, fadeInCard);
        cardAnim.start();

        // The icon starts at zero scale and waits 250 ms, which is when the overlay and card fades
        // end. Over the next 500 ms it grows to 115% and settles at 100%, so the whole entrance
        // takes 750 ms.
        iconContainer.setScaleX(0f);
        iconContainer.setScaleY(0f);
        AnimatorSet iconAnim = new AnimatorSet();
        ObjectAnimator bounceX = ObjectAnimator.ofFloat(iconContainer, "scaleX", 0f, 1.15f, 1f);
        bounceX.setDuration(500);
        bounceX.setStartDelay(250);
        bounceX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator bounceY = ObjectAnimator.ofFloat(iconContainer, "scaleY", 0f, 1.15f, 1f);
        bounceY.setDuration(500);
        bounceY.setStartDelay(250);
        bounceY.setInterpolator(new DecelerateInterpolator());
        iconAnim.playTogether(bounceX, bounceY);
        iconAnim.start();
    }
}
