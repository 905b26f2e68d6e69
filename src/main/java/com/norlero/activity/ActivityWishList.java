/*
 * Set up under the name "ActivityWishList"; the tests expect tab 3 to open it only while an
 * account is stored.
 */
package com.norlero.activity;

import android.os.Bundle;

public class ActivityWishList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivityWishList", false, false, false);
    }
}
