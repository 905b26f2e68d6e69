/*
 * A BaseActivity screen with no code of its own beyond passing its name, "ActivityLogin", and
 * three false flags.
 */
package com.norlero.activity.user;

import android.os.Bundle;

import com.norlero.activity.BaseActivity;

public class ActivityLogin extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivityLogin", false, false, false);
    }
}
