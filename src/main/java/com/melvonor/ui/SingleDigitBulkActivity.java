/*
 * Builds a screen where the user taps digits 0 to 9 for one session, "Open" or "Close", keeps the
 * resulting bids in one list, and shows counts, point totals and a countdown to that session's
 * time. onCreate reads the game details from the intent and marks a session unavailable once its
 * parsed time has been reached. It then binds the views, wires the listeners, starts the timer and
 * draws the first state, and launches background requests for the balance and the digits already
 * used. The bids list, the session string and the two availability flags are shared by every
 * method. refreshBids, updateSessionButtons and the timer callbacks redraw from them, and
 * restartTimer replaces any running countdown whenever the session changes.
 */
package com.melvonor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.ActionClickListener;
import unnamed.ActivityClickListener;
import unnamed.AmountFormatter;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.Bid;
import unnamed.BidFieldInfo;
import unnamed.BidRemovalCallback;
import unnamed.DigitClickListener;
import unnamed.LongTimeFormatters;
import unnamed.PointsTextWatcher;
import unnamed.PrefManager;
import unnamed.BulkBalanceFetchCoroutineKt;
import unnamed.RemoveJodiListener;
import unnamed.ResourceCompat;
import unnamed.ShortTimeFormatters;
import unnamed.TimeFormatterFactory;
import unnamed.UsedDigitsFetcherKt;

/**
 * Activity whose state lives in public fields. The view fields are bound in onCreate, and reading
 * one before that throws an UninitializedPropertyAccessException through the Intrinsics checks
 * that follow each access.
 */
public final class SingleDigitBulkActivity extends BaseActivity {

    public static final int defaultValue = 0;

    /**
     * Created at the start of onCreate and read twice there for the stored mobile number; it must
     * exist before either read.
     */
    public PrefManager prefManager;

    /**
     * All view fields below are null until onCreate binds them, so no redraw method may run before
     * that point.
     */
    public TextView totalBidsView;
    public TextView totalPointsView;
    public TextView emptyBidsView;
    public TextView timerView;
    public TextView dateView;
    public TextView gameTypeView;

    public TextView selectedDigitsView;

    public TextView balanceView;
    public ImageView backButton;
    public TextView openSessionButton;
    public TextView closeSessionButton;
    public TextView totalPreviewView;
    public Button submitButton;
    public RecyclerView bidsRecycler;

    public EditText pointsInput;
    public BidsAdapter bidsAdapter;
    public TextView gameNameView;
    /**
     * The one running countdown, or null before restartTimer has built one; restartTimer and
     * onDestroy cancel it before it is dropped.
     */
    public CountDownTimer timer;

    /**
     * Starts at 0.0. refreshBids shows the total in a warning colour only when the summed points
     * are strictly greater than this value, so with the starting value any positive total is
     * flagged.
     */
    public double balance;

    /**
     * Maps each digit 0 to 9 to its button. It stays null until onCreate builds it, and
     * refreshDigitButtons returns early in that case.
     */
    public Map<Integer, ? extends TextView> digitButtons;

    /**
     * Taken from the "gtype" extra, with 1 when the extra is absent.
     */
    public int gameTypeId = 1;

    /**
     * Both flags start true and are only ever set to false in this class, once a session's time is
     * reached or the intent rules it out; none of the code shown turns one back on.
     */
    public boolean openAvailable = true;

    public boolean closeAvailable = true;

    /**
     * Set from the "is_starline" extra. When true, onCreate locks the screen to the Open session.
     */
    public boolean isStarline = false;
    public String gameName = "";

    /**
     * openTime and closeTime hold the raw extras, and an empty string parses to null. session is
     * compared case-sensitively against exactly "Open" or "Close" and is matched against Bid.type.
     */
    public String gameType = "";
    public String openTime = "";
    public String closeTime = "";
    public String session = "Open";
    /**
     * Holds bids of both sessions. BidsAdapter keeps this same list object, so the totals cover
     * every bid, while the digit highlights and the selected-digit text use only the current
     * session's bids.
     */
    public final ArrayList<Bid> bids = new ArrayList();
    // The digits already played in each session, as the server lists them.
    public final Set<String> usedDigitsOpen;
    public final Set<String> usedDigitsClose;

    /**
     * Both used-digit sets start empty and keep insertion order. Until they are filled, no digit
     * button is dimmed.
     */
    public SingleDigitBulkActivity() {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        LinkedHashSet linkedHashSet2 = new LinkedHashSet();
        usedDigitsOpen = linkedHashSet;
        usedDigitsClose = linkedHashSet2;
    }

    /**
     * Duration 0 is Toast.LENGTH_SHORT.
     */
    public final void showToast(String str) {
        Toast.makeText(this, str, 0).show();
    }

    /**
     * Redraws all ten digit buttons from the current session's bids and used-digit set. The early
     * return covers the call that updateSessionButtons makes from onCreate before the button map
     * exists.
     */
    public final void refreshDigitButtons() {
        if (this.digitButtons == null) {
            return;
        }
        // Collects the digits of the bids whose type equals the current session. For example, bids
        // Open "3", Close "5" and Open "3" with session "Open" give the set {"3"}.
        ArrayList bidList = this.bids;
        ArrayList cVar = new ArrayList();
        for (Object obj : bidList) {
            if (Intrinsics.areEqual(((Bid) obj).type, this.session)) {
                cVar.add(obj);
            }
        }
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(cVar, 10));
        Iterator it = cVar.iterator();
        while (it.hasNext()) {
            String str = ((Bid) it.next()).digit;
            arrayList.add(str);
        }
        Set setS0 = CollectionsKt.toSet(arrayList);
        Map map = this.digitButtons;
        if (map == null) {
            Intrinsics.throwUninitializedPropertyAccessException("digitButtons");
            throw null;
        }
        Iterator it2 = map.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            int iIntValue = ((Number) entry.getKey()).intValue();
            TextView textView = (TextView) entry.getValue();
            // The int key is turned into text before the lookup, so Bid.digit must be exactly "0"
            // to "9" for a match; a value such as "07" would never highlight button 7.
            if (setS0.contains(String.valueOf(iIntValue))) {
                textView.setBackgroundResource(R.drawable.bid_digit_cell_selected);
                // -1 is opaque white, drawn on the selected background.
                textView.setTextColor(-1);
            } else {
                textView.setBackgroundResource(R.drawable.bid_digit_cell_bg);
                textView.setTextColor(getColor(R.color.primary));
            }
            // Alpha is reset to full first, so a button dimmed under the other session brightens
            // again after a session switch.
            textView.setAlpha(1.0f);
            // A digit already played in this session is dimmed.
            if ((Intrinsics.areEqual(this.session, "Open") ? this.usedDigitsOpen : this.usedDigitsClose).contains(String.valueOf(iIntValue))) {
                textView.setAlpha(0.5f);
            }
        }
    }

    /**
     * Redraws everything that depends on the bids: the empty message or the list, the bid count,
     * the point total and its colour, the digit buttons, the selected-digit text and the preview
     * line.
     */
    public final void refreshBids() {
        ArrayList bidList = this.bids;
        // 0 is View.VISIBLE and 8 is View.GONE, so exactly one of the empty message and the list
        // is shown.
        if (bidList.isEmpty()) {
            View view = this.emptyBidsView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyBids");
                throw null;
            }
            view.setVisibility(0);
            View view2 = this.bidsRecycler;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvBids");
                throw null;
            }
            view2.setVisibility(8);
        } else {
            View view3 = this.emptyBidsView;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvEmptyBids");
                throw null;
            }
            view3.setVisibility(8);
            View view4 = this.bidsRecycler;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvBids");
                throw null;
            }
            view4.setVisibility(0);
        }
        TextView textView = this.totalBidsView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalBids");
            throw null;
        }
        // Counts bids of both sessions, not only the selected one.
        textView.setText(String.valueOf(bidList.size()));
        Iterator it = bidList.iterator();
        int iIntValue = 0;
        while (it.hasNext()) {
            // Summed as an int from each Bid.points. For example, bids of 10, 20 and 5 give the
            // text "₹35".
            iIntValue += ((Bid) it.next()).points;
        }
        TextView textView2 = this.totalPointsView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
            throw null;
        }
        textView2.setText("₹" + iIntValue);
        // The int total is widened to a double for the comparison. A total equal to the balance
        // keeps the default colour; only a larger one gets the fixed warning colour.
        if (iIntValue > this.balance) {
            TextView textView3 = this.totalPointsView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                throw null;
            }
            textView3.setTextColor(-769226);
        } else {
            TextView textView4 = this.totalPointsView;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTotalPoints");
                throw null;
            }
            textView4.setTextColor(ResourceCompat.defaultColor(getResources()));
        }
        // The highlights are redrawn before the text, and both use the same session filter.
        refreshDigitButtons();
        ArrayList arrayList = new ArrayList();
        for (Object obj : bidList) {
            if (Intrinsics.areEqual(((Bid) obj).type, this.session)) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            String str = ((Bid) it2.next()).digit;
            arrayList2.add(str);
        }
        // The digits are sorted as strings, which matches numeric order for single characters.
        // Unlike the set used for the buttons this list keeps duplicates, so Open bids "7", "2",
        // "2" show as "2, 2, 7".
        List<String> sortedDigits = CollectionsKt.sorted(arrayList2);
        TextView textView5 = this.selectedDigitsView;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvSelectedDigits");
            throw null;
        }
        // A limit of -1 means no truncation, so the "..." marker is never added.
        textView5.setText(sortedDigits.isEmpty() ? getString(R.string.bid_none) : CollectionsKt.joinToString(sortedDigits, ", ", "", "", -1, "...", null));
        updateTotalPreview();
    }

    /**
     * Writes "<count> digits = ₹<sum>" over all bids. The count is the number of bids, not of
     * distinct digits, so two bids of 10 on the same digit show "2 digits = ₹20".
     */
    public final void updateTotalPreview() {
        ArrayList bidList = this.bids;
        int size = bidList.size();
        Iterator it = bidList.iterator();
        int iIntValue = 0;
        while (it.hasNext()) {
            iIntValue += ((Bid) it.next()).points;
        }
        TextView textView = this.totalPreviewView;
        if (textView != null) {
            textView.setText(size + " digits = ₹" + iIntValue);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTotalPreview");
            throw null;
        }
    }

    /**
     * RecyclerView adapter over the activity's bid list; it reads the list live and does not copy
     * it.
     */
    public final class BidsAdapter extends RecyclerView.Adapter {
        public final List<Bid> bids;
        public final Function1<String, Unit> deleteListener;

        /**
         * Keeps the passed list object itself. The removal callback is stored as a String-to-Unit
         * function.
         */
        public BidsAdapter(ArrayList arrayList, BidRemovalCallback removalCallback) {
            Intrinsics.checkNotNullParameter(arrayList, "bids");
            this.bids = arrayList;
            this.deleteListener = removalCallback;
        }

        @Override
        public final int getItemCount() {
            // Follows the live list size, so the adapter must be notified after the list changes.
            return this.bids.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            // Inflated with attachToRoot false because RecyclerView attaches each item view
            // itself.
            View viewInflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_bid, recyclerView, false);
            Intrinsics.checkNotNullExpressionValue(viewInflate, "view");
            return new BidViewHolder(viewInflate);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder b0Var, int i2) {
            // The position indexes straight into the shared list, which must not have shrunk since
            // the last notify.
            final BidViewHolder bidViewHolder = (BidViewHolder) b0Var;
            Bid bid = this.bids.get(i2);
            Intrinsics.checkNotNullParameter(bid, "bid");
            Context context = bidViewHolder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            // Bid.type is passed through AmountFormatter.sessionLabel for display rather than
            // shown raw.
            String sessionLabel = AmountFormatter.sessionLabel(context, bid.type);
            bidViewHolder.sessionView.setText(sessionLabel);
            bidViewHolder.digitView.setText(bid.digit);
            String strConcat = "₹" + bid.points;
            bidViewHolder.pointsView.setText(strConcat);
            final BidsAdapter bidsAdapter = this;
            // A new listener is set on every bind, replacing the one left from the row this holder
            // showed before.
            bidViewHolder.deleteButton.setOnClickListener(new RemoveJodiListener(bidViewHolder, 4, bidsAdapter));
        }

        /**
         * Looks up the four child views once per holder, so binding only sets text and listeners.
         * The layout must contain all four ids, or the null checks throw.
         */
        public final class BidViewHolder extends RecyclerView.ViewHolder {
            public static final int defaultIndex = 0;
            public final ImageView deleteButton;
            public final TextView digitView;
            public final TextView pointsView;
            public final TextView sessionView;

            public BidViewHolder(View view) {
                super(view);
                View viewFindViewById = view.findViewById(R.id.tvSession);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById, "itemView.findViewById(R.id.tvSession)");
                this.sessionView = (TextView) viewFindViewById;
                View viewFindViewById2 = view.findViewById(R.id.tvDigit);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "itemView.findViewById(R.id.tvDigit)");
                this.digitView = (TextView) viewFindViewById2;
                View viewFindViewById3 = view.findViewById(R.id.tvPoints);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "itemView.findViewById(R.id.tvPoints)");
                this.pointsView = (TextView) viewFindViewById3;
                View viewFindViewById4 = view.findViewById(R.id.btnDelete);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "itemView.findViewById(R.id.btnDelete)");
                this.deleteButton = (ImageView) viewFindViewById4;
            }
        }
    }

    /**
     * The steps run in a fixed order: intent values and session availability first, then view
     * binding, then everything that draws. updateSessionButtons, restartTimer and refreshBids all
     * read view fields and the session, so they must come after both.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.melvonor.R.layout.activity_single_digit_bulk);
        this.prefManager = new PrefManager(this);
        getIntent().getIntExtra("game_id", 0);
        // The game name and game type fall back to fixed defaults when absent; the two times fall
        // back to "", which parseTime turns into null.
        String stringExtra = getIntent().getStringExtra("game_name");
        if (stringExtra == null) {
            stringExtra = "KALYAN";
        }
        this.gameName = stringExtra;
        String stringExtra2 = getIntent().getStringExtra("game_type");
        if (stringExtra2 == null) {
            stringExtra2 = "Single Digit Bulk";
        }
        this.gameType = stringExtra2;
        this.gameTypeId = getIntent().getIntExtra("gtype", 1);
        String stringExtra3 = getIntent().getStringExtra("open_time");
        if (stringExtra3 == null) {
            stringExtra3 = "";
        }
        this.openTime = stringExtra3;
        String stringExtra4 = getIntent().getStringExtra("close_time");
        if (stringExtra4 == null) {
            stringExtra4 = "";
        }
        this.closeTime = stringExtra4;
        this.isStarline = getIntent().getBooleanExtra("is_starline", false);
        // close_session_only blocks Open and selects Close.
        if (getIntent().getBooleanExtra("close_session_only", false)) {
            this.openAvailable = false;
            this.session = "Close";
        }
        // This check runs after the previous one, so a starline game always ends up on Open with
        // Close blocked. If both extras are true, both flags become false and the session is
        // "Open".
        if (this.isStarline) {
            this.closeAvailable = false;
            this.session = "Open";
        }
        // A session becomes unavailable once the current time is at or past its parsed time; an
        // unparseable time leaves its flag as it was. For example, with an open time of 11:30 AM
        // and a current time of 12:00, openAvailable becomes false.
        LocalTime localTimeNow = LocalTime.now();
        LocalTime localTimeParseTime = parseTime(this.openTime);
        LocalTime localTimeParseTime2 = parseTime(this.closeTime);
        if (localTimeParseTime != null && (localTimeNow.isAfter(localTimeParseTime) || Intrinsics.areEqual(localTimeNow, localTimeParseTime))) {
            this.openAvailable = false;
        }
        if (localTimeParseTime2 != null && (localTimeNow.isAfter(localTimeParseTime2) || Intrinsics.areEqual(localTimeNow, localTimeParseTime2))) {
            this.closeAvailable = false;
        }
        // Preselect the only session that is still open
        if (this.openAvailable || this.closeAvailable) {
            // When both sessions are still open the current choice stays, which is "Open" unless
            // an extra changed it. When neither is open the session is left as it is and the
            // screen still continues to build.
            if (!this.openAvailable && this.closeAvailable) {
                this.session = "Close";
            } else if (this.openAvailable && !this.closeAvailable) {
                this.session = "Open";
            }
        }
        // Each lookup is checked for null, so a layout without one of these ids throws during
        // onCreate.
        View viewFindViewById = findViewById(R.id.btnBack);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.btnBack)");
        this.backButton = (ImageView) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.tvGameName);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(R.id.tvGameName)");
        this.gameNameView = (TextView) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.tvGameType);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(R.id.tvGameType)");
        this.gameTypeView = (TextView) viewFindViewById3;
        View viewFindViewById4 = findViewById(R.id.tvTimer);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(R.id.tvTimer)");
        this.timerView = (TextView) viewFindViewById4;
        View viewFindViewById5 = findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(R.id.tvDate)");
        this.dateView = (TextView) viewFindViewById5;
        View viewFindViewById6 = findViewById(R.id.btnOpenSession);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(R.id.btnOpenSession)");
        this.openSessionButton = (TextView) viewFindViewById6;
        View viewFindViewById7 = findViewById(R.id.btnCloseSession);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(R.id.btnCloseSession)");
        this.closeSessionButton = (TextView) viewFindViewById7;
        View viewFindViewById8 = findViewById(R.id.tvSelectedDigits);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "findViewById(R.id.tvSelectedDigits)");
        this.selectedDigitsView = (TextView) viewFindViewById8;
        // The clear-selection control is hidden here. It has no null check, so the layout must
        // contain it.
        TextView textView = (TextView) findViewById(R.id.btnClearSelection);
        textView.setVisibility(8);
        View viewFindViewById9 = findViewById(R.id.etPoints);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "findViewById(R.id.etPoints)");
        this.pointsInput = (EditText) viewFindViewById9;
        View viewFindViewById10 = findViewById(R.id.tvTotalPreview);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "findViewById(R.id.tvTotalPreview)");
        this.totalPreviewView = (TextView) viewFindViewById10;
        View viewFindViewById11 = findViewById(R.id.rvBids);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById11, "findViewById(R.id.rvBids)");
        this.bidsRecycler = (RecyclerView) viewFindViewById11;
        View viewFindViewById12 = findViewById(R.id.tvEmptyBids);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById12, "findViewById(R.id.tvEmptyBids)");
        this.emptyBidsView = (TextView) viewFindViewById12;
        View viewFindViewById13 = findViewById(R.id.tvBalance);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById13, "findViewById(R.id.tvBalance)");
        this.balanceView = (TextView) viewFindViewById13;
        View viewFindViewById14 = findViewById(R.id.tvTotalBids);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById14, "findViewById(R.id.tvTotalBids)");
        this.totalBidsView = (TextView) viewFindViewById14;
        View viewFindViewById15 = findViewById(R.id.tvTotalPoints);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById15, "findViewById(R.id.tvTotalPoints)");
        this.totalPointsView = (TextView) viewFindViewById15;
        View viewFindViewById16 = findViewById(R.id.btnSubmit);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById16, "findViewById(R.id.btnSubmit)");
        this.submitButton = (Button) viewFindViewById16;
        PrefManager prefManager = this.prefManager;
        if (prefManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
            throw null;
        }
        // Balance and used digits are requested only when a mobile number is stored. It is trimmed
        // before it is sent.
        String strA = prefManager.getMobile();
        if (strA != null) {
            String string = StringsKt.trim(strA).toString();
            if (string != null) {
                // Runs on the IO dispatcher in a new scope, so onCreate carries on without waiting
                // for the balance.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> BulkBalanceFetchCoroutineKt.fetchBalance(this, string, cont));
            }
        }
        TextView textView3 = this.gameNameView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameName");
            throw null;
        }
        // The title reads "<game name> - <game type>".
        StringBuilder sb = new StringBuilder();
        sb.append(this.gameName);
        sb.append(" - ");
        sb.append(this.gameType);
        textView3.setText(sb.toString());
        TextView textView5 = this.gameTypeView;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvGameType");
            throw null;
        }
        textView5.setText(getString(R.string.bid_game_type_bulk));
        // The date uses the device's default locale for the month abbreviation.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        TextView textView6 = this.dateView;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvDate");
            throw null;
        }
        textView6.setText(simpleDateFormat.format(new Date()));
        // The digit button map does not exist yet at this point, so the refreshDigitButtons call
        // inside this one returns early.
        updateSessionButtons();
        BidFieldInfo bidFieldInfo = BidFieldInfo.POINTS;
        // The info button is optional, which is why only this lookup is null-checked before
        // wiring.
        ImageButton imageButton = (ImageButton) findViewById(R.id.btnInfoPoints);
        if (imageButton != null) {
            imageButton.setOnClickListener(new ActivityClickListener(bidFieldInfo, 18));
        }
        // Binds digit n to the view with id btnDigitn. The ten pairs go into a Kotlin map, which
        // keeps this order when iterated.
        Map<Integer, ? extends TextView> mapE0 = MapsKt.mapOf(new Pair[]{new Pair(0, findViewById(R.id.btnDigit0)), new Pair(1, findViewById(R.id.btnDigit1)), new Pair(2, findViewById(R.id.btnDigit2)), new Pair(3, findViewById(R.id.btnDigit3)), new Pair(4, findViewById(R.id.btnDigit4)), new Pair(5, findViewById(R.id.btnDigit5)), new Pair(6, findViewById(R.id.btnDigit6)), new Pair(7, findViewById(R.id.btnDigit7)), new Pair(8, findViewById(R.id.btnDigit8)), new Pair(9, findViewById(R.id.btnDigit9))});
        this.digitButtons = mapE0;
        for (Map.Entry entry : mapE0.entrySet()) {
            // Each digit button gets its own listener carrying the digit value.
            int iIntValue = ((Number) entry.getKey()).intValue();
            ((TextView) entry.getValue()).setOnClickListener(new DigitClickListener(this, iIntValue, 1));
        }
        ImageView imageView = this.backButton;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnBack");
            throw null;
        }
        imageView.setOnClickListener(new DigitClickListener(this, 0, 2));
        TextView textView7 = this.openSessionButton;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
            throw null;
        }
        textView7.setOnClickListener(new ActivityClickListener(this, 14));
        TextView textView8 = this.closeSessionButton;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
            throw null;
        }
        textView8.setOnClickListener(new BackClickListener(this, 17));
        Button button = this.submitButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
            throw null;
        }
        button.setOnClickListener(new DigitClickListener(this, 0, 3));
        // The adapter is given this.bids itself, so the list and the adapter always show the same
        // bids.
        this.bidsAdapter = new BidsAdapter(this.bids, new BidRemovalCallback(this));
        RecyclerView recyclerView = this.bidsRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvBids");
            throw null;
        }
        recyclerView.setLayoutManager(new NonScrollingLinearLayoutManager(this));
        RecyclerView recyclerView2 = this.bidsRecycler;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rvBids");
            throw null;
        }
        BidsAdapter bidsAdapter = this.bidsAdapter;
        if (bidsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
            throw null;
        }
        recyclerView2.setAdapter(bidsAdapter);
        EditText editText = this.pointsInput;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etPoints");
            throw null;
        }
        editText.addTextChangedListener(new PointsTextWatcher(this));
        // The timer starts before the first redraw, and both need the views bound above.
        restartTimer();
        refreshBids();
        PrefManager prefManager2 = this.prefManager;
        if (prefManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
            throw null;
        }
        // A second read of the stored mobile number, for the used-digit request under the same
        // condition as the balance request.
        String strA2 = prefManager2.getMobile();
        if (strA2 != null) {
            String string2 = StringsKt.trim(strA2).toString();
            if (string2 != null) {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> UsedDigitsFetcherKt.fetchUsedDigitsFromServer(string2, this, cont));
            }
        }
    }

    /**
     * Gives the selected session button the selected background and white text, and the other one
     * the unselected background and a fixed grey text. It then dims blocked sessions and redraws
     * the digits, since which used-digit set applies depends on the session.
     */
    public final void updateSessionButtons() {
        TextView textView;
        if (Intrinsics.areEqual(this.session, "Open")) {
            TextView textView2 = this.openSessionButton;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }
            textView2.setBackgroundResource(R.drawable.session_btn_selected);
            TextView textView3 = this.openSessionButton;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }
            textView3.setTextColor(-1);
            TextView textView4 = this.closeSessionButton;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }
            textView4.setBackgroundResource(R.drawable.session_btn_unselected);
            textView = this.closeSessionButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }
        } else {
            TextView textView5 = this.closeSessionButton;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }
            textView5.setBackgroundResource(R.drawable.session_btn_selected);
            TextView textView6 = this.closeSessionButton;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }
            textView6.setTextColor(-1);
            TextView textView7 = this.openSessionButton;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }
            textView7.setBackgroundResource(R.drawable.session_btn_unselected);
            textView = this.openSessionButton;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }
        }
        // textView is whichever button is not selected at this point.
        textView.setTextColor(-10066330);
        // Alpha is only ever lowered here, which matches the flags never returning to true.
        if (!this.openAvailable) {
            TextView textView8 = this.openSessionButton;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnOpenSession");
                throw null;
            }
            textView8.setAlpha(0.5f);
        }
        if (!this.closeAvailable) {
            TextView textView9 = this.closeSessionButton;
            if (textView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCloseSession");
                throw null;
            }
            textView9.setAlpha(0.5f);
        }
        refreshDigitButtons();
    }

    /**
     * Cancels any running countdown, then counts down to the time of the session now selected.
     * When that time is missing, unparseable or already reached, it shows 00:00:00 in the error
     * colour and starts no timer, so no onFinish switch or finish will follow.
     */
    public final void restartTimer() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LocalTime localTimeNow = LocalTime.now();
        LocalTime localTimeParseTime = parseTime(Intrinsics.areEqual(this.session, "Open") ? this.openTime : this.closeTime);
        final Ref.LongRef millisLeft = new Ref.LongRef();
        if (localTimeParseTime != null) {
            if (localTimeNow.isBefore(localTimeParseTime)) {
                // Whole seconds only. For example, from 10:15:30 to 10:20:00 is 270 s, giving
                // 270000 ms. Less than one second left truncates to 0 and counts as closed.
                long seconds = Duration.between(localTimeNow, localTimeParseTime).getSeconds();
                if (seconds > 0) {
                    millisLeft.element = seconds * 1000;
                }
            }
        }
        if (millisLeft.element <= 0) {
            TextView textView = this.timerView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
            textView.setText("00:00:00");
            TextView textView2 = this.timerView;
            if (textView2 != null) {
                textView2.setTextColor(ContextCompat.getColor(this, R.color.error));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
        }
        // Ticks every 1000 ms.
        final long j2 = 1000;
        // Counts down to the selected session's closing time, ticking every second
        this.timer = new CountDownTimer(millisLeft.element, j2) {
            @Override
            public void onFinish() {
                SingleDigitBulkActivity singleDigitBulkActivity = SingleDigitBulkActivity.this;
                TextView textView3 = singleDigitBulkActivity.timerView;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                    throw null;
                }
                textView3.setText("00:00:00");
                TextView textView4 = singleDigitBulkActivity.timerView;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                    throw null;
                }
                textView4.setTextColor(ContextCompat.getColor(singleDigitBulkActivity, R.color.error));
                String strF;
                if (Intrinsics.areEqual(singleDigitBulkActivity.session, "Open")) {
                    singleDigitBulkActivity.openAvailable = false;
                    if (singleDigitBulkActivity.closeAvailable) {
                        singleDigitBulkActivity.session = "Close";
                        singleDigitBulkActivity.updateSessionButtons();
                        singleDigitBulkActivity.refreshBids();
                        // The new timer replaces the field while this one is finishing, so only
                        // the Close countdown stays referenced.
                        singleDigitBulkActivity.restartTimer();
                        String string = singleDigitBulkActivity.getString(R.string.session_open_switched);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.session_open_switched)");
                        singleDigitBulkActivity.showToast(string);
                        return;
                    }
                    strF = singleDigitBulkActivity.getString(R.string.market_fully_closed);
                    Intrinsics.checkNotNullExpressionValue(strF, "getString(R.string.market_fully_closed)");
                } else {
                    singleDigitBulkActivity.closeAvailable = false;
                    strF = singleDigitBulkActivity.getString(R.string.market_close_session_closed);
                    Intrinsics.checkNotNullExpressionValue(strF, "getString(R.string.market_close_session_closed)");
                }
                singleDigitBulkActivity.showToast(strF);
                singleDigitBulkActivity.finish();
            }

            @Override
            public void onTick(long j3) {
                long j4 = j3 / 1000;
                long j5 = j4 / 3600;
                long j6 = 3600;
                long j7 = 60;
                long j8 = (j4 % j6) / j7;
                long j9 = j4 % j7;
                TextView textView3 = SingleDigitBulkActivity.this.timerView;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                    throw null;
                }
                String str = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(j5), Long.valueOf(j8), Long.valueOf(j9)}, 3));
                Intrinsics.checkNotNullExpressionValue(str, "format(format, *args)");
                textView3.setText(str);
                // Below 300 seconds the text turns to the error colour, and otherwise it is set
                // back to white on every tick.
                if (j4 < 300) {
                    TextView textView4 = SingleDigitBulkActivity.this.timerView;
                    if (textView4 != null) {
                        textView4.setTextColor(ContextCompat.getColor(SingleDigitBulkActivity.this, R.color.error));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                        throw null;
                    }
                }
                TextView textView5 = SingleDigitBulkActivity.this.timerView;
                if (textView5 != null) {
                    textView5.setTextColor(ContextCompat.getColor(SingleDigitBulkActivity.this, R.color.white));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                    throw null;
                }
            }
        }.start();
    }

    /**
     * Answers whether a bid for the given session may go ahead. The name is compared ignoring
     * case. It returns false once that session's time has passed, and it also returns false after
     * switching from Open to Close, so a caller must check again with the new session.
     */
    public final boolean checkSessionOpen(String str) {
        LocalTime localTimeNow = LocalTime.now();
        LocalTime localTimeParseTime = parseTime(this.openTime);
        LocalTime localTimeParseTime2 = parseTime(this.closeTime);
        String str2 = "";
        if (StringsKt.equals(str, "Open", true) && localTimeParseTime != null && (localTimeNow.isAfter(localTimeParseTime) || Intrinsics.areEqual(localTimeNow, localTimeParseTime))) {
            String string = getString(R.string.session_open_closed_exclaim_fmt, this.openTime);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.sessi…ed_exclaim_fmt, openTime)");
            showToast(string);
            this.openAvailable = false;
            // Called before the switch so the Open button is dimmed even when Close is also
            // blocked.
            updateSessionButtons();
            if (this.closeAvailable) {
                this.session = "Close";
                updateSessionButtons();
                // The Open countdown may still be running; it is replaced so its end cannot close
                // the Close session.
                restartTimer();
                refreshBids();
            }
            return false;
        }
        // A Close session that has passed only updates the flag and the buttons; the session is
        // not changed here.
        if (StringsKt.equals(str, "Close", true) && localTimeParseTime2 != null && (localTimeNow.isAfter(localTimeParseTime2) || Intrinsics.areEqual(localTimeNow, localTimeParseTime2))) {
            String string2 = getString(R.string.session_close_closed_exclaim_fmt, this.closeTime);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.sessi…d_exclaim_fmt, closeTime)");
            showToast(string2);
            this.closeAvailable = false;
            updateSessionButtons();
            return false;
        }
        // When the requested session's time has not passed, or is unparseable, true is returned as
        // long as either flag is still set; a name other than Open or Close reaches this check
        // directly.
        if (this.openAvailable || this.closeAvailable) {
            return true;
        }
        // Both sessions are blocked, so the screen shows a closed message and finishes.
        str2 = getString(R.string.market_fully_closed);
        Intrinsics.checkNotNullExpressionValue(str2, "getString(R.string.market_fully_closed)");
        showToast(str2);
        finish();
        return false;
    }

    /**
     * Returns the first successful parse among four formatters, tried in a fixed order, or null
     * when all fail. The text is trimmed and uppercased with the English locale so that the casing
     * does not depend on the device locale. The outer catch also turns any other failure into
     * null, including one from a null argument.
     */
    public final LocalTime parseTime(String str) {
        try {
            String str2 = StringsKt.trim(str).toString();
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
            String upperCase = str2.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            List listW = CollectionsKt.listOf(new DateTimeFormatter[]{TimeFormatterFactory.primary(locale), ShortTimeFormatters.forLocale(locale), LongTimeFormatters.forLocale(locale), TimeFormatterFactory.fallback(locale)});
            for (Object obj : listW) {
                try {
                    return LocalTime.parse(upperCase, (DateTimeFormatter) obj);
                } catch (Exception unused) {
                }
            }
            return null;
        } catch (Exception unused2) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the superclass handler.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
