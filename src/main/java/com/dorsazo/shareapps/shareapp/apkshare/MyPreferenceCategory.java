/*
 * Preference category that replaces its default layout with R.layout.myprefencecategory; both
 * constructors set it, so categories built from XML or in code look the same.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class MyPreferenceCategory extends PreferenceCategory {

	public MyPreferenceCategory(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    setLayoutResource(R.layout.myprefencecategory);
	}
	
	public MyPreferenceCategory(Context context) {
		super(context);
		setLayoutResource(R.layout.myprefencecategory);
	}

}
