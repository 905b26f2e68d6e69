/*
 * A BaseActivity screen with no code of its own beyond passing its name, "ActivitySignUp", and
 * three false flags.
 */
package com.norlero.activity.user;

import android.os.Bundle;

import com.norlero.activity.BaseActivity;

public class ActivitySignUp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseActivityViews("ActivitySignUp", false, false, false);
    }
}
