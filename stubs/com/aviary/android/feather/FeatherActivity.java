// Stand-in for the photo editor, which no registry serves: it edits nothing. It reads the picture
// that the intent's data names (file:///android_asset/... from the app's assets), writes it to the
// "output" file in the "output-format" format and returns that file with "bitmap-changed" true, or
// RESULT_CANCELED where the picture cannot be read or written.
package com.aviary.android.feather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FeatherActivity extends Activity {

	private static final String ASSET_PREFIX = "/android_asset/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getData();
		Uri output = getIntent().getParcelableExtra("output");
		Bitmap.CompressFormat format = (Bitmap.CompressFormat) getIntent()
				.getSerializableExtra("output-format");
		setResult(RESULT_CANCELED);
		try (InputStream in = getAssets().open(
				source.getPath().substring(ASSET_PREFIX.length()));
				OutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null && bitmap.compress(format, 90, out)) {
				setResult(RESULT_OK, new Intent().setData(output).putExtra(
						"bitmap-changed", true));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finish();
	}
}
