package com.lanvelix.ArrayCalcViewer;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.qtproject.qt5.android.bindings.QtActivity;

public class MyActivity extends QtActivity
{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* Show EULA dialog */
		new EulaDialog( this ).show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent, which onApplicationLaunched reads.
		setIntent(intent);
		
		displayIntentData(intent);
	}

	/**
	 * Opens the file from the current intent. Intents without the VIEW action are ignored.
	 */
	public void onApplicationLaunched()
	{
		Intent intent = getIntent();
		if (intent != null) {
			setIntent(intent);
			displayIntentData(intent);
		}
	}

	/**
	 * Reads only the first row of the DISPLAY_NAME column.
	 */
	public static String getContentName(ContentResolver resolver, Uri uri){
		
		/* Get display name */
		String displayName;
		try (Cursor cursor = resolver.query(uri, new String[]{ MediaStore.MediaColumns.DISPLAY_NAME }, null, null, null)) {
			cursor.moveToFirst();
			displayName = cursor.getString(0);
		}

		return displayName;
	}
	
	public void displayIntentData(Intent intent) {
		/* Get file name from URI */
		if( intent != null && "android.intent.action.VIEW".equals( intent.getAction() ) ) {
			Uri uri = intent.getData();
			if( uri != null ) {

				String fileAbsolutePath = "";

				if ( ContentResolver.SCHEME_CONTENT.equals( intent.getScheme() ) ) {

					/* Launch file read from URI */
					try ( InputStream inputStream = getContentResolver().openInputStream( uri ) ) {

						if (inputStream != null) {

							/* Copy to app files folder */
							String fileName = getContentName(getContentResolver(), uri);
							if( fileName != null ) {
								/* Keep only the last path segment so the copy stays inside the files folder */
								fileName = new File( fileName ).getName();
								// For example, the name "show.dbpr" becomes the files directory
								// plus "/show.dbpr". An existing file with that name is
								// overwritten.
								fileAbsolutePath = getFilesDir() + "/" + fileName;
								File file = new File( fileAbsolutePath );

								try ( FileOutputStream fos = new FileOutputStream(file) ) {
									byte[] buf = new byte[1024];
									int count;

									// read returns -1 at end of stream, which ends the copy.
									while( ( count = inputStream.read(buf) ) > 0 )
										fos.write(buf, 0, count);
								}

								openUri(fileAbsolutePath);
							}
						}
					} catch ( Exception e ) {
						// Any failure is only logged, and the file is not opened.
						e.printStackTrace();
					}
				/* Else, if intent is a File use intent data directly */
				} else if( ContentResolver.SCHEME_FILE.equals( intent.getScheme() ) ) { //file
					// File URIs already carry a local path, so no copy is made.
					fileAbsolutePath = uri.getPath();
					openUri(fileAbsolutePath);
				}
			}
		}
	}
	
	
	/**
	 * @brief getAppFilesDirectory returns our app directory on 
	 *        internal storage. 
	 * 
	 * @return the directory
	 */
	public String getAppFilesDirectory() {
		return getFilesDir() + "/";
	}

	
    /**
     * Implemented in native code. It receives a local filesystem path, not a URI string.
     */
    public static native void openUri(String path);
}
