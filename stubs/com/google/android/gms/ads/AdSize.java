// Stand-in for Google Mobile Ads (ad service, not served here): no ad server is reachable.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
