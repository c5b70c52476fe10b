/*
 * Tests taking a photo with the camera, or picking one from the album, then cropping it and saving
 * it at a given path. A permission request comes first: code 2 for CAMERA, 1 for storage. Then the
 * camera or picker screen runs, then a crop screen given the photo as data and an EXTRA_OUTPUT
 * file to write. Lua gets result 0 with imgPath, or result 1 on cancel or failure.
 */
package com.games.khush.rummy.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends AppTestCase {

	/** FileProvider keeps its roots for the process, but each test here has new folders. */
	@Before
	public void forgetFileProviderRoots() throws Exception {
		// sCache is private, so reflection is needed to reach it; clearing it before each test
		// makes FileProvider read its roots again for the new folders.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	/** A small real JPEG where the crop screen was told to write. */
	private static void writeJpeg(Uri uri) throws IOException {
		// Only file URIs work here, since the stream opens uri.getPath() directly.
		try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
			// 100 x 80 is 8000 pixels, over the camera tests' cap of 2500, so those tests also
			// check that the saved image is scaled down.
			Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private String savePath() {
		return new File(app.getFilesDir(), "head.jpg").getAbsolutePath();
	}

	private void grant(int requestCode, String permission) {
		assertEquals(requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(permission);
		activity.onRequestPermissionsResult(requestCode, new String[] {permission},
				new int[] {PackageManager.PERMISSION_GRANTED});
	}

	@Test
	public void cameraPhotoIsCroppedAndSaved() throws IOException {
		start();
		SdkManager.getPhotoFromCamera(savePath(), 2500, true, 5);
		grant(2, Manifest.permission.CAMERA);

		// The camera writes into its EXTRA_OUTPUT URI, so its answer carries no data.
		Intent camera = answer(Activity.RESULT_OK, null);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.games.saubhagya.rummy.fileprovide", photo.getAuthority());

		Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(photo, crop.getData());
		// With true as the third argument the crop gets aspectX 1; with false, as in the album
		// test, no aspect extra is set.
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		writeJpeg(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		answer(Activity.RESULT_OK, new Intent());

		JsonObject ret = luaJson(5);
		assertEquals(0, ret.get("result").getAsInt());
		assertEquals(savePath(), ret.get("imgPath").getAsString());
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(savePath(), size);
		// A positive width shows a decodable image was saved, and the product shows it holds at
		// most the 2500 pixels asked for.
		assertTrue(size.outWidth > 0 && size.outWidth * size.outHeight <= 2500);
	}

	@Test
	public void albumPhotoIsCroppedAndSaved() throws IOException {
		start();
		SdkManager.getPhotoFromAlbum(savePath(), 1000000, false, 6);
		grant(1, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		File picked = new File(app.getCacheDir(), "picked.jpg");
		writeJpeg(Uri.fromFile(picked));
		Intent picker = answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(Intent.ACTION_PICK, picker.getAction());

		Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(picked), crop.getData());
		assertFalse(crop.hasExtra("aspectX"));
		writeJpeg(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		answer(Activity.RESULT_OK, new Intent());

		assertEquals(0, luaJson(6).get("result").getAsInt());
		assertTrue(new File(savePath()).length() > 0);
	}

	@Test
	public void cropCancelledOrNotSavedSendsResult1() throws IOException {
		start(Manifest.permission.CAMERA);
		SdkManager.getPhotoFromCamera(savePath(), 2500, true, 5);
		// CAMERA was granted at start, so no permission request comes first and the camera screen
		// is the first to answer.
		answer(Activity.RESULT_OK, null);
		answer(Activity.RESULT_CANCELED, null);
		assertEquals(1, luaJson(5).get("result").getAsInt());

		// This folder does not exist, so saving fails even after a good crop, and handle 8 gets
		// result 1.
		SdkManager.getPhotoFromCamera(app.getFilesDir() + "/no/such/dir/head.jpg", 2500, true, 8);
		answer(Activity.RESULT_OK, null);
		Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
		writeJpeg(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		answer(Activity.RESULT_OK, new Intent());
		assertEquals(1, luaJson(8).get("result").getAsInt());
		// Handle 5 is expected to be released once, after its cancelled crop.
		assertEquals(1, releases(5));
	}
}
