/*
 * A BaseActivity screen set up under the name "ActivityCategories"; the tests expect tab 1 of
 * other screens to open it.
 */
package com.norlero.activity;

import android.os.Bundle;

public class ActivityCategories extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivityCategories", false, false, false);
    }
}
