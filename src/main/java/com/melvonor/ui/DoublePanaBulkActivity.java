/*
 * Runs a bulk bid screen for double panas. It reads game and session details from the launching
 * intent and uses the current time to decide which of the Open and Close sessions are still
 * available. It then binds a digit grid, a chip list of chosen panas, a points field and a running
 * total. Selection lives in selectedDigits and selectedPanas. The clear-selection handler shows
 * the order of calls: change the collections, then updateDigitButtons, updateSelectedDigitsText,
 * an adapter notify and updateSummary. One SessionCountDownTimer at a time counts down to the
 * chosen session's end, and updateSummary checks the total against balance.
 */
package com.melvonor.ui;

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

import com.melvonor.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.ActivityClickListener;
import unnamed.BackClickListener;
import unnamed.BidFieldInfo;
import unnamed.ClickHandler;
import unnamed.DigitClickListener;
import unnamed.DoublePanaBulkClickListener;
import unnamed.FetchBalanceContinuation2Kt;
import unnamed.LongTimeFormatters;
import unnamed.PanaRemoveCallback;
import unnamed.PointsTextWatcher;
import unnamed.PrefManager;
import unnamed.ResourceCompat;
import unnamed.ShortTimeFormatters;
import unnamed.TimeFormatterFactory;
import unnamed.BaseActivity;

public final class DoublePanaBulkActivity extends BaseActivity {

    // Double pana numbers listed under each single digit
    public static final Map<Integer, List<String>> panasByDigit;

    /**
     * Assigned first in onCreate because the balance fetch reads the stored mobile number from it.
     */
    public PrefManager prefManager;
    /**
     * Holds "Open" or "Close". Every check here compares only against "Open", so any other value
     * is treated as the Close session.
     */
    public String session = "Open";
    /**
     * Starts at 0.0. updateSummary compares the bid total against it to choose the total's colour.
     */
    public double balance = 0.0;

    public ImageView btnBack;
    public TextView tvGameName, tvGameType, tvTimer, tvDate, btnOpenSession, btnCloseSession;
    public TextView tvSelectedDigits, btnClearSelection, tvEmptyPanas, tvPanaCount, tvTotalPreview;
    public EditText etPoints;
    public TextView tvBalance, tvTotalPanas, tvTotalPoints;
    public Button btnSubmit;

    public RecyclerView rvPanas;
    public PanaAdapter panaAdapter;

    /**
     * Keys 0 to 9, in that order, each mapped to its digit button. It is filled in onCreate before
     * updateDigitButtons can run.
     */
    public Map<Integer, ? extends TextView> digitButtons;
    /**
     * Holds boxed Integer digits. updateDigitButtons looks up Integer keys, so anything stored
     * here must be an Integer to match a button.
     */
    public final LinkedHashSet selectedDigits = new LinkedHashSet<>();
    /**
     * The same list instance is handed to PanaAdapter, so the grid shows this list directly and
     * needs a notify after each change.
     */
    public final ArrayList<String> selectedPanas = new ArrayList<>();

    public boolean isStarline = false;
    public String gameName = "";
    public String gameType = "";
    /**
     * Default used when the intent carries no "gtype" extra.
     */
    public int gameTypeId = 4;
    public String openTime = "";
    public String closeTime = "";
    /**
     * Both flags start true. onCreate clears them from the intent flags and the clock, and
     * SessionCountDownTimer clears them as sessions end.
     */
    public boolean openSessionAvailable = true;
    public boolean closeSessionAvailable = true;
    /**
     * At most one timer is kept. startSessionTimer cancels the old one before storing a new one.
     */
    public CountDownTimer sessionTimer;

    /**
     * Shows the chosen panas as chips and gives each chip a remove button.
     */
    public final class PanaAdapter extends RecyclerView.Adapter {
        public final List<String> panas;
        /**
         * Kept for the remove flow; the callback passed in is bound to this activity.
         */
        public final Function1<String, Unit> onRemoveListener;

        /**
         * Stores the caller's list reference, not a copy, which is why edits to selectedPanas show
         * up after a notify.
         */
        public PanaAdapter(ArrayList panas, PanaRemoveCallback onRemoveListener) {
            this.panas = panas;
            this.onRemoveListener = onRemoveListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pana_chip, parent, false);
            return new PanaViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PanaViewHolder viewHolder = (PanaViewHolder) holder;
            String pana = panas.get(position);
            viewHolder.panaText.setText(pana);
            // A fresh listener is made on every bind, so a recycled holder always carries the pana
            // for its current position rather than a stale one.
            ClickHandler listener = new ClickHandler(this, 0, pana);
            viewHolder.btnRemove.setOnClickListener(listener);
        }

        @Override
        public final int getItemCount() { return panas.size(); }

        /**
         * Looks up the chip's number text and remove icon once per holder, so binding only sets
         * values.
         */
        public final class PanaViewHolder extends RecyclerView.ViewHolder {
            public final TextView panaText;
            public final ImageView btnRemove;

            public PanaViewHolder(View view) {
                super(view);
                View findViewById = view.findViewById(R.id.tvPanaNumber);
                Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tvPanaNumber)");
                this.panaText = (TextView) findViewById;
                View findViewById2 = view.findViewById(R.id.btnRemove);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.btnRemove)");
                this.btnRemove = (ImageView) findViewById2;
            }
        }
    }

    /**
     * Reads the intent, works out which sessions are open, binds every view and listener, then
     * starts the timer and draws the first summary. The order matters: updateSessionButtons,
     * startSessionTimer and updateSummary all write to views, so they run only after every
     * findViewById has been assigned.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_pana_bulk);

        this.prefManager = new PrefManager(this);

        this.getIntent().getIntExtra("game_id", 0);
        String name = this.getIntent().getStringExtra("game_name");
        // A missing extra falls back to fixed defaults. A missing open or close time becomes an
        // empty string, which parseTime turns into null.
        this.gameName = name != null ? name : "KALYAN";
        String type = this.getIntent().getStringExtra("game_type");
        this.gameType = type != null ? type : "Double Pana Bulk";
        this.gameTypeId = this.getIntent().getIntExtra("gtype", 4);
        String openT = this.getIntent().getStringExtra("open_time");
        this.openTime = openT != null ? openT : "";
        String closeT = this.getIntent().getStringExtra("close_time");
        this.closeTime = closeT != null ? closeT : "";
        this.isStarline = this.getIntent().getBooleanExtra("is_starline", false);
        // The starline check runs after the close-only check, so starline wins. With both flags
        // set, both sessions become unavailable and session ends as "Open". The fallback below
        // leaves it that way, because neither of its branches matches.
        boolean closeOnly = this.getIntent().getBooleanExtra("close_session_only", false);

        if (closeOnly) {
            openSessionAvailable = false;
            session = "Close";
        }
        if (isStarline) {
            closeSessionAvailable = false;
            session = "Open";
        }

        LocalTime currentTime = LocalTime.now();
        LocalTime ot = parseTime(openTime);
        LocalTime ct = parseTime(closeTime);
        // A session whose time has been reached is marked unavailable, including the exact
        // instant. For example, with openTime parsing to 11:30, a start at 11:30 or 11:45 disables
        // Open. An unparsable time leaves its flag as the intent set it.
        if (ot != null && (currentTime.isAfter(ot) || Intrinsics.areEqual(currentTime, ot))) openSessionAvailable = false;
        if (ct != null && (currentTime.isAfter(ct) || Intrinsics.areEqual(currentTime, ct))) closeSessionAvailable = false;

        // Default to any available session
        if (!openSessionAvailable && closeSessionAvailable) session = "Close";
        else if (openSessionAvailable && !closeSessionAvailable) session = "Open";

        // Each lookup is checked for null, so a layout missing any of these ids fails here at
        // start-up rather than later in a click.
        View findViewById = this.findViewById(R.id.btnBack);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.btnBack)");
        this.btnBack = (ImageView) findViewById;
        findViewById = this.findViewById(R.id.tvGameName);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvGameName)");
        this.tvGameName = (TextView) findViewById;
        findViewById = this.findViewById(R.id.tvGameType);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvGameType)");
        this.tvGameType = (TextView) findViewById;
        findViewById = this.findViewById(R.id.tvTimer);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvTimer)");
        this.tvTimer = (TextView) findViewById;
        findViewById = this.findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvDate)");
        this.tvDate = (TextView) findViewById;
        findViewById = this.findViewById(R.id.btnOpenSession);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.btnOpenSession)");
        this.btnOpenSession = (TextView) findViewById;
        findViewById = this.findViewById(R.id.btnCloseSession);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.btnCloseSession)");
        this.btnCloseSession = (TextView) findViewById;
        findViewById = this.findViewById(R.id.tvSelectedDigits);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvSelectedDigits)");
        this.tvSelectedDigits = (TextView) findViewById;
        findViewById = this.findViewById(R.id.btnClearSelection);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.btnClearSelection)");
        this.btnClearSelection = (TextView) findViewById;
        findViewById = this.findViewById(R.id.rvPanas);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.rvPanas)");
        this.rvPanas = (RecyclerView) findViewById;
        findViewById = this.findViewById(R.id.tvEmptyPanas);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvEmptyPanas)");
        this.tvEmptyPanas = (TextView) findViewById;
        findViewById = this.findViewById(R.id.tvPanaCount);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvPanaCount)");
        this.tvPanaCount = (TextView) findViewById;
        findViewById = this.findViewById(R.id.etPoints);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.etPoints)");
        this.etPoints = (EditText) findViewById;
        findViewById = this.findViewById(R.id.tvTotalPreview);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvTotalPreview)");
        this.tvTotalPreview = (TextView) findViewById;
        findViewById = this.findViewById(R.id.tvBalance);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvBalance)");
        this.tvBalance = (TextView) findViewById;
        findViewById = this.findViewById(R.id.tvTotalPanas);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvTotalPanas)");
        this.tvTotalPanas = (TextView) findViewById;
        findViewById = this.findViewById(R.id.tvTotalPoints);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tvTotalPoints)");
        this.tvTotalPoints = (TextView) findViewById;
        findViewById = this.findViewById(R.id.btnSubmit);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.btnSubmit)");
        this.btnSubmit = (Button) findViewById;

        // Only a stored, non-null mobile launches the background call, and it runs on the IO
        // dispatcher. With no mobile, no fetch starts here, and balance keeps its 0.0 start unless
        // set elsewhere.
        String mobile = this.prefManager.getMobile();
        if (mobile != null) {
            mobile = StringsKt.trim(mobile).toString();
            if (mobile != null) {
                final String trimmedMobile = mobile;
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> FetchBalanceContinuation2Kt.fetchBalance(this, trimmedMobile, cont));
            }
        }

        // The header joins the game name and type with a dash, using the defaults above when the
        // extras are absent.
        this.tvGameName.setText(this.gameName + " - " + this.gameType);
        this.tvGameType.setText(this.getString(R.string.bid_subtitle_double_pana_bulk));
        // Shows today as day, abbreviated month and four-digit year, with month names in the
        // device's default locale.
        this.tvDate.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()));

        // Needs the session already settled above, since it styles whichever button matches
        // session.
        this.updateSessionButtons();

        BidFieldInfo field = BidFieldInfo.POINTS;
        ImageButton btnInfoPoints = (ImageButton) this.findViewById(R.id.btnInfoPoints);
        if (btnInfoPoints != null) {
            btnInfoPoints.setOnClickListener(new ActivityClickListener(field, 18));
        }

        // Kotlin's mapOf keeps insertion order, so the loops below visit digits 0 to 9 in order.
        this.digitButtons = MapsKt.mapOf(new Pair<>(0, this.findViewById(R.id.btnDigit0)), new Pair<>(1, this.findViewById(R.id.btnDigit1)), new Pair<>(2, this.findViewById(R.id.btnDigit2)), new Pair<>(3, this.findViewById(R.id.btnDigit3)), new Pair<>(4, this.findViewById(R.id.btnDigit4)), new Pair<>(5, this.findViewById(R.id.btnDigit5)), new Pair<>(6, this.findViewById(R.id.btnDigit6)), new Pair<>(7, this.findViewById(R.id.btnDigit7)), new Pair<>(8, this.findViewById(R.id.btnDigit8)), new Pair<>(9, this.findViewById(R.id.btnDigit9)));

        Iterator iterator = this.digitButtons.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            // Each button gets its own listener, which carries that button's digit.
            final int digit = ((Number)entry.getKey()).intValue();
            TextView button = (TextView)entry.getValue();
            button.setOnClickListener(new DigitClickListener(this, digit));
        }

        // Passes selectedPanas itself, not a copy, so the chip grid and the selection always share
        // one list.
        final ArrayList panas = this.selectedPanas;
        final PanaRemoveCallback removeCallback = new PanaRemoveCallback(this);
        this.panaAdapter = new PanaAdapter(panas, removeCallback);
        // The grid is given six columns per row.
        this.rvPanas.setLayoutManager(new NonScrollingGridLayoutManager(this, 6));
        RecyclerView recyclerView = this.rvPanas;
        PanaAdapter adapter = this.panaAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
            throw null;
        } else {
            recyclerView.setAdapter(adapter);
            this.btnBack.setOnClickListener(v -> this.finish());
            this.btnOpenSession.setOnClickListener(new DoublePanaBulkClickListener(this, 0));
            this.btnCloseSession.setOnClickListener(new BackClickListener(this, 6));
            // Clears both collections before the refreshes. The adapter reads selectedPanas
            // directly, so notifyDataSetChanged must follow the clear. updateSummary then shows
            // the empty state and a total of 0.
            this.btnClearSelection.setOnClickListener(v -> {
                this.selectedDigits.clear();
                this.selectedPanas.clear();
                this.updateDigitButtons();
                this.updateSelectedDigitsText();
                this.panaAdapter.notifyDataSetChanged();
                this.updateSummary();
            });
            this.btnSubmit.setOnClickListener(new DoublePanaBulkClickListener(this, 1));
            this.etPoints.addTextChangedListener(new PointsTextWatcher(this));
            // Started after the session is settled, because it picks openTime or closeTime from
            // session.
            this.startSessionTimer();
            // Draws the first summary: with no panas, it shows the empty view, "0 Panas" and a
            // total of 0.
            this.updateSummary();
        }
    }

    /**
     * Back simply closes the screen, the same as the back button.
     */
    @Override
    public final void onBackPressed() {
        this.finish();
    }

    /**
     * Gives the current session's button the selected drawable and white text, and gives the other
     * one the unselected style. Unavailable sessions are then dimmed to half opacity. Nothing here
     * sets alpha back to full, so a dimmed button stays dimmed across later calls.
     */
    public final void updateSessionButtons() {
        TextView sessionButton;
        if (Intrinsics.areEqual(this.session, "Open")) {
            sessionButton = this.btnOpenSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }

            sessionButton.setBackgroundResource(R.drawable.session_btn_selected);
            sessionButton = this.btnOpenSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }

            sessionButton.setTextColor(-1);
            sessionButton = this.btnCloseSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }

            sessionButton.setBackgroundResource(R.drawable.session_btn_unselected);
            sessionButton = this.btnCloseSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }

            sessionButton.setTextColor(-10066330);
        } else {
            sessionButton = this.btnCloseSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }

            sessionButton.setBackgroundResource(R.drawable.session_btn_selected);
            sessionButton = this.btnCloseSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }

            sessionButton.setTextColor(-1);
            sessionButton = this.btnOpenSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }

            sessionButton.setBackgroundResource(R.drawable.session_btn_unselected);
            sessionButton = this.btnOpenSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }

            sessionButton.setTextColor(-10066330);
        }

        if (!this.openSessionAvailable) {
            sessionButton = this.btnOpenSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }

            sessionButton.setAlpha(0.5F);
        }

        if (!this.closeSessionAvailable) {
            sessionButton = this.btnCloseSession;
            if (sessionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }

            sessionButton.setAlpha(0.5F);
        }

    }

    /**
     * Restyles every digit button from its membership in selectedDigits. Selected digits get the
     * selected cell and white text; the rest get the plain cell and the primary colour.
     */
    public final void updateDigitButtons() {
        Map buttons = this.digitButtons;
        if (buttons == null) {
            Intrinsics.throwUninitializedPropertyAccessException("digitButtons");
            throw null;
        } else {
            Iterator iterator = buttons.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                int digit = ((Number)entry.getKey()).intValue();
                TextView button = (TextView)entry.getValue();
                boolean selected = this.selectedDigits.contains(digit);
                int textColor;
                if (selected) {
                    button.setBackgroundResource(R.drawable.bid_digit_cell_selected);
                    textColor = -1;
                } else {
                    button.setBackgroundResource(R.drawable.bid_digit_cell_bg);
                    textColor = this.getColor(R.color.primary);
                }

                button.setTextColor(textColor);
            }

        }
    }

    /**
     * An empty selection shows the "none" string. Otherwise the digits are shown sorted, whatever
     * order they were added in. For example, picking 7, then 2, then 5 shows "2, 5, 7". A limit of
     * -1 means the list is never cut short with "...".
     */
    public final void updateSelectedDigitsText() {
        TextView digitsView;
        if (this.selectedDigits.isEmpty()) {
            digitsView = this.tvSelectedDigits;
            if (digitsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedDigits");
                throw null;
            }

            digitsView.setText(this.getString(R.string.bid_none));
        } else {
            digitsView = this.tvSelectedDigits;
            if (digitsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedDigits");
                throw null;
            }

            digitsView.setText(CollectionsKt.joinToString(CollectionsKt.sorted(this.selectedDigits), ", ", "", "", -1, "...", null));
        }

    }

    /**
     * Switches between the empty message and the chip grid, writes the pana count in two places,
     * then computes the total as count × points. For example, 4 panas with "10" typed gives "4
     * Panas x ₹10 = ₹40" and "₹40". The total is coloured against balance.
     */
    public final void updateSummary() {
        int panaCount = this.selectedPanas.size();
        RecyclerView panaList;
        if (panaCount == 0) {
            TextView emptyView = this.tvEmptyPanas;
            if (emptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyPanas");
                throw null;
            }

            emptyView.setVisibility(View.VISIBLE);
            panaList = this.rvPanas;
            if (panaList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
                throw null;
            }

            panaList.setVisibility(View.GONE);
        } else {
            panaList = this.rvPanas;
            TextView emptyView;
            if (panaList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvPanas");
                throw null;
            }

            panaList.setVisibility(View.VISIBLE);
            emptyView = this.tvEmptyPanas;
            if (emptyView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyPanas");
                throw null;
            }

            emptyView.setVisibility(View.GONE);
        }

        TextView countView = this.tvPanaCount;
        if (countView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPanaCount");
            throw null;
        } else {
            countView.setText((CharSequence)(panaCount + " Panas"));
            countView = this.tvTotalPanas;
            if (countView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalPanas");
                throw null;
            } else {
                countView.setText((CharSequence)String.valueOf(panaCount));
                EditText pointsInput = this.etPoints;
                if (pointsInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                    throw null;
                } else {
                    // toIntOrNull gives null for blank text, non-digits or numbers outside the int
                    // range, and each of those counts as 0 points.
                    Integer parsedPoints = StringsKt.toIntOrNull(pointsInput.getText().toString());
                    int points = parsedPoints != null ? parsedPoints : 0;
                    int totalPoints = panaCount * points;
                    TextView totalView = this.tvTotalPreview;
                    if (totalView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTotalPreview");
                        throw null;
                    } else {
                        totalView.setText((CharSequence)(panaCount + " Panas x ₹" + points + " = ₹" + totalPoints));
                        totalView = this.tvTotalPoints;
                        if (totalView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                            throw null;
                        } else {
                            StringBuilder totalText = new StringBuilder();
                            totalView.setText((CharSequence)totalText.append("₹").append(totalPoints).toString());
                            int textColor;
                            // Highlight the total when it exceeds the wallet balance
                            if ((double)totalPoints > this.balance) {
                                textColor = -769226;
                                totalView = this.tvTotalPoints;
                                if (totalView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                                    throw null;
                                }
                            } else {
                                textColor = ResourceCompat.defaultColor(this.getResources());
                                totalView = this.tvTotalPoints;
                                if (totalView == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                                    throw null;
                                }
                            }

                            totalView.setTextColor(textColor);
                        }
                    }
                }
            }
        }
    }

    // Tries each supported time format in turn; null when none matches
    public final LocalTime parseTime(String timeStr) {
        // Trims the input and upper-cases it under Locale.ENGLISH, so the case mapping does not
        // change with the device's locale.
        try {
            String cleaned = StringsKt.trim(timeStr).toString();
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            cleaned = cleaned.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(cleaned, "this as java.lang.String).toUpperCase(locale)");
            // The order of this array matters: the first formatter that parses the string wins.
            DateTimeFormatter[] formatters = new DateTimeFormatter[]{TimeFormatterFactory.primary(locale), ShortTimeFormatters.forLocale(locale), LongTimeFormatters.forLocale(locale), TimeFormatterFactory.fallback(locale)};
            List formatterList = CollectionsKt.listOf(formatters);
            Iterator iterator = formatterList.iterator();

            while(iterator.hasNext()) {
                DateTimeFormatter fmt = (DateTimeFormatter)iterator.next();

                try {
                    // A formatter that fails throws, and the inner catch just moves on to the next
                    // one.
                    LocalTime parsed = LocalTime.parse(cleaned, fmt);
                    return parsed;
                } catch (Exception ex0) {
                }
            }
        } catch (Exception ex) {
        }

        // Reached when no formatter matches or an earlier step throws, for example on null input.
        // Callers treat null as "no known time".
        return null;
    }

    /**
     * Cancels any running timer first, so two timers never update tvTimer or both fire onFinish.
     * It then counts down to the current session's end time.
     */
    public final void startSessionTimer() {
        CountDownTimer previousTimer = this.sessionTimer;
        if (previousTimer != null) {
            previousTimer.cancel();
        }

        LocalTime now = LocalTime.now();
        String sessionEndText;
        if (Intrinsics.areEqual(this.session, "Open")) {
            sessionEndText = this.openTime;
        } else {
            sessionEndText = this.closeTime;
        }

        // The end time is the session's own time: openTime for Open, closeTime for anything else.
        LocalTime closeTime = this.parseTime(sessionEndText);
        LongRef timeTillEnd = new LongRef();
        if (closeTime != null && now.isBefore(closeTime)) {
            // getSeconds drops fractions, so the countdown is whole seconds. For example, 29.5 s
            // left gives 29 s, which is 29000 ms; 0.4 s left gives 0.
            long millisLeft = Duration.between(now, closeTime).getSeconds() * 1000L;
            timeTillEnd.element = millisLeft;
            if (millisLeft <= 0L) {
                timeTillEnd.element = 0L;
            }
        }

        long remaining = timeTillEnd.element;
        // An end time that has passed, cannot be parsed or is under a second away shows "00:00:00"
        // in the error colour. No timer starts in that case, so no onFinish switch or finish
        // follows.
        if (remaining <= 0L) {
            TextView timerView = this.tvTimer;
            if (timerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            } else {
                timerView.setText((CharSequence)"00:00:00");
                timerView = this.tvTimer;
                if (timerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                    throw null;
                } else {
                    timerView.setTextColor(ContextCompat.getColor(this, R.color.error));
                }
            }
        } else {
            // The timer reads the remaining time once from the ref and then ticks each second.
            SessionCountDownTimer timer = new SessionCountDownTimer(timeTillEnd, this);
            timer.start();
            this.sessionTimer = timer;
        }
    }

    /**
     * Used by the timer to report session changes.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancelling here stops onFinish from later changing session state, showing a toast or calling
     * finish on an activity that is already gone.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CountDownTimer timer = this.sessionTimer;
        if (timer != null) {
            timer.cancel();
        }

    }

    static {
        // Keys 0 to 9, the nine double panas whose digit sum ends in the key.
        Map panaMap = MapsKt.mapOf(new Pair<>(1, CollectionsKt.listOf("100", "119", "155", "227", "335", "344", "399", "588", "669")), new Pair<>(2, CollectionsKt.listOf("110", "200", "228", "255", "336", "499", "660", "688", "778")), new Pair<>(3, CollectionsKt.listOf("166", "229", "300", "337", "355", "445", "599", "779", "788")), new Pair<>(4, CollectionsKt.listOf("112", "220", "266", "338", "400", "446", "455", "699", "770")), new Pair<>(5, CollectionsKt.listOf("113", "122", "177", "339", "366", "447", "500", "799", "889")), new Pair<>(6, CollectionsKt.listOf("114", "600", "277", "330", "448", "466", "556", "880", "899")), new Pair<>(7, CollectionsKt.listOf("115", "133", "188", "223", "377", "449", "557", "566", "700")), new Pair<>(8, CollectionsKt.listOf("116", "224", "233", "288", "440", "477", "558", "800", "990")), new Pair<>(9, CollectionsKt.listOf("117", "144", "199", "225", "388", "559", "577", "667", "900")), new Pair<>(0, CollectionsKt.listOf("118", "226", "244", "299", "334", "488", "550", "668", "677")));
        // Built once when the class loads, as a read-only map. The lists are not all in ascending
        // order: key 6 puts "600" second. Code that needs sorted output must sort them itself.
        panasByDigit = panaMap;
    }
}
