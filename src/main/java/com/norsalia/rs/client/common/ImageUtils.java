/*
 * Image helpers for picked photos. getPath turns a picker Uri into a readable file path, copying
 * content Uris into one fixed cache file. getSmallBitmap decodes a path at a reduced size.
 * saveBitmap writes a bitmap as JPEG at quality 80. Each copy into the cache overwrites the
 * previous one, so a path returned earlier points at the newest pick.
 */
package com.norsalia.rs.client.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @类名: ImageUtils
 * @描述: 选取图片的路径、缩小与保存
 */
public class ImageUtils {

	private static final int MAX_SIDE = 800;

	private static ImageUtils instance = new ImageUtils();

	public static ImageUtils getInstance() {
		return instance;
	}

	/**
	 * 图片的文件路径；内容地址没有文件路径时复制到缓存文件
	 */
	public String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Fixed name: every content Uri is copied into the same file.
		File file = new File(context.getCacheDir(), "picked_image");
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getPath();
	}

	/**
	 * 按2的幂缩小，使长边不超过MAX_SIDE
	 */
	public Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles the sample size until the long side divided by it is at most 800. Example:
		// 3000×2000 tries 2 (1500), then 4 (750), so it decodes at about 750×500.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public void saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		// Creates any missing parent folders; an existing file at the path is replaced.
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Bitmap getImageByPath(String path) {
		// Decodes at full size, with no downsampling, unlike getSmallBitmap.
		return BitmapFactory.decodeFile(path);
	}
}
