/*
 * A BaseActivity screen with no code of its own beyond passing its name, "ActivityAccountMenu",
 * and three false flags.
 */
package com.norlero.activity.account;

import android.os.Bundle;

import com.norlero.activity.BaseActivity;

public class ActivityAccountMenu extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivityAccountMenu", false, false, false);
    }
}
