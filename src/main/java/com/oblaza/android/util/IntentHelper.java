package com.oblaza.android.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.oblaza.R;

/**
 * Utility class that encapsulates, constructs or dispatches intents
 */
public final class IntentHelper {

  /**
   * Invokes an activity that can share text
   *
   * @param context Application context
   * @param title Title of the action chooser
   * @param packageName Package name of a specific application, 'null' for all available apps
   * @param subject Subject that will be connected to the intent. Used in email
   * @param text Text to share
   */

  public static void shareText(Context context, String title, String packageName, String subject, String text) {

    // Returns silently if no app can handle the share.
    Intent intent = new Intent(Intent.ACTION_SEND);

    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT,subject);
    intent.putExtra(Intent.EXTRA_TEXT,text);

    if (packageName != null)
      intent.setPackage(packageName);

    // Checks for a handler first, because startActivity throws when none exists.
    if (intent.resolveActivity(context.getPackageManager()) != null) {

      context.startActivity(Intent.createChooser(intent, title));
    }
  }

  private static final String PLAY_STORE_URI = "market://details?id=%s";

  /**
   * @param appId app package id
   * @return play store deep link intent
   */
  public static Intent playStoreIntent(String appId) {
    // The market scheme needs a Play Store handler on the device.
    return new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(PLAY_STORE_URI, appId)));
  }

  /*
     Open external url in a custom tab
   */
  public static void openCustomTab(Context context, String url, int color) {
    final CustomTabsIntent.Builder builder
        = new CustomTabsIntent.Builder();

    // Resources.getColor(int) is deprecated from API 23 onward but still works.
    builder
        .setToolbarColor(context.getResources().getColor(color))
        .setStartAnimations(context,
            R.anim.slide_in_left,
            R.anim.slide_out_right)
        .setExitAnimations(context,
            R.anim.slide_in_right,
            R.anim.slide_out_left);
    final CustomTabsIntent customTabsIntent = builder.build();

    internalOpenUrl(context, customTabsIntent, url);
  }

  private static void internalOpenUrl(final Context context, final CustomTabsIntent intent, String source) {

    // parse does not validate the URL; a malformed one may still cause
    // ActivityNotFoundException.
    intent.intent.setData(Uri.parse(source));
    // Checks for a browser up front, so a toast is shown instead of a crash.
    final ComponentName resolvedActivity = intent.intent.resolveActivity(context.getPackageManager());
    if (resolvedActivity == null) {
      Toast.makeText(
          context, R.string.toast_general_no_web_browser_found, Toast.LENGTH_LONG).show();
      return;
    }

    try {
      ContextCompat.startActivity(context, intent.intent, intent.startAnimationBundle);
    } catch (ActivityNotFoundException e) {
      // Records which activity resolved but then failed to launch.
      Crashlytics.setString("CustomTabIntent_package_name", resolvedActivity.getPackageName());
      Crashlytics.setString("CustomTabIntent_class_name", resolvedActivity.getShortClassName());
      Crashlytics.logException(e);
      Toast.makeText(
          context, R.string.toast_general_no_web_browser_found, Toast.LENGTH_LONG).show();
    }
  }
}
