/*
 * A Glide request manager that hands out AppRequestBuilder instances and keeps its default options
 * as AppRequestOptions. Every builder is made in as, so loadDrawable can cast the result of
 * super.load. setRequestOptions wraps plain options so the builders' instanceof checks find the
 * app type.
 */
package com.oblaza.android.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager {
	@Override
	public final RequestBuilder as(Class resourceClass) {
		return new AppRequestBuilder(glide, this, resourceClass, context);
	}

	@Override
	public final RequestBuilder load(Object url) {
		return loadDrawable(url);
	}

	public AppRequestManager(final Glide glide, final Lifecycle lifecycle, final RequestManagerTreeNode treeNode, final Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@Override
	protected final void setRequestOptions(RequestOptions options) {
		// Options that are not yet AppRequestOptions are copied into a new one before being
		// stored.
		if (options instanceof AppRequestOptions) {
			super.setRequestOptions(options);
		} else {
			super.setRequestOptions(new AppRequestOptions().applyOptions(options));
		}
	}

	public final AppRequestBuilder<Drawable> loadDrawable(Object model) {
		return (AppRequestBuilder<Drawable>) super.load(model);
	}
}
