package com.elrero.client.android.nfcprovisioner.models;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * A locale with the name shown for it; the locale list is sorted by that name.
 */
public class LocaleInfo implements Comparable<LocaleInfo> {

    private final String name;
    private final Locale locale;

    public LocaleInfo(String name, Locale locale) {
        this.name = name;
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Returns "language_COUNTRY", for example "en_US", or null unless the locale has both a
     * language and a country.
     */
    public static String getLanguageAndCountry(Locale locale) {
        if (locale.getLanguage().isEmpty() || locale.getCountry().isEmpty()) {
            return null;
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    @Override
    public int compareTo(@NonNull LocaleInfo other) {
        return name.compareTo(other.name);
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
