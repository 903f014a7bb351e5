/*
 * Stores and applies the app's chosen UI language. The code is read from the "selected_lang" entry
 * of the "lang_prefs" shared preferences, defaulting to "en". applyLocale turns it into a Locale,
 * makes it the process default and returns a new context whose configuration uses it. The
 * languages list pairs each supported code with its native-script name and its English name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleHelper {
    public static final List<Triple<String, String, String>> languages = CollectionsKt.listOf(
            new Triple<>("en", "English", "English"),
            new Triple<>("hi", "हिन्दी", "Hindi"),
            new Triple<>("mr", "मराठी", "Marathi"),
            new Triple<>("gu", "ગુજરાતી", "Gujarati"),
            new Triple<>("bn", "বাংলা", "Bengali"),
            new Triple<>("ta", "தமிழ்", "Tamil"),
            new Triple<>("te", "తెలుగు", "Telugu"),
            new Triple<>("kn", "ಕನ್ನಡ", "Kannada"),
            new Triple<>("ml", "മലയാളം", "Malayalam")
    );

    public static String getSavedLanguage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String language;
        Context applicationContext = context.getApplicationContext();
        // The application context is preferred so the same preferences are read whichever context
        // is passed; the given context is used only when that is null.
        if (applicationContext != null) {
            context = applicationContext;
        }
        String code = context.getSharedPreferences("lang_prefs", 0).getString("selected_lang", "en");
        // The null check makes sure callers always get a code, falling back to "en".
        if (code != null) {
            language = code;
        } else {
            language = "en";
        }
        return language;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static Context applyLocale(final Context base) {
        Intrinsics.checkNotNullParameter(base, "base");
        String lang = getSavedLanguage(base);
        Locale locale = Locale.forLanguageTag(lang);
        // Locale.setDefault changes the default for the whole process, not only for the returned
        // context.
        Locale.setDefault(locale);

        Resources resources = base.getResources();
        // The current configuration is copied so the base resources are left unchanged; the new
        // language takes effect only through the returned context.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        Context localized = base.createConfigurationContext(config);
        Intrinsics.checkNotNullExpressionValue(localized,"{\n            config.set…Context(config)\n        }");

        return localized;
    }
}
