/*
 * A Glide RequestOptions subclass whose placeholder, error, lock and clone cast the superclass
 * result to AppRequestOptions, so chained calls keep this type.
 */
package com.oblaza.android.glide;

import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
	@Override
	public final RequestOptions apply(RequestOptions other) {
		// Goes through applyOptions, which calls super.apply and so does not call this override
		// again.
		return applyOptions(other);
	}

	@Override
	public final AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	@Override
	public final AppRequestOptions placeholder(int resourceId) {
		return (AppRequestOptions) super.placeholder(resourceId);
	}

	@Override
	public final AppRequestOptions error(int resourceId) {
		return (AppRequestOptions) super.error(resourceId);
	}

	@Override
	public final AppRequestOptions lock() {
		return (AppRequestOptions) super.lock();
	}

	public final AppRequestOptions applyOptions(RequestOptions options) {
		return (AppRequestOptions) super.apply(options);
	}
}
