/*
 * A shared click listener that does nothing; it replaces the empty view button's action when the
 * button is hidden.
 */
package com.oblaza.android.ui.share;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    static final View.OnClickListener instance = new NoOpClickListener();

    private NoOpClickListener()
    {
    }

    @Override
    public final void onClick(View view)
    {
        ShareDialogFragment.noOp();
    }
}
