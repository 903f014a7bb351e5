/*
 * Turns bet-related error text into a localized bottom-sheet notice. Free-form messages go to
 * showNoticeForMessage, which picks a kind from keywords and hands off to showFairPlayDialog.
 * showMarketClosedNotice and showHolidayNotice build their own localized text and call it with
 * fixed kinds 4 and 5. showFairPlayDialog fills the badge, headline, reassurance and tip from the
 * kind and, except for holiday notices, rewrites the message through localizeMessage.
 * localizeMessage tries a fixed order of patterns and rebuilds each known message from a localized
 * format string, falling back to the trimmed text.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melvonor.R;

import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.SetsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public final class ToastHelper {

    /**
     * Each pattern must match the whole trimmed message, because matchEntire is used. Captured
     * amounts go into format strings, some as text and some parsed to int.
     */
    public static final Regex insufficientBalanceCurrent = new Regex("^Insufficient balance\\. Current balance: ₹(.+)$");
    public static final Regex insufficientBalanceAvailable = new Regex("^Insufficient balance\\. Available: ₹(.+)$");
    public static final Regex insufficientBalanceNeed = new Regex("^Insufficient balance! Need ₹(\\d+) but have ₹(\\d+)$");
    /**
     * These amounts may carry commas, such as 1,000, so they are passed on as text rather than
     * parsed.
     */
    public static final Regex dailyStakeLimitReached =
            new Regex("^Daily stake limit reached for this market\\. Max ₹([\\d,]+) per session \\(already placed ₹([\\d,]+)\\)\\.$");
    /**
     * This limit and the two bid amounts are digits only, so Integer.parseInt accepts them; a
     * value beyond int range would make it throw NumberFormatException.
     */
    public static final Regex dailyStakeLimitClient = new Regex("^Daily stake limit: max ₹(\\d+) per market/session\\.$");
    public static final Regex minimumBid = new Regex("^Minimum bid is ₹(\\d+)$");
    public static final Regex maximumBid = new Regex("^Maximum bid is ₹(\\d+)$");
    /**
     * Groups are 1 the limit, 3 an optional second limit, 4 the game type, 5 an optional session
     * word and 6 any trailing text; DOT_MATCHES_ALL lets that tail span several lines.
     */
    public static final Regex fairPlayLimit;
    /** The part after ". You already hold " of the server's coverage message, e.g. "4 of 4 numbers for the OPEN session." */
    public static final Regex coverageHeld = new Regex("^(\\d+) of (\\d+)( / (\\d+))? numbers (?:for the ([A-Za-z]+) session|for this market)\\.(.*)$", RegexOption.DOT_MATCHES_ALL);

    static {
        // DOT_MATCHES_ALL; UNICODE_CASE (0x40) is added whenever CASE_INSENSITIVE (2) is set
        Iterator iterator = SetsKt.setOf(RegexOption.DOT_MATCHES_ALL).iterator();
        // Folds the option set into java.util.regex flags by OR-ing each option's value. With only
        // DOT_MATCHES_ALL in the set, the case-insensitive test below leaves the flags unchanged.
        int flags = 0;
        while (iterator.hasNext()) {
            flags |= ((RegexOption) iterator.next()).getValue();
        }
        Pattern pattern = Pattern.compile("^Fair-play limit: at most (\\d+)( / (\\d+))? (.+?) numbers (?:for the ([A-Za-z]+) session|for this market)\\. Please reduce your selection\\.(.*)$",
                (flags & 2) != 0 ? flags | 0x40 : flags);
        fairPlayLimit = new Regex(pattern);
    }

    /**
     * Returns null without showing anything when the activity is finishing or destroyed, or when
     * show() throws; otherwise it returns the dialog now on screen.
     */
    public static BottomSheetDialog showFairPlayDialog(Context context, int kind, String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        // Text and the inflated layout come from the locale-adjusted context, while the dialog
        // itself and the contact listener get the original context.
        Context ctx = LocaleHelper.applyLocale(context);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_formal_rules_notice, null);
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setOnShowListener(new DialogShowListener(bottomSheetDialog));

        TextView tvBadge = (TextView) dialogView.findViewById(R.id.tvFpBadge);
        TextView tvHeadline = (TextView) dialogView.findViewById(R.id.tvFpHeadline);
        TextView tvReassurance = (TextView) dialogView.findViewById(R.id.tvFpReassurance);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tvFpMessage);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.tvFpTip);
        TextView btnOk = (TextView) dialogView.findViewById(R.id.btnFpOk);
        TextView btnContact = (TextView) dialogView.findViewById(R.id.btnFpContact);

        // Kind 5 (holiday) gets its own badge and reassurance and skips message localization;
        // every other kind shares the default badge and reassurance.
        tvBadge.setText(ctx.getString(kind == 5 ? R.string.fp_badge_holiday : R.string.fp_badge));
        // 0 is not a valid kind
        if (kind == 0) {
            throw null;
        }
        // Kinds are 1-based: 1 coverage, 2 min/max bid, 3 balance, 4 session closed, 5 holiday, 6
        // generic. Values above 6, or negative ones, reach the default branch and throw
        // NoWhenBranchMatchedException.
        int kindIndex = kind - 1;

        int headlineRes;
        switch (kindIndex) {
            case 0:
                headlineRes = R.string.fp_headline_coverage;
                break;
            case 1:
                headlineRes = R.string.fp_headline_min_max_bid;
                break;
            case 2:
                headlineRes = R.string.fp_headline_balance;
                break;
            case 3:
                headlineRes = R.string.fp_headline_session_closed;
                break;
            case 4:
                headlineRes = R.string.fp_headline_holiday;
                break;
            case 5:
                headlineRes = R.string.fp_headline_generic;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        tvHeadline.setText(ctx.getString(headlineRes));

        tvReassurance.setText(ctx.getString(kind == 5 ? R.string.fp_reassurance_holiday : R.string.fp_reassurance));
        // A blank or whitespace-only message is replaced by the generic headline text, so the body
        // is never empty.
        String raw = StringsKt.trim(message).toString();
        if (StringsKt.isBlank(raw)) {
            raw = ctx.getString(R.string.fp_headline_generic);
        } else if (kind != 5) {
            raw = localizeMessage(ctx, raw);
        }
        tvMessage.setText(raw);
        // The tip is visible (0) only for coverage notices, kind 1, and gone (8) for all others.
        tvTip.setVisibility(kind == 1 ? 0 : 8);

        btnOk.setOnClickListener(new ActivityClickListener(bottomSheetDialog, 19));
        btnContact.setOnClickListener(new RemoveJodiListener(context, 5, bottomSheetDialog));

        // Any exception from show() is swallowed and reported to the caller as a null result.
        try {
            bottomSheetDialog.show();
            return bottomSheetDialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first matching localized rewrite in the order below; text that matches nothing
     * comes back trimmed but otherwise unchanged.
     */
    public static String localizeMessage(Context context, String trimmed) {
        String trimmed2 = StringsKt.trim(trimmed).toString();
        // The rest after the prefix is localized recursively, then wrapped in the error format;
        // for example, "error: Minimum bid is ₹10" yields the min-bid text placed inside
        // bet_error_fmt.
        if (StringsKt.startsWith(trimmed2, "Error: ", true)) {
            // The prefix is cut by its length, so it goes in any casing.
            return context.getString(R.string.bet_error_fmt,
                    localizeMessage(context, trimmed2.substring("Error: ".length())));
        }

        // The three balance wordings each anchor the full text, so at most one of them can match a
        // given message.
        MatchResult m1 = insufficientBalanceCurrent.matchEntire(trimmed2);
        if (m1 != null) {
            return context.getString(R.string.fp_msg_insufficient,
                    m1.getGroupValues().get(1));
        }

        MatchResult m2 = insufficientBalanceAvailable.matchEntire(trimmed2);
        if (m2 != null) {
            return context.getString(R.string.bet_insufficient_balance_fmt,
                    m2.getGroupValues().get(1));
        }

        MatchResult m3 = insufficientBalanceNeed.matchEntire(trimmed2);
        if (m3 != null) {
            return context.getString(R.string.fp_msg_insufficient_short,
                    m3.getGroupValues().get(1),
                    m3.getGroupValues().get(2));
        }

        MatchResult m4 = dailyStakeLimitReached.matchEntire(trimmed2);
        if (m4 != null) {
            return context.getString(R.string.fp_msg_stake_server,
                    m4.getGroupValues().get(1),
                    m4.getGroupValues().get(2));
        }

        // Digits only, so the limit is parsed to int for the format; for example, "Daily stake
        // limit: max ₹500 per market/session." passes 500.
        MatchResult m5 = dailyStakeLimitClient.matchEntire(trimmed2);
        if (m5 != null) {
            return context.getString(R.string.fp_msg_stake_client,
                    Integer.parseInt(m5.getGroupValues().get(1)));
        }

        MatchResult m6 = minimumBid.matchEntire(trimmed2);
        if (m6 != null) {
            return context.getString(R.string.fp_msg_min_bid,
                    Integer.parseInt(m6.getGroupValues().get(1)));
        }

        MatchResult m7 = maximumBid.matchEntire(trimmed2);
        if (m7 != null) {
            return context.getString(R.string.fp_msg_max_bid,
                    Integer.parseInt(m7.getGroupValues().get(1)));
        }

        // The server's coverage text is this prefix, then the game name, then ". You already hold
        // ", then the part that coverageHeld parses.
        if (StringsKt.startsWith(trimmed2, "Fair-play coverage limit reached for ", false)) {
            int holdsIdx = StringsKt.indexOf(trimmed2, ". You already hold ", 0, false);
            String localizedHolds = null;
            if (holdsIdx >= 0) {
                // 37 is the length of the "Fair-play coverage limit reached for " prefix and 19
                // the length of ". You already hold ". For "…for Jodi. You already hold 4 of 4
                // numbers for the OPEN session." this gives marketPart "Jodi", held 4, limit 4 and
                // session "OPEN".
                String marketPart = trimmed2.substring(37, holdsIdx);
                String payload = trimmed2.substring(holdsIdx + 19);
                MatchResult mp = coverageHeld.matchEntire(payload);
                if (mp != null) {
                    int held = Integer.parseInt(mp.getGroupValues().get(1));
                    int limitCount = Integer.parseInt(mp.getGroupValues().get(2));
                    // Group 4 is empty when the optional " / n" part is absent, which gives an
                    // empty string; otherwise the separator is restored, so "3 / 5" keeps " / 5".
                    String limitNum2 = mp.getGroupValues().get(4).length() > 0 ? " / " + mp.getGroupValues().get(4) : "";
                    String session = mp.getGroupValues().get(5);
                    // An empty session group means the "for this market" alternative matched
                    // instead of a named session.
                    String sessionPhrase = session.length() > 0 ? context.getString(R.string.fp_phrase_for_session, session) : context.getString(R.string.fp_phrase_for_market);
                    String phase = StringsKt.trim(mp.getGroupValues().get(6)).toString();
                    String phaseHint = "";
                    if (phase.length() != 0) {
                        // CLOSE is tested first and case is ignored, so a tail naming both
                        // sessions gets the close hint. A tail without the word "session" gets no
                        // hint.
                        if (StringsKt.contains(phase, "CLOSE", true) && StringsKt.contains(phase, "session", true)) {
                            String string = context.getString(R.string.fp_suggest_bets_game_close);
                            phaseHint = string;
                        } else if (StringsKt.contains(phase, "OPEN", true) && StringsKt.contains(phase, "session", true)) {
                            String string2 = context.getString(R.string.fp_suggest_bets_game_open);
                            phaseHint = string2;
                        }
                    }
                    localizedHolds = context.getString(R.string.fp_msg_coverage_server,
                            localizeGameType(context, marketPart), held, limitCount, limitNum2,
                            sessionPhrase, phaseHint);
                }
            }
            // If the payload did not parse, control falls through to the later checks and, failing
            // those, returns the text unchanged.
            if (localizedHolds != null) {
                return localizedHolds;
            }
        }

        // For example, "Fair-play limit: at most 2 Jodi numbers for this market. Please reduce
        // your selection." gives limit 2, no second limit, game "Jodi", the market phrase and no
        // hint.
        if (StringsKt.startsWith(trimmed2, "Fair-play limit: at most ", false)) {
            MatchResult mc = fairPlayLimit.matchEntire(trimmed2);
            String localizedLimit = null;
            if (mc != null) {
                int limit = Integer.parseInt(mc.getGroupValues().get(1));
                String limitNum2 = mc.getGroupValues().get(3).length() > 0 ? " / " + mc.getGroupValues().get(3) : "";
                String marketPart = mc.getGroupValues().get(4);
                String session = mc.getGroupValues().get(5);
                String sessionPhrase = session.length() > 0 ? context.getString(R.string.fp_phrase_for_session, session) : context.getString(R.string.fp_phrase_for_market);
                String phase = StringsKt.trim(mc.getGroupValues().get(6)).toString();
                String phaseHint = "";
                if (phase.length() != 0) {
                    if (StringsKt.contains(phase, "CLOSE", true) && StringsKt.contains(phase, "session", true)) {
                        String string3 = context.getString(R.string.fp_suggest_bets_in_close);
                        phaseHint = string3;
                    } else if (StringsKt.contains(phase, "OPEN", true) && StringsKt.contains(phase, "session", true)) {
                        String string4 = context.getString(R.string.fp_suggest_bets_in_open);
                        phaseHint = string4;
                    }
                }
                // The argument order differs from the coverage format: here the limit and second
                // limit come before the game type.
                localizedLimit = context.getString(R.string.fp_msg_coverage_client,
                        limit, limitNum2, localizeGameType(context, marketPart), sessionPhrase, phaseHint);
            }
            if (localizedLimit != null) {
                return localizedLimit;
            }
        }

        return trimmed2;
    }

    /**
     * Matches the trimmed name exactly, case included. An unknown name is returned as passed, so
     * it stays untrimmed.
     */
    public static String localizeGameType(Context context, String name) {
        int resId;
        String gameType = StringsKt.trim(name).toString();
        switch (gameType) {
            case "Game": resId = R.string.fp_gt_game; break;
            case "Single Panna": resId = R.string.fp_gt_single_panna; break;
            case "Double Panna": resId = R.string.fp_gt_double_panna; break;
            case "Triple Panna": resId = R.string.fp_gt_triple_panna; break;
            case "Single Digit": resId = R.string.fp_gt_single_digit; break;
            case "Jodi": resId = R.string.fp_gt_jodi; break;
            case "Jodi Galidesawar": resId = R.string.fp_gt_jodi_galidesawar; break;
            case "Half Sangam": resId = R.string.fp_gt_half_sangam; break;
            case "Full Sangam": resId = R.string.fp_gt_full_sangam; break;
            case "Left Digit": resId = R.string.fp_gt_left_digit; break;
            case "Right Digit": resId = R.string.fp_gt_right_digit; break;
            case "Unknown": resId = R.string.fp_gt_unknown; break;
            default: return name;
        }
        String string = context.getString(resId);
        return string;
    }

    /**
     * A blank market name falls back to the generic game label. The text is shown as kind 4, which
     * still passes it through localizeMessage.
     */
    public static void showMarketClosedNotice(Context context, String marketName) {
        Context localized = LocaleHelper.applyLocale(context);
        String n0 = StringsKt.trim(marketName).toString();
        if (StringsKt.isBlank(n0)) {
            n0 = localized.getString(R.string.fp_gt_game);
        }
        String marketClosed = localized.getString(R.string.fp_msg_market_closed, n0);
        showFairPlayDialog(context, 4, marketClosed);
    }

    /**
     * Like the market-closed notice, but with kind 5, so the text skips localizeMessage and gets
     * the holiday badge and reassurance.
     */
    public static void showHolidayNotice(Context context, String marketName) {
        Context localized = LocaleHelper.applyLocale(context);
        String n0 = StringsKt.trim(marketName).toString();
        if (StringsKt.isBlank(n0)) {
            n0 = localized.getString(R.string.fp_gt_game);
        }
        String marketHoliday = localized.getString(R.string.fp_msg_holiday, n0);
        showFairPlayDialog(context, 5, marketHoliday);
    }

    /**
     * A null message becomes empty, lands in kind 6 and shows the generic text. Keywords are
     * tested in priority order, so a holiday word wins over all others; "Insufficient balance!
     * Need ₹50 but have ₹10" becomes kind 3.
     */
    public static BottomSheetDialog showNoticeForMessage(Context context, String message) {
        String msg = StringsKt.trim(message == null ? "" : message).toString();
        // Locale.ROOT keeps lowercasing independent of the device language; the Hindi keywords
        // have no case and pass through unchanged.
        String lower = msg.toLowerCase(Locale.ROOT);
        int kind;
        if (StringsKt.contains(lower, "holiday", false) || StringsKt.contains(lower, "हॉलिडे", false) || StringsKt.contains(lower, "छुट्टी", false)) {
            kind = 5;
        } else if (StringsKt.contains(lower, "fair-play", false) ||
                StringsKt.contains(lower, "coverage limit", false) ||
                StringsKt.contains(lower, "allowed numbers", false) ||
                StringsKt.contains(lower, "fair-play limit", false) ||
                StringsKt.contains(lower, "already hold", false) ||
                StringsKt.contains(lower, "daily stake limit", false)) {
            kind = 1;
        } else if (StringsKt.contains(lower, "balance", false) || StringsKt.contains(lower, "insufficient", false)) {
            // Coverage and daily-stake wording is tested before balance, and balance before bid
            // limits, so a message that mentions several is classed by the earliest group.
            kind = 3;
        } else if (StringsKt.contains(lower, "minimum bid", false) ||
                StringsKt.contains(lower, "maximum bid", false) ||
                StringsKt.contains(lower, "min bid", false) ||
                StringsKt.contains(lower, "max bid", false) ||
                StringsKt.contains(lower, "deposit is", false) ||
                StringsKt.contains(lower, "withdrawal is", false)) {
            kind = 2;
        } else if (StringsKt.contains(lower, "session closed", false) ||
                StringsKt.contains(lower, "session is closed", false) ||
                StringsKt.contains(lower, "market is closed", false) ||
                StringsKt.contains(lower, "betting time", false) ||
                StringsKt.contains(lower, "time has ended", false) ||
                StringsKt.contains(lower, "fully closed", false)) {
            kind = 4;
        } else {
            kind = 6;
        }
        return showFairPlayDialog(context, kind, msg);
    }
}
