/*
 * A BaseActivity screen with no code of its own beyond passing its name, "ActivityOrderHistory",
 * and three false flags.
 */
package com.norlero.activity.account;

import android.os.Bundle;

import com.norlero.activity.BaseActivity;

public class ActivityOrderHistory extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivityOrderHistory", false, false, false);
    }
}
