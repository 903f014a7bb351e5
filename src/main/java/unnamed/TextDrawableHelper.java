/*
 * Measures text for a drawable and keeps its TextPaint in step with a TextAppearance, reporting
 * changes to a weakly held StateCallback. updateTextAppearance loads the appearance into the paint
 * with the callback's drawable state, and asynchronous font loads notify the callback again.
 * updateTextMetrics records width and height from the paint. textWidthValid is set to true by
 * appearance or font changes and to false by measuring.
 */
package unnamed;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class TextDrawableHelper {

    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            // A synchronously resolved font is already in the paint from updateTextAppearance, so
            // no extra notification is sent.
            if (fontResolvedSynchronously) {
                return;
            }

            textWidthValid = true;
            StateCallback delegate = delegateRef.get();
            if (delegate != null) {
                delegate.onTextMetricsChanged();
            }
        }

        @Override
        public void onFontRetrievalFailed(int reason) {
            // A failed load is handled like a finished one, so the callback still hears that the
            // metrics may have changed.
            textWidthValid = true;
            StateCallback delegate = delegateRef.get();
            if (delegate != null) {
                delegate.onTextMetricsChanged();
            }
        }
    };

    public TextAppearance textAppearance;
    public float textWidth;
    public boolean textWidthValid = true;
    public float textHeight;
    public WeakReference<StateCallback> delegateRef = new WeakReference<>(null);

    public interface StateCallback {
        void onTextMetricsChanged();
        int[] getState();
        boolean onStateChange(int[] state);
    }

    public TextDrawableHelper(StateCallback stateCallback) {
        this.delegateRef = new WeakReference<>(stateCallback);
    }

    public void updateTextMetrics(String text) {
        textWidth = (text == null) ? 0f : textPaint.measureText(text, 0, text.length());
        // Ascent is negative above the baseline, hence abs: an ascent of -14.5 gives a height of
        // 14.5. Null text gives 0 for both values.
        textHeight = (text == null) ? 0f : Math.abs(textPaint.getFontMetrics().ascent);
        textWidthValid = false;
    }

    public void updateTextAppearance(TextAppearance textAppearance, Context context) {
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if (textAppearance != null) {
                textAppearance.updateMeasureState(context, textPaint, fontCallback);
                StateCallback delegate = delegateRef.get();
                if (delegate != null) {
                    // The state is set between the two updates so that draw colors follow the
                    // callback's current drawable state.
                    textPaint.drawableState = delegate.getState();
                }
                textAppearance.updateDrawState(context, textPaint, fontCallback);
                textWidthValid = true;
            }

            // Also runs when the appearance is set to null, so the callback learns of the cleared
            // appearance.
            StateCallback delegate = delegateRef.get();
            if (delegate != null) {
                delegate.onTextMetricsChanged();
                delegate.onStateChange(delegate.getState());
            }
        }
    }
}
