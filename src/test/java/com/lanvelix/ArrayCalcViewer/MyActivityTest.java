/*
 * Drives MyActivity under Robolectric through its licence dialog and its handling of view intents.
 * Each test builds the activity, presses dialog buttons through click, then checks the dialog,
 * default shared preferences, the files folder and ShadowMyActivity.lastPath, which records each
 * path passed to openUri. Robolectric resets application state between tests; lastPath is static
 * and so is cleared by hand before each one.
 */
package com.lanvelix.ArrayCalcViewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	/** An activity whose assets hold no licence file. */
	public static class NoAssetsActivity extends MyActivity {
		@Override
		public AssetManager getAssets() {
			// An AssetManager built directly holds no assets, so reading the licence fails.
			return new AssetManager();
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void forgetOpened() {
		// Without this, a path from an earlier test would make the assertNull checks fail.
		ShadowMyActivity.lastPath = null;
	}

	private MyActivity start() {
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	private MyActivity start(Intent intent) {
		return Robolectric.buildActivity(MyActivity.class, intent).setup().get();
	}

	private AlertDialog click(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
		// Runs main-looper work posted by the click before the caller asserts on its effects.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private SharedPreferences prefs(MyActivity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Test
	public void startShowsLicenceTextThatBackCannotDismiss() {
		start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		assertTrue(text, text.startsWith("Licence agreement"));
		assertTrue(text, text.contains("By choosing Agree you accept these terms."));
		assertFalse(text, text.contains("<p>"));
		// The dialog must stay up after Back, so it is not cancelable.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void agreeStoresVersionKeyAndNextStartShowsNothing() {
		MyActivity activity = start();
		AlertDialog dialog = click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Agreement is stored under a key carrying the licence version, here 1.
		assertTrue(prefs(activity).getBoolean("eula_1", false));
		start();
		// getShownDialogs counts over the whole test, so 1 means the second start showed no
		// dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void disagreeFinishesStoresNothingAndNextStartAsksAgain() {
		MyActivity activity = start();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertTrue(prefs(activity).getAll().isEmpty());
		start();
		// 2 means the second start showed the licence again.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void unreadableLicenceFinishes() {
		// The activity finishes already during setup when the licence cannot be read.
		assertTrue(Robolectric.buildActivity(NoAssetsActivity.class).setup().get().isFinishing());
	}

	@Test
	public void sharedContentIsCopiedIntoFilesFolderAndOpened() throws IOException {
		File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
		File copy = new File(filesDir, "show.dbpr");
		// A file already at the target name must be replaced, not kept.
		Files.writeString(copy.toPath(), "an older file of that name");
		File source = folder.newFile();
		Files.writeString(source.toPath(), "new content");
		// The display name carries directory parts; only its last part is used, so the copy lands
		// at filesDir/show.dbpr and not outside it.
		start(Launch.share(source, "../up/show.dbpr"));
		assertEquals(copy.getPath(), ShadowMyActivity.lastPath);
		// Comparing every byte shows the old content was fully overwritten, not appended to.
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void sharedContentWithoutDisplayNameOpensNothing() throws IOException {
		MyActivity activity = start(Launch.share(folder.newFile(), null));
		assertNull(ShadowMyActivity.lastPath);
		// With no display name, no copy is written and openUri is not called.
		assertEquals(0, activity.getFilesDir().list().length);
	}

	@Test
	public void fileUriOpensItsPathWithoutCopy() {
		MyActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/show.dbpr")));
		// A file URI passes its path straight to openUri, with no copy made.
		assertEquals("/sdcard/show.dbpr", ShadowMyActivity.lastPath);
		assertEquals(0, activity.getFilesDir().list().length);
	}

	@Test
	public void newViewIntentIsOpenedAndOthersAreIgnored() {
		ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
		controller.newIntent(new Intent(Intent.ACTION_MAIN, Uri.parse("file:///sdcard/main.dbpr")));
		// An intent that is not VIEW, even with data, and a VIEW without data are both ignored.
		controller.newIntent(new Intent(Intent.ACTION_VIEW));
		assertNull(ShadowMyActivity.lastPath);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/show.dbpr"));
		controller.newIntent(view);
		assertEquals("/sdcard/show.dbpr", ShadowMyActivity.lastPath);
		// The activity replaces its current intent with the one it opened.
		assertEquals(view, controller.get().getIntent());
	}

	@Test
	public void appFilesDirectoryEndsWithSlash() {
		MyActivity activity = start();
		// The value is the files folder path with a trailing slash, e.g. ".../files" becomes
		// ".../files/".
		assertEquals(activity.getFilesDir() + "/", activity.getAppFilesDirectory());
	}
}
