/*
 * A Glide request builder that keeps its own type through chained calls and adds shortcuts for the
 * placeholder, error image and locking. apply and transition are routed to applyOptions and
 * applyTransition, which call the superclass and cast the result back. The three shortcut methods
 * make sure the builder's options are an AppRequestOptions, wrapping the current options when they
 * are not, and then set the value on them.
 */
package com.oblaza.android.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.oblaza.R;

public final class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

	@Override
	public final RequestBuilder apply(RequestOptions options) {
		// Goes through applyOptions, which calls super.apply; calling this.apply there would
		// recurse forever.
		return applyOptions(options);
	}

	@Override
	public final RequestBuilder transition(TransitionOptions transitionOptions) {
		return applyTransition(transitionOptions);
	}

	@Override
	public final AppRequestBuilder<TranscodeType> clone() {
		return (AppRequestBuilder<TranscodeType>) super.clone();
	}

	AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	public final AppRequestBuilder<TranscodeType> setPlaceholder() {
		// Reuses the builder's own options when they already have the app type. Otherwise the
		// current requestOptions are copied into a new AppRequestOptions so earlier settings are
		// kept.
		if (getMutableOptions() instanceof AppRequestOptions) {
			requestOptions = ((AppRequestOptions) getMutableOptions()).placeholder(R.mipmap.group_109);
		} else {
			requestOptions = new AppRequestOptions().applyOptions(requestOptions).placeholder(R.mipmap.group_109);
		}
		return this;
	}

	public final AppRequestBuilder<TranscodeType> setError() {
		if (getMutableOptions() instanceof AppRequestOptions) {
			// Same wrapping as setPlaceholder, but group_109 becomes the error image.
			requestOptions = ((AppRequestOptions) getMutableOptions()).error(R.mipmap.group_109);
		} else {
			requestOptions = new AppRequestOptions().applyOptions(requestOptions).error(R.mipmap.group_109);
		}
		return this;
	}

	public final AppRequestBuilder<TranscodeType> lockOptions() {
		if (getMutableOptions() instanceof AppRequestOptions) {
			// Locked options reject later changes, so this belongs after the other option calls in
			// a chain.
			requestOptions = ((AppRequestOptions) getMutableOptions()).lock();
		} else {
			requestOptions = new AppRequestOptions().applyOptions(requestOptions).lock();
		}
		return this;
	}

	public final AppRequestBuilder<TranscodeType> applyOptions(RequestOptions options) {
		return (AppRequestBuilder<TranscodeType>) super.apply(options);
	}

	public final AppRequestBuilder<TranscodeType> applyTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		// Casting back keeps the chain typed as AppRequestBuilder, which ImageLoader.display
		// relies on.
		return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
	}
}
