/*
 * Holds one entry of the share-app list: the label and icon URI shown for it, the package to share
 * to, and whether it is the trailing "more" entry.
 */
package com.oblaza.android.ui.share;

public final class AppModel {

    String name;
    String iconUri;
    String packageId;
    boolean isLastItem;

    AppModel(String _name, String _iconUri)
    {
        name = _name;
        iconUri = _iconUri;
        packageId = null;
        isLastItem = false;
    }

    @Override
    public final String toString()
    {
        return "AdapterModel{" +
                "name='" + name + '\'' +
                ", iconUri='" + iconUri + '\'' +
                ", packageId='" + packageId + '\'' +
                ", isLastItem=" + isLastItem +
                '}';
    }
}
