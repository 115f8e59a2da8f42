/*
 * Gathers the distinct translations of one string resource across every available locale, by
 * building a locale-specific Resources object for each one and joining each new value, quoted and
 * followed by a pipe.
 */
package com.valbeto.resource;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Tools {
    Resources getResourcesByLocale(Context context, Locale locale) {

        Resources res = context.getResources();

        // Copies the configuration, so the context's own resources keep their locale.
        Configuration conf = new Configuration(res.getConfiguration());

        conf.locale = locale;

        return new Resources(res.getAssets(), res.getDisplayMetrics(), conf);
    }
    public String GetAllStringsUniq(Context context, int id){
        Locale[] locales = Locale.getAvailableLocales();
        String allStrings="";
        Boolean unique;
        List<String> lst=new ArrayList<String>();
        for (int i = 0; i < locales.length; i++) {
            Resources res= getResourcesByLocale(context, locales[i]);
            unique=true;
            for (int i1 = 0; i1 < lst.size(); i1++) {
                if (lst.get(i1).equals(res.getString(id))){
                    unique=false;
                }
            }
            // Example: values "Hi", "Hi", "Hola" give "\"Hi\"|\"Hola\"|", trailing pipe included;
            // order follows the locale array.
            if (unique) {
                lst.add(res.getString(id));
                allStrings += "\"" + res.getString(id) + "\"|";
            }
        }
        return allStrings;
    }
}
