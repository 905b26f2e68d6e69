/*
 * Seeds the "norlero" preferences at app start, writing the drawer menu and two payment settings
 * only while each key is absent, so values stored later survive restarts.
 */
package com.norlero;

import android.app.Application;

import com.norlero.constant_class.JSON_Names;
import com.norlero.mechanism.Methods;

import java.util.Scanner;

/**
 * Hands Methods the application Context and stores the settings that ship with the app.
 */
public class NorleroApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any Methods.toast, language or logout call, since those use the Context
        // saved here.
        Methods.init(this);
        if (Methods.getPref(JSON_Names.KEY_NAVIGATION_DATA, this) == null) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // resource as one token.
            Methods.putPref(JSON_Names.KEY_NAVIGATION_DATA,
                    new Scanner(getResources().openRawResource(R.raw.navigation_menu), "UTF-8").useDelimiter("\\A").next(), this);
        }
        if (Methods.getPref("publishable_api_key", this) == null) {
            Methods.putPref("publishable_api_key", getString(R.string.publishable_api_key), this);
        }
        if (Methods.getPref("callback_url", this) == null) {
            Methods.putPref("callback_url", getString(R.string.callback_url), this);
        }
        // No offers list is open at start, so the Offers tab may open one.
        Methods.putPref("ActivityProductType", "0", this);
    }
}
