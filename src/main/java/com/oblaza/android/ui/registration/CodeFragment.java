/*
 * Shows the verification-code screen: it writes the phone number into a subtext, runs a 45-second
 * countdown and offers a resend link once the countdown reaches zero. A java.util.Timer runs a
 * CountdownTask once per second on its own thread. Each tick decrements secondsRemaining and posts
 * a CountdownRunnable to the UI thread, which shows the time left or, at zero, swaps the timer
 * text for the resend link. The hosting activity reads the input, calls showCodeError when a code
 * is rejected and calls startCountdown again after a resend. CodeListener carries entered codes
 * and resend requests back to that activity.
 */
package com.oblaza.android.ui.registration;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.ui.BaseFragment;
import com.oblaza.android.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class CodeFragment extends BaseFragment implements View.OnClickListener {

	public interface CodeListener {
		void onCodeEntered(String code);

		void onResendRequested();
	}

	/**
	 * One timer per fragment; onDestroy cancels it and sets it to null, and startCountdown checks
	 * isAdded before using it.
	 */
	private Timer timer = new Timer("registration_code_timeout_timer");

	private EditText codeInput;
	private TextView noticeView;
	TextView resendView;
	private View divider;
	TextView timeView;

	CodeListener listener = null;
	private String phoneNumber = null;

	String prefilledCode = null;

	/**
	 * Non-null while a countdown is scheduled; the timer thread clears it at zero, which lets the
	 * next startCountdown schedule a fresh task. It is volatile because the timer thread writes it
	 * and the UI thread reads it.
	 */
	private volatile CountdownTask countdownTask = null;

	/**
	 * Written by the timer thread and read by CountdownRunnable on the UI thread.
	 */
	volatile int secondsRemaining;

	public static CodeFragment newInstance(String phoneNumber, String prefilledCode, CodeListener listener) {
		final CodeFragment fragment = new CodeFragment();

		fragment.phoneNumber = phoneNumber;

		fragment.prefilledCode = prefilledCode;

		fragment.listener = listener;

		fragment.secondsRemaining = 45;

		return fragment;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container) {
		final View view = inflater.inflate(R.layout.fragment_registration_code, container, false);

		codeInput = view.findViewById(R.id.edit_text_registration);
		noticeView = view.findViewById(R.id.text_view_notice);
		divider = view.findViewById(R.id.divider);
		timeView = view.findViewById(R.id.text_view_time);
		resendView = view.findViewById(R.id.text_view_resend);

		resendView.setOnClickListener(this);

		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the first keystroke after an error does any work: it hides the notice and
				// restores the normal text and divider colours that showCodeError replaced.
				if (noticeView.getVisibility() == View.VISIBLE) {
					noticeView.setVisibility(View.INVISIBLE);
					codeInput.setTextColor(getContext().getResources().getColor(R.color.theme_color_text));
					divider.setBackgroundColor(getContext().getResources().getColor(R.color.grey_400));
				}
			}

			@Override
			public final void afterTextChanged(Editable s) {
			}
		});

		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Only the phone number is restored here. The activity reattaches the listener, and
		// prefilledCode stays null in a recreated instance, so the delayed autofill below is
		// skipped after recreation.
		if (savedInstanceState != null) {
			phoneNumber = savedInstanceState.getString("phoneNumber");
		}

		final TextView subtextView = view.findViewById(R.id.text_view_registration_subtext);
		subtextView.setText(requireContext().getResources().getString(R.string.registration_code_sent, AppUtils.toPersianDigits(phoneNumber)));

		view.findViewById(R.id.edit_text_registration).requestFocus();

		// A recreated instance has no task yet, so the countdown restarts from 45.
		startCountdown();

		if (!TextUtils.isEmpty(prefilledCode)) {
			// After 1.5 s, types the code from the server into the field on the main thread's
			// looper.
			new Handler().postDelayed(new FillCodeRunnable(this, view), 1500L);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString("phoneNumber", phoneNumber);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// Stops further ticks; a CountdownRunnable that is already posted still checks isAdded
		// before it touches views.
		timer.cancel();
		timer.purge();

		countdownTask = null;

		timer = null;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.text_view_resend:
				if (listener != null) {
					listener.onResendRequested();
				}
				break;
		}
	}

	final void startCountdown() {
		if (!isAdded()) {
			return;
		}

		// A call made while a countdown is still running is ignored.
		if (countdownTask == null) {
			resendView.setVisibility(View.INVISIBLE);
			timeView.setVisibility(View.VISIBLE);

			secondsRemaining = 45;

			countdownTask = new CountdownTask();

			// A delay of 0 makes the first tick fire at once, so 45 turns into 44 and is shown
			// immediately; the tick about 44 s later reaches 0.
			timer.schedule(countdownTask, 0L, 1000L);
		}
	}

	final void showCodeError() {
		if (!isAdded()) {
			return;
		}

		noticeView.setVisibility(View.VISIBLE);
		codeInput.setTextColor(getContext().getResources().getColor(R.color.error));
		divider.setBackgroundColor(getContext().getResources().getColor(R.color.error));
	}

	final class CountdownTask extends TimerTask {
		CodeFragment fragment() {
			return CodeFragment.this;
		}

		@Override
		public final void run() {
			--secondsRemaining;

			// At zero the task cancels itself and clears countdownTask so a later startCountdown
			// can run; the runnable posted below then sees 0 and shows the resend link.
			if (secondsRemaining == 0) {
				cancel();
				countdownTask = null;
			}

			final Activity activity = getActivity();
			if (isAdded() && activity != null) {
				activity.runOnUiThread(new CountdownRunnable(this));
			}
		}
	}
}
