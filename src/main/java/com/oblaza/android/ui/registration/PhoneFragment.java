/*
 * First registration screen, which only inflates the phone layout and focuses its input.
 * RegistrationActivity reads and checks the number when Next is pressed and reports it through
 * PhoneListener.
 */
package com.oblaza.android.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblaza.R;
import com.oblaza.android.ui.BaseFragment;

public final class PhoneFragment extends BaseFragment {

	public interface PhoneListener {
		void onPhoneEntered(String phone);
	}

	/**
	 * Not kept across recreation; RegistrationActivity.onAttachFragment sets it again.
	 */
	PhoneListener listener = null;

	public static PhoneFragment newInstance(PhoneListener listener) {
		final PhoneFragment fragment = new PhoneFragment();

		fragment.listener = listener;

		return fragment;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_registration_phone, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.edit_text_registration).requestFocus();
	}
}
