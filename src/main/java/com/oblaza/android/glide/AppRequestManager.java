package com.oblaza.android.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that makes app builders and wraps plain options in AppRequestOptions.
 */
public final class AppRequestManager extends RequestManager {
	@Override
	public final RequestBuilder as(Class x) {
		return new AppRequestBuilder(a, this, x, b);
	}

	@Override
	public final RequestBuilder load(Object url) {
		return loadDrawable(url);
	}

	public AppRequestManager(final Glide glide, final h lifecycle, final m treeNode, final Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	protected final void a(RequestOptions options) {
		// Options already of the app type pass through unchanged; any other options are copied
		// into one.
		if (options instanceof AppRequestOptions) {
			super.a(options);
		} else {
			super.a(new AppRequestOptions().applyOptions(options));
		}
	}

	public final AppRequestBuilder<Drawable> loadDrawable(Object model) {
		return (AppRequestBuilder<Drawable>) super.load(model);
	}
}
