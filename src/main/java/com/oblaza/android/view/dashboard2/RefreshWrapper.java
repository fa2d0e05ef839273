package com.oblaza.android.view.dashboard2;

import com.oblaza.android.net.response.UpdateFeedResponse;

import retrofit2.Callback;

/**
 * The dashboard's callback for newer feeds, giving the runnables it starts the fragment.
 */
abstract class RefreshWrapper implements Callback<UpdateFeedResponse> {
    /**
     * Set once when the callback is made; the runnables started from its answers reach the
     * fragment through this field.
     */
    final AutoPlaySettings fragment;

    RefreshWrapper(AutoPlaySettings fragment) {
        this.fragment = fragment;
    }
}
