/*
 * Handles clicks for SPDPTPActivity, with the behaviour chosen by the action given at
 * construction. Action 0 closes the screen. Any other value reads a digit from the input, checks
 * that it is 0 to 9 and that at least one pana type box is ticked, then appends that digit's panas
 * from each ticked type's table to the activity's shared pana list, skipping numbers already
 * present. Afterwards it sorts the list, redraws the adapter, clears the input, refreshes the
 * activity's summary and shows a toast. Each validation failure shows its own toast and changes
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.R;
import com.melvonor.ui.SPDPTPActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SpdptpClickListener implements View.OnClickListener {
    public final SPDPTPActivity activity;
    /**
     * 0 finishes the activity; any other value runs the add path.
     */
    public final int action;

    public SpdptpClickListener(SPDPTPActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SPDPTPActivity activity = this.activity;
        if (action == 0) {
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.finish();
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EditText digitInput = activity.digitInput;
        // Each view field is checked before use: a null one throws
        // UninitializedPropertyAccessException naming the property, such as etDigit, so the throw
        // null after it is never reached.
        if (digitInput == null) {
            Intrinsics.throwUninitializedPropertyAccessException("etDigit");
            throw null;
        }
        String digitText = digitInput.getText().toString();
        String string;
        String expression;
        // Empty input prompts for a digit; text that is not an integer from 0 to 9 falls through
        // to the valid-digit toast further down.
        if (digitText.length() == 0) {
            string = activity.getString(R.string.bet_toast_enter_digit_range);
            expression = "getString(R.string.bet_toast_enter_digit_range)";
        } else {
            // toIntOrNull returns null for non-numeric text, so "abc" fails and "7" passes, while
            // "10" and "-1" parse but fail the range check.
            Integer digit = StringsKt.toIntOrNull(digitText);
            if (digit != null && digit.intValue() >= 0 && digit.intValue() <= 9) {
                CompoundButton singlePana = activity.singlePanaCheck;
                if (singlePana == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cbSinglePana");
                    throw null;
                }
                // The nested checks reach the select-type toast only when all three boxes are
                // unticked, and they return before anything is added.
                if (!singlePana.isChecked()) {
                    CompoundButton doublePana = activity.doublePanaCheck;
                    if (doublePana == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cbDoublePana");
                        throw null;
                    }
                    if (!doublePana.isChecked()) {
                        CompoundButton triplePana = activity.triplePanaCheck;
                        if (triplePana == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("cbTriplePana");
                            throw null;
                        }
                        if (!triplePana.isChecked()) {
                            string = activity.getString(R.string.bet_toast_select_pana_type);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.bet_toast_select_pana_type)");
                            // This early return skips the shared toast at the end of the method.
                            activity.showToast(string);
                            return;
                        }
                    }
                }
                CompoundButton singlePanaBox = activity.singlePanaCheck;
                if (singlePanaBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cbSinglePana");
                    throw null;
                }
                // Each box is read again here, after validation, to decide which tables to use.
                boolean singleChecked = singlePanaBox.isChecked();
                // Pana codes are 3 for single, 4 for double and 5 for triple. A pana already
                // in the list from any type is skipped, so the first type to add it keeps its
                // code.
                List emptyList = CollectionsKt.emptyList();
                ArrayList arrayList = activity.panas;
                // Counts the panas actually added across all three types; it decides which toast
                // is shown at the end.
                int size = 0;
                if (singleChecked) {
                    List<String> groups = SPDPTPActivity.SINGLE_PANAS.get(digit);
                    // A digit with no entry in the table gets the empty list, so the loop adds
                    // nothing.
                    List<String> candidates = groups == null ? emptyList : groups;
                    for (String str : candidates) {
                        // Only panas not already in the list are added.
                        boolean isNew = true;
                        // An ArrayList is always a Collection, so the scan runs only on a
                        // non-empty list, and on an empty list the candidate counts as new. Each
                        // added pana joins the list at once, so a number repeated within one table
                        // is also added only once.
                        if (!(arrayList instanceof Collection) || !arrayList.isEmpty()) {
                            Iterator iterator = arrayList.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                if (Intrinsics.areEqual(((Pana) iterator.next()).getNumber(), str)) {
                                    isNew = false;
                                    break;
                                }
                            }
                        }
                        if (isNew) {
                            arrayList.add(new Pana(str, 3));
                            size++;
                        }
                    }
                }
                CompoundButton doublePanaBox = activity.doublePanaCheck;
                if (doublePanaBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cbDoublePana");
                    throw null;
                }
                if (doublePanaBox.isChecked()) {
                    List<String> groups = SPDPTPActivity.DOUBLE_PANAS.get(digit);
                    List<String> candidates = groups == null ? emptyList : groups;
                    for (String str2 : candidates) {
                        boolean isNew = true;
                        if (!(arrayList instanceof Collection) || !arrayList.isEmpty()) {
                            Iterator iterator = arrayList.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                if (Intrinsics.areEqual(((Pana) iterator.next()).getNumber(), str2)) {
                                    isNew = false;
                                    break;
                                }
                            }
                        }
                        if (isNew) {
                            arrayList.add(new Pana(str2, 4));
                            size++;
                        }
                    }
                }
                CompoundButton triplePanaBox = activity.triplePanaCheck;
                if (triplePanaBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cbTriplePana");
                    throw null;
                }
                if (triplePanaBox.isChecked()) {
                    List<String> groups = SPDPTPActivity.TRIPLE_PANAS.get(digit);
                    List<String> candidates = groups != null ? groups : emptyList;
                    for (String str3 : candidates) {
                        boolean isNew = true;
                        if (!(arrayList instanceof Collection) || !arrayList.isEmpty()) {
                            Iterator iterator = arrayList.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                if (Intrinsics.areEqual(((Pana) iterator.next()).getNumber(), str3)) {
                                    isNew = false;
                                    break;
                                }
                            }
                        }
                        if (isNew) {
                            arrayList.add(new Pana(str3, 5));
                            size++;
                        }
                    }
                }
                // Sorts the whole list, earlier entries included, by pana number as text, e.g.
                // "128" before "137"; each pana keeps its type code.
                if (arrayList.size() > 1) {
                    CollectionsKt.sortWith(arrayList, (a, b) -> ((Pana) a).getNumber().compareTo(((Pana) b).getNumber()));
                }
                RecyclerView.Adapter adapter = activity.panaAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("panaAdapter");
                    throw null;
                }
                // The sort can move any item, so the adapter rebinds everything rather than being
                // told about single insertions.
                adapter.notifyDataSetChanged();
                EditText editText = activity.digitInput;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etDigit");
                    throw null;
                }
                // The input is cleared only on this path; after a validation toast the text stays
                // so it can be corrected.
                editText.getText().clear();
                activity.refreshSummary();
                if (size > 0) {
                    // Example: 5 new panas for digit 3 formats the count message with 5 and 3; if
                    // every pana was already present, size stays 0 and the all-added message shows
                    // only the digit.
                    string = activity.getString(R.string.bet_toast_panas_added_digit_fmt, Integer.valueOf(size), digit);
                    expression = "getString(R.string.bet_t\u2026t_fmt, addedCount, digit)";
                } else {
                    string = activity.getString(R.string.bet_toast_all_panas_added_fmt, digit);
                    expression = "getString(R.string.bet_t\u2026l_panas_added_fmt, digit)";
                }
            } else {
                string = activity.getString(R.string.bet_toast_valid_digit_range);
                expression = "getString(R.string.bet_toast_valid_digit_range)";
            }
        }
        // The expression text only labels the exception thrown if getString returned null.
        Intrinsics.checkNotNullExpressionValue(string, expression);
        activity.showToast(string);
    }
}
