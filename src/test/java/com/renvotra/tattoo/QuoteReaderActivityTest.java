/*
 * Robolectric tests of QuoteReaderActivity that check the screen shown at start, how groups expand
 * and collapse, and what a tap on a picture does. Each group lists the pictures in one asset
 * folder, and a tap starts FeatherActivity for a result with an output file under
 * Pictures/tattoos. A returned edit then brings a toast, a media scan and a new interstitial.
 * setUp builds a fresh activity before each test and resets the shared fields. Tests call idle()
 * after every expand or returned result, because the new rows and any posted callbacks appear only
 * once the main looper has run.
 */
package com.renvotra.tattoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aviary.android.feather.FeatherActivity;
import com.google.ads.Ad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuoteReaderActivityTest {

	/**
	 * Asset folder names in group order: group g lists the files of folder PARTS[g], which is how
	 * the browse test ties each child count to a folder.
	 */
	private static final String[] PARTS = { "arm", "back", "chest", "foot", "head", "leg",
			"neck", "shoulder", "waist" };

	private QuoteReaderActivity activity;
	private ExpandableListView list;
	private AssetManager assets;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// list already has laid-out rows that getChildAt can reach.
		activity = Robolectric.buildActivity(QuoteReaderActivity.class).setup().get();
		list = (ExpandableListView) activity.findViewById(R.id.list);
		assets = activity.getAssets();
		// Runs whatever start-up posted, so every test begins with the first interstitial already
		// up; the first test counts it as one shown dialog.
		idle();
	}

	private void idle() {
		// Runs every task now queued on the main looper; without it, work posted by expandGroup or
		// by a result stays pending and the asserts would see the old state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Expands the group and taps its first picture, the row just below the group's title. */
	private IntentForResult tapFirstPicture(int group) {
		list.expandGroup(group);
		idle();
		// This index holds only while every earlier group is collapsed and the list is scrolled to
		// the top: headers 0 to group come first, so for group 1 (Back) the first picture is child
		// 2.
		list.getChildAt(group + 1).performClick();
		// This call takes the start off the queue, so a second call returns null unless something
		// else was started.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void startShowsNineGroupsAndOnlyTheLoadedInterstitial() {
		String[] titles = { "Arm", "Back", "Chest", "Foot", "Head", "Leg", "Neck", "Shoulder",
				"Waist" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) list.getChildAt(i)).getText().toString());
		}
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Even when onReceiveAd is called directly with an unrelated Ad, no second dialog may
		// appear, so the count stays at 1.
		activity.onReceiveAd(new Ad() {
		});
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void browseListsTheAssetPicturesOfOneGroupAtATime() throws Exception {
		for (int g = 0; g < PARTS.length; g++) {
			// The adapter may show fewer rows than the folder holds files, but never more.
			assertTrue(PARTS[g], list.getExpandableListAdapter().getChildrenCount(g) <= assets
					.list(PARTS[g]).length);
		}
		// Chest is group 2, so its rows start at child 3, after the Arm, Back and Chest headers at
		// 0 to 2.
		list.expandGroup(2);
		idle();
		String[] files = assets.list("chest");
		for (int i = 0; i < 3; i++) {
			TextView text = (TextView) list.getChildAt(3 + i).findViewById(R.id.text);
			// A row's label is its file name without ".jpg", and the rows must follow the order
			// that assets.list gives.
			assertEquals(files[i].replace(".jpg", ""), text.getText().toString());
			ImageView thumb = (ImageView) list.getChildAt(3 + i).findViewById(R.id.thumb);
			Bitmap expected = BitmapFactory.decodeStream(assets.open("chest/" + files[i]));
			// sameAs compares pixels, so the thumbnail must be the whole decoded file, not a
			// scaled copy.
			assertTrue(((BitmapDrawable) thumb.getDrawable()).getBitmap().sameAs(expected));
		}

		list.expandGroup(5);
		idle();
		// Expanding Leg closed Chest, so only one group is open at a time when groups are opened
		// by hand.
		assertFalse(list.isGroupExpanded(2));
		assertTrue(list.isGroupExpanded(5));
	}

	@Test
	public void collapseItemCollapsesTheGroupLastExpanded() {
		list.expandGroup(4);
		idle();
		shadowOf(activity).clickMenuItem(R.id.action_search);
		// The action_search item closes Head (group 4), the group opened last.
		assertFalse(list.isGroupExpanded(4));
	}

	@Test
	public void tapOpensThePictureInTheEditorOrAlertsWithoutAGalleryFolder() throws Exception {
		IntentForResult started = tapFirstPicture(1);
		assertEquals(SimplerExpandableListAdapter.ACTION_REQUEST_FEATHER, started.requestCode);
		assertEquals(FeatherActivity.class.getName(),
				started.intent.getComponent().getClassName());
		// The data is the asset URI of the first file in "back", the picture tapped in group 1.
		assertEquals("file:///android_asset/back/" + assets.list("back")[0],
				started.intent.getDataString());
		Uri output = started.intent.getParcelableExtra("output");
		assertTrue(output.toString(),
				output.toString().matches("file:///.*/Pictures/tattoos/tattoo_\\d+\\.jpg"));
		assertEquals(Bitmap.CompressFormat.JPEG, started.intent.getSerializableExtra("output-format"));

		// Deleting the static gallery folder makes the next output file impossible to create.
		SimplerExpandableListAdapter.mGalleryFolder.delete();
		// Back is still expanded and nothing scrolled, so child 2 is again its first picture.
		list.getChildAt(2).performClick();
		// When the file cannot be created, nothing is started and an alert shows instead.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("Failed to create a new File",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void tapOpensThePictureOfItsRowsGroupWithTwoGroupsOpen() throws Exception {
		// A recreated screen reopens Leg, so expanding Foot leaves both open.
		ActivityController<QuoteReaderActivity> controller = Robolectric
				.buildActivity(QuoteReaderActivity.class).setup();
		((ExpandableListView) controller.get().findViewById(R.id.list)).expandGroup(5);
		// recreate() destroys the activity and rebuilds it from its saved state, so Leg comes back
		// expanded without a tap.
		activity = controller.recreate().get();
		list = (ExpandableListView) activity.findViewById(R.id.list);
		list.expandGroup(3);
		// Flat position 14 becomes the first visible row: headers Arm 0, Back 1, Chest 2 and Foot
		// 3 put Foot's children at 4 onward, so row 14 is Foot's child 10, the file the assert
		// expects.
		list.setSelection(14);
		idle();
		list.getChildAt(0).performClick();
		assertEquals("file:///android_asset/foot/" + assets.list("foot")[10],
				shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
	}

	@Test
	public void savedEditAnnouncesAndScansItAndEveryReturnShowsANewInterstitial() {
		IntentForResult started = tapFirstPicture(0);
		// The stub editor does its whole job in onCreate, so once setup() returns its result is
		// already set.
		Activity editor = Robolectric.buildActivity(FeatherActivity.class, started.intent)
				.setup().get();
		Intent result = shadowOf(editor).getResultIntent();
		// Feeds the editor's result back into the activity as the answer to the very intent it
		// started.
		shadowOf(activity).receiveResult(started.intent, shadowOf(editor).getResultCode(), result);
		idle();
		assertEquals("Saved to your Camera Roll!", ShadowToast.getTextOfLatestToast());
		Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
		assertEquals(result.getData(), scan.getData());
		// Two dialogs: the one shown at start and a new one shown after the return.
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		// Neither a cancel with no data nor an OK with bitmap-changed false may toast or
		// broadcast, yet each one still shows an interstitial, so the count rises from 2 to 4.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		idle();
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().setData(result.getData()).putExtra("bitmap-changed", false));
		idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(1, shadowOf(activity).getBroadcastIntents().size());
		assertEquals(4, ShadowDialog.getShownDialogs().size());
	}
}
