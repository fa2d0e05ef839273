package com.oblaza.android.view.activity;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.oblaza.R;
import com.oblaza.android.ui.profile.SettingsFragment;
import com.oblaza.android.util.ViewAnimations;

/**
 * Switches bottom-nav tabs; defaultState holds the tab shown before this selection and is updated
 * last.
 */
final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    private final MainActivity activity;
    private final ViewGroup bottomBar;
    private final ViewGroup newsContainer;
    private final View profileContainer;
    private final ViewGroup videoContainer;

    NavigationItemListener(MainActivity activity,
                           ViewGroup bottomBar,
                           ViewGroup newsContainer,
                           View profileContainer,
                           ViewGroup videoContainer) {
        this.activity = activity;
        this.bottomBar = bottomBar;
        this.newsContainer = newsContainer;
        this.profileContainer = profileContainer;
        this.videoContainer = videoContainer;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final MainActivity act = activity;
        final ViewGroup bb = bottomBar;
        final ViewGroup nc = newsContainer;
        final View pc = profileContainer;
        final ViewGroup vc = videoContainer;
        switch (item.getItemId()) {
            case R.id.bottom_nav_news:
                // Leave the profile and show the news feed
                if (act.defaultState == MainActivity.ViewState.PROFILE) {
                    ViewAnimations.fadeOut(bb, () -> MainActivity.showNewsTab(vc, pc, nc));
                }
                // The fragment is reconfigured unless we are coming back from the profile while it
                // is already in the state this tab needs.
                if (act.defaultState != MainActivity.ViewState.PROFILE || act.newsFragment.videoMode) {
                    act.newsFragment.setVideoMode(false);
                }
                act.defaultState = MainActivity.ViewState.NEWS;
                return true;
            case R.id.bottom_nav_video:
                // Leave the profile and show the video feed
                if (act.defaultState == MainActivity.ViewState.PROFILE) {
                    ViewAnimations.fadeOut(bb, () -> MainActivity.showVideoTab(vc, nc, pc));
                }
                // This is the mirror of the news case, with the flag checked the other way round.
                if (act.defaultState != MainActivity.ViewState.PROFILE || !act.newsFragment.videoMode) {
                    act.newsFragment.setVideoMode(true);
                }
                act.defaultState = MainActivity.ViewState.VIDEO;
                return true;
            case R.id.bottom_nav_profile:
                // Show profile container
                if (act.defaultState != MainActivity.ViewState.PROFILE) {
                    ViewAnimations.fadeOut(bb, () -> MainActivity.showProfileTab(nc, vc, pc));
                }

                final SettingsFragment profileFragment = act.profileFragment;
                // Stats are reloaded on every profile selection, including reselection.
                profileFragment.loadUserViewStats();
                profileFragment.loadGlobalViewStats();

                act.defaultState = MainActivity.ViewState.PROFILE;
                return true;
            default:
                // Unknown items are still accepted, so the selection highlight moves to them.
                return true;
        }
    }
}
