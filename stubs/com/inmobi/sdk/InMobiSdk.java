// Stand-in for the InMobi SDK (ad service, not served here): no ad server is reachable.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
    public static void init(Context context, String accountId) {
    }
}
