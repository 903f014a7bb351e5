/*
 * Recomputes the pana suggestion list on PannaActivity each time the watched text changes.
 * afterTextChanged clears activity.suggestions in place. For empty input it then hides the label
 * and list. Otherwise it filters validPanas against the query, keeps up to 30 distinct matches in
 * order, and sets the label text and list visibility. Both paths finish with notifyDataSetChanged
 * on suggestionAdapter. tvSuggestionsLabel, rvSuggestions, suggestionAdapter and validPanas must
 * be initialised before typing starts, or an uninitialised-property exception is thrown.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.ui.PannaActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SuggestionTextWatcher implements TextWatcher {
    public SuggestionTextWatcher(PannaActivity pannaActivity) {
        super();
        this.activity = pannaActivity;
    }

    public final PannaActivity activity;

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String query;
        // A null Editable is treated as empty text.
        if (editable == null || (query = editable.toString()) == null) {
            query = "";
        }
        ArrayList<String> arrayList = activity.suggestions;
        // Cleared first so that on every path the list holds only this query's results.
        arrayList.clear();
        if (query.length() == 0) {
            View view = activity.tvSuggestionsLabel;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
                throw null;
            }
            view.setVisibility(View.GONE);
            View view2 = activity.rvSuggestions;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rvSuggestions");
                throw null;
            }
            view2.setVisibility(View.GONE);
            RecyclerView.Adapter adapter = activity.suggestionAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("suggestionAdapter");
                throw null;
            }
            adapter.notifyDataSetChanged();
            return;
        }
        Iterable<String> panas = activity.validPanas;
        if (panas == null) {
            Intrinsics.throwUninitializedPropertyAccessException("validPanas");
            throw null;
        }
        List<String> result = new ArrayList<>();
        // Each pana is tested in turn, so matches keep the order of validPanas.
        for (String availablePana : panas) {
            Intrinsics.checkNotNullParameter(availablePana, "pana");
            boolean z = false;
            // A pana can match only if every query character is a digit; one non-digit such as in
            // 1a makes every pana fail.
            if (query.length() != 0) {
                int index = 0;
                while (true) {
                    if (index >= query.length()) {
                        z = true;
                        break;
                    }
                    if (!Character.isDigit(query.charAt(index))) {
                        break;
                    }
                    index++;
                }
                if (z) {
                    z = false;
                    // A substring hit matches at once. Otherwise a three-digit query matches only
                    // the pana from panaFor, and any other length uses digit pairing.
                    if (!StringsKt.contains(availablePana, query, false)) {
                        if (query.length() == 3) {
                            // A null from panaFor matches nothing by this route.
                            String validPP = PannaActivity.panaFor(query);
                            z = validPP != null && Intrinsics.areEqual(validPP, availablePana);
                        } else {
                            // every typed digit must use up one distinct digit of the pana
                            List digitList = StringsKt.toMutableList(availablePana);
                            // E.g. query 21 against pana 128: 2 then 1 are each found and removed,
                            // so it matches; query 11 fails because the second 1 finds nothing
                            // left.
                            z = true;
                            for (int i = 0; i < query.length(); i++) {
                                // charAt autoboxes to Character here, matching the Character
                                // elements that toMutableList produced.
                                int digitIndex = digitList.indexOf(query.charAt(i));
                                if (digitIndex < 0) {
                                    z = false;
                                    break;
                                }
                                digitList.remove(digitIndex);
                            }
                        }
                    } else {
                        z = true;
                    }
                }
            }
            if (z) {
                result.add(availablePana);
            }
        }
        // distinct keeps the first copy of each repeated pana; at most 30 are shown, and the label
        // adds + when more exist, e.g. 42 matches read Suggestions (30+):.
        List<String> matches = CollectionsKt.distinct(result);
        arrayList.addAll(CollectionsKt.take(matches, 30));
        if (!arrayList.isEmpty()) {
            View view3 = activity.tvSuggestionsLabel;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
                throw null;
            }
            view3.setVisibility(View.VISIBLE);
            TextView textView = activity.tvSuggestionsLabel;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
                throw null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Suggestions (");
            sb.append(arrayList.size());
            sb.append((matches.size() > 30) ? "+" : "");
            sb.append("):");
            textView.setText(sb.toString());
            View view4 = activity.rvSuggestions;
            if (view4 != null) {
                view4.setVisibility(View.VISIBLE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rvSuggestions");
                throw null;
            }
        } else {
            // With no matches the label stays visible to echo the query, while the list is hidden.
            View view5 = activity.tvSuggestionsLabel;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
                throw null;
            }
            view5.setVisibility(View.VISIBLE);
            TextView textView2 = activity.tvSuggestionsLabel;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
                throw null;
            }
            textView2.setText("No valid pana found for '" + query + "'");
            View view6 = activity.rvSuggestions;
            if (view6 != null) {
                view6.setVisibility(View.GONE);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("rvSuggestions");
                throw null;
            }
        }
        // The adapter redraws from the refilled list whether or not anything matched.
        RecyclerView.Adapter adapter2 = activity.suggestionAdapter;
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("suggestionAdapter");
            throw null;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
