package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources resolve in a given language.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    /**
     * The language is a tag such as "en" or "en-GB"; the default locale follows it.
     */
    public static Context wrap(Context context, String language) {
        Locale locale = Locale.forLanguageTag(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
