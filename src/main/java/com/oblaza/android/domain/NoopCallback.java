package com.oblaza.android.domain;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that ignores both the response and the failure.
 *
 * @param <T> response type
 */
public final class NoopCallback<T> implements Callback<T> {
    /**
     * Used for fire-and-forget calls where neither result nor error matters.
     */
    @Override
    public final void onResponse(Call<T> call, Response<T> response) {}

    @Override
    public final void onFailure(Call<T> call, Throwable t) {}
}
