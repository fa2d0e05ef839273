/*
 * Runs one countdown tick on the UI thread. While the fragment is still added, it writes the
 * remaining seconds into timeView through TimeFormatter, or at zero hides timeView and shows the
 * resend link.
 */
package com.oblaza.android.ui.registration;

import android.view.View;

import com.oblaza.android.util.TimeFormatter;

final class CountdownRunnable implements Runnable {
	private final CodeFragment.CountdownTask countdownTask;

	CountdownRunnable(CodeFragment.CountdownTask countdownTask) {
		this.countdownTask = countdownTask;
	}

	@Override
	public final void run() {
		final CodeFragment fragment = countdownTask.fragment();
		if (fragment.isAdded()) {
			if (fragment.secondsRemaining == 0) {
				fragment.resendView.setVisibility(View.VISIBLE);
				fragment.timeView.setVisibility(View.INVISIBLE);
			} else {
				fragment.timeView.setText(TimeFormatter.formatMinutesSeconds(fragment.getContext(), fragment.secondsRemaining));
			}
		}
	}
}
