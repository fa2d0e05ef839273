/*
 * Shows the about screen: it hides the window title, sets the layout, wires the email and
 * messenger contact views to their click listeners, and fills the version text from a format
 * string.
 */
package com.oblaza.android.view.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.oblaza.R;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about_us);

        findViewById(R.id.about_us_email).setOnClickListener(new EmailClickListener(this));
        findViewById(R.id.contact_via_telegram).setOnClickListener(new TelegramClickListener(this));

        TextView appVersion = findViewById(R.id.text_view_app_version);
        // The string resource is formatted with two arguments in order, the version name and then
        // the second value.
        appVersion.setText(getString(R.string.about_us_app_version, "2.1.2", "0"));
    }
}
