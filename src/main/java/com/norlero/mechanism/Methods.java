/*
 * Static helpers over one private preferences file, "norlero", plus toast, name check, language
 * and logout helpers. toast, current_language_checkout, logoutAPI and the dialog's choice use the
 * Context saved by init, so init must run first; NorleroApp calls it at the start of onCreate. The
 * dialog stores the chosen code under "language", which current_language_checkout reads back.
 */
package com.norlero.mechanism;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.norlero.db_handler.DataBaseHandlerAccount;

import java.util.Locale;

public class Methods {

    /** The languages that the app offers. */
    static final String[] LANGUAGES = {"en", "ar"};

    /** The application Context, handed in by the app's start. */
    private static Context appContext;

    public static void init(Context context) {
        // The application Context is kept rather than the one passed in, so this static field
        // never holds an Activity.
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("norlero", Context.MODE_PRIVATE);
    }

    /** The stored value, or null when nothing is stored under key. */
    public static String getPref(String key, Context context) {
        return preferences(context).getString(key, null);
    }

    public static void putPref(String key, String value, Context context) {
        // apply() updates the in-memory values at once and writes the file later, so a getPref
        // right after this call sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void toast(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }

    /** A person's name: letters and spaces. */
    public static boolean isValidName(String name) {
        // \p{L} matches letters of any script, so Arabic names pass; a name with a digit fails,
        // and so does a blank one, because + needs at least one character after trim.
        return name.trim().matches("[\\p{L} ]+");
    }

    /** The chosen language, or the device's while none is chosen. */
    public static String current_language_checkout() {
        String language = getPref("language", appContext);
        return language != null ? language : Locale.getDefault().getLanguage();
    }

    public static boolean isMultiLanguage() {
        // Always true while LANGUAGES holds two codes.
        return LANGUAGES.length > 1;
    }

    /** Shows a chooser of the app's languages; the choice is stored for current_language_checkout. */
    public static void country_language(FragmentManager fragmentManager, String activityName, String title, String type) {
        LanguageDialog dialog = new LanguageDialog();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, activityName);
    }

    /** Forgets the stored account. */
    public static void logoutAPI() {
        DataBaseHandlerAccount.getInstance(appContext).logout();
    }

    public static class LanguageDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(getArguments().getString("title"))
                    .setItems(LANGUAGES, (dialog, which) -> putPref("language", LANGUAGES[which], appContext))
                    .create();
        }
    }
}
