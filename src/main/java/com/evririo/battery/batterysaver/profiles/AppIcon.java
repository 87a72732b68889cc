/*
 * Two final fields set once in the constructor. FadeImageAdapter draws the icon; the package name
 * is carried for other users of the item.
 */
package com.evririo.battery.batterysaver.profiles;

import android.graphics.drawable.Drawable;

/**
 * One app found by the optimize scan: its icon and package name.
 */
public class AppIcon {
    public final Drawable icon;
    public final String packageName;

    public AppIcon(Drawable icon, String packageName) {
        this.icon = icon;
        this.packageName = packageName;
    }
}
