/*
 * Starts the system camera with a file URI built from the img_path extra, creating the parent
 * folders first. Once a photo is taken, it returns that same path to its caller.
 */
package com.norsalia.jy.base.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * @类名: UseCameraActivity
 * @描述: 让系统相机把照片写到img_path，拍好后以结果码16返回，image_path为照片路径
 */
public class UseCameraActivity extends Activity {

	private static final int CAMERA_REQUEST = 1;

	public static final int RESULT_PHOTO_TAKEN = 16;

	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imgPath = getIntent().getStringExtra("img_path");
		// Skipped on recreation, so a restored activity does not launch the camera a second time;
		// imgPath is read again from the intent either way.
		if (savedInstanceState == null) {
			File file = new File(imgPath);
			file.getParentFile().mkdirs();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, CAMERA_REQUEST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On cancel no result is set, so the caller gets the default RESULT_CANCELED.
		if (resultCode == RESULT_OK) {
			Intent result = new Intent();
			result.putExtra("image_path", imgPath);
			setResult(RESULT_PHOTO_TAKEN, result);
		}
		finish();
	}
}
