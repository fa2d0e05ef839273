/*
 * Delayed action posted by CodeFragment that puts the fragment's prefilledCode into the code
 * field. It does nothing once the fragment is no longer added, because its view may be gone.
 */
package com.oblaza.android.ui.registration;

import android.view.View;
import android.widget.EditText;

import com.oblaza.R;

final class FillCodeRunnable implements Runnable {
    private final CodeFragment codeFragment;
    private final View view;

    FillCodeRunnable(CodeFragment codeFragment, View view) {
        this.codeFragment = codeFragment;
        this.view = view;
    }

    @Override
    public final void run() {
        if (codeFragment.isAdded()) {
            ((EditText) view.findViewById(R.id.edit_text_registration)).setText(codeFragment.prefilledCode);
        }
    }
}
