/*
 * Shows only the no_internet_connection string, centred in a TextView that is the whole content;
 * the payment test expects this screen when no network is active.
 */
package com.norlero.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlero.R;

public class ActivityNoInternetConnection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.no_internet_connection);
        setContentView(message);
    }
}
