/*
 * Builds the row of share-target apps once, in its constructor, and shows each app as an icon and
 * a label. The list holds a few preferred apps from PackageResolver, at most one per priority
 * group, then the default SMS app if it is installed and enabled, and always ends with a "more"
 * entry. Clicks reach the listener through AppClickHandler with the chosen package id, which is
 * null for "more".
 */
package com.oblaza.android.ui.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaza.R;
import com.oblaza.android.glide.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ShareAppAdapter extends RecyclerView.Adapter<ShareAppAdapter.AppViewHolder> {

    public ShareAppAdapter(Context context, OnAppSelectedListener onAppSelectedListener)
    {
        listener = onAppSelectedListener;

        // Counts rows including "more": with a default SMS app it drops to 4, the loop stops after
        // 3 preferred apps, and SMS plus "more" make 5 rows; with no SMS app, 4 preferred apps
        // plus "more" make 5.
        int sizeHint = 5;
        List<AppModel> adapterModelList = new ArrayList<>();
        Set<Integer> activePriorities = new HashSet<>();

        String defaultSmsApp;
        // From KitKat on, the system names the default SMS app directly; on earlier versions, the
        // package of the activity that resolves an sms: view intent is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(context);
        else {
            Intent defaultSmsIntent = new Intent(Intent.ACTION_VIEW);
            defaultSmsIntent.setData(Uri.parse("sms:"));
            ResolveInfo info = context.getPackageManager().resolveActivity(defaultSmsIntent, 0);
            if (info != null)
                defaultSmsApp = info.activityInfo.packageName;
            else
                defaultSmsApp = null;
        }
        if (defaultSmsApp != null)
            sizeHint--;

        // At most one installed app per priority group
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        int installedApps = 0;
        for (PackageResolver.SharePackage sharePackage : PackageResolver.SharePackage.values()) {
            // Stops once enough preferred apps are found, leaving room for the SMS app and "more".
            if (installedApps == sizeHint - 1)
                break;
            // The group check comes first, so a package whose group is already filled is never
            // looked up.
            if (!activePriorities.contains(sharePackage.priority) && PackageResolver.addIfInstalled(packageManager, sharePackage.packageName, adapterModelList)) {
                activePriorities.add(sharePackage.priority);
                installedApps++;
            }
        }

        // When it is added, the SMS app lands after the preferred apps and just before "more".
        if (defaultSmsApp != null)
            PackageResolver.addIfInstalled(packageManager, defaultSmsApp, adapterModelList);

        String moreText = context.getString(R.string.social_share_more_apps);
        Resources resources = context.getResources();
        // Builds an android.resource URI from the drawable's package, type and entry name, so the
        // image loader can load the bundled icon by URI just like the app icons.
        String moreIconUri = Uri.parse("android.resource://" +
                resources.getResourcePackageName(R.drawable.ic_more_apps) + '/' +
                resources.getResourceTypeName(R.drawable.ic_more_apps) + '/' +
                resources.getResourceEntryName(R.drawable.ic_more_apps)).toString();
        AppModel more = new AppModel(moreText, moreIconUri);
        more.packageId = null;
        // Marks the closing entry; its null packageId is what the click listener receives for it.
        more.isLastItem = true;
        adapterModelList.add(more);

        apps = adapterModelList;
    }

    List<AppModel> apps;
    OnAppSelectedListener listener;

    @Override
    public final int getItemCount()
    {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public final ShareAppAdapter.AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_app_item, parent, /*attachToRoot*/false);
        return new AppViewHolder(view, new AppClickHandler(this));
    }

    @Override
    public final void onBindViewHolder(ShareAppAdapter.AppViewHolder holder, int position)
    {
        AppModel app = apps.get(position);
        holder.nameView.setText(app.name);
        // Icons go to the image loader as URI strings, including the null kept for apps without an
        // icon.
        ImageLoader.getInstance().display(holder.iconView.getContext(), holder.iconView, app.iconUri);
    }

    public final static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView nameView;
        private OnAppClickListener clickHandler;

        public AppViewHolder(View itemView, OnAppClickListener _clickHandler)
        {
            super(itemView);

            this.clickHandler = _clickHandler;
            iconView = itemView.findViewById(R.id.image_view_app_icon);
            nameView = itemView.findViewById(R.id.text_view_app_name);
            // Only the icon and the label take clicks.
            iconView.setOnClickListener(this);
            nameView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view)
        {
            int position = getAdapterPosition();
            // A click on a row that no longer has an adapter position is ignored.
            if (position != RecyclerView.NO_POSITION)
                clickHandler.onPositionClicked(position);
        }

        public interface OnAppClickListener {
            void onPositionClicked(int position);
        }
    }

    public interface OnAppSelectedListener
    {
        /**
         * Receives the chosen package id, or null for the "more" entry.
         */
        void onAppClicked(String packageName);
    }
}
