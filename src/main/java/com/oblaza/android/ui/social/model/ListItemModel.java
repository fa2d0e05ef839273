/*
 * Common type for chat list rows; each model returns an int view type naming its row layout.
 */
package com.oblaza.android.ui.social.model;

public interface ListItemModel {
    int getViewType();
}
