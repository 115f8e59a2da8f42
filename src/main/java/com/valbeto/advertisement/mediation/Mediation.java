/*
 * Walks a list of ad networks by index, starting from loadAdv(0), which builds the banner of the
 * first entry. Only an Admob or Facebook load failure calls next, which takes the failed view out
 * of the layout and tries the following index. The walk stops past the end of the list or at an
 * Inmobi entry, since that branch sets no failure callback.
 */
package com.valbeto.advertisement.mediation;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.valbeto.advertisement.InmobiAdvertisement;

import java.util.List;

/**
 * Puts a banner into the layout, trying the networks in list order and moving on to the next
 * one when a network reports that its banner failed to load.
 */
public class Mediation {
	Activity act;
	int layoutId;
	List<Network> networks;

	public Mediation(Activity act, int layoutId, List<Network> networks) {
		this.act = act;
		this.layoutId = layoutId;
		this.networks = networks;
	}

	public void loadAdv() {
		loadAdv(0);
	}

	private void loadAdv(final int index) {
		// Past the last entry every network has failed, so the layout is left without a banner; an
		// empty list returns at once.
		if (index >= networks.size())
			return;
		Network network = networks.get(index);
		// The layout is looked up on each attempt, so the activity's content view must already be
		// set when loadAdv runs.
		final LinearLayout layout = (LinearLayout) act.findViewById(layoutId);

		if (network.networkType == AdNetworkType.Admob) {
			final AdView adView = new AdView(act);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(act.getString(network.code));
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// index is final so that this listener, called later, still knows which entry
					// failed.
					next(layout, adView, index);
				}
			});
			// The view is added before loading, so a failed one is removed by next before the next
			// network's view goes in.
			layout.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		} else if (network.networkType == AdNetworkType.Inmobi) {
			// InmobiAdvertisement reports no failure, so the chain ends here.
			new InmobiAdvertisement(act, act.getString(network.accountCode), layoutId).setAdverBanner();
		} else if (network.networkType == AdNetworkType.Facebook) {
			final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(act, act.getString(network.code),
					com.facebook.ads.AdSize.BANNER_HEIGHT_50);
			adView.setAdListener(new com.facebook.ads.AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {
					next(layout, adView, index);
				}
			});
			layout.addView(adView);
			adView.loadAd();
		}
	}

	private void next(LinearLayout layout, View failed, int index) {
		layout.removeView(failed);
		loadAdv(index + 1);
	}
}
