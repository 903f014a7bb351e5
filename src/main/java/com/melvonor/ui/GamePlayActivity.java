/*
 * Shows the bet types available for one game and opens the next betting screen with that game's
 * details. onCreate reads the game fields and the three mode flags from the launching intent, then
 * looks up the header views and fifteen bet cards by resource name. The flags decide which cards
 * and sections stay visible, which cards are dimmed and, in Gali Disawar mode, how two cards are
 * relabelled. getVisibleCards reads the same flags, so the flags must be set before it is called.
 * openGameActivity and openSingleDigitScreen copy the stored fields into the next screen's intent.
 */
package com.melvonor.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import unnamed.BaseActivity;
import unnamed.CardClickListenerA;
import unnamed.CardClickListenerB;
import unnamed.CardClickListenerC;
import unnamed.UiActionRunnable;

/**
 * GamePlayActivity - lists the bet types of one game.
 * Clicking a game card opens the matching bet screen with the chosen gtype.
 */
public final class GamePlayActivity extends BaseActivity {

    public static final int NONE = 0;

    /**
     * Set once in onCreate from the launching intent, with 0 when the extra is absent, and
     * forwarded to every screen opened from here.
     */
    public int gameId;
    /**
     * onCreate replaces a missing name with "Game" and missing times with "", so these strings are
     * never null after onCreate.
     */
    public String gameName = "";
    public String openTime = "";
    public String closeTime = "";
    /**
     * Dims some cards in onCreate, feeds isBetDisabled, and is forwarded to the next screen.
     */
    public boolean closeSessionOnly = false;
    public boolean isStarline = false;
    public boolean isGaliDisawar = false;

    public Toolbar toolbar;
    public TextView tvToolbarTitle;
    public TextView tvToolbarTime;
    public TextView tvGameName;
    public TextView tvGameTime;

    /**
     * All fifteen are resolved by id name in onCreate; getVisibleCards returns the subset that
     * matches the current mode flags.
     */
    public CardView btnSingleDigit, btnSingleDigitBulk, btnJodiBulk,
            btnSinglePanna, btnSinglePannaBulk,
            btnDoublePanna, btnDoublePannaBulk,
            btnTriplePanna,
            btnSPDPTP, btnSPMotor, btnDPMotor,
            btnHalfSangam, btnFullSangam, btnGroupJodi, btnGroupPana;


    @Override
    public final void onSupportContentChanged() {}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getIdentifier resolves the layout name at runtime and returns 0 when no resource has
        // that name.
        setContentView(getResources().getIdentifier("activity_game_play", "layout", getPackageName()));

        gameId = getIntent().getIntExtra("game_id", 0);
        gameName = getIntent().getStringExtra("game_name");
        if (gameName == null) gameName = "Game";
        openTime = getIntent().getStringExtra("open_time");
        if (openTime == null) openTime = "";
        closeTime = getIntent().getStringExtra("close_time");
        if (closeTime == null) closeTime = "";
        closeSessionOnly = getIntent().getBooleanExtra("close_session_only", false);
        isStarline = getIntent().getBooleanExtra("is_starline", false);
        isGaliDisawar = getIntent().getBooleanExtra("is_gali_disawar", false);

        toolbar = findViewById(getResources().getIdentifier("toolbar", "id", getPackageName()));
        // These two use generated R ids directly; the other views are resolved by name.
        tvToolbarTitle = findViewById(com.melvonor.R.id.tvToolbarTitle);
        tvToolbarTime = findViewById(com.melvonor.R.id.tvToolbarTime);
        tvGameName = findViewById(getResources().getIdentifier("tvGameName", "id", getPackageName()));
        tvGameTime = findViewById(getResources().getIdentifier("tvGameTime", "id", getPackageName()));
        LinearLayout gameTypesContainer = findViewById(getResources().getIdentifier("gameTypesContainer", "id", getPackageName()));

        btnSingleDigit = findViewById(getResources().getIdentifier("btnSingleDigit", "id", getPackageName()));
        btnSingleDigitBulk = findViewById(getResources().getIdentifier("btnSingleDigitBulk", "id", getPackageName()));
        btnJodiBulk = findViewById(getResources().getIdentifier("btnJodiBulk", "id", getPackageName()));
        btnSinglePanna = findViewById(getResources().getIdentifier("btnSinglePanna", "id", getPackageName()));
        btnSinglePannaBulk = findViewById(getResources().getIdentifier("btnSinglePannaBulk", "id", getPackageName()));
        btnDoublePanna = findViewById(getResources().getIdentifier("btnDoublePanna", "id", getPackageName()));
        btnDoublePannaBulk = findViewById(getResources().getIdentifier("btnDoublePannaBulk", "id", getPackageName()));
        btnTriplePanna = findViewById(getResources().getIdentifier("btnTriplePanna", "id", getPackageName()));
        btnSPDPTP = findViewById(getResources().getIdentifier("btnSPDPTP", "id", getPackageName()));
        btnSPMotor = findViewById(getResources().getIdentifier("btnSPMotor", "id", getPackageName()));
        btnDPMotor = findViewById(getResources().getIdentifier("btnDPMotor", "id", getPackageName()));
        btnHalfSangam = findViewById(getResources().getIdentifier("btnHalfSangam", "id", getPackageName()));
        btnFullSangam = findViewById(getResources().getIdentifier("btnFullSangam", "id", getPackageName()));
        btnGroupJodi = findViewById(getResources().getIdentifier("btnGroupJodi", "id", getPackageName()));
        btnGroupPana = findViewById(getResources().getIdentifier("btnGroupPana", "id", getPackageName()));

        // Runs after the flags are read because getVisibleCards depends on them, so only cards
        // kept in the current mode are given this start state: transparent, 80% size and 50 pixels
        // lower.
        for (View card : getVisibleCards()) {
            card.setAlpha(0f);
            card.setScaleX(0.8f);
            card.setScaleY(0.8f);
            card.setTranslationY(50f);
        }

        // The toolbar must be installed before getSupportActionBar is queried, or the up-button
        // and title settings would not apply to it.
        getDelegate().setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) actionBar.setDisplayShowTitleEnabled(false);

        // Filled here and again in onResume from the same fields.
        updateHeaderViews();

        // Click listeners
        btnSingleDigit.setOnClickListener(new CardClickListenerA(this, 0));
        // Together with the line above, each card gets one of three listener classes paired with a
        // small int, and no two cards share the same class and int pair.
        btnSingleDigitBulk.setOnClickListener(new CardClickListenerA(this, 2));
        btnJodiBulk.setOnClickListener(new CardClickListenerB(this, 2));
        btnSinglePanna.setOnClickListener(new CardClickListenerC(this, 2));
        btnSinglePannaBulk.setOnClickListener(new CardClickListenerA(this, 3));
        btnDoublePanna.setOnClickListener(new CardClickListenerB(this, 3));
        btnDoublePannaBulk.setOnClickListener(new CardClickListenerC(this, 3));
        btnTriplePanna.setOnClickListener(new CardClickListenerA(this, 4));
        btnSPDPTP.setOnClickListener(new CardClickListenerB(this, 4));
        btnSPMotor.setOnClickListener(new CardClickListenerC(this, 4));
        btnDPMotor.setOnClickListener(new CardClickListenerB(this, 0));
        btnHalfSangam.setOnClickListener(new CardClickListenerC(this, 0));
        btnFullSangam.setOnClickListener(new CardClickListenerA(this, 1));
        btnGroupJodi.setOnClickListener(new CardClickListenerB(this, 1));
        btnGroupPana.setOnClickListener(new CardClickListenerC(this, 1));

        // In close-session mode a non-Gali game dims the Jodi Bulk, Full Sangam and Group Jodi
        // cards, the same three names that isBetDisabled reports as closed; a Gali game dims only
        // the first digit card.
        if (closeSessionOnly) {
            if (isGaliDisawar) {
                btnSingleDigit.setAlpha(0.4f);
                btnSingleDigitBulk.setAlpha(1.0f);
                btnJodiBulk.setAlpha(1.0f);

            }else{
                btnJodiBulk.setAlpha(0.4f);
                btnFullSangam.setAlpha(0.4f);
                btnGroupJodi.setAlpha(0.4f);

            }
        }

        // Ids are kept as names and resolved at runtime, so a name the layout lacks is simply
        // skipped.
        List<String> starlineHiddenSections = CollectionsKt.listOf(
                "sectionJodiLabel",
                "rowJodi",

                "sectionSangamLabel",
                "rowSangam",

                "sectionGroupLabel",
                "rowGroup"
        );

        if (isStarline) {
            // Loop through the IDs by their resource identifier
            for (String idName : (List<String>)starlineHiddenSections) {
                int id = getResources().getIdentifier(idName, "id", getPackageName());
                // getIdentifier returns 0 for an unknown name, and findViewById may still return
                // null if the id is not in this layout.
                if (id != 0) { // id will be 0 if the name is not found
                    View viewToHide = findViewById(id);
                    if (viewToHide != null) {
                        viewToHide.setVisibility(android.view.View.GONE);
                    }
                }
            }
        }

        // Leaves only the three cards that getVisibleCards returns in Gali mode. Unlike Starline,
        // the Jodi section stays visible.
        if (isGaliDisawar) {
            // 1. Hide every card except the digit cards
            for (CardView card : CollectionsKt.listOf(btnSinglePanna, btnSinglePannaBulk,
                    btnDoublePanna, btnDoublePannaBulk,
                    btnTriplePanna,
                    btnSPDPTP, btnSPMotor, btnDPMotor,
                    btnHalfSangam, btnFullSangam, btnGroupJodi, btnGroupPana)) {
                card.setVisibility(View.GONE);
            }

            // 2. Hide the Sangam and Group sections
            for (String idName : CollectionsKt.listOf("sectionSangamLabel", "rowSangam",
                    "sectionGroupLabel", "rowGroup")) {
                // Same lookup pattern as the Starline loop: an unknown name or an absent view is
                // skipped rather than failing.
                int id = getResources().getIdentifier(idName, "id", getPackageName());
                if (id != 0) {
                    View v = findViewById(id);
                    if (v != null) v.setVisibility(android.view.View.GONE);
                }
            }

            // setCardLabels depends on each card's child order, so these texts only appear if the
            // card layout matches what that method expects.
            setCardLabels(btnSingleDigit,
                    getString(com.melvonor.R.string.fp_gt_left_digit),
                    getString(com.melvonor.R.string.gali_card_left_sub));

            setCardLabels(btnSingleDigitBulk,
                    getString(com.melvonor.R.string.fp_gt_right_digit),
                    getString(com.melvonor.R.string.gali_card_right_sub));
        }

        // Posted to the main looper with a 100 ms delay, so it runs after onCreate has set every
        // card's visibility and alpha above.
        new Handler(Looper.getMainLooper()).postDelayed(new UiActionRunnable(this, 9), 100);
    }

    @Override
    public final void onBackPressed() {
        // Closes this screen directly, the same as the toolbar up button.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the header from the current field values each time the screen returns to the
        // foreground.
        updateHeaderViews();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public final void updateHeaderViews() {
        // Only the title view is null-checked; the other three header views are assumed to exist
        // whenever it does.
        if (tvToolbarTitle == null) return;
        tvToolbarTitle.setText(gameName);
        tvGameName.setText(gameName);

        String timeDisplay = null;
        // With "10:00" and "11:00" the text is "10:00 - 11:00". With only a close time it is that
        // time alone. With both blank timeDisplay stays null and the toolbar time is hidden.
        if (!StringsKt.isBlank(openTime) && !StringsKt.isBlank(closeTime)) {
            timeDisplay = openTime + " - " + closeTime;
        } else if (!StringsKt.isBlank(openTime)) {
            timeDisplay = openTime;
        } else if (!StringsKt.isBlank(closeTime)) {
            timeDisplay = closeTime;
        }

        // Empty text hides the toolbar time completely but only clears the in-page time view,
        // which keeps its visibility.
        if (timeDisplay != null && timeDisplay.length() > 0) {
            tvToolbarTime.setText(timeDisplay);
            tvToolbarTime.setVisibility(View.VISIBLE);
            tvGameTime.setText(timeDisplay);
        } else {
            tvToolbarTime.setVisibility(View.GONE);
            tvGameTime.setText("");
        }
    }

    /**
     * Opens the single digit screen. Bits 4 and 8 of defaultsMask reset the
     * matching force flag to false.
     */
    public static void openSingleDigitScreen(GamePlayActivity activity, String gameType, boolean forceOpenSessionOnly, boolean forceCloseSessionOnly, int defaultsMask) {
        // Bit 4 clears the open flag and bit 8 the close flag. For example, a mask of 12 sends
        // both as false, and a mask of 4 sends forceOpen as false while forceClose passes through
        // unchanged.
        boolean forceOpen = (defaultsMask & 4) != 0 ? false : forceOpenSessionOnly;
        boolean forceClose = (defaultsMask & 8) != 0 ? false : forceCloseSessionOnly;
        Intent intent = new Intent(activity, SingleDigitActivity.class);
        intent.putExtra("game_id", activity.gameId);
        intent.putExtra("game_name", activity.gameName);
        intent.putExtra("game_type", gameType);
        // gtype is fixed at 1 here, unlike openGameActivity, and the Starline and Gali flags are
        // not forwarded.
        intent.putExtra("gtype", 1);
        intent.putExtra("open_time", activity.openTime);
        intent.putExtra("close_time", activity.closeTime);
        intent.putExtra("close_session_only", activity.closeSessionOnly);
        intent.putExtra("force_open_session_only", forceOpen);
        intent.putExtra("force_close_session_only", forceClose);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void setCardLabels(CardView card, String title, String sub) {
        // Expected layout: CardView -> ViewGroup -> [child 0, TextView (title), TextView (subtitle)]
        View contentView = card.getChildAt(0);
        // Returns silently if the card's first child is not a container; getChildAt returns null
        // for a missing index, and the instanceof check also rejects it.
        if (!(contentView instanceof ViewGroup)) return;

        ViewGroup container = (ViewGroup) contentView;

        // Update Title (Child 1)
        View titleView = container.getChildAt(1);
        // The title is expected at index 1 and the subtitle at index 2; a child of another type is
        // left unchanged.
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }

        // Update Subtitle (Child 2)
        View subView = container.getChildAt(2);
        if (subView instanceof TextView) {
            ((TextView) subView).setText(sub);
        }
    }

    /**
     * Carries the same game fields as the incoming intent, plus the chosen bet type and gtype.
     */
    public final void openGameActivity(String gameType, int gtype, Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("game_type", gameType);
        intent.putExtra("gtype", gtype);
        intent.putExtra("open_time", openTime);
        intent.putExtra("close_time", closeTime);
        intent.putExtra("close_session_only", closeSessionOnly);
        intent.putExtra("is_starline", isStarline);
        // The Gali extra is added only when true, so a receiving screen otherwise sees its own
        // default for that key.
        if (isGaliDisawar){
            intent.putExtra("is_gali_disawar", true);
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void showClosedMessage(String gameType) {
        // With the default name, a closed Jodi bet shows "Jodi is closed for Game".
        Toast.makeText(this, gameType + " is closed for " + gameName, Toast.LENGTH_SHORT).show();
    }

    public final List<CardView> getVisibleCards() {
        List<CardView> cards;

        // Gali mode returns a fixed list of 3 cards. Otherwise the list is built in layout order:
        // 15 cards for a normal game, or 10 for Starline, which drops Jodi Bulk and the four
        // Sangam and Group cards.
        if (isGaliDisawar) {
            // For Gali Disawar, only show the 3 specific cards
            cards = CollectionsKt.listOf(btnSingleDigit, btnSingleDigitBulk, btnJodiBulk);
        } else {
            // Normal list
            cards = CollectionsKt.mutableListOf(btnSingleDigit, btnSingleDigitBulk);

            if (!isStarline) {
                cards.add(btnJodiBulk);
            }

            cards.addAll(CollectionsKt.listOf(btnSinglePanna, btnSinglePannaBulk, btnDoublePanna,
                    btnDoublePannaBulk, btnTriplePanna, btnSPDPTP,
                    btnSPMotor, btnDPMotor));

            if (!isStarline) {
                cards.addAll(CollectionsKt.listOf(btnHalfSangam, btnFullSangam, btnGroupJodi, btnGroupPana));
            }
        }
        return cards;
    }

    public final void animatePress(View view) {
        // Animates the scaleX and scaleY properties by name, so any View works. The view shrinks
        // to 95% in 100 ms, then returns to full size in 100 ms with an overshoot of tension 2,
        // about 200 ms in total.
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.95f);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.95f);
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1.0f);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1.0f);

        scaleXDown.setDuration(100); scaleYDown.setDuration(100);
        scaleXUp.setDuration(100); scaleYUp.setDuration(100);
        scaleXUp.setInterpolator(new OvershootInterpolator(2f));
        scaleYUp.setInterpolator(new OvershootInterpolator(2f));

        // Each AnimatorSet scales both axes together, and fullClick plays shrink then grow in
        // sequence.
        AnimatorSet scaleDown = new AnimatorSet(); scaleDown.playTogether(scaleXDown, scaleYDown);
        AnimatorSet scaleUp = new AnimatorSet(); scaleUp.playTogether(scaleXUp, scaleYUp);
        AnimatorSet fullClick = new AnimatorSet(); fullClick.playSequentially(scaleDown, scaleUp);
        fullClick.start();
    }

    /**
     * Returns true only in close-session mode and only for an exact, case-sensitive match of one
     * of the three names. In Gali mode "Jodi" is always allowed, but "Full Sangam" or "Group Jodi"
     * would still count as closed in close-session mode.
     */
    public final boolean isBetDisabled(String x) {

        boolean betGameClosed = false;
        List<String> betNames = CollectionsKt.listOf("Jodi", "Full Sangam", "Group Jodi");
        if (isGaliDisawar && "Jodi".equals(x)) {
            betGameClosed = false;
        } else {
            betGameClosed = closeSessionOnly && betNames.contains(x);
        }
        return betGameClosed;
    }
}
