package com.oblaza.android.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * Options subclass whose mutators return AppRequestOptions, so chained calls keep the app type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
	@Override
	public final RequestOptions a(int x) {
		return placeholder(x);
	}

	@Override
	public final RequestOptions apply(RequestOptions other) {
		return applyOptions(other);
	}

	@Override
	public final RequestOptions b(int x) {
		return error(x);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return (AppRequestOptions) super.a();
	}

	public final AppRequestOptions placeholder(int x) {
		return (AppRequestOptions) super.a(x);
	}

	public final AppRequestOptions error(int x) {
		return (AppRequestOptions) super.b(x);
	}

	public final AppRequestOptions lock() {
		return (AppRequestOptions) super.e();
	}

	public final AppRequestOptions applyOptions(RequestOptions options) {
		return (AppRequestOptions) super.apply(options);
	}
}
