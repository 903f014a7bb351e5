package unnamed;

import android.webkit.WebChromeClient;

/** The chart WebView's chrome client (the platform's default behaviour). */
public final class ChartChromeClient extends WebChromeClient {
}
