/*
 * Stand-in for the Cocos2d-x engine's activity (a host program, not rebuilt here): a plain
 * Activity with no GL view, whose "GL thread" is the caller's thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	/** There is no GL thread here: the Runnable runs at once. */
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
