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
		return applyOptions(options);
	}

	@Override
	public final RequestBuilder transition(TransitionOptions transitionOptions) {
		return applyTransition(transitionOptions);
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return (AppRequestBuilder) super.b();
	}

	AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	public final AppRequestBuilder<TranscodeType> setPlaceholder() {
		// If the current options are not the app type, they are copied into a new
		// AppRequestOptions before the placeholder is set, so the type stays consistent.
		if (a() instanceof AppRequestOptions) {
			b = ((AppRequestOptions) a()).placeholder(R.mipmap.group_109);
		} else {
			// The same shared image resource is used for both placeholder and error.
			b = new AppRequestOptions().applyOptions(b).placeholder(R.mipmap.group_109);
		}
		return this;
	}

	public final AppRequestBuilder<TranscodeType> setError() {
		if (a() instanceof AppRequestOptions) {
			b = ((AppRequestOptions) a()).error(R.mipmap.group_109);
		} else {
			b = new AppRequestOptions().applyOptions(b).error(R.mipmap.group_109);
		}
		return this;
	}

	public final AppRequestBuilder<TranscodeType> lockOptions() {
		if (a() instanceof AppRequestOptions) {
			b = ((AppRequestOptions) a()).lock();
		} else {
			// Locking applies to a copy when the existing options are of another type.
			b = new AppRequestOptions().applyOptions(b).lock();
		}
		return this;
	}

	public final AppRequestBuilder<TranscodeType> applyOptions(RequestOptions options) {
		return (AppRequestBuilder<TranscodeType>) super.apply(options);
	}

	public final AppRequestBuilder<TranscodeType> applyTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
	}
}
