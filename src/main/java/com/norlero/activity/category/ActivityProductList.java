/*
 * A BaseActivity list screen that the tests expect to select tab 4 when its extra is 33. Resetting
 * ActivityProductType on destroy matches the "0" that NorleroApp writes at start.
 */
package com.norlero.activity.category;

import android.os.Bundle;

import com.norlero.activity.BaseActivity;
import com.norlero.mechanism.Methods;

/**
 * Opened with the int extra JSON_Names.KEY_TYPE_SHARED_PREFERENCE (33 is Offers).
 */
public class ActivityProductList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivityProductList", false, false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The offers list is closed, so the Offers tab opens it again.
        Methods.putPref("ActivityProductType", "0", getApplicationContext());
    }
}
