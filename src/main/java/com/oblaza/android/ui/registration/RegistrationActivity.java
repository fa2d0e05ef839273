/*
 * Drives a three-step sign-up in one fragment container: phone number, then name with an optional
 * referral code, then the verification code. The shared Next button reads the current fragment's
 * fields according to step, checks them and calls the matching listener method, which this
 * activity implements itself. Entering the name creates the user on the server and keeps its
 * token. The code screen then verifies with that token, stores the account in UserAccountCache and
 * finishes with a result code. step must match the fragment shown: each forward transition sets it
 * and onBackPressed decrements it.
 */
package com.oblaza.android.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.oblaza.R;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.domain.user.UserRepository;
import com.oblaza.android.domain.user.model.CreateUserResponse;
import com.oblaza.android.domain.user.model.VerifyUserBody;
import com.oblaza.android.domain.user.model.VerifyUserResponse;
import com.oblaza.android.link.UpdateChecker;
import com.oblaza.android.view.activity.BaseActivity;
import com.oblaza.android.view.activity.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener,
        CodeFragment.CodeListener,
        NameFragment.NameListener,
        PhoneFragment.PhoneListener {

	/**
	 * After recreation, onAttachFragment refills these from the fragments the manager restores.
	 */
	private NameFragment nameFragment = null;
	private PhoneFragment phoneFragment = null;
	private CodeFragment codeFragment = null;

	/**
	 * phoneNumber is the number as typed, used for display; registrationPhone is the converted
	 * form sent to the server.
	 */
	private String phoneNumber = null;
	private String registrationPhone = null;
	private String firstName = null;
	private String referralCode = null;
	/**
	 * Token returned by createUser and sent as a Bearer header to verify; each resend replaces it.
	 */
	private String accessToken = null;

	/**
	 * 1 is the phone screen, 2 the name screen and 3 the code screen; it selects what Next does.
	 */
	private int step = 1;

	private Button nextButton;
	private Button skipButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		setContentView(R.layout.activity_registration);

		nextButton = findViewById(R.id.button_next_step);
		nextButton.setOnClickListener(this);

		Toolbar toolbar = findViewById(R.id.toolbar);
		skipButton = toolbar.findViewById(R.id.toolbar_button_skip);
		skipButton.setOnClickListener(this);

		toolbar.findViewById(R.id.toolbar_button_back).setOnClickListener(this);

		// A fresh start adds the phone screen. On recreation the fragment manager restores the
		// shown fragment and its back stack, so only the fields are read back here.
		if (savedInstanceState == null) {
			phoneFragment = PhoneFragment.newInstance(this);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, phoneFragment)
					.commit();
		} else {
			step = savedInstanceState.getInt("step");
			phoneNumber = savedInstanceState.getString("phoneNumber");
			registrationPhone = savedInstanceState.getString("registrationPhone");
			firstName = savedInstanceState.getString("firstName");
			referralCode = savedInstanceState.getString("referralCode");
			accessToken = savedInstanceState.getString("accessToken");
		}

		UpdateChecker updateChecker = new UpdateChecker(this);
		updateChecker.checkForUpdate(this);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);

		// Fragments restored after recreation come back without their listener.
		if (fragment instanceof PhoneFragment) {
			phoneFragment = (PhoneFragment) fragment;
			phoneFragment.listener = this;
		} else if (fragment instanceof NameFragment) {
			nameFragment = (NameFragment) fragment;
			nameFragment.listener = this;
		} else if (fragment instanceof CodeFragment) {
			codeFragment = (CodeFragment) fragment;
			codeFragment.listener = this;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("step", step);
		outState.putString("phoneNumber", phoneNumber);
		outState.putString("registrationPhone", registrationPhone);
		outState.putString("firstName", firstName);
		outState.putString("referralCode", referralCode);
		// The token is saved too, so verify still works after recreation.
		outState.putString("accessToken", accessToken);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.toolbar_button_back:
				onBackPressed();
				break;

			case R.id.toolbar_button_skip:
				// Skip clears the cache and starts MainActivity only when the cached login state
				// is 0; in every case the activity then ends with result 1801.
				if (UserAccountCache.getInstance(this).getLoginState() == 0) {
					UserAccountCache.getInstance(this).clear();
					startActivity(new Intent(this, MainActivity.class));
				}

				setResult(1801);
				finish();
				break;

			case R.id.button_next_step:
				switch (step) {
					case 1: {
						// The field is found through the activity's view tree by an id that all
						// three layouts use, so it resolves to the field of the fragment currently
						// shown.
						String phone = ((EditText) phoneFragment.getActivity().findViewById(R.id.edit_text_registration)).getText().toString();
						// Accepts exactly 11 digits that start with 09, e.g. 09123456789; anything
						// else shows a toast.
						if (phone.matches("09\\d{9}")) {
							if (phoneFragment.listener != null) {
								phoneFragment.listener.onPhoneEntered(phone);
							}
							break;
						}
						Toast.makeText(phoneFragment.getContext(), R.string.toast_reg_invalid_phone_number, Toast.LENGTH_LONG).show();
						break;
					}

					case 2: {
						String name = ((EditText) nameFragment.getActivity().findViewById(R.id.edit_text_registration)).getText().toString();
						String referral = ((EditText) nameFragment.getActivity().findViewById(R.id.edit_text_referral)).getText().toString();
						if (TextUtils.isEmpty(name)) {
							Toast.makeText(nameFragment.getContext(), R.string.toast_reg_enter_your_name, Toast.LENGTH_LONG).show();
							break;
						}
						// Names must be 2 to 64 characters long, both ends included; an empty
						// referral is passed on as null.
						if (name.length() < 2) {
							Toast.makeText(nameFragment.getContext(), R.string.toast_reg_name_too_short, Toast.LENGTH_LONG).show();
							break;
						}
						if (name.length() > 64) {
							Toast.makeText(nameFragment.getContext(), R.string.toast_reg_enter_too_long, Toast.LENGTH_LONG).show();
							break;
						}
						if (nameFragment.listener != null) {
							nameFragment.listener.onNameEntered(name, TextUtils.isEmpty(referral) ? null : referral);
						}
						break;
					}

					case 3: {
						String code = ((EditText) codeFragment.getActivity().findViewById(R.id.edit_text_registration)).getText().toString();
						// An empty code is flagged locally without a server call.
						if (TextUtils.isEmpty(code)) {
							codeFragment.showCodeError();
							break;
						}
						if (codeFragment.listener != null) {
							codeFragment.listener.onCodeEntered(code);
						}
						break;
					}
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Keeps step in line with the popped fragment and stops it at 1.
		step = Math.max(1, step - 1);
	}

	@Override
	public final void onPhoneEntered(String phoneNumber) {
		this.phoneNumber = phoneNumber;

		// Drops the leading 0 and adds 98, so 09123456789 becomes 989123456789; the same prefix is
		// later stored as countryCode.
		registrationPhone = "98" + phoneNumber.substring(1);

		nameFragment = NameFragment.newInstance(this);

		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
				.replace(R.id.fragment_container, nameFragment)
				.addToBackStack("NameFragment")
				.commit();

		// Set after the commit so the next Next press reads the name screen.
		step = 2;
	}

	@Override
	public final void onNameEntered(String firstName, String referralCode) {
		this.firstName = firstName;
		this.referralCode = referralCode;

		// Both buttons stay disabled until a callback runs, so Next or Skip cannot start a second
		// request meanwhile.
		nextButton.setEnabled(false);
		skipButton.setEnabled(false);

		UserRepository.getInstance().createUser(registrationPhone, firstName, referralCode, new Callback<CreateUserResponse>() {
			@Override
			public final void onResponse(Call<CreateUserResponse> call, Response<CreateUserResponse> response) {
				// The callback arrives later, so UI work is skipped once the activity is
				// finishing.
				if (!isFinishing()) {
					nextButton.setEnabled(true);
					skipButton.setEnabled(true);

					CreateUserResponse body = response.body();
					// An HTTP error status or an empty body shows the invalid-phone toast and
					// leaves the user on the name screen.
					if (!response.raw().isSuccessful() || body == null) {
						Toast.makeText(RegistrationActivity.this, R.string.toast_reg_invalid_phone_number, Toast.LENGTH_LONG).show();
					} else {
						accessToken = body.token;
						// The server's confirmationCode becomes the prefilled code that
						// CodeFragment types in after 1.5 s.
						codeFragment = CodeFragment.newInstance(phoneNumber, body.confirmationCode, RegistrationActivity.this);
						getSupportFragmentManager().beginTransaction()
								.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
								.replace(R.id.fragment_container, codeFragment)
								.addToBackStack("CodeFragment")
								.commit();
						step = 3;
					}
				}
			}

			@Override
			public final void onFailure(Call<CreateUserResponse> call, Throwable t) {
				if (!isFinishing()) {
					nextButton.setEnabled(true);
					skipButton.setEnabled(true);

					// A network failure re-enables the buttons so the user can retry from the same
					// screen.
					Toast.makeText(RegistrationActivity.this, R.string.toast_general_something_went_wrong, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public final void onCodeEntered(String code) {
		nextButton.setEnabled(false);
		skipButton.setEnabled(false);

		UserRepository repository = UserRepository.getInstance();
		Callback<VerifyUserResponse> callback = new Callback<VerifyUserResponse>() {
			@Override
			public final void onResponse(Call<VerifyUserResponse> call, Response<VerifyUserResponse> response) {
				if (!isFinishing()) {
					nextButton.setEnabled(true);
					skipButton.setEnabled(true);

					final VerifyUserResponse body = response.body();
					if (!response.raw().isSuccessful() || body == null) {
						if (!isFinishing()) {
							// A rejected code turns the input and divider red; typing again
							// restores the normal colours.
							codeFragment.showCodeError();
						}
					} else {
						// Read before the writes below, which set the login state to 2.
						boolean tutorialSeen = UserAccountCache.getInstance(RegistrationActivity.this).getLoginState() != 0;

						UserAccountCache cache = UserAccountCache.getInstance(RegistrationActivity.this);
						long userId = body.id;
						String phone = registrationPhone;
						String name = firstName;
						String token = body.token;
						// The in-memory fields and the stored preferences are written together
						// while the cache's write lock is held.
						cache.lock.writeLock().lock();
						cache.loginState = 2;
						cache.userId = userId;
						cache.phone = phone;
						cache.displayName = name;
						cache.token = token;
						cache.countryCode = "98";
						cache.prefs.setLoginState(2);
						cache.prefs.setUserId(userId);
						cache.prefs.setPhone(phone);
						cache.prefs.setDisplayName(name);
						cache.prefs.setToken(token);
						cache.prefs.setCountryCode("98");
						cache.lock.writeLock().unlock();

						// MainActivity is started only when the earlier login state was 0; either
						// way the result is 1800.
						if (!tutorialSeen) {
							startActivity(new Intent(RegistrationActivity.this, MainActivity.class));
						}

						setResult(1800);
						finish();
					}
				}
			}

			@Override
			public final void onFailure(Call<VerifyUserResponse> call, Throwable t) {
				if (!isFinishing()) {
					nextButton.setEnabled(true);
					skipButton.setEnabled(true);

					Toast.makeText(RegistrationActivity.this, R.string.toast_general_something_went_wrong, Toast.LENGTH_LONG).show();
				}
			}
		};
		// Verifies with the token from createUser as a Bearer header and with the converted phone
		// plus the entered code.
		repository.api.verify("Bearer " + accessToken, new VerifyUserBody(registrationPhone, code)).enqueue(callback);
	}

	@Override
	public final void onResendRequested() {
		nextButton.setEnabled(false);
		skipButton.setEnabled(false);

		// A resend repeats createUser with the saved phone, name and referral code; on success the
		// new token replaces the old one and the countdown restarts.
		UserRepository.getInstance().createUser(registrationPhone, firstName, referralCode, new Callback<CreateUserResponse>() {
			@Override
			public final void onResponse(Call<CreateUserResponse> call, Response<CreateUserResponse> response) {
				if (!isFinishing()) {
					nextButton.setEnabled(true);
					skipButton.setEnabled(true);

					CreateUserResponse body = response.body();
					if (!response.raw().isSuccessful() || body == null) {
						Toast.makeText(RegistrationActivity.this, R.string.toast_reg_invalid_phone_number, Toast.LENGTH_LONG).show();
					} else {
						accessToken = body.token;
						if (!isFinishing()) {
							// startCountdown does nothing if the fragment is detached or a
							// countdown is still running.
							codeFragment.startCountdown();
						}
					}
				}
			}

			@Override
			public final void onFailure(Call<CreateUserResponse> call, Throwable t) {
				if (!isFinishing()) {
					nextButton.setEnabled(true);
					skipButton.setEnabled(true);

					Toast.makeText(RegistrationActivity.this, R.string.toast_general_something_went_wrong, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
