/*
 * Stand-in for Qt for Android's QtActivity, which no package registry serves. The real one loads
 * Qt and the app's native library; this one is a plain Activity with only what MyActivity uses.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class QtActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Once up, the native app calls onApplicationLaunched by name; reflection stands in for JNI.
		new Handler(Looper.getMainLooper()).post(() -> {
			try {
				// getMethod sees only public methods; if none matches, the error is printed, not
				// thrown.
				getClass().getMethod("onApplicationLaunched").invoke(this);
			} catch (ReflectiveOperationException e) {
				e.printStackTrace();
			}
		});
	}
}
