// Stand-in for Facebook's Audience Network SDK (ad service, not served here).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);
}
