/*
 * Writes a Bitmap into a shared Pictures subfolder named by rootDir and returns a Uri to the saved
 * image, or null on failure. On Android 10 and later it inserts a pending MediaStore row, streams
 * the compressed bytes into it, then clears the pending flag. On older versions it writes a file
 * directly under the public Pictures directory and asks the media scanner to index it. If
 * permission, folder creation or writing fails, it falls back to an app-specific folder. The class
 * holds no state, and the file name and MIME type both come from the same compress format.
 */
package com.taldalia.tool.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlbumSaveUtil {
	private static final String TAG = "AlbumSaveUtil";

	/**
	 * 保存 Bitmap 到系统相册
	 */
	public static Uri saveBitmapToAlbum(Context context, Bitmap bitmap,
	                                    Bitmap.CompressFormat format, int quality,String rootDir) {
		// A recycled bitmap cannot be compressed, so it is rejected before any storage work;
		// callers must treat null as failure on every path.
		if (bitmap == null || bitmap.isRecycled()) {
			Log.e(TAG, "Bitmap is null or recycled");
			return null;
		}

		Uri uri = null;
		// Any exception from either branch is logged and swallowed, leaving uri null.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// Android 10+ 使用 MediaStore
				uri = saveToMediaStore(context, bitmap, format, quality,rootDir);
			} else {
				// Android 9 及以下,需要文件权限
				uri = saveToPublicDirectory(context, bitmap, format, quality,rootDir);
			}
		} catch (Exception e) {
			Log.e(TAG, "Save to album failed", e);
		}
		return uri;
	}
 

	/**
	 * 使用 MediaStore 保存(Android 10+)
	 */
	private static Uri saveToMediaStore(Context context, Bitmap bitmap,
	                                    Bitmap.CompressFormat format, int quality,String rootDir) {
		String mimeType = getMimeType(format);
		String fileName = generateFileName(format);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		values.put(MediaStore.MediaColumns.RELATIVE_PATH,
				Environment.DIRECTORY_PICTURES + File.separator + rootDir);
		// IS_PENDING 1 hides the new entry from other apps while bytes are written; it is set back
		// to 0 only after compress succeeds.
		values.put(MediaStore.MediaColumns.IS_PENDING, 1);
		Uri uri = context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		if (uri == null) {
			Log.e(TAG, "Insert MediaStore failed");
			return null;
		}

		try (OutputStream stream = context.getContentResolver().openOutputStream(uri)) {
			if (stream != null && bitmap.compress(format, quality, stream)) {
				values.clear();
				values.put(MediaStore.MediaColumns.IS_PENDING, 0);
				context.getContentResolver().update(uri, values, null, null);
				Log.i(TAG, "Save to MediaStore success: " + uri);
				return uri;
			}
		} catch (IOException e) {
			Log.e(TAG, "Save to MediaStore failed", e);
		}
		// Removes the inserted pending row so a failed write does not leave an empty entry
		// behind.
		context.getContentResolver().delete(uri, null, null);
		return null;
	}

	/**
	 * 使用公共目录保存(Android 9 及以下)
	 */
	private static Uri saveToPublicDirectory(Context context, Bitmap bitmap,
	                                         Bitmap.CompressFormat format, int quality,String rootDir) {
		// 检查写入权限
		boolean hasPermission = true;
		// Runtime permission checks exist only from Android 6; below that hasPermission stays
		// true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasPermission = ContextCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED;
		}
		if (!hasPermission) {
			Log.w(TAG, "No WRITE_EXTERNAL_STORAGE permission, fallback to app external files");
			// 没有权限时回退到应用专属目录存储
			return saveToAppExternalFiles(context, bitmap, format, quality,rootDir);
		}
		File picturesDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		File appDir = new File(picturesDir, rootDir);

		// The exists check comes first because mkdirs returns false for an existing folder, which
		// would otherwise be read as a failure.
		if (!appDir.exists() && !appDir.mkdirs()) {
			Log.e(TAG, "Create album directory failed: " + appDir.getAbsolutePath());
			return saveToAppExternalFiles(context, bitmap, format, quality,rootDir);
		}

		String fileName = generateFileName(format);
		File file = new File(appDir, fileName);

		// 处理文件名冲突：如果文件已存在，添加序号
		String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
		String extension = fileName.substring(fileName.lastIndexOf('.'));
		int counter = 1;
		while (file.exists()) {
			fileName = baseName + "_" + counter + extension;
			file = new File(appDir, fileName);
			counter++;
		}

		// The scan broadcast makes the new file visible to gallery apps; the returned Uri uses the
		// file scheme.
		try (FileOutputStream stream = new FileOutputStream(file)) {
			if (bitmap.compress(format, quality, stream)) {
				// 通知媒体扫描器
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(file)));

				Log.i(TAG, "Save to public directory success: " + file.getAbsolutePath());
				return Uri.fromFile(file);
			}
		} catch (IOException e) {
			// Only an IOException triggers the fallback; when compress returns false, control
			// reaches the final return null instead.
			Log.e(TAG, "Save to public directory failed", e);
			// 写入失败时回退到应用专属目录存储
			return saveToAppExternalFiles(context, bitmap, format, quality,rootDir);
		}
		return null;
	}

	/**
	 * 保存到应用专属外部存储目录,不可用时使用缓存目录
	 * 适用场景:公共目录无权限、目录创建失败或写入失败
	 */
	private static Uri saveToAppExternalFiles(Context context, Bitmap bitmap,
	                                          Bitmap.CompressFormat format, int quality,String rootDir) {
		// Reached from three failure paths in saveToPublicDirectory; writing to these app-owned
		// folders needs no storage permission.
		try {
			// 优先使用外部存储目录,如果不可用则使用内部存储
			File appStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			// getExternalFilesDir returns null when shared storage is unavailable, so the internal
			// cache folder is used instead.
			if (appStorageDir == null) {
				// 如果外部存储不可用,使用内部存储的 cacheDir
				appStorageDir = context.getCacheDir();
			}

			if (appStorageDir == null) {
				Log.e(TAG, "App storage dir is null");
				return null;
			}

			// rootDir is nested under whichever base was chosen, mirroring the public layout.
			File albumDir = new File(appStorageDir, rootDir);

			if (!albumDir.exists() && !albumDir.mkdirs()) {
				Log.e(TAG, "Create app album directory failed: " + albumDir.getAbsolutePath());
				return null;
			}

			String fileName = generateFileName(format);
			File file = new File(albumDir, fileName);

			// 处理文件名冲突
			String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
			String extension = fileName.substring(fileName.lastIndexOf('.'));
			int counter = 1;
			while (file.exists()) {
				fileName = baseName + "_" + counter + extension;
				file = new File(albumDir, fileName);
				counter++;
			}

			try (FileOutputStream stream = new FileOutputStream(file)) {
				if (bitmap.compress(format, quality, stream)) {
					// No media scan is sent here, unlike the public-folder path.
					Uri uri = Uri.fromFile(file);
					Log.i(TAG, "Save to app external files success: " + file.getAbsolutePath());
					return uri;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Save to app external files failed", e);
		}
		return null;
	}

	private static String generateFileName(Bitmap.CompressFormat format) {
		// The timestamp uses the default locale and has second resolution, which is why callers
		// add counter suffixes.
		String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		// Any format other than PNG or a WEBP variant maps to .jpg.
		String extension = format == Bitmap.CompressFormat.PNG ? ".png" :
				format.name().startsWith("WEBP") ? ".webp" : ".jpg";
		return "CROP_" + timestamp + extension;
	}

	private static String getMimeType(Bitmap.CompressFormat format) {
		// JPEG shares the default branch, so every unmatched format reports image/jpeg, in step
		// with the .jpg name from generateFileName.
		if (format.name().startsWith("WEBP")) {
			return "image/webp";
		}
		switch (format) {
			case PNG:
				return "image/png";
			case WEBP:
				return "image/webp";
			case JPEG:
			default:
				return "image/jpeg";
		}
	}

}
