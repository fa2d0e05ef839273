/*
 * Stand-in for DocumentView (com.bluejamesbond.text), a justified-text view that is not served
 * here: a TextView that lays its text out justified where the platform can (Android 8 and later).
 */
package com.bluejamesbond.text;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class DocumentView extends TextView {
    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Below Android 8 the text stays unjustified here, unlike the library's view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
