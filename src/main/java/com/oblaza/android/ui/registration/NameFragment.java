/*
 * Second registration screen, which only inflates the name layout and focuses its first field.
 * RegistrationActivity reads the name and referral fields, checks them and calls
 * NameListener.onNameEntered.
 */
package com.oblaza.android.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblaza.R;
import com.oblaza.android.ui.BaseFragment;

public final class NameFragment extends BaseFragment {

	public interface NameListener {
		void onNameEntered(String firstName, String referralCode);
	}

	/**
	 * Package-visible so the activity can reattach it after recreation and call it from its Next
	 * handler.
	 */
	NameListener listener = null;

	public static NameFragment newInstance(NameListener listener) {
		final NameFragment fragment = new NameFragment();

		fragment.listener = listener;

		return fragment;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_registration_name, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.edit_text_registration).requestFocus();
	}
}
