/*
 * The launch screen in the tests, set up under the name "ActivityHome", with bottom tab 0 expected
 * to be selected.
 */
package com.norlero.activity;

import android.os.Bundle;

public class ActivityHome extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivityHome", false, false, false);
    }
}
