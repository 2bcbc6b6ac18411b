package com.velsavex.messengerpro;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Host stand-in, not part of the app: Robolectric's package manager answers getPackageGids for any
 * name, while a phone throws NameNotFoundException for a package that is not installed. This
 * shadow makes the host answer as a phone does.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class InstalledOnlyPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected int[] getPackageGids(String packageName) throws NameNotFoundException {
        getPackageInfo(packageName, 0);
        return super.getPackageGids(packageName);
    }
}
