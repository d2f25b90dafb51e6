/*
 * Shows a nine-group expandable list of tattoo categories with a banner ad and an interstitial ad.
 * Tapping an image opens an editor through the adapter, and the editor's result comes back to
 * onActivityResult. An interstitial is requested in onCreate and again on every activity result.
 * It is shown once it arrives through the AdListener callbacks.
 */
package com.renvotra.tattoo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpInterstitialAd;

public class QuoteReaderActivity extends ActionBarActivity implements
		AdListener {

	private ListView mListView;
	SimplerExpandableListAdapter adapter;
	private AdView adView;
	private DfpInterstitialAd interstitial;

	@Override
	public void onPresentScreen(Ad ad) {

	}

	/**
	 * Every loaded ad reports here. Only the current interstitial is shown, so banner loads are
	 * just logged.
	 */
	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("OK", "Received ad");

		if (ad == interstitial) {
			interstitial.show();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;

		switch (item.getItemId()) {
		// Collapses the group the adapter recorded as last expanded. This is 0 until some group
		// has been expanded.
		case R.id.action_search:

			list.collapseGroup(adapter.currentGroupPos);
			break;

		default:
			retVal = super.onOptionsItemSelected(item);
		}

		return retVal;
	}

	public void loadCpc() {

		// A new interstitial replaces the previous one on each call, so onReceiveAd matches only
		// the latest request.
		interstitial = new DfpInterstitialAd(this, "YOUR_AD_UNIT_ID");

		AdRequest adRequest = new AdRequest();

		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);

	}

	private void updateMedia(String filepath) {
		System.out.println("asdfasdfsadfsf" + filepath);

		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[] { filepath }, null, null);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before the result check, so cancelled or failed editor sessions also request a new
		// interstitial.
		loadCpc();
		if (resultCode != RESULT_OK) {
			// cancelled or error or something went wrong
			return;
		}

		switch (requestCode) {
		// Matches the request code that the adapter's showInfo passes to startActivityForResult.
		case SimplerExpandableListAdapter.ACTION_REQUEST_FEATHER: {
			Uri mImageUri;
			// feather returned the processed image
			mImageUri = data.getData();

			Bundle extra = data.getExtras();

			if (null != extra) {
				boolean changed = extra.getBoolean("bitmap-changed");

				// The toast and the media scan happen only when the editor reports a changed
				// bitmap. An unchanged image gets no message.
				if (changed) {
					Toast.makeText(this, "Saved to your Camera Roll!",
							Toast.LENGTH_SHORT).show();

					// Asks the media scanner to index the saved file, so it shows up in gallery
					// apps.
					Intent intent = new Intent(
							"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					intent.setData(mImageUri);
					sendBroadcast(intent);
				}
			}
			break;
		}
		}
	}

	ExpandableListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		loadCpc();

		AdRequest adBannerRequest = new AdRequest();

		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adBannerRequest);

		list = (ExpandableListView) findViewById(R.id.list);
		list.setGroupIndicator(null);
		list.setChildIndicator(null);

		// The order must match the folder indexes in DataSource and in the adapter's switch. For
		// example, "Chest" at 2 pairs with the chest folder.
		String[] mlist = new String[] { "Arm", "Back", "Chest", "Foot", "Head",
				"Leg", "Neck", "Shoulder", "Waist" };

		adapter = new SimplerExpandableListAdapter(this, mlist);
		// Must be set before any group expands, because onGroupExpanded collapses the other group
		// through this view.
		adapter.setListView(list);

		list.setAdapter(adapter);

	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

}
