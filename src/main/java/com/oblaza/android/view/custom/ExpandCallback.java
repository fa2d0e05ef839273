/*
 * Single action that switches an expandable view between states.
 */
package com.oblaza.android.view.custom;

public interface ExpandCallback {
    void toggle();
}
