/*
 * Builds the intent a launcher or a file manager would send, starts MyActivity with it under
 * Robolectric and prints the message of the newest dialog. The system property view picks the
 * case: absent gives the launcher intent, present shares that file. share wires a content URI into
 * the shadow content resolver with both a byte stream and a one-row cursor, so the activity can
 * read the bytes and query a display name; MyActivityTest reuses it for its sharing cases.
 */
package com.lanvelix.ArrayCalcViewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts MyActivity as Android's launcher does, or with
 * -Dview=FILE as a file manager that shares FILE does, and prints the text of the licence dialog
 * that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Shares the file as a content:// URI with the given display name, as a file manager would. */
	static Intent share(File file, String displayName) throws IOException {
		// The URI takes the file's name on disk, not the display name, so the display name reaches
		// the activity only through the cursor.
		Uri uri = Uri.parse("content://files/" + file.getName());
		ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		// The stream is opened here and handed to the resolver; this method never closes it.
		resolver.registerInputStream(uri, new FileInputStream(file));
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(List.of(MediaStore.MediaColumns.DISPLAY_NAME));
		// One row, one column; a null displayName puts null in that cell, which MyActivityTest
		// uses for the case without a name.
		cursor.setResults(new Object[][] { { displayName } });
		resolver.setCursor(uri, cursor);
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	@Test
	public void start() throws IOException {
		String view = System.getProperty("view");
		Intent intent = view == null
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: share(new File(view), new File(view).getName());
		// setup runs create, start and resume, so the licence dialog is up when the next line
		// reads it.
		Robolectric.buildActivity(MyActivity.class, intent).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println(((TextView) dialog.findViewById(android.R.id.message)).getText());
	}
}
