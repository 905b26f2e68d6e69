/*
 * A BaseActivity screen named "ActivitySearch"; the tests expect the toolbar's search icon to open
 * it.
 */
package com.norlero.activity;

import android.os.Bundle;

public class ActivitySearch extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivitySearch", false, false, false);
    }
}
