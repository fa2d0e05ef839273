package com.oblaza.android.view.custom;

/**
 * ExpansionListener whose callbacks are named after the moment they mark; override only those
 * needed.
 */
public abstract class ExpandListener implements ExpansionListener {

    /**
     * The four interface methods are final, so subclasses override the onPre and on hooks instead.
     * Each hook is empty by default.
     */
    @Override
    public final void onOpenStart() {
        onPreOpen();
    }

    @Override
    public final void onCloseStart() {
        onPreClose();
    }

    @Override
    public final void onOpenEnd() {
        onOpened();
    }

    @Override
    public final void onCloseEnd() {
        onClosed();
    }

    public void onPreOpen() {}

    public void onPreClose() {}

    public void onOpened() {}

    public void onClosed() {}
}
