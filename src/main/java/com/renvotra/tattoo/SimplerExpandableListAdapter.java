/*
 * Feeds the expandable list: each of the nine groups is a body part, and each child is one image
 * read from that part's asset folder. The constructor prepares a public pictures folder and loads
 * the folder listings through DataSource. getChildView then decodes each thumbnail and binds a
 * click handler. A click makes a time-stamped output file and starts the editor for a result,
 * which the hosting activity receives.
 */
package com.renvotra.tattoo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aviary.android.feather.FeatherActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SimplerExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Shared by all rows and overwritten on every getChildView call, so it only holds the folder
	 * of the row bound last.
	 */
	private String dir = "arm/";

	private Activity mContext;
	private LayoutInflater mInflator;

	/**
	 * Starts at 0, so expanding group 0 first collapses nothing.
	 */
	int lastExpandedGroupPosition;

	public int currentGroupPos;

	private ExpandableListView listView;

	private String[] mTitles;

	private DataSource mDataSource;

	public ExpandableListView getListView() {
		return listView;
	}

	public void setListView(ExpandableListView listView) {
		this.listView = listView;
	}

	/**
	 * Keeps at most one group open: expanding a new group collapses the one opened before it.
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {

		currentGroupPos = groupPosition;

		if (groupPosition != lastExpandedGroupPosition) {
			listView.collapseGroup(lastExpandedGroupPosition);
		}
		super.onGroupExpanded(groupPosition);
		lastExpandedGroupPosition = groupPosition;
	}

	private static final String FOLDER_NAME = "tattoos";
	/**
	 * Static, so each new adapter overwrites the folder used by every instance.
	 */
	public static File mGalleryFolder;

	/**
	 * Falls back to the external storage root when the pictures directory is null or the tattoos
	 * folder cannot be found or created.
	 */
	private File createFolders() {
		File baseDir;

		// getExternalStoragePublicDirectory is only available from Froyo on, so older versions use
		// the storage root.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		File aviaryFolder = new File(baseDir, FOLDER_NAME);

		if (aviaryFolder.exists())
			return aviaryFolder;
		if (aviaryFolder.mkdirs())
			return aviaryFolder;

		return Environment.getExternalStorageDirectory();
	}

	String mOutputFilePath;

	/**
	 * Returns null if the folder is unset or missing, which makes showInfo show an error dialog. A
	 * file is named like tattoo_<current millis>.jpg.
	 */
	private File getNextFileName() {

		if (mGalleryFolder != null) {
			if (mGalleryFolder.exists()) {

				return new File(mGalleryFolder, "tattoo_"
						+ System.currentTimeMillis() + ".jpg");
			}
		}

		return null;
	}

	/**
	 * The folder listings must load here, before the list asks for any child view. If the listing
	 * fails, the stack trace is printed and the pool stays partly filled.
	 */
	public SimplerExpandableListAdapter(Activity context, String[] titles) {
		mGalleryFolder = createFolders();
		mContext = context;
		mTitles = titles;
		mDataSource = new DataSource();
		assets = mContext.getAssets();
		mInflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			mDataSource.setupPhotoPool(mContext);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	AssetManager assets;

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return "";
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		switch (groupPosition) {
		case 0:
			dir = "arm/";
			break;
		case 1:
			dir = "back/";
			break;
		case 2:
			dir = "chest/";
			break;
		case 3:
			dir = "foot/";
			break;
		case 4:
			dir = "head/";
			break;
		case 5:
			dir = "leg/";
			break;
		case 6:
			dir = "neck/";
			break;
		case 7:
			dir = "shoulder/";
			break;
		case 8:
			dir = "waist/";
			break;

		default:
			break;
		}

		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.list_item_layout, parent,
					false);
		}

		ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumb);

		// For group 1 and child 3, this opens "back/" plus the fourth name in the back folder's
		// listing. The stream closes even when decoding fails.
		try (InputStream in = assets.open(dir
				+ mDataSource.getFileList().get(groupPosition)[childPosition])) {
			thumbnail.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}

		TextView quote = (TextView) convertView.findViewById(R.id.text);
		// replaceAll reads ".jpg" as a regex, so the dot matches any character. "rose.jpg" shows
		// as "rose".
		quote.setText(mDataSource.getFileList().get(groupPosition)[childPosition]
				.replaceAll(".jpg", ""));

		// Copies dir now, because later rows overwrite the shared field before this row is
		// clicked.
		final String childDir = dir;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				showInfo(childDir
						+ mDataSource.getFileList().get(groupPosition)[childPosition],
						mContext);

			}
		});

		return convertView;
	}

	public static final int ACTION_REQUEST_FEATHER = 100;

	/**
	 * The counts are fixed. Each count must not be larger than its folder's file count, because
	 * getChildView indexes the folder's array by child position. Group 9 and above never reach the
	 * 18 default, since getGroupCount returns 9.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		if (groupPosition == 0) {

			return 172;
		} else if (groupPosition == 1) {

			return 99;
		} else if (groupPosition == 2) {

			return 40;
		} else if (groupPosition == 3) {

			return 15;
		} else if (groupPosition == 4) {

			return 15;
		} else if (groupPosition == 5) {

			return 61;
		} else if (groupPosition == 6) {

			return 24;
		} else if (groupPosition == 7) {

			return 104;
		} else if (groupPosition == 8) {

			return 47;
		}

		return 18;
	}

	@Override
	public String[] getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return 9;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	/**
	 * Reuses convertView as a TextView when one is given, and restyles it on every call.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
		}
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setText(mTitles[groupPosition]);
		tv.setHeight(80);
		tv.setTextSize(20);
		tv.setTextColor(Color.LTGRAY);
		return tv;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void showInfo(String name, Activity context) {

		File file = getNextFileName();

		if (null != file) {

			mOutputFilePath = file.getAbsolutePath();

			Intent newIntent = new Intent(context, FeatherActivity.class);
			// set the source image uri
			newIntent.setData(Uri.parse("file:///android_asset/" + name));

			// pass the uri of the destination image file
			newIntent.putExtra("output", Uri.parse("file://" + mOutputFilePath));
			newIntent.putExtra("output-format",
					Bitmap.CompressFormat.JPEG);
			// tools offered in the editor
			// @formatter:off
			newIntent.putExtra(
					"tools-list",
					new String[] { "MEME",
							"TEXT",
							"ADJUST",
							"DRAWING",
							"STICKERS",
							"BLEMISH",
							"ENHANCE",
							"BORDERS",
							"COLOR_SPLASH",
							"TILT_SHIFT",
							"BRIGHTNESS" });
			// @formatter:on

			context.startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);

		} else {

			// Reached only when getNextFileName returns null, so no editor is started.
			new AlertDialog.Builder(context)
					.setTitle(android.R.string.dialog_alert_title)
					.setMessage("Failed to create a new File").show();
		}

	}
}
