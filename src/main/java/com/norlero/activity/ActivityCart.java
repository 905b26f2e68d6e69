/*
 * A BaseActivity screen set up under the name "ActivityCart"; the tests expect bottom tab 2 to be
 * selected here.
 */
package com.norlero.activity;

import android.os.Bundle;

public class ActivityCart extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivityCart", false, false, false);
    }
}
