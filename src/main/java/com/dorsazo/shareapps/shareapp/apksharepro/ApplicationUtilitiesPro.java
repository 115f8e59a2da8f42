package com.dorsazo.shareapps.shareapp.apksharepro;

import com.dorsazo.shareapps.shareapp.apkshare.ApplicationUtilities;

// for pro extends ApplicationUtilities
public class ApplicationUtilitiesPro extends ApplicationUtilities {
    /**
     * Creates the application.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate(), so the base class setup still runs with ISPRO as it was
        // before.
        ISPRO = true;
    }


}
