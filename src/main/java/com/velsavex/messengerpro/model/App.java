/*
 * Holds one app's data through plain getters and setters: a package name, a name, a category, an
 * open count and time, and an icon. AppDao_Impl stores every one of these fields except the icon.
 */
package com.velsavex.messengerpro.model;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class App {
    public String packageName;
    private String name;
    private String category;
    private int openCount;
    private long openTime;

    private Drawable icon;

    /**
     * Throws instead of returning null when packageName was never set. AppDao_Impl writes the
     * public field directly and bypasses setPackageName, so this getter is where a missing value
     * is caught.
     */
    public String getPackageName() {
        if (packageName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("packageName");
        }
        return packageName;
    }

    public void setOpenCount(int i) {
        openCount = i;
    }

    public void setOpenTime(long j) {
        openTime = j;
    }

    public void setIcon(Drawable drawable) {
        icon = drawable;
    }

    public void setPackageName(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        packageName = str;
    }

    public String getName() {
        return name;
    }

    public void setName(String str) {
        name = str;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String str) {
        category = str;
    }

    public int getOpenCount() {
        return openCount;
    }

    public long getOpenTime() {
        return openTime;
    }

    public Drawable getIcon() {
        return icon;
    }
}
