package com.lanvelix.ArrayCalcViewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shows the licence text once per app version code and stores acceptance in the default shared
 * preferences.
 */
public class EulaDialog {

	private String EULA_PREFIX = "eula_";

	private Activity mActivity;

	/**
	 * Instantiate Eula dialog.
	 *
	 * @param activity
	 */
	public EulaDialog(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Returns null when the package lookup fails.
	 */
	private PackageInfo getPackageInfo() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	/**
	 * Displays the EULA if necessary. This method should be called from the
	 * onCreate() method of your main Activity.
	 */
	@SuppressWarnings("deprecation")
	public void show() {

		/* Get version info */
		PackageInfo versionInfo = getPackageInfo();

		/*
		 * Create key for version code. Base the name for the
		 * shared setting on the version code so that when the user upgrades,
		 * they will be prompted to accept the new terms, in case they have
		 * changed.
		 */
		final String eulaKey = EULA_PREFIX + versionInfo.versionCode;

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mActivity);

		// A missing key reads as false, so a fresh install or a new version code shows the dialog
		// again. For example, version code 12 uses the key "eula_12".
		boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
		if (!hasBeenShown) {

			/* Show EULA alert */

			String eulaMessage = "";

			try {
				/* Get EULA content */
				String eulaTextPath = mActivity.getString(R.string.eula);
				// The string resource holds an asset path, not the licence text itself.
				InputStream eulaInput = mActivity.getAssets().open(eulaTextPath);
				BufferedReader eulaBufferedReader = new BufferedReader(
						new InputStreamReader(eulaInput));
				StringBuilder eulaContentBuilder = new StringBuilder();
				String line;
				
				// readLine drops line terminators, so each line gets "\n" appended before the HTML
				// is rendered.
				while ( ( line = eulaBufferedReader.readLine() ) != null )
					eulaContentBuilder.append(line + "\n");
				eulaInput.close();
				
				/* Convert HTML to formatted text */
				if( android.os.Build.VERSION.SDK_INT >= 24 )
					eulaMessage = Html.fromHtml(eulaContentBuilder.toString(), Html.FROM_HTML_MODE_LEGACY).toString();
				else
					eulaMessage = Html.fromHtml(eulaContentBuilder.toString()).toString();
					

			} catch (IOException e) {
				/* Quit as if user declined */
				mActivity.finish();
			}

			// Because the dialog is not cancelable, back-press cannot dismiss it. The only ways
			// out are Agree or Disagree.
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
					.setMessage(eulaMessage)

					// Accept button
					.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							/* Mark this version as read */
							SharedPreferences.Editor editor = prefs.edit();
							editor.putBoolean(eulaKey, true);
							// commit writes synchronously, so the flag is on disk before the
							// dialog closes.
							editor.commit();
							dialog.dismiss();
						}
					})
					// Decline button
					.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
						// Nothing is stored on decline, so the dialog appears again on the next
						// launch.
						public void onClick(DialogInterface dialog, int which) {
							/* Close the application */
							mActivity.finish();
						}
					})
					.setCancelable(false);
			
			/* Display alert */
			builder.create().show();
		}
	}
}
