// Stand-in for Facebook's Audience Network SDK (ad service, not served here).
package com.facebook.ads;

public interface Ad {
}
