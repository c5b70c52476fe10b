/*
 * Tests the hidden folder that start prepares on external storage. It is made at once when writing
 * to storage is allowed. Otherwise it is made only after the permission request with code 4 is
 * granted, and until then getHidePath returns an empty string.
 */
package com.games.khush.rummy.sdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Base64;

import com.games.khush.rummy.Helper;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HidePathTest extends AppTestCase {

	private File hiddenFolder() {
		// The folder name is a dot, which hides it, followed by the package name in Base64 without
		// line breaks.
		String encoded = Base64.encodeToString(app.getPackageName().getBytes(), Base64.NO_WRAP);
		return new File(Environment.getExternalStorageDirectory(), "." + encoded);
	}

	@Test
	public void startMakesTheFolderWhenStorageIsAllowed() throws Exception {
		start(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertEquals(hiddenFolder().getAbsolutePath(), Helper.getHidePath());

		File saved = new File(hiddenFolder(), "avatar.png");
		assertTrue(saved.createNewFile());
		assertTrue(saved.setLastModified(1700000000123L));
		// The time is given in whole seconds: 1700000000123 ms divided by 1000 drops the 123 ms. A
		// file that is not there gives "0".
		assertEquals("1700000000", Helper.getHidePathLastTime("avatar.png"));
		assertEquals("0", Helper.getHidePathLastTime("missing.png"));
	}

	@Test
	public void folderIsMadeOncePermissionIsAnswered() {
		start();
		assertEquals("", Helper.getHidePath());
		assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);

		activity.onRequestPermissionsResult(4, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(hiddenFolder().isDirectory());
		assertEquals(hiddenFolder().getAbsolutePath(), Helper.getHidePath());
	}
}
