/*
 * Stand-in for the app's native library, the viewer (a renderer, not rebuilt here): a Robolectric
 * shadow of MyActivity that binds its native openUri, prints the path it gets and keeps the last.
 */
package com.lanvelix.ArrayCalcViewer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(MyActivity.class)
public class ShadowMyActivity extends ShadowActivity {

	public static String lastPath;

	@Implementation
	protected static void openUri(String path) {
		System.out.println("openUri " + path);
		lastPath = path;
	}
}
