/*
 * Sends the user to the store listing of the running app, and tests whether a given package is
 * installed, through one shared instance created when the class loads. openAppInMarket gets the
 * app's own package name from getPackageInfo, builds a market: link and a web link from it, and
 * tries the market link first.
 */
package com.velsavex.messengerpro.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class MarketLinks {
    public static final MarketLinks instance;
    private static final String marketDetailsUrl = "market://details?id=";
    private static final String marketSearchUrl = "market://search?q=pub:";
    private static final String webDetailsUrl = "http://play.google.com/store/apps/details?id=";

    private MarketLinks() {

    }

    static {
        instance = new MarketLinks();
    }

    /**
     * Asks the PackageManager for the calling context's own package. If that lookup throws
     * NameNotFoundException, it returns a new PackageInfo whose packageName is empty rather than
     * null, so the string concatenation in openAppInMarket still works.
     */
    private PackageInfo getPackageInfo(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            Intrinsics.checkExpressionValueIsNotNull(pi, "pm.getPackageInfo(ctx.packageName, 0)");
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = "";
            return pi;
        }
    }

    public void openAppInMarket(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        String packageName = getPackageInfo(activity).packageName;
        String uri = marketDetailsUrl + packageName;
        String webUri = webDetailsUrl + packageName;
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
        } catch (ActivityNotFoundException anfe) {
            // Reached when no activity handles the market: link. This second start is outside the
            // try, so if nothing handles the web URL either, ActivityNotFoundException propagates
            // to the caller.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUri)));
        }
    }

    public boolean isInstalled(String packagename, PackageManager packageManager) {
        Intrinsics.checkParameterIsNotNull(packagename, "packagename");
        Intrinsics.checkParameterIsNotNull(packageManager, "packageManager");
        try {
            // The returned gids are ignored; only whether this lookup throws NameNotFoundException
            // decides the result.
            packageManager.getPackageGids(packagename);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
