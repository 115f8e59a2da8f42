/*
 * Static helpers that turn byte counts into text with units and dates into day, month and year
 * text in Turkish.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Formatter {
	public static String GetHumanReadableByteCount(long bytes, boolean si) {
	    int unit = si ? 1000 : 1024;
	    if (bytes < unit) return bytes + " B";
	    // Example: 1500 bytes with si gives exp 1, prefix "k" and "1.5 kB"; without si, 2048 gives
	    // "2.0 KiB".
	    int exp = (int) (Math.log(bytes) / Math.log(unit));
	    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
	    return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
	public static String GetDate(Date date) {
		String ret= "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat ("dd MMMM yyyy",new Locale("tr", "TR"));
			ret =sdf.format(date);
		} catch (Exception e) {
			
		}
		return ret;
	}
}
