package com.oblaza.android.link;

import com.oblaza.android.data.Callback;
import com.oblaza.android.domain.common.models.FraudCheckResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Turns the server's fraud check answer into a FraudCheckResult; a failed call does not pass.
 */
final class FraudCheckCallback implements retrofit2.Callback<FraudCheckResponse> {
    private final ViewFraudChecker detector;
    private final Callback callback;

    FraudCheckCallback(ViewFraudChecker detector, Callback callback) {
        this.detector = detector;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Call<FraudCheckResponse> call, Response<FraudCheckResponse> response) {
        FraudCheckResponse result = response.body();
        callback.onResult(detector.new FraudCheckResult(response.isSuccessful() && result != null && result.executed));
    }

    @Override
    public final void onFailure(Call<FraudCheckResponse> call, Throwable t) {
        callback.onResult(detector.new FraudCheckResult(false));
    }
}
