/*
 * Callbacks for the start and end of opening and closing.
 */
package com.oblaza.android.view.custom;

public interface ExpansionListener {

    void onOpenStart();

    void onCloseStart();

    void onOpenEnd();
    void onCloseEnd();
}
