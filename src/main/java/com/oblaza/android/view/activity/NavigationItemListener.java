/*
 * Reacts to bottom-navigation taps on the main screen by swapping which of the dashboard, items
 * and profile containers is shown. It also toggles the news fragment between news and video mode.
 * Container swaps run as callbacks of ViewAnimations.fadeOut on the content container, and only
 * when entering or leaving the profile tab. Moving between news and video only flips the
 * fragment's mode. Each branch compares the activity's currentState before overwriting it, so its
 * checks must stay ahead of the assignment.
 */
package com.oblaza.android.view.activity;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.oblaza.R;
import com.oblaza.android.ui.profile.SettingsFragment;
import com.oblaza.android.util.ViewAnimations;

/**
 * Switches bottom-nav tabs; currentState holds the tab shown before this selection and is updated
 * last.
 */
final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    private final MainActivity activity;
    private final ViewGroup contentContainer;
    private final ViewGroup dashboardContainer;
    private final View itemsContainer;
    private final ViewGroup profileContainer;

    NavigationItemListener(MainActivity activity,
                           ViewGroup contentContainer,
                           ViewGroup dashboardContainer,
                           View itemsContainer,
                           ViewGroup profileContainer) {
        this.activity = activity;
        this.contentContainer = contentContainer;
        this.dashboardContainer = dashboardContainer;
        this.itemsContainer = itemsContainer;
        this.profileContainer = profileContainer;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bottom_nav_news:
                // Leave the profile and show the news feed
                if (activity.currentState == MainActivity.ViewState.PROFILE) {
                    ViewAnimations.fadeOut(contentContainer, () -> MainActivity.showNewsTab(profileContainer, itemsContainer, dashboardContainer));
                }
                // Video mode is forced off unless coming from the profile with it already off, in
                // which case the call is skipped; coming from the video tab always turns it off.
                if (activity.currentState != MainActivity.ViewState.PROFILE || activity.newsFragment.videoMode) {
                    activity.newsFragment.setVideoMode(false);
                }
                activity.currentState = MainActivity.ViewState.NEWS;
                return true;
            case R.id.bottom_nav_video:
                // Leave the profile and show the video feed
                if (activity.currentState == MainActivity.ViewState.PROFILE) {
                    ViewAnimations.fadeOut(contentContainer, () -> MainActivity.showVideoTab(profileContainer, dashboardContainer, itemsContainer));
                }
                // Mirror of the news case: video mode is forced on unless leaving the profile
                // while it is already on.
                if (activity.currentState != MainActivity.ViewState.PROFILE || !activity.newsFragment.videoMode) {
                    activity.newsFragment.setVideoMode(true);
                }
                activity.currentState = MainActivity.ViewState.VIDEO;
                return true;
            case R.id.bottom_nav_profile:
                // Show profile container
                if (activity.currentState != MainActivity.ViewState.PROFILE) {
                    ViewAnimations.fadeOut(contentContainer, () -> MainActivity.showProfileTab(dashboardContainer, profileContainer, itemsContainer));
                }

                // Both stat loads run on every profile selection, including when the profile was
                // already the current state.
                final SettingsFragment profileFragment = activity.profileFragment;
                profileFragment.loadUserViewStats();
                profileFragment.loadGlobalViewStats();

                activity.currentState = MainActivity.ViewState.PROFILE;
                return true;
            // Unknown items still return true, which keeps them shown as selected without changing
            // currentState.
            default:
                return true;
        }
    }
}
