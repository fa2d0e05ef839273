package com.oblaza.android.ui.share;

import android.view.View;

/**
 * On every layout, sets the bottom sheet's peek height to the content height minus the message
 * input height.
 */
final class BottomSheetLayoutListener implements View.OnLayoutChangeListener {

    private final ShareDialogFragment fragment;
    private final View contentView;

    BottomSheetLayoutListener(ShareDialogFragment shareDialogFragment, View view)
    {
        fragment = shareDialogFragment;
        contentView = view;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // For example, 900px of content with a 120px input gives 780.
        fragment.bottomSheet.setPeekHeight(contentView.getHeight() - fragment.messageInputLayout.getHeight());
    }
}
