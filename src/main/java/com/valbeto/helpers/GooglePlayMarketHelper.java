package com.valbeto.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class GooglePlayMarketHelper {
    /**
     * Opens the store page of the given package.
     */
    public static void sendToGooglePlayApp(Activity act, String packageName) {
        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
