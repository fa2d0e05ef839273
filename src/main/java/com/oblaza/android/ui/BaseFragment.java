package com.oblaza.android.ui;

import android.support.v4.app.Fragment;

/**
 * Common base for the app's fragments; it adds nothing to Fragment.
 */
public abstract class BaseFragment extends Fragment {
}
