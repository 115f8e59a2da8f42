/*
 * Application subclass that loads a shared font once at startup and hands it out statically,
 * giving the platform default typeface whenever no font is loaded.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import android.app.Application;
import android.graphics.Typeface;

import com.valbeto.TypeFace.TypeFaceHelper;

public class ApplicationUtilities extends Application {
    public static boolean ISPRO = false ;
    private static Typeface font;
    @Override
    public void onCreate() {
        super.onCreate();
        font = TypeFaceHelper.get(this,"Lato-Medium.ttf");
    }
    public static Typeface getFont(){
        if(font != null){
            return font;
        }
        return Typeface.DEFAULT;
    }
}
