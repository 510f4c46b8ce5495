/*
 * Reads and writes the app's settings from two stores. Menu and feature switches live in the
 * default shared preferences under keys taken from string resources, and each read falls back to
 * false when the key is unset. Donation and first-run flags live in the private file named by
 * PREFERENCE_LOCKSCREEN instead. Every setter uses commit, so the write finishes before the call
 * returns.
 */
package com.sydanor.lockscreenprotector;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesUtils {

    /**
     * Separate preferences file for the flags that are not shown on the settings screen.
     */
    private static final String PREFERENCE_LOCKSCREEN = "lockscreen_prefs";
    private static final String FIRST_RUN_KEY = "firstRun";

    public static boolean getPowerOffOption(final Context context) {
        final SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(context);
        return preferencias.getBoolean(context.getString(R.string.pref_key_show_poweroff_power_menu), false);
    }

    public static void setPowerOffOption(final Context context, final boolean status) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = sharedPrefs.edit();

        edit.putBoolean(context.getString(R.string.pref_key_show_poweroff_power_menu), status);
        edit.commit();
    }

    public static boolean getRebootOption(final Context context) {
        final SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(context);
        return preferencias.getBoolean(context.getString(R.string.pref_key_show_reboot_power_menu), false);
    }

    public static void setRebootOption(final Context context, final boolean status) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor edit = sharedPrefs.edit();

        edit.putBoolean(context.getString(R.string.pref_key_show_reboot_power_menu), status);
        edit.commit();
    }

    public static boolean getAirplaneOption(final Context context) {
        final SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(context);
        return preferencias.getBoolean(context.getString(R.string.pref_key_show_airplane_power_menu), false);
    }

    public static void setDonation(final Context context, final boolean isPremium) {
        // Mode 0 is Context.MODE_PRIVATE, the same file getFirstRun opens.
        final SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_LOCKSCREEN, 0);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("donation", isPremium);
        edit.commit();
    }

    public static boolean getDonation(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_LOCKSCREEN, 0);
        return prefs.getBoolean("donation", false);
    }

    public static boolean getLockscreenActive(final Context context) {
        final SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(context);
        return preferencias.getBoolean(context.getString(R.string.pref_key_show_poweroff_power_menu), false);
    }

    public static boolean getSoundOption(final Context context) {
        final SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(context);
        return preferencias.getBoolean(context.getString(R.string.pref_key_show_sound_power_menu), false);
    }

    public static boolean getCustomMenu(final Context context) {
        final SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(context);
        return preferencias.getBoolean(context.getString(R.string.pref_key_show_custom_power_menu), false);
    }

    public static boolean getLockscreenProtectorEnabled(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(R.string.pref_key_enable_lockscreen_protector), false);
    }

    public static boolean getLockscreenNotificationEnabled(final Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(R.string.pref_key_enable_notification), false);
    }

    public static boolean getFirstRun(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_LOCKSCREEN, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install counts as a first run until setFirstRun stores
        // false.
        return prefs.getBoolean(FIRST_RUN_KEY, true);

    }

    public static void setFirstRun(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_LOCKSCREEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(FIRST_RUN_KEY, false);
        ed.commit();
    }

    /**
     * Returns the delay in whatever unit its callers expect, defaulting to 100.
     */
    public static long getDelayValue(final Context context) {
        long value = 100;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The setting is stored as a string, so it is parsed here and a missing key yields "100",
        // i.e. 100.
        final String delay = pref.getString(context.getString(R.string.pref_key_settings_delay), "100");
        try {
            // A non-numeric value such as "abc" throws, the exception is ignored and 100 is
            // returned.
            value = Long.parseLong(delay);
        } catch (final Exception e) {
        }
        return value;
    }
}
