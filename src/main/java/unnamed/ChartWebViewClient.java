/*
 * Calls showWebView on the activity after the base class has handled onPageFinished.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvonor.ui.ChartActivity;

/** Reveals the chart once its page has finished loading. */
public final class ChartWebViewClient extends WebViewClient {
    public final ChartActivity activity;

    public ChartWebViewClient(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.showWebView();
    }
}
