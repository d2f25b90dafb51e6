// Stand-in for the ad service's interstitial: no network. A load reports itself received later on
// the main thread, as a real asynchronous load would; show() puts up a plain full-screen "Ad" that
// a tap or Back dismisses.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class DfpInterstitialAd implements Ad {

	private final Activity activity;
	private AdListener listener;

	public DfpInterstitialAd(Activity activity, String adUnitId) {
		// adUnitId is ignored here, while the SDK uses it to choose the ad unit.
		this.activity = activity;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Always reports success, while the SDK may call onFailedToReceiveAd instead.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onReceiveAd(DfpInterstitialAd.this);
				}
			}
		});
	}

	public void show() {
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView view = new TextView(activity);
		view.setText("Ad");
		view.setTextSize(40);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.rgb(255, 200, 0));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
