// Stand-in for the InMobi SDK (ad service, not served here): a banner view whose every load
// reports no fill to its listener.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InMobiBanner extends View {
    private BannerAdListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setRefreshInterval(int seconds) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdLoadFailed(InMobiBanner.this, InMobiAdRequestStatus.NO_FILL);
            }
        });
    }

    public interface BannerAdListener {
        void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);
    }
}
