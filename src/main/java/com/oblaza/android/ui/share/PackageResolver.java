/*
 * Holds a fixed, ordered list of share targets, each with a package name and a priority group.
 * addIfInstalled appends a package to the app list as an AppModel, but only when that package is
 * installed and enabled. ShareAppAdapter walks the list in declaration order, so an earlier entry
 * wins within its group.
 */
package com.oblaza.android.ui.share;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

final class PackageResolver {

    /**
     * Declaration order matters: values() returns the entries in this order, and the first
     * installed package of a priority group is the one kept.
     */
    enum SharePackage {
        TELEGRAM(0, "org.telegram.messenger"),
        WHATSAPP(1, "com.whatsapp"),
        FACEBOOK(2, "com.facebook.katana"),
        FACEBOOK_LITE(2, "com.facebook.lite"),
        FB_MESSENGER(2, "com.facebook.orca"),
        FB_MESSENGER_LITE(2, "com.facebook.mlite"),
        TWITTER(3, "com.twitter.android"),
        INBOX(4, "com.google.android.apps.inbox"),
        GMAIL(4, "com.google.android.gm"),
        OUTLOOK(4, "com.microsoft.office.outlook"),
        SAMSUNG_EMAIL(4, "com.samsung.android.email.provider"),
        ALLO(5, "com.google.android.apps.fireball"),
        SIGNAL(6, "org.thoughtcrime.securesms"),
        VIBER(7, "com.viber.voip"),
        IMO(8, "com.imo.android.imoim"),
        IMO_BETA(8, "com.imo.android.imoimbeta"),
        SLACK(9, "com.Slack"),
        GOOGLE_PLUS(10, "com.google.android.apps.plus"),
        WIRE(11, "com.wire"),
        SKYPE(12, "com.skype.raider"),
        FIREFOX(13, "org.mozilla.firefox"),
        FIREFOX_BETA(13, "org.mozilla.firefox_beta"),
        FIREFOX_FOCUS(13, "org.mozilla.focus");

        String packageName;
        /**
         * Entries with the same number are alternatives to each other, and at most one per number
         * is shown.
         */
        int priority;

        SharePackage(int _priority, String _packageName)
        {
            packageName = _packageName;
            priority = _priority;
        }
    }

    static boolean addIfInstalled(PackageManager packageManager, String packageName, List<AppModel> adapterModelList)
    {
        try {
            // Throws NameNotFoundException when the package is not installed; it is caught below
            // and the method returns false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo.applicationInfo.enabled) {
                String iconUri;
                // An icon id of 0 means the app has no icon resource, so the model gets a null
                // icon URI.
                if (packageInfo.applicationInfo.icon == 0)
                    iconUri = null;
                else
                    iconUri = "android.resource://" + packageName + '/' + packageInfo.applicationInfo.icon;
                // Appending "" turns the CharSequence label into a String.
                String appNameText = packageInfo.applicationInfo.loadLabel(packageManager) + "";
                AppModel readyModel = new AppModel(appNameText, iconUri);
                readyModel.packageId = packageInfo.packageName;
                readyModel.isLastItem = false;

                adapterModelList.add(readyModel);
                return true;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return false;
    }
}
