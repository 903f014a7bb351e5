/*
 * Lets the user enter motor bids for one market. It reads the market's name, type, and open and
 * close times from the launching intent, then checks the device clock to decide which of the Open
 * and Close sessions can still take bids. It also shows a countdown to the selected session's
 * cut-off. Session state lives in currentSession and in the openAvailable and closeAvailable
 * flags, which onCreate, validateSession and MotorCountdownTimer only ever change from true to
 * false. After changing them, callers run updateSessionButtons and restartTimer so the buttons and
 * countdown stay in step. Bids are kept in a list that the inner BidsAdapter shares by reference,
 * and updateBidSummary recomputes the count and point total from that list.
 */
package com.melvonor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.melvonor.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AmountFormatter;
import unnamed.ActionClickListener;
import unnamed.ActivityClickListener;
import unnamed.BaseActivity;
import unnamed.BidDeleteHandler;
import unnamed.BidFieldInfo;
import unnamed.MotorBid;
import unnamed.BidRowClickListener;
import unnamed.ClickListener;
import unnamed.DigitsWatcher;
import unnamed.LoadSavedNumbersKt;
import unnamed.LongTimeFormatters;
import unnamed.PrefManager;
import unnamed.ResourceCompat;
import unnamed.ShortTimeFormatters;
import unnamed.TimeFormatterFactory;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class MotorActivity extends BaseActivity {
    public TextView tvGameName, tvGameType, tvTimer, tvDate, tvDigitsInfo, tvGeneratedLabel, tvNoPanas;
    public TextView tvEmptyBids, tvBalance, tvTotalBids, tvTotalPoints;
    public TextView btnOpenSession, btnCloseSession;
    public EditText etDigits, etPoints;
    public Button btnSubmit;
    public ImageView btnBack;
    public ChipGroup chipGroupPanas;
    public RecyclerView rvBids;
    public CountDownTimer sessionTimer;
    public PrefManager prefManager;
    public BidsAdapter bidsAdapter;
    /**
     * Holds "Open" or "Close". Every branch here and in MotorCountdownTimer treats any value other
     * than exactly "Open" as the Close session.
     */
    public String currentSession = "Open";
    public String gameName = "";
    public String gameType = "";
    public int gameTypeId = 3;
    public String openTime = "";
    public String closeTime = "";
    public boolean isStarline = false;
    public boolean openAvailable = true;
    public boolean closeAvailable = true;
    /**
     * Compared against the summed bid points in updateBidSummary to decide when the total is drawn
     * in red.
     */
    public double limitPoints;
    /**
     * The same list object is passed to BidsAdapter, so changes to it show in the list once the
     * adapter is notified.
     */
    public final ArrayList<MotorBid> bids = new ArrayList<>();
    public final ArrayList<MotorBid> pendingBids = new ArrayList<>();
    public Set<String> panaSet;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor);
        prefManager = new PrefManager(this);
        getIntent().getIntExtra("game_id", 0);
        String val3 = getIntent().getStringExtra("game_name");
        this.gameName = val3 == null ? "KALYAN" : val3;
        String val4 = getIntent().getStringExtra("game_type");
        this.gameType = val4 == null ? "SP Motor" : val4;
        this.gameTypeId = getIntent().getIntExtra("gtype", 3);
        String val5 = getIntent().getStringExtra("open_time");
        this.openTime = val5 == null ? "" : val5;
        String val6 = getIntent().getStringExtra("close_time");
        this.closeTime = val6 == null ? "" : val6;
        this.isStarline = getIntent().getBooleanExtra("is_starline", false);
        // The gtype extra defaults to 3; 3 selects the single panas and any other value selects
        // the double panas.
        this.panaSet = this.gameTypeId == 3 ? PannaActivity.singlePanas : PannaActivity.doublePanas;

        // These two launch flags are applied in this order, so is_starline wins. With both set,
        // Open is selected while both sessions end up unavailable.
        if (getIntent().getBooleanExtra("close_session_only", false)) {
            openAvailable = false;
            currentSession = "Close";
        }
        if (isStarline) {
            closeAvailable = false;
            currentSession = "Open";
        }

        // A session whose time parses and is at or before now becomes unavailable. An empty or
        // unparseable time leaves its flag unchanged. Times are compared within one day, so a
        // close time after midnight counts as already passed when checked late in the evening.
        LocalTime now = LocalTime.now();
        LocalTime openTm = parseTime(openTime);
        LocalTime closeTm = parseTime(closeTime);
        if (openTm != null && (now.isAfter(openTm) || now.equals(openTm))) openAvailable = false;
        if (closeTm != null && (now.isAfter(closeTm) || now.equals(closeTm))) closeAvailable = false;

        // When only one session is still available, select it
        if (openAvailable && !closeAvailable) {
            // Example: with open 11:00 AM, close 1:00 PM and now 12:00, only Close is available,
            // so the else branch selects it. When both or neither session is available, the
            // earlier choice stays.
            currentSession = "Open";
        } else if (!openAvailable && closeAvailable) {
            currentSession = "Close";
        }

        btnBack = findViewById(R.id.btnBack);
        tvGameName = findViewById(R.id.tvGameName);
        tvGameType = findViewById(R.id.tvGameType);
        tvTimer = findViewById(R.id.tvTimer);
        tvDate = findViewById(R.id.tvDate);
        btnOpenSession = findViewById(R.id.btnOpenSession);
        btnCloseSession = findViewById(R.id.btnCloseSession);
        etDigits = findViewById(R.id.etDigits);
        tvDigitsInfo = findViewById(R.id.tvDigitsInfo);
        tvGeneratedLabel = findViewById(R.id.tvGeneratedLabel);
        chipGroupPanas = findViewById(R.id.chipGroupPanas);
        tvNoPanas = findViewById(R.id.tvNoPanas);
        etPoints = findViewById(R.id.etPoints);
        rvBids = findViewById(R.id.rvBids);
        tvEmptyBids = findViewById(R.id.tvEmptyBids);
        tvBalance = findViewById(R.id.tvBalance);
        tvTotalBids = findViewById(R.id.tvTotalBids);
        tvTotalPoints = findViewById(R.id.tvTotalPoints);
        btnSubmit = findViewById(R.id.btnSubmit);

        tvGameName.setText(gameName + " - " + gameType);
        tvGameType.setText(getString(R.string.bid_subtitle_motor));
        tvDigitsInfo.setText(getString(R.string.bid_example_motor));

        // The month abbreviation follows the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        tvDate.setText(sdf.format(new Date()));

        // Must run after the flags and currentSession are settled and after both session buttons
        // are found, because it styles those buttons.
        updateSessionButtons();

        // The balance loads on a coroutine, so tvBalance may be filled after onCreate returns.
        String preSavedNums = prefManager.getMobile();
        // Without a stored mobile number, no fetch starts and tvBalance is not filled here.
        if (preSavedNums != null) {
            String clean = StringsKt.trim(preSavedNums).toString();
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> LoadSavedNumbersKt.fetchBalance(this, clean, continuation));
        }

        ImageButton btnInfoPoints = findViewById(R.id.btnInfoPoints);
        if (btnInfoPoints != null) {
            btnInfoPoints.setOnClickListener(new ActivityClickListener(BidFieldInfo.POINTS, 18));
        }
        ImageButton btnInfoMotor = findViewById(R.id.btnInfoMotor);
        if (btnInfoMotor != null) {
            btnInfoMotor.setOnClickListener(new ActivityClickListener(BidFieldInfo.MOTOR, 18));
        }

        btnBack.setOnClickListener(new ClickListener(this, 0));
        btnOpenSession.setOnClickListener(new ActionClickListener(this, 9));
        btnCloseSession.setOnClickListener(new ActivityClickListener(this, 8));
        btnSubmit.setOnClickListener(new ClickListener(this, 1));

        // The adapter receives the activity's own bids list, not a copy.
        bidsAdapter = new BidsAdapter(bids, new BidDeleteHandler(this));
        rvBids.setLayoutManager(new NonScrollingLinearLayoutManager(this));
        rvBids.setAdapter(bidsAdapter);

        etDigits.addTextChangedListener(new DigitsWatcher(this));

        // The countdown starts only after currentSession is final. updateBidSummary runs last to
        // set the empty-state views for the list, which starts empty.
        restartTimer();
        updateBidSummary();
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the selected session button the selected drawable and dims any unavailable one to half
     * opacity. Alpha is never raised again here, which matches the flags only ever being cleared.
     */
    public final void updateSessionButtons() {
        if ("Open".equals(currentSession)) {
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_selected);
            btnOpenSession.setTextColor(-1);
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_unselected);
            btnCloseSession.setTextColor(-10066330);
        } else {
            btnCloseSession.setBackgroundResource(R.drawable.session_btn_selected);
            btnCloseSession.setTextColor(-1);
            btnOpenSession.setBackgroundResource(R.drawable.session_btn_unselected);
            btnOpenSession.setTextColor(-10066330);
        }
        if (!openAvailable) {
            btnOpenSession.setAlpha(0.5f);
        }
        if (!closeAvailable) {
            btnCloseSession.setAlpha(0.5f);
        }
    }


    public final void restartTimer() {
        // Cancelling first ensures only one countdown writes to tvTimer.
        if (sessionTimer != null) sessionTimer.cancel();
        LocalTime now = LocalTime.now();
        String target = "Open".equals(currentSession) ? openTime : closeTime;
        LocalTime targetTm = parseTime(target);
        LongRef diff = new LongRef();
        // Example: now 10:30:00 with an open time of 11:00 gives 1800 seconds, so the countdown
        // starts at 1,800,000 ms. A target that has passed, equals now or cannot be parsed leaves
        // the value at zero.
        if (targetTm != null && now.isBefore(targetTm)) {
            long sec = Duration.between(now, targetTm).getSeconds();
            if (sec > 0) diff.element = sec * 1000;
        }
        // No timer is created on this path, so onFinish never runs and the session flags are left
        // as they are.
        if (diff.element <= 0) {
            tvTimer.setText("00:00:00");
            tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error));
            return;
        }
        // The milliseconds reach MotorCountdownTimer's constructor through the LongRef.
        sessionTimer = new MotorCountdownTimer(diff, this).start();
    }

    @Override
    public final void onBackPressed() {
        // Closes the screen directly instead of using the default back handling.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update or finish this destroyed activity.
        if (sessionTimer != null) sessionTimer.cancel();
    }

    /**
     * Returns false and updates the session state when the named session has closed; the name is
     * matched ignoring case. Example: session "open" at 14:00 with openTime 11:00 shows a toast,
     * disables Open and moves the selection to Close if Close is still available. The fully-closed
     * check runs only when the named session's own time has not passed, and it finishes the
     * activity.
     */
    public final boolean validateSession(String session) {
        LocalTime now = LocalTime.now();
        LocalTime oTm = parseTime(openTime);
        LocalTime cTm = parseTime(closeTime);

        if (StringsKt.equals(session, "Open", true) && oTm != null && (now.isAfter(oTm) || now.equals(oTm))) {
            showToast(getString(R.string.session_open_closed_exclaim_fmt, openTime));
            openAvailable = false;
            updateSessionButtons();
            if (closeAvailable) {
                currentSession = "Close";
                // A second call is needed because the first one styled the buttons before
                // currentSession changed.
                updateSessionButtons();
            }
            return false;
        }
        if (StringsKt.equals(session, "Close", true) && cTm != null && (now.isAfter(cTm) || now.equals(cTm))) {
            showToast(getString(R.string.session_close_closed_exclaim_fmt, closeTime));
            closeAvailable = false;
            updateSessionButtons();
            return false;
        }
        if (!openAvailable && !closeAvailable) {
            showToast(getString(R.string.market_fully_closed));
            finish();
            return false;
        }
        return true;
    }

    /**
     * Returns null instead of throwing: any exception during trimming or from every formatter ends
     * in null. Upper-casing with a fixed English locale keeps the result independent of the device
     * language.
     */
    public final LocalTime parseTime(String tm) {
        try {
            String clean = StringsKt.trim(tm).toString();
            Locale locale = Locale.ENGLISH;
            String upper = clean.toUpperCase(locale);

            List<DateTimeFormatter> formatters = CollectionsKt.listOf(
                    TimeFormatterFactory.primary(locale),
                    ShortTimeFormatters.forLocale(locale),
                    LongTimeFormatters.forLocale(locale),
                    TimeFormatterFactory.fallback(locale)
            );

            // Try each supported format in turn
            for (DateTimeFormatter formatter : formatters) {
                try {
                    // The first formatter in the list that parses the text decides the result. A
                    // failure only moves on to the next formatter.
                    return LocalTime.parse(upper, formatter);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Binds each bid in the activity's list to one row showing its session, pana and points, with
     * a delete button.
     */
    public final class BidsAdapter extends RecyclerView.Adapter<BidsAdapter.BidViewHolder> {
        public final List<MotorBid> bids;
        public final Function1<String, Unit> onDeleteListener;

        @Override
        public final int getItemCount() {
            return bids.size();
        }

        @Override
        public final void onBindViewHolder(BidViewHolder holder, int position) {
            // The shared list is read at bind time, so a row shows whatever the activity's bids
            // hold at that moment.
            MotorBid bid = bids.get(position);
            Context ctx = holder.itemView.getContext();
            String sessionName = AmountFormatter.sessionLabel(ctx, bid.session);

            holder.sessionView.setText(sessionName);
            holder.panaView.setText(bid.pana);
            // Points are shown after a rupee sign, without thousands grouping.
            holder.pointsView.setText("\u20b9" + bid.points);

            // A new listener is set on every bind, replacing the one left from the holder's
            // previous row when the holder is recycled.
            holder.deleteButton.setOnClickListener(new BidRowClickListener(holder, 4, this));
        }

        @Override
        public final BidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pana_bid, parent, false);
            return new BidViewHolder(view);
        }

        /**
         * The list is stored as given, so the adapter and the activity work on one list.
         */
        public BidsAdapter(ArrayList bids, BidDeleteHandler onDeleteListener) {
            this.bids = bids;
            this.onDeleteListener = onDeleteListener;
        }

        public final class BidViewHolder extends RecyclerView.ViewHolder {
            public final TextView sessionView;
            public final TextView panaView;
            public final TextView pointsView;
            public final ImageView deleteButton;

            /**
             * Finds the four row views once per holder so binding does not search the hierarchy
             * again. The casts assume item_pana_bid declares these ids with these view types.
             */
            public BidViewHolder(View v) {
                super(v);
                View child = v.findViewById(R.id.tvSession);
                sessionView = (TextView) child;
                child = v.findViewById(R.id.tvPana);
                panaView = (TextView) child;
                child = v.findViewById(R.id.tvPoints);
                pointsView = (TextView) child;
                child = v.findViewById(R.id.btnDelete);
                deleteButton = (ImageView) child;
            }
        }
    }

    /**
     * Example: bids of 100 and 250 points show 2 bids and "₹350". An empty list shows the empty
     * label and hides the list. The total turns red only when it is strictly greater than
     * limitPoints.
     */
    public final void updateBidSummary() {
        List localBids = bids;
        boolean empty = localBids.isEmpty();
        int totalPts = 0;
        if (empty) tvEmptyBids.setVisibility(View.VISIBLE);
        else tvEmptyBids.setVisibility(View.GONE);

        if (localBids.isEmpty()) {
            rvBids.setVisibility(View.GONE);
        } else {
            rvBids.setVisibility(View.VISIBLE);
        }

        tvTotalBids.setText(String.valueOf(localBids.size()));
        for (Object localBid : localBids) {
            MotorBid b = (MotorBid) localBid;
            totalPts += b.points;
        }
        tvTotalPoints.setText("\u20b9" + totalPts);

        if ((double) totalPts > limitPoints)
            tvTotalPoints.setTextColor(-769226); // Red
        else tvTotalPoints.setTextColor(ResourceCompat.defaultColor(getResources()));
    }
}
