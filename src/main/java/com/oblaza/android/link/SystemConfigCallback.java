/*
 * Saves the server's system config into SystemConfigPrefs when a request succeeds with a body;
 * failures and unsuccessful responses leave the stored values as they were.
 */
package com.oblaza.android.link;

import com.oblaza.android.domain.common.models.SystemConfigResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SystemConfigCallback implements Callback<SystemConfigResponse> {
    final SystemConfigPrefs prefs;

    public SystemConfigCallback(SystemConfigPrefs prefs) {
        this.prefs = prefs;
    }

    /**
     * {@inheritDoc}
     *
     * @param call
     * @param response
     */
    @Override
    public final void onResponse(Call<SystemConfigResponse> call, Response<SystemConfigResponse> response) {
        SystemConfigResponse result = response.body();
        if (!response.raw().isSuccessful() || result == null) {
            return;
        }

        // A missing parameters object counts as enabled. Otherwise Boolean.parseBoolean accepts
        // only "true" in any case, so null or any other text disables the feed.
        SystemConfigPrefs.saveVideoFeedEnabled(prefs,
                result.parameters == null || Boolean.parseBoolean(result.parameters.videoFeedEnabled));
        // An earlier text is kept when the server sends none.
        if (result.getVideoFeedDisabledText() != null) {
            SystemConfigPrefs.saveVideoFeedDisabledText(prefs, result.getVideoFeedDisabledText());
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param call
     * @param t
     */
    @Override
    public final void onFailure(Call<SystemConfigResponse> call, Throwable t) {
    }
}
