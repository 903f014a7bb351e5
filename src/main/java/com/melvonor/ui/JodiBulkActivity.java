/*
 * Shows a bulk jodi bid screen where several jodi entries share one points amount, and keeps the
 * count and total previews current as entries and points change. onCreate reads the game extras
 * and binds every view. It then starts a balance fetch on the IO dispatcher when a mobile number
 * is saved, and parses open_time to start a countdown. It calls refreshSummary last, because
 * refreshSummary dereferences the bound views. The jodis list is the same object the grid adapter
 * renders, so the on-screen chips and the summary counts both come from it.
 */
package com.melvonor.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.R;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ActionClickListener;
import unnamed.ActivityClickListener;
import unnamed.AmountFormatter;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.BidFieldInfo;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import unnamed.FetchBalanceCoroutineKt;
import unnamed.JodiCountdownTimer2;
import unnamed.JodiEditCallback;
import unnamed.JodiTextWatcher;
import unnamed.LongTimeFormatters;
import unnamed.PointsTextWatcher;
import unnamed.PrefManager;
import unnamed.RemoveJodiListener;
import unnamed.ResourceCompat;
import unnamed.ShortTimeFormatters;
import unnamed.TimeFormatterFactory;

public final class JodiBulkActivity extends BaseActivity {

  public ImageView btnBack;
  public TextView tvGameName, tvGameType, tvTimer, tvDate;
  public EditText etJodi;
  public RecyclerView rvJodis;
  public TextView tvEmptyJodis, tvJodiCount;
  public TextView btnClearAll;
  public EditText etPoints;
  public TextView tvTotalPreview, tvBalance, tvTotalJodis, tvTotalPoints;
  public Button btnSubmit;
  public PrefManager prefManager;
  public JodiBulkActivity.JodiAdapter jodiAdapter;
  /**
   * The same list object is handed to JodiAdapter, so entries added or removed here are exactly
   * what the grid renders; refreshSummary reads its size for every count and total.
   */
  public final ArrayList jodis = new ArrayList<>();
  public CountDownTimer countDownTimer;

  // game info from intent
  public String gameName = "";
  public String gameType = "";
  /**
   * Compared against the computed total in refreshSummary; while it holds its initial 0.0, any
   * positive total is drawn in red.
   */
  public double balanceLimit = 0.0;

  public int gtype = 2;
  public String openTime = "";

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_jodi_bulk);
    prefManager = new PrefManager(this);

    // Read intent extras
    getIntent().getIntExtra("game_id", 0);
    gameName = getIntent().getStringExtra("game_name");
    // getStringExtra returns null when the extra is absent, so each string falls back to a default
    // and the header text never shows "null".
    if (gameName == null) gameName = "KALYAN";
    gameType = getIntent().getStringExtra("game_type");
    if (gameType == null) gameType = "Jodi";

    gtype = getIntent().getIntExtra("gtype", 2);
    openTime = getIntent().getStringExtra("open_time");
    if (openTime == null) openTime = "";
    getIntent().getStringExtra("close_time");

    btnBack = findViewById(R.id.btnBack);
    tvGameName = findViewById(R.id.tvGameName);
    tvGameType = findViewById(R.id.tvGameType);
    tvTimer = findViewById(R.id.tvTimer);
    tvDate = findViewById(R.id.tvDate);
    etJodi = findViewById(R.id.etJodi);
    rvJodis = findViewById(R.id.rvJodis);
    tvEmptyJodis = findViewById(R.id.tvEmptyJodis);
    tvJodiCount = findViewById(R.id.tvJodiCount);
    btnClearAll = findViewById(R.id.btnClearAll);
    etPoints = findViewById(R.id.etPoints);
    tvTotalPreview = findViewById(R.id.tvTotalPreview);
    tvBalance = findViewById(R.id.tvBalance);
    tvTotalJodis = findViewById(R.id.tvTotalJodis);
    tvTotalPoints = findViewById(R.id.tvTotalPoints);
    btnSubmit = findViewById(R.id.btnSubmit);

    // Fetch balance
    String savedMobile = prefManager.getMobile();
    if (savedMobile != null) {
      // Runs only when a mobile number is saved; the trimmed number and this activity are passed
      // to fetchBalance on a background IO coroutine, so the UI thread is not blocked.
      BuildersKt.launch(
          CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
          EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
          (scope, cont) -> FetchBalanceCoroutineKt.fetchBalance(StringsKt.trim(savedMobile).toString(), this, cont));
    }

    tvGameName.setText(gameName + " - " + gameType);
    tvGameType.setText(getString(R.string.bid_subtitle_jodi_bulk));

    tvDate.setText(
            new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date()));

    // Setup help tooltips
    AmountFormatter.bindInfoButton(this, R.id.btnInfoPoints, BidFieldInfo.POINTS);
    AmountFormatter.bindInfoButton(this, R.id.btnInfoJodi, BidFieldInfo.JODI);

    // RecyclerView setup
    jodiAdapter = new JodiBulkActivity.JodiAdapter(jodis, new JodiEditCallback(this));
    rvJodis.setLayoutManager(new NonScrollingGridLayoutManager(this, 5));
    rvJodis.setAdapter(jodiAdapter);

    btnBack.setOnClickListener(new BackClickListener(this, 11));
    btnClearAll.setOnClickListener(new ActionClickListener(this, 5));
    btnSubmit.setOnClickListener(new ActivityClickListener(this, 4));

    // Jodi input watcher
    etJodi.addTextChangedListener(new JodiTextWatcher(this));

    // Points watcher
    etPoints.addTextChangedListener(
        new PointsTextWatcher(this));

    // Cancels any timer already held before a new one is assigned, so two timers never tick on
    // tvTimer at once.
    CountDownTimer prevTimer = countDownTimer;
    if (prevTimer != null) {
      prevTimer.cancel();
    }

    java.time.LocalTime now = java.time.LocalTime.now();
    final java.time.LocalTime closeLocalTime;

    java.time.LocalTime parsedTime = null;
    try {
      // Trimmed and uppercased with the English locale before parsing, so surrounding spaces or a
      // lowercase am/pm marker do not defeat the formatters.
      String normalizedOpen = StringsKt.trim(openTime).toString().toUpperCase(Locale.ENGLISH);
      List<DateTimeFormatter> formats = CollectionsKt.listOf(
          TimeFormatterFactory.primary(Locale.ENGLISH),
          ShortTimeFormatters.forLocale(Locale.ENGLISH),
          LongTimeFormatters.forLocale(Locale.ENGLISH),
          TimeFormatterFactory.fallback(Locale.ENGLISH)
      );

      // Formatters are tried in list order and the first successful parse wins; if all four throw,
      // parsedTime stays null and the timer shows zero.
      for (DateTimeFormatter formatter : formats) {
        try {
          parsedTime = java.time.LocalTime.parse(normalizedOpen, formatter);
          break;
        } catch (Exception ignored) {
        }
      }
    } catch (Exception ignored) {
      parsedTime = null;
    }

    closeLocalTime = parsedTime;

    // A mutable holder, so the same value object can be handed to JodiCountdownTimer2 rather than
    // a copied long.
    final LongRef totalMs = new LongRef();

    if (closeLocalTime != null && now.isBefore(closeLocalTime)) {
      // Example: at 14:00:00 with open_time "3:30 PM" parsed as 15:30, Duration gives 5,400
      // seconds, so totalMs becomes 5,400,000. getSeconds drops the fraction, so under one second
      // left counts as zero.
      long seconds = java.time.Duration.between(now, closeLocalTime).getSeconds();
      if (seconds > 0) {
        totalMs.element = seconds * 1000L;
      }
    }

    // Covers an unparsable time, a time already passed and less than one second remaining: no
    // timer is started, and the display is fixed at zeros in the error colour.
    if (totalMs.element <= 0) {
      tvTimer.setText("00:00:00");
      tvTimer.setTextColor(ContextCompat.getColor(this, R.color.error));
    } else {
      countDownTimer = new JodiCountdownTimer2(totalMs, this).start();
    }

    refreshSummary();
  }

  /**
   * Recomputes every count-dependent view from the jodis list and the points field, and must be
   * rerun after either changes. With no jodis, the grid is hidden in favour of the empty text.
   */
  public final void refreshSummary() {
    int count = jodis.size();

    // Show/hide chips vs empty text
    if (count == 0) {
      tvEmptyJodis.setVisibility(View.VISIBLE);
      rvJodis.setVisibility(View.GONE);
    } else {
      tvEmptyJodis.setVisibility(View.GONE);
      rvJodis.setVisibility(View.VISIBLE);
    }

    tvJodiCount.setText(getString(R.string.bid_jodi_count_fmt, count));
    tvTotalJodis.setText(String.valueOf(count));

    // Blank or non-numeric points, such as "" or "12a", parse to null and count as 0, so the
    // totals show 0 rather than failing.
    Integer points = StringsKt.toIntOrNull(etPoints.getText().toString());
    int p = points != null ? points.intValue() : 0;
    // Example: 4 jodis at 25 points give a total of 100.
    int total = count * p;

    tvTotalPreview.setText(getString(R.string.bid_total_preview_fmt, count, p, total));

    int totalPoints = count * p;
    tvTotalPoints.setText("₹" + totalPoints);
    // The total turns opaque red (ARGB) only when it strictly exceeds balanceLimit; a total equal
    // to the balance keeps the default colour.
    tvTotalPoints.setTextColor(
        totalPoints > balanceLimit ? 0xFFF44336 : ResourceCompat.defaultColor(getResources()));
  }

  public final void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  @Override
  public final void onBackPressed() { finish(); }

  /**
   * Stops the countdown so it does not keep updating tvTimer after the activity is gone.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();
    CountDownTimer countDownTimer2 = this.countDownTimer;
    if (countDownTimer2 != null) {
      countDownTimer2.cancel();
    }
  }

  /**
   * Renders each jodi string as a chip from item_jodi_chip. It reads the list it was given
   * directly, so it holds no copy of the entries to keep in sync.
   */
  public final class JodiAdapter extends RecyclerView.Adapter {
    public final List<String> jodiList;
    public final Function1<String, Unit> onRemove;

    public JodiAdapter(
        ArrayList jodis,
        Function1<String, Unit> onRemove) {
        super();
        Intrinsics.checkNotNullParameter(jodis, "jodis");
        this.jodiList = jodis;
        this.onRemove = onRemove;
    }

    @Override
    public JodiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.item_jodi_chip, parent, false);
      Intrinsics.checkNotNullExpressionValue(view, "view");
      return new JodiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      JodiViewHolder jodiHolder = (JodiViewHolder) holder;
      String jodi = jodiList.get(position);
      Intrinsics.checkNotNullParameter(jodi, "jodi");
      jodiHolder.jodiText.setText(jodi);
      // The listener is given the jodi string itself rather than the bound position, and a new
      // listener replaces the old one each time a recycled holder is rebound.
      jodiHolder.removeButton.setOnClickListener(new RemoveJodiListener(this, 1, jodi));
    }

    @Override
    public int getItemCount() {
      return jodiList.size();
    }

    public final class JodiViewHolder extends RecyclerView.ViewHolder {
      public final TextView jodiText;
      public final ImageView removeButton;

      /**
       * Looks up the number text and remove button once per inflated chip, so binding only sets
       * text and the listener.
       */
      public JodiViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.tvJodiNumber);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tvJodiNumber)");
        jodiText = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.btnRemove);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.btnRemove)");
        removeButton = (ImageView) findViewById2;
      }
    }
  }
}
