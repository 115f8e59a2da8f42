package com.valbeto.advertisement;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InmobiAdvertisement {
	
	Activity act;
	
	String inmobiKey;
	
	int linearLayoutId;
	static String InmobiKeyDefault="YOUR_INMOBI_ACCOUNT_ID";
	// placeholder InMobi placement ids
	static long InmobiBannerKey=0L;
	static long InmobiIntKey=0L;
	
	public InmobiAdvertisement(Activity act , String inmobiKey, int linearLayoutId){
		this.act=act;
		// A null or empty key falls back to the default account id.
		this.inmobiKey=(inmobiKey!=null && inmobiKey.length()>0)?inmobiKey:InmobiKeyDefault;
		this.linearLayoutId=linearLayoutId;
	}
	
	public void setAdverInterstitial(){
		
		// The SDK is initialised on every call, before the interstitial is created.
		InMobiSdk.init(act.getApplicationContext(), inmobiKey);
		InMobiInterstitial.InterstitialAdListener listener = new InMobiInterstitial.InterstitialAdListener() {

	            /**
	             * Notifies the app that a full screen ad has finished loading.
	             */
	            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
	            	 // The ad is shown from the load callback, and only when it reports ready, so
	            	 // it appears as soon as loading finishes.
	            	 if(inMobiInterstitial.isReady())
	            	 {
	            		 inMobiInterstitial.show();
	            	 }
	                Log.d("inmobi", "onAdLoadSucceeded");
	            }

	            /**
	             * Notifies the app that a full screen ad has failed to load.
	             */
	            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
	            	Log.d("inmobi", inMobiAdRequestStatus.getMessage());
	            }

	            /**
	             * Notifies the app that the full screen ad was interacted with.
	             */
	            public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
	            	Log.v("inmobi", "onAdInteraction");
	            }

	            /**
	             * Notifies the app that a full screen ad is being shown
	             */
	            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
	            	Log.v("inmobi", "onAdDisplayed");
	            }

	            /**
	             * Notifies the app that the full screen ad has been dismissed.
	             */
	            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
	            	Log.v("inmobi", "onAdDismissed");
	            }

	           /**
	             * Notifies the app that the user has left the application.
	             */
	            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
	               Log.v("inmobi", "onUserLeftApplication");
	            }
	        
	     			/***
	      			* Notifies the app that a reward action was completed.
	      			*/
	     			public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {
	     					 Log.v("inmobi", "onAdRewardActionCompleted");
	 
	     			}

	        };
		InMobiInterstitial IMinter;
		// A new interstitial is built and loaded on each call. The base context is used here,
		// while the banner uses the application context.
		IMinter=new InMobiInterstitial(act.getBaseContext(),InmobiIntKey , listener);
		IMinter.load();
	}
	public void setAdverBanner(){
		 InMobiSdk.init(act.getApplicationContext(), inmobiKey);
		final LinearLayout linearLayout=(LinearLayout)act.findViewById(linearLayoutId);
		final InMobiBanner imbanner=new InMobiBanner(act.getApplicationContext(),InmobiBannerKey);
		
		// Converts dp to pixels, where +0.5f rounds to the nearest pixel. At density 2.0, 320 dp
		// gives 640 px. At density 1.5, 50 dp gives 75.5, which truncates to 75.
		final float scale = act.getResources().getDisplayMetrics().density;
		int width = 320;  // convert dp to pixels
		width=  (int) (width * scale + 0.5f);
		
		int height = 50; // convert dp to pixels
		height=  (int) (height * scale + 0.5f);
		
		imbanner.setLayoutParams(new LinearLayout.LayoutParams(width,
				height));
		imbanner.setListener(new InMobiBanner.BannerAdListener() {

	            /**
	             * Notifies the app that a banner ad request succeeded.
	             */
	            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
	                Log.v("inmobi", "onBannerRequestSucceeded");
	                // The layout is made visible only after a successful load. Adding a view that
	                // already has a parent throws IllegalStateException, hence the parent check.
	                if(inMobiBanner!=null && linearLayout!=null){
	                	// the banner may already be attached to the layout
	                	if(imbanner.getParent()==null){
	                		linearLayout.addView(imbanner);
	                	}
	    				linearLayout.setVisibility(LinearLayout.VISIBLE);	
	                }
	                    
	            }

	            /**
	             * Notifies the app that a banner ad request failed.
	             */
	            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
	            	Log.v("inmobi", inMobiAdRequestStatus.getMessage());
	            }

	            /**
	             * Notifies the app that the banner ad was interacted with.
	             */
	            public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
	            	 Log.v("inmobi", "onAdInteraction");
	            }

	            /**
	             * Notifies the app that the user was just about to be taken to a full-screen
	             * experience.
	             */
	            public void onAdDisplayed(InMobiBanner inMobiBanner) {
	            	 Log.v("inmobi", "onAdDisplayed");
	            }

	            /**
	             * Notifies the app that the user has closed the full-screen modal that was
	             * presented on top of the banner ad.
	             */
	            public void onAdDismissed(InMobiBanner inMobiBanner) {
	            	 Log.v("inmobi", "onAdDismissed");
	            }

	            /**
	             * Notifies the app that the user has left the application.
	             */
	            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
	            	 Log.v("inmobi", "onUserLeftApplication");
	            }

	   		/***
	    			* Notifies the app that a reward action was completed.
	    			*/
	   			public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> rewards) {
	   					 Log.v("inmobi", "onAdRewardActionCompleted");
	
	
	   			}
	        
	        
	
	    
	        });
		
		// The banner is attached before loading and takes its sized slot, but the layout's
		// visibility changes only on success. With no layout, a loaded banner is never shown.
		if(linearLayout!=null){
	    linearLayout.addView(imbanner);
		}
		imbanner.setRefreshInterval(120);
		imbanner.load();
	}		

}
