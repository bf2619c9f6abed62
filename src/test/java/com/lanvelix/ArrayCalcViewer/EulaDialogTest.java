package com.lanvelix.ArrayCalcViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EulaDialogTest {

	/** An activity whose assets hold no licence file. */
	public static class NoAssetsActivity extends MyActivity {
		@Override
		public AssetManager getAssets() {
			return new AssetManager();
		}
	}

	private MyActivity start() {
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	private AlertDialog click(int which) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(which).performClick();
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
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void agreeStoresVersionKeyAndNextStartShowsNothing() {
		MyActivity activity = start();
		AlertDialog dialog = click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertTrue(prefs(activity).getBoolean("eula_1", false));
		start();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void disagreeFinishesStoresNothingAndNextStartAsksAgain() {
		MyActivity activity = start();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertTrue(prefs(activity).getAll().isEmpty());
		start();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void unreadableLicenceFinishes() {
		assertTrue(Robolectric.buildActivity(NoAssetsActivity.class).setup().get().isFinishing());
	}
}
