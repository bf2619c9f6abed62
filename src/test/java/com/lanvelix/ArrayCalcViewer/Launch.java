package com.lanvelix.ArrayCalcViewer;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts MyActivity as Android's launcher does and prints the
 * text of the licence dialog that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Robolectric.buildActivity(MyActivity.class, intent).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println(((TextView) dialog.findViewById(android.R.id.message)).getText());
	}
}
