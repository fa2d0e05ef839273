/*
 * Plays an intro video on launch while starting background fetches of system config and, until one
 * succeeds, of app settings. It also reads a deep link from a VIEW intent. When the video ends, or
 * no player can be created, proceedToNextActivity routes the user. It picks the welcome screen or
 * the main screen from the cached login state and passes the deep link as a string extra.
 */
package com.oblaza.android.view.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.oblaza.R;
import com.oblaza.android.config.UserAccountCache;
import com.oblaza.android.domain.common.CommonApiClient;
import com.oblaza.android.domain.common.models.ConfigKeysParams;
import com.oblaza.android.link.DeepLink;
import com.oblaza.android.link.SystemConfigCallback;
import com.oblaza.android.link.SystemConfigPrefs;
import com.oblaza.android.log.AppLogger;
import com.oblaza.android.prefs.AppSettings;
import com.oblaza.android.util.AppConfigLoader;

import java.util.Arrays;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * Deep link from the launching intent, passed on to the next activity.
     */
    DeepLink deepLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SystemConfigPrefs prefs = SystemConfigPrefs.getInstance(this);
        CommonApiClient commonApiClient = new CommonApiClient();
        List<String> keys = Arrays.asList(
                "video_feed_enabled",
                "video_feed_disabled_text"

        );
        // The config reply is handed to SystemConfigCallback with the prefs; nothing here waits
        // for it before moving on.
        commonApiClient.api.getSystemConfig(new ConfigKeysParams(keys)).enqueue(new SystemConfigCallback(prefs));

        AppConfigLoader configLoader = new AppConfigLoader(this);
        // SettingsApiCallback sets this flag only on success, so the fetch repeats on each launch
        // until one works.
        if (!AppSettings.getInstance(this).preferences.getBoolean("setting_api_called", false)) {
            configLoader.fetchAppConfig(
                    this,
                    new SettingsApiCallback(this)
            );
        }

        AppLogger.getInstance().error("Getting deep link from intent " + getIntent());
        Intent intent = getIntent();
        // Only an ACTION_VIEW intent with data yields a deep link; any other launch leaves
        // deepLink null and nothing is forwarded.
        if (intent != null && intent.getData() != null &&
                intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            deepLink = DeepLink.parse(intent.getDataString());
        } else {
            AppLogger.getInstance().error("Deep link not found.");
        }

        // The raw resource id is appended to an android.resource URI so MediaPlayer can open the
        // bundled intro video.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro_orange);

        SurfaceView surfaceView = findViewById(R.id.surface_view_video);
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            private MediaPlayer mediaPlayer;

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), uri, holder);
                // If MediaPlayer.create returns null, the splash moves on at once instead of
                // waiting for a completion that never comes.
                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(player -> proceedToNextActivity());
                    mediaPlayer.start();
                } else {
                    SplashActivity.this.proceedToNextActivity();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Releasing here frees the player when the surface goes away; a recreated surface
                // builds a new player and starts playback again.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        });
    }

    private void proceedToNextActivity() {
        // Guards against starting the next screen twice, since a finishing activity has already
        // routed the user.
        if (isFinishing()) {
            return;
        }
        // If the welcome screen was already seen and the login state is 0, the cached account is
        // cleared before routing to the welcome screen again.
        if (AppSettings.getInstance(this).preferences.getBoolean("welcome_screen_showed", false)
                && UserAccountCache.getInstance(this).getLoginState() == 0) {
            UserAccountCache.getInstance(this).clear();
        }

        // state 0 still goes through the welcome screen
        switch (UserAccountCache.getInstance(this).getLoginState()) {
            case 0:
                final Intent intent = new Intent(this, WelcomeScreenActivity.class);
                if (deepLink != null) {
                    intent.putExtra("deep_link", deepLink.toString());
                }
                startActivity(intent);
                break;
            default:
                final Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                // CLEAR_TOP removes activities above an existing MainActivity in the task, so the
                // user lands on it.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (deepLink != null) {
                    mainIntent.putExtra("deep_link", deepLink.toString());
                }
                startActivity(mainIntent);
                break;
        }
        finish();
    }

    public interface SettingsCallback {
        void onResult(boolean isFinished);
    }
}
