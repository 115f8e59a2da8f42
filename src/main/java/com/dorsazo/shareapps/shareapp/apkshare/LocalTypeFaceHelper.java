/*
 * Loads a string resource through the given Activity and returns it as a SpannableString in the
 * font from ApplicationUtilities.getFont.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import android.app.Activity;
import android.text.SpannableString;

import com.valbeto.TypeFace.TypeFaceHelper;

public class LocalTypeFaceHelper {
    public static SpannableString getTypefaceString(int resourceID, Activity act) {
        return TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), act.getResources().getString(resourceID));
    }
}
