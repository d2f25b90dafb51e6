// Stand-in for the ad service's banner: a plain placeholder with the word "Ad", no network.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 90, 160));
		setVisibility(View.INVISIBLE);
	}

	public void loadAd(AdRequest request) {
		// Ignores the request; the SDK's banner sends it to fetch an ad.
		setText("Ad");
		setVisibility(View.VISIBLE);
	}

	public void destroy() {
		setVisibility(View.GONE);
	}
}
