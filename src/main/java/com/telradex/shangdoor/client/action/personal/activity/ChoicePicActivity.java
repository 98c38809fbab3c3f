/*
 * Takes one image, either from the camera or from a picker chosen by the caller's extras, and puts
 * it into a single cache file. The camera writes that file directly through a FileProvider URI,
 * while a picked image is copied into it. With need_zoom set, zoom then replaces the file with a
 * center square at most 480 pixels on a side. The path is returned only when the file ends up
 * non-empty; cancelling, a missing app or any exception leaves RESULT_CANCELED. The file path
 * survives recreation through the saved state.
 */
package com.telradex.shangdoor.client.action.personal.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.telradex.shangdoor.client.base.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照(from_camra)或从相册选一张图片, need_zoom 时裁成正方形; 以 200 和 pic_path(文件路径)回答调用方,
 * 取消或失败时为 RESULT_CANCELED.
 */
public class ChoicePicActivity extends Activity {
	/**
	 * Request codes that let onActivityResult tell the camera result from the picker result.
	 */
	private static final int TAKE_PHOTO = 1, PICK_PHOTO = 2;
	private static final int ZOOM_SIZE = 480;
	/**
	 * The one file used for camera output and for a copied picked image, and overwritten again by
	 * zoom.
	 */
	private File picFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated, only the path is restored and no new picker is launched,
		// because the earlier one will still deliver its result to onActivityResult.
		if (savedInstanceState != null) {
			picFile = new File(savedInstanceState.getString("pic_file"));
			return;
		}
		// The external cache can be null when external storage is unavailable, so the internal
		// cache is the fallback.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		picFile = new File(dir, "pic_" + System.currentTimeMillis() + ".jpg");
		boolean fromCamera = getIntent().getBooleanExtra("from_camra", false);
		Intent intent;
		if (fromCamera) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes into picFile through a content URI; FileProvider resolves it only
			// if a provider with this authority is declared for the app.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picFile));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		try {
			// If no app handles the intent, a toast is shown and the activity finishes without
			// setting a result, so the caller sees RESULT_CANCELED.
			startActivityForResult(intent, fromCamera ? TAKE_PHOTO : PICK_PHOTO);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, fromCamera ? "没有可用的相机" : "没有可用的相册", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pic_file", picFile.getPath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			try {
				if (requestCode == PICK_PHOTO) {
					// Only picked images need copying; after a camera capture, picFile already
					// holds the photo.
					copy(getContentResolver().openInputStream(data.getData()), new FileOutputStream(picFile));
				}
				if (getIntent().getBooleanExtra("need_zoom", false)) {
					zoom();
				}
				// The result is set only for a non-empty file, so a camera that reports OK but
				// writes nothing still reads as cancelled.
				if (picFile.length() > 0) {
					setResult(200, new Intent().putExtra(Constant.EXTRA_PIC_PATH, picFile.getPath()));
				}
			} catch (Exception e) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}

	/** 取图片中间的正方形, 缩到不超过 ZOOM_SIZE, 存回原文件 */
	private void zoom() throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picFile.getPath(), options);
		// Worked example: a 3000x4000 photo gives 3000/480 = 6, which BitmapFactory rounds down to
		// 4, so it decodes at 750x1000. An image smaller than 480 gives 0, and the floor raises it
		// to 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / ZOOM_SIZE);
		options.inJustDecodeBounds = false;
		// decodeFile returns null for a file it cannot read, and the exception that follows is
		// caught in onActivityResult.
		Bitmap bitmap = BitmapFactory.decodeFile(picFile.getPath(), options);
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Crops the centered square; for the 750x1000 example the square is 750 wide starting at y
		// = 125, and it is then scaled down to 480.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		if (side > ZOOM_SIZE) {
			square = Bitmap.createScaledBitmap(square, ZOOM_SIZE, ZOOM_SIZE, true);
		}
		// Overwrites the same file as JPEG at quality 90, so the returned path now points to the
		// square image.
		OutputStream out = new FileOutputStream(picFile);
		square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/**
	 * Copies in 8 KB chunks and closes both streams when the copy completes.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
	}
}
