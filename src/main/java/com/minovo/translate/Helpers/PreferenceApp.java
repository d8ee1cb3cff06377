/*
 * Wraps one SharedPreferences file holding the language choices, the last ad show times, an open
 * counter and a rated flag. The first instance takes its context from AppController, so that must
 * exist before first use. Getters return fixed defaults for keys never saved.
 */
package com.minovo.translate.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovo.translate.AppController;

public class PreferenceApp {
    public static PreferenceApp instance;
    /**
     * Static, so it is shared across instances; each constructor call reopens it.
     */
    public static SharedPreferences pref;
    public static final int PRIVATE_MODE = 0;
    public Context context;


    public static PreferenceApp getInstance() {
        if (instance == null) {
            instance = new PreferenceApp();
        }
        return instance;
    }

    public class preferenKey {
        public static final String FROM_LANGUAGE = "FROM_LANGUAGE";
        public static final String TO_LANGUAGE = "TO_LANGUAGE";
        public static final String TIME_SHOW_INTER = "timeShowInter";
        public static final String TIME_SHOW_REWARD = "timeShowREWARD";
        public static final String OPENAPP = "openapp";
        public static final String RATING = "rating";
    }


    public PreferenceApp() {
        context = AppController.getInstance();
        // Registers itself as the singleton, so direct construction also replaces the shared
        // instance.
        instance = this;
        pref = context.getSharedPreferences("ApplicationPreference", PRIVATE_MODE);
    }

    private SharedPreferences.Editor edit() {
        return pref.edit();
    }

    /**
     * Writes one value chosen by its runtime type and commits synchronously. Null removes the key,
     * and a type outside the listed ones, such as Double, changes nothing.
     */
    public void putValue(String key, Object object) {
        SharedPreferences.Editor edit = edit();
        if (object == null) {
            edit.remove(key);
        } else if (object instanceof Boolean) {
            edit.putBoolean(key, (Boolean) object);
        } else if (object instanceof String) {
            edit.putString(key, object + "");
        } else if (object instanceof Float) {
            edit.putFloat(key, (Float) object);
        } else if (object instanceof Integer) {
            edit.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            edit.putLong(key, (Long) object);
        }
        edit.commit();
    }

    public int getFromLang() {
        // Returns 96 when no source language was saved and 1 for the target.
        return pref.getInt(preferenKey.FROM_LANGUAGE , 96);
    }
    public int getToLang() {
        return pref.getInt(preferenKey.TO_LANGUAGE , 1);
    }

    public void saveFromLange(int lang) {
        putValue(preferenKey.FROM_LANGUAGE, lang);
    }
    public void saveToLange(int lang) {
        putValue(preferenKey.TO_LANGUAGE, lang);
    }

    public long getTimeShowInterAds() {
        return pref.getLong(preferenKey.TIME_SHOW_INTER, 0);
    }

    public void saveTimeShowInterAds() {
        // Stores the current epoch milliseconds, which Common subtracts from the clock to measure
        // the interval.
        putValue(preferenKey.TIME_SHOW_INTER, System.currentTimeMillis());
    }

    public long getTimeShowRewardAds() {
        return pref.getLong(preferenKey.TIME_SHOW_REWARD, 0);
    }

    public void saveTimeShowRewardAds() {
        putValue(preferenKey.TIME_SHOW_REWARD, System.currentTimeMillis());
    }
    /**
     * Reads the count, adds one and writes it back; an unset count reads as 0, so the first call
     * stores 1.
     */
    public void saveOpenApp() {
        putValue(preferenKey.OPENAPP, pref.getInt(preferenKey.OPENAPP, 0) + 1);
    }

    public int getOpenApp() {
        return pref.getInt(preferenKey.OPENAPP, 0);
    }

    /**
     * False until saveRating stores true; nothing here sets it back.
     */
    public boolean getRating() {
        return pref.getBoolean(preferenKey.RATING, false);
    }


    public void saveRating() {
        putValue(preferenKey.RATING, true);
    }


}
