/*
 * Reads the device locale through the support library's ConfigurationCompat, so the first of
 * possibly several configured locales is used on any Android version.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import android.content.Context;
import android.support.v4.os.ConfigurationCompat;

import java.util.Locale;

/**
 * Device language lookups used to pick translated content.
 */
public class Localization {

    /**
     * Code of the current configuration's primary locale as [language]_[country], for example
     * "en_US" or "es_MX". Callers match on the language prefix, e.g. startsWith("es").
     */
    public static String getLanguageCode(Context context) {
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        // A locale without a country leaves a trailing underscore, as in "es_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
