/*
 * Shows three onboarding videos in a pager with a three-dot page indicator, and sends the user to
 * the main screen when they tap start. The videos are listed in reverse and the pager opens on the
 * last index, so the first page seen carries welcome_label_first. Opening the screen records the
 * welcome_screen_showed flag in preferences, which SplashActivity reads when routing.
 */
package com.oblaza.android.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.oblaza.R;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.view.dashboard.VideoPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class WelcomeScreenActivity extends BaseActivity implements View.OnClickListener {

    VideoPagerAdapter pagerAdapter;
    /**
     * Index of the selected pager page, 0 to 2, kept in step with the dot indicator.
     */
    int currentPage;

    private ImageView firstDot;
    private ImageView secondDot;
    private ImageView thirdDot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcome_screen);
        firstDot=findViewById(R.id.firstImage);
        secondDot=findViewById(R.id.secondImage);
        thirdDot=findViewById(R.id.thirdImage);
        findViewById(R.id.button_start).setOnClickListener(this);

        List<VideoPagerAdapter.VideoItem> videos = Arrays.asList(
                new VideoPagerAdapter.VideoItem(
                        Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.welcome_page_three),
                        getString(R.string.welcome_label_three)),
                new VideoPagerAdapter.VideoItem(
                        Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.welcome_page_two),
                        getString(R.string.welcome_label_second)),
                new VideoPagerAdapter.VideoItem(
                        Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.welcome_page_one),
                        getString(R.string.welcome_label_first))
        );

        final ViewPager viewPager = findViewById(R.id.vp_slider);
        // With three pages, a limit of 2 keeps every page attached whichever one is selected.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new VideoPagerAdapter(this, videos);
        viewPager.setAdapter(pagerAdapter);

        // Index 2 holds the welcome_page_one video, so updateIndicator(2) highlights the third dot
        // to match.
        currentPage = 2;
        updateIndicator(currentPage);
        viewPager.setCurrentItem(currentPage);
        // The listener is added after setCurrentItem, so it does not fire for the opening page;
        // the explicit call above sets the initial dot instead.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicator(position);
                if (pagerAdapter != null) {
                    // resume the video of the selected page
                    MediaPlayer player = pagerAdapter.players.get(currentPage);
                    if (player != null) {
                        player.start();
                    }
                }
            }
        });

        AppSettings.getInstance(WelcomeScreenActivity.this).preferences.edit()
                .putBoolean("welcome_screen_showed", true)
                .apply();
    }

    void updateIndicator(final int position) {
        // Any position outside 0 to 2 leaves all three dots unchanged.
        switch (position) {
            case 0:
                firstDot.setImageResource(R.mipmap.logo_sketch_selected);
                secondDot.setImageResource(R.mipmap.logo_sketch);
                thirdDot.setImageResource(R.mipmap.logo_sketch);
                break;
            case 1:
                firstDot.setImageResource(R.mipmap.logo_sketch);
                secondDot.setImageResource(R.mipmap.logo_sketch_selected);
                thirdDot.setImageResource(R.mipmap.logo_sketch);
                break;
            case 2:
                firstDot.setImageResource(R.mipmap.logo_sketch);
                secondDot.setImageResource(R.mipmap.logo_sketch);
                thirdDot.setImageResource(R.mipmap.logo_sketch_selected);
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_start:
                // The isFinishing guard stops a second tap from starting MainActivity twice.
                if (!isFinishing()) {
                    UserAccountCache.getInstance(WelcomeScreenActivity.this).clear();
                    // The launching intent is reused with its class changed to MainActivity, so
                    // extras such as the deep link from the splash screen carry over.
                    Intent intent = getIntent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
