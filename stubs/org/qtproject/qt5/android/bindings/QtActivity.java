/*
 * Stand-in for Qt for Android's QtActivity, which no package registry serves. The real one loads
 * Qt and the app's native library; this one is a plain Activity with only what MyActivity uses.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}
