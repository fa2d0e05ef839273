/*
 * Prompts the user to update the app, either through an app store or by direct download. Mandatory
 * updates hide the cancel button; optional ones hide the direct-download button.
 */
package com.oblaza.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblaza.R;

public class UpdateAppActivity extends BaseActivity {

    /**
     * Id of the DownloadManager request queued by DirectDownloadClickListener; null means none is
     * tracked.
     */
    Long downloadId = null;

    public static void start(Context context, boolean mandatory) {
        final Intent starter = new Intent(context, UpdateAppActivity.class);
        if (mandatory) {
            // For a mandatory update these flags clear the existing task, leaving this screen with
            // no activity to go back to.
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        starter.putExtra("extra_mandatory", mandatory);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_activity);

        final boolean mandatory = getIntent().getBooleanExtra("extra_mandatory", false);
        if (mandatory) {
            findViewById(R.id.button_cancel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.button_direct_update).setVisibility(View.GONE);
        }

        findViewById(R.id.button_store_update).setOnClickListener(new StoreUpdateClickListener(this));
        findViewById(R.id.button_direct_update).setOnClickListener(new DirectDownloadClickListener(this));
        findViewById(R.id.button_cancel).setOnClickListener(new CancelClickListener(this));
    }
}
