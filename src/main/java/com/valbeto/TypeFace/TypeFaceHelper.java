/*
 * Applies a typeface, and optionally a text color, to menu item titles and to preference titles
 * and summaries by replacing each text with a SpannableString whose spans cover all of it.
 * Typefaces are loaded from assets through get, which keeps them in a shared cache keyed by asset
 * path. The loaded typefaces are then passed to the styling methods. A color argument of 0 leaves
 * the text color unchanged, and a null title or summary is left untouched.
 */
package com.valbeto.TypeFace;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.Preference;
import android.support.v4.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Utility class for loading {@link Typeface}s.
 */
public class TypeFaceHelper {

    private static final String TAG = "Typefaces";
    /**
     * Shared by all callers and guarded by synchronizing on it in get; it holds one Typeface per
     * asset path for the life of the process and never evicts entries.
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static void setMenuFontColor(Typeface font, Menu m){
		
		// A color of 0 tells the styling methods to add no color span.
		setMenuFontColor(font,0,m);
	}
	public static  void setPrefTitleFontColor(Typeface font,int color,Preference p)
	{
		if(p.getTitle() !=null){
		SpannableString mNewTitle = new SpannableString(p.getTitle());
	    mNewTitle.setSpan(new MyTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    // Because 0 is the "no color" signal, a fully transparent color cannot be applied through
	    // these methods.
	    if(color!=0)
	    {
	    	mNewTitle.setSpan(new ForegroundColorSpan(color), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    }
	    p.setTitle(mNewTitle);
		}	
	}
	public static  void setPrefSummaryFontColor(Typeface font,int color,Preference p)
	{
		if(p.getSummary() !=null){
		SpannableString mNewSummary = new SpannableString(p.getSummary());
	    mNewSummary.setSpan(new MyTypefaceSpan("", font), 0, mNewSummary.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    if(color!=0)
	    {
	    	mNewSummary.setSpan(new ForegroundColorSpan(color), 0, mNewSummary.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    }
	    p.setSummary(mNewSummary);
		}	
	}
	/**
	 * findPreference gives null for an unknown key, and the single-preference overload skips such
	 * entries instead of failing.
	 */
	public static void setPrefFontColor(Typeface font,ArrayList<String> ids,PreferenceFragment fragment){
		
		for(String id : ids){
		Preference p=fragment.findPreference(id);
		setPrefFontColor(font,p);
		}
	}
	public static void setPrefFontColor(Typeface font,Preference p){
		if(p!=null){
		setPrefTitleFontColor(font,0, p);
		setPrefSummaryFontColor(font,0, p);
		}
	}
	
	public static  void setMenuFontColor(Typeface font,int color,Menu m){
		 // Goes only one level deep: the items of each submenu are styled, then the item that owns
		 // that submenu. Deeper submenus are not visited.
		 for (int k = 0; k < m.size(); k++) {
             MenuItem mi = m.getItem(k);
             SubMenu subMenu = mi.getSubMenu();
             if (subMenu != null && subMenu.size() > 0) {
                 for (int j = 0; j < subMenu.size(); j++) {
                	 MenuItem subMenuItem = subMenu.getItem(j);
                     applyFontColorToMenuItem(subMenuItem,font,color);
                 }
             }
             applyFontColorToMenuItem(mi,font,color);
         }
	}
	
	public static SpannableString getSpannableString(Typeface font,String text){
		
		SpannableString mNewTitle = new SpannableString(text);
	    // The span covers the whole text, and INCLUSIVE_INCLUSIVE also extends it to text later
	    // inserted at either end.
	    mNewTitle.setSpan(new MyTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    return mNewTitle;
	}
	
    private static void applyFontColorToMenuItem(MenuItem mi,Typeface font,int color) {
    	// An icon-only item has no title to style.
    	if (mi.getTitle() == null)
    		return;
    	SpannableString mNewTitle = new SpannableString(mi.getTitle());
	    mNewTitle.setSpan(new MyTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    if(color!=0)
	    {
	    	mNewTitle.setSpan(new ForegroundColorSpan(color), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	    }
	    mi.setTitle(mNewTitle);
    }

    public static Typeface get(Context context, String assetPath) {
        synchronized (cache) {
            // A failed load caches nothing, so every later call for that path retries the load and
            // returns null again if it fails.
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, typeface);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
