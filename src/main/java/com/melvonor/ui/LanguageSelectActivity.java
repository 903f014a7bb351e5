/*
 * Lets the user pick an app language from LocaleHelper.languages and marks the current choice with
 * a check icon. The adapter keeps its own selectedCode for drawing. The activity's callback
 * updates that selectedCode and rebinds only the rows that changed. When the user is not logged
 * in, the header and save-button texts are replaced with welcome wording. The save button's
 * listener is built with this activity.
 */
package com.melvonor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.R;

import java.util.List;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ActionClickListener;
import unnamed.BaseActivity;
import unnamed.BidRowClickListener;
import unnamed.LocaleHelper;
import unnamed.PrefManager;

public final class LanguageSelectActivity extends BaseActivity {

    public String selectedCode = "en";
    public PrefManager prefs;
    public LanguageAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);

        prefs = new PrefManager(this);


        // Reads the boolean straight from the underlying preferences; when the key is missing, the
        // default false applies and the welcome texts are shown.
        boolean isLoggedIn = prefs.prefs.getBoolean("is_logged_in", false);
        if (!isLoggedIn) {
            ((TextView) findViewById(R.id.tvLangHeaderTitle)).setText(R.string.lang_welcome_title);
            ((TextView) findViewById(R.id.tvLangHeaderSubtitle)).setText(R.string.lang_welcome_subtitle);
            ((TextView) findViewById(R.id.btnSaveLanguage)).setText(R.string.lang_continue);
        }


        // Seeds both the activity's choice and the adapter's initial highlight, so the saved
        // language is checked on first display.
        selectedCode = LocaleHelper.getSavedLanguage(this);


        RecyclerView list = findViewById(R.id.langRecycler);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Receives the tapped row's code. It records it in the activity, then moves the highlight
        // by notifying only the old and new rows instead of redrawing the whole list.
        adapter = new LanguageAdapter(LocaleHelper.languages, selectedCode, code -> {
            selectedCode = code;
            LanguageAdapter languageAdapter = adapter;
            List<Triple<String, String, String>> items = languageAdapter.items;
            // Rows to redraw: the previous selection and the new one
            int previousIndex = -1;
            int index = 0;
            for (Triple<String, String, String> item : items) {
                if (Intrinsics.areEqual(item.getFirst(), languageAdapter.selectedCode)) {
                    previousIndex = index;
                    break;
                }
                index++;
            }
            int newIndex = -1;
            index = 0;
            for (Triple<String, String, String> item : items) {
                if (Intrinsics.areEqual(item.getFirst(), code)) {
                    newIndex = index;
                    break;
                }
                index++;
            }
            languageAdapter.selectedCode = code;
            // A code absent from the items leaves its index at -1 and is skipped. Tapping the
            // already selected row finds the same index twice and rebinds it twice.
            if (previousIndex >= 0) {
                languageAdapter.notifyItemChanged(previousIndex);
            }
            if (newIndex >= 0) {
                languageAdapter.notifyItemChanged(newIndex);
            }
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);


        findViewById(R.id.btnSaveLanguage).setOnClickListener(new ActionClickListener(this, 6));
    }

    @Override
    public final void onLanguageHook() {
    }

    /**
     * Each Triple holds, in order, the language code, its native name and a subtitle. Rows compare
     * their code with selectedCode to decide the selected state.
     */
    public static final class LanguageAdapter extends RecyclerView.Adapter {

        public final List<Triple<String, String, String>> items;
        public final Function1<String, Unit> onItemSelected;
        public String selectedCode;

        public LanguageAdapter(List<Triple<String, String, String>> items,
                        String initialSelected,
                        Function1<String, Unit> onItemSelected) {
            Intrinsics.checkNotNullParameter(items, "items");
            Intrinsics.checkNotNullParameter(initialSelected, "initialSelected");
            this.items = items;
            this.onItemSelected = onItemSelected;
            this.selectedCode = initialSelected;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_language_row, parent, false);
            return new LanguageViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LanguageViewHolder h = (LanguageViewHolder) holder;
            Triple<String, String, String> item = items.get(position);
            String code = item.getFirst();
            String nativeName = item.getSecond();
            String subtitle = item.getThird();

            h.nativeName.setText(nativeName);
            h.subtitle.setText(subtitle);

            boolean isSelected = Intrinsics.areEqual(code, selectedCode);
            h.itemView.setSelected(isSelected);
            // 0 and 4 are View.VISIBLE and View.INVISIBLE. Invisible keeps the icon's space, so
            // rows do not shift width when the check moves.
            h.checkIcon.setVisibility(isSelected ? 0 : 4);

            // The listener carries the row's code rather than its position, and is replaced on
            // every bind of a recycled holder.
            h.itemView.setOnClickListener(
                    new BidRowClickListener(this, 3, code));
        }

        public static final class LanguageViewHolder extends RecyclerView.ViewHolder {
            public final TextView nativeName;
            public final TextView subtitle;
            public final ImageView checkIcon;

            /**
             * Caches the three child views once per inflated row, so onBindViewHolder only sets
             * text, selection and visibility.
             */
            public LanguageViewHolder(View v) {
                super(v);
                View findViewById = v.findViewById(R.id.tvLangNative);
                Intrinsics.checkNotNullExpressionValue(findViewById, "root.findViewById(R.id.tvLangNative)");
                this.nativeName = (TextView) findViewById;
                View findViewById2 = v.findViewById(R.id.tvLangSubtitle);
                Intrinsics.checkNotNullExpressionValue(findViewById2, "root.findViewById(R.id.tvLangSubtitle)");
                this.subtitle = (TextView) findViewById2;
                View findViewById3 = v.findViewById(R.id.ivLangCheck);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "root.findViewById(R.id.ivLangCheck)");
                this.checkIcon = (ImageView) findViewById3;
            }
        }
    }
}
