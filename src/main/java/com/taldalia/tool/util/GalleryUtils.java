/*
 * Runs image and video capture or selection for a host Activity through the system camera, the
 * gallery, a crop screen and an in-app preview screen. It then post-processes the result by
 * scaling, copying into app-private storage and optionally publishing to the shared album, and
 * reports a code (0 success, 1 failure) with a path or message to a ResultListener. One shared
 * instance keeps the pending listeners, options and camera URI between a launch and its callback,
 * so only one flow can be in flight at a time. Each flow checks permissions and then starts an
 * activity with a fixed request code (1001 image pick, 1002 photo, 1003 save, 1004 video pick,
 * 1005 video capture, 1006 crop, 1007 preview). The host must forward onRequestPermissionsResult
 * and onActivityResult to this instance so the matching branch can resume the flow. openAlbum is
 * the unified entry point; its internal listeners end in notifyUnifiedImageSuccess, which normally
 * hands back a file path inside the app's own storage.
 */
package com.taldalia.tool.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.taldalia.tool.TaldaLiaTools;
import com.taldalia.tool.bean.AlbumOptions;
import com.taldalia.tool.listener.ResultListener;
import com.taldalia.tool.ui.ImagePreviewActivity;
import com.taldalia.tool.ui.WarningDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GalleryUtils {
    private static final String TAG = "TaldaLiaToolDemo";
    /**
     * Lazily created by getInstance; every caller shares this one object and therefore all the
     * per-flow fields below.
     */
    private static GalleryUtils instance;
    /**
     * Receives results for request codes 1001 and 1004, their permission denials, and crop or
     * preview failures and cancellations; set by the two gallery permission methods before
     * anything is launched.
     */
    private ResultListener mGalleryListener;
    /**
     * Written by takePhoto (the capture target) and by getSelectedImagePath (the picked URI).
     * internalImageListener prefers it over the result string, and the Uri-based scaling falls
     * back to it, so a stale value from an earlier flow is used unless one of these overwrites it.
     */
    private Uri mCameraUri;
    /**
     * Absolute path of the capture file, used only when isAndroidQ is false; onActivityResult
     * returns it for 1002 in that case.
     */
    private String mCameraImagePath;//相机，非Android Q
    /**
     * Receives photo and video capture results (1002, 1005) and their permission denials; it also
     * receives a 1003 denial when no save listener is set.
     */
    private ResultListener mCameraListener;
    /**
     * Save callback and image path are kept so that a 1003 permission grant can call saveImage
     * with the same arguments later.
     */
    private ResultListener mSaveListener;
    private String mImagePath2Save;
    /**
     * The openAlbum caller's listener; the internal image and video listeners and the preview
     * result (1007) all deliver their final answer here.
     */
    private ResultListener mUnifiedListener;
    /**
     * Replaced by a default AlbumOptions in openAlbum, so it is non-null after that call; the
     * fields read here are sourceType, mediaType, imgSelectType, resizeWidth, maxSizeValue,
     * savePath, saveAlbum and imageType.
     */
    private AlbumOptions mAlbumOptions;
    /**
     * Set by startCrop to the file the crop activity writes, and read back when request code 1006
     * returns.
     */
    private String mCropOutputPath;
    /**
     * PNG is used by the public scale methods and the crop output; for PNG, Bitmap.compress
     * ignores the quality value because the format is lossless.
     */
    private static final Bitmap.CompressFormat OUTPUT_FORMAT = Bitmap.CompressFormat.PNG;
    private static final Bitmap.CompressFormat ALBUM_OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG;
    private static final Bitmap.CompressFormat PRIVATE_OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG;
    private static final int OUTPUT_QUALITY = 90;
    private static final int ALBUM_OUTPUT_QUALITY = 90;
    private static final int PRIVATE_OUTPUT_QUALITY = 90;
    private static final String PRIVATE_OUTPUT_EXT = ".jpg";
    private static final String OUTPUT_EXT = ".png";
    private static final String ALBUM_OUTPUT_EXT = ".jpg";
    private static final String ALBUM_OUTPUT_MIME = "image/jpeg";
    private static final String TOOL_PICTURES_DIR_NAME = "taldalia_tool";
    private static final String TEMP_FILE_PREFIX = "tmp_tool_";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; temp files older than this are deleted in the first
     * cleanup pass.
     */
    private static final long TEMP_FILE_EXPIRE_MS = 24L * 60L * 60L * 1000L;
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes; the second cleanup pass deletes temp files until their
     * combined size is at or below this.
     */
    private static final long TEMP_DIR_MAX_BYTES = 50L * 1024L * 1024L;

    /**
     * Finds the power-of-two divisor BitmapFactory uses to shrink each side while decoding. It
     * keeps doubling while both halved sides still reach the requested size, so the decoded image
     * is never smaller than requested. Example: 4000×3000 with a request of 1000×750 gives halves
     * 2000×1500; the factor becomes 2 and then 4, and stops because 2000/4 = 500 < 1000. The
     * result is 4, which decodes to 1000×750. If the source is not larger than the request, the
     * result stays 1.
     */
    private int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return Math.max(1, inSampleSize);
    }

    /**
     * Stores the listener first so that a denial arriving later in
     * onRequestPermissionsResult(1004) still reaches it. API 33+ needs READ_MEDIA_VIDEO, API 23–32
     * needs READ_EXTERNAL_STORAGE, and older versions grant at install time, so the picker opens
     * directly.
     */
    private void checkPermissionAndOpenVideoGallery(Activity activity, ResultListener resultListener) {
        this.mGalleryListener = resultListener;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//API 33
            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                openVideoGallery(activity);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 1004);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openVideoGallery(activity);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1004);
            }
        } else {
            openVideoGallery(activity);
        }
    }

    /**
     * On API 33+ only CAMERA is requested; on API 23–32 it also needs read and write storage;
     * below 23 permissions are granted at install. A grant resumes through request code 1005,
     * which calls takeVideo.
     */
    private void checkPermissionAndTakeVideo(Activity activity, ResultListener resultListener) {
        this.mCameraListener = resultListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//API 33
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takeVideo(activity);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1005);
                }
            } else {
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    takeVideo(activity);
                } else {
                    activity.requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 1005);
                }
            }
        } else {
            takeVideo(activity);
        }
    }

    /**
     * Trims files named with TEMP_FILE_PREFIX in one directory and leaves every other file alone.
     * The first pass deletes anything older than 24 hours. The second deletes survivors oldest
     * first until the total is 50 MB or less. Example: 60 MB of survivors where the oldest file is
     * 15 MB stops after that one delete, at 45 MB.
     */
    private void cleanupTempImagesSafely(File directory) {
        try {
            File[] files = directory.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            long now = System.currentTimeMillis();
            List<File> tempFiles = new ArrayList<>();
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                String name = file.getName();
                if (name == null || !name.startsWith(TEMP_FILE_PREFIX)) {
                    continue;
                }
                tempFiles.add(file);
            }
            if (tempFiles.isEmpty()) {
                return;
            }

            // 先按过期时间清理
            for (File file : tempFiles) {
                long modified = file.lastModified();
                // File.lastModified returns 0 when the time cannot be read, so the modified > 0
                // test keeps such files out of the expiry pass.
                if (modified > 0 && (now - modified) > TEMP_FILE_EXPIRE_MS) {
                    file.delete();
                }
            }

            // 再按目录总大小(50MB)清理，优先删最旧的
            List<File> survivors = new ArrayList<>();
            long totalSize = 0L;
            // The existence is checked again because the expiry pass may already have removed the
            // file, and a removed file must not count toward the size total.
            for (File file : tempFiles) {
                if (!file.exists() || !file.isFile()) {
                    continue;
                }
                survivors.add(file);
                totalSize += Math.max(0L, file.length());
            }
            if (totalSize <= TEMP_DIR_MAX_BYTES || survivors.isEmpty()) {
                return;
            }

            // List.sort is available only from API N. On older versions the survivors keep the
            // order listFiles returned, which the platform does not guarantee to be by age.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                survivors.sort((a, b) -> {
                    long av = a.lastModified();
                    long bv = b.lastModified();
                    if (av == bv) return 0;
                    return av < bv ? -1 : 1;
                });
            }

            for (File file : survivors) {
                if (totalSize <= TEMP_DIR_MAX_BYTES) {
                    break;
                }
                long size = Math.max(0L, file.length());
                // The running total drops only when the delete actually succeeds; a file that
                // cannot be deleted is passed over and the loop moves on to the next one.
                if (file.delete()) {
                    Log.i(TAG, "cleanupTempImagesSafely: 删除成功");
                    totalSize -= size;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "cleanup temp images failed: " + e.getMessage());
        }
    }

    /**
     * Copies bytes in 8 KB chunks. A source starting with "content:" is opened through the
     * ContentResolver; any other string is opened as a filesystem path, so callers strip a "file:"
     * prefix first. Errors are only printed, and the method does not report whether anything was
     * written. Callers that care check that the target exists with a non-zero length.
     */
    private void copyFromUriOrPath(Context context, String sourcePath, String targetPath) {
        try {
            Uri uri = null;
            if (sourcePath != null && sourcePath.startsWith("content:")) {
                uri = Uri.parse(sourcePath);
            }

            if (uri != null) {
                // Opens the descriptor in try-with-resources so that the ParcelFileDescriptor is
                // closed even when a read or write throws.
                try (android.os.ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                    if (pfd == null) {
                        return;
                    }
                    FileDescriptor fd = pfd.getFileDescriptor();
                    try (FileInputStream fis = new FileInputStream(fd);
                         FileOutputStream fos = new FileOutputStream(targetPath)) {
                        byte[] buffer = new byte[8 * 1024];
                        int length;
                        while ((length = fis.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                        fos.flush();
                    }
                }
                return;
            }

            try (FileInputStream fis = new FileInputStream(sourcePath);
                 FileOutputStream fos = new FileOutputStream(targetPath)) {
                byte[] buffer = new byte[8 * 1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only with filesystem paths. It re-encodes the source as JPEG at quality 90 into the
     * public Pictures/<subDir> folder, named yyyyMMdd_HHmmss.jpg, and then broadcasts a
     * media-scanner request so gallery apps list the new file. It returns the new absolute path,
     * or null for an empty or missing source, an undecodable image or any exception.
     */
    private String copyToPublicPictures(Context context, String sourcePath, String subDir) {
        try {
            if (sourcePath == null || sourcePath.length() == 0) {
                return null;
            }
            File src = new File(sourcePath);
            if (!src.exists()) {
                return null;
            }

            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // A null subDir falls back to the "Camera" folder; callers in this class pass "Games".
            String folder = subDir == null ? "Camera" : subDir;
            File outDir = new File(picturesDir, folder);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ALBUM_OUTPUT_EXT;
            File outFile = new File(outDir, name);

            // Decodes at full resolution, because the output is meant to keep the original size
            // and only change the format.
            Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath());
            if (bitmap == null) {
                return null;
            }
            FileOutputStream fos = new FileOutputStream(outFile);
            bitmap.compress(ALBUM_OUTPUT_FORMAT, ALBUM_OUTPUT_QUALITY, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();

            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
            return outFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds Movies/<subDir>/yyyyMMdd_HHmmss.mp4, copies the source into it byte for byte (a
     * content URI or a path), and asks the media scanner to index it. The extension is always mp4
     * whatever the source container is.
     */
    private String copyVideoToPublicMovies(Context context, String sourcePath, String subDir) {
        try {
            String outputPath = createMoviesOutPath(context, subDir, "mp4");
            copyFromUriOrPath(context, sourcePath, outputPath);
            File outFile = new File(outputPath);
            if (!outFile.exists() || outFile.length() <= 0L) {
                return null;
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));
            return outputPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The pressed state is added first because StateListDrawable uses the first entry whose state
     * set matches, and the empty state set added last matches every state.
     */
    private static Drawable createButtonBackground(Context context) {
        // 正常状态
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.TRANSPARENT);

        // 按下状态
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(Color.parseColor("#F0F0F0"));

        // 选择器
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);

        return background;
    }

    /**
     * Builds a full-width, 50 dp tall action button. isDanger switches to the second text colour
     * and bold; the background highlights only while pressed.
     */
    private static Button createDialogButton(Context context, String text, boolean isDanger) {
        Button button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(context, 50)
        ));
        button.setText(text);
        button.setTextSize(17);
        button.setAllCaps(false);

        if (isDanger) {
            button.setTextColor(Color.parseColor("#FF3B30"));
            button.setTypeface(null, android.graphics.Typeface.BOLD);
        } else {
            button.setTextColor(Color.parseColor("#007AFF"));
        }

        button.setBackground(createButtonBackground(context));
        return button;
    }

    /**
     * A full-width 1 dp line placed between the chooser rows.
     */
    private static View createDivider(Context context) {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(context, 1)
        ));
        divider.setBackgroundColor(Color.parseColor("#E5E5EA"));
        return divider;
    }

    /**
     * Target for pre-Q photo capture: a not-yet-created yyyyMMdd_HHmmss.png in the tool pictures
     * directory. It returns null when that directory is unavailable, when the storage holding the
     * file is not mounted, or on any exception.
     */
    private File createImageFile(Activity activity) {
        try {
            String filename = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + OUTPUT_EXT;
            File dir = getToolPicturesDir(activity);
            if (dir == null) {
                return null;
            }
            File image = new File(dir, filename);
            String state = EnvironmentCompat.getStorageState(image);
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return image;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /* 响应的创建相机的intent数据 */
    private Uri createImageUri(Activity activity) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        }

        return activity.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
    }

    /**
     * The extension is passed without a dot and null means mp4, so the result ends in
     * "/<folder>/yyyyMMdd_HHmmss.mp4" under the public Movies directory. The missing folder is
     * created here.
     */
    private String createMoviesOutPath(Context context, String subDir, String ext) {
        File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        String folder = subDir == null ? "Camera" : subDir;
        File outDir = new File(moviesDir, folder);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "." + (ext == null ? "mp4" : ext);
        return new File(outDir, name).getAbsolutePath();
    }

    /**
     * Path for a processed image kept private to the app. It uses the tool pictures directory, or
     * the cache directory when that is unavailable, and takes its extension from the requested
     * imageType. The TEMP_FILE_PREFIX name makes it eligible for cleanupTempImagesSafely. Only the
     * path is built; the file itself is not created.
     */
    private String createPrivateProcessedImagePath(Context context) {
        try {
            String filename = TEMP_FILE_PREFIX + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + getReturnImageExt();
            File dir = getToolPicturesDir(context);
            if (dir == null) dir = context.getCacheDir();
            if (dir == null) return null;
            if (!dir.exists()) dir.mkdirs();
            return new File(dir, filename).getAbsolutePath();
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * setCornerRadii takes eight values, an x and a y radius for each corner in the order
     * top-left, top-right, bottom-right, bottom-left. 14 dp at density 3.0 gives 42 px per radius.
     */
    private static Drawable createRoundedBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadii(new float[]{
                dpToPx(context, 14), dpToPx(context, 14),  // 左上
                dpToPx(context, 14), dpToPx(context, 14),  // 右上
                dpToPx(context, 14), dpToPx(context, 14),  // 右下
                dpToPx(context, 14), dpToPx(context, 14)   // 左下
        });
        return drawable;
    }

    /**
     * Creates the crop output path. It first runs cleanup on the tool directory, so every new crop
     * also trims old temp files. The .png extension matches the PNG outputFormat requested from
     * the crop activity.
     */
    private String createTempImagePath(Activity activity) {
        try {
            String extension = OUTPUT_EXT;
            String filename = TEMP_FILE_PREFIX + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + extension;
            File dir = getToolPicturesDir(activity);
            if (dir == null) {
                return null;
            }
            cleanupTempImagesSafely(dir);

            File image = new File(dir, filename);
            String state = EnvironmentCompat.getStorageState(image);
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return image.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The extension is used only if it starts with a dot, so "png" or null becomes ".png". The
     * cache directory is the fallback when the tool pictures directory is unavailable, and null is
     * returned only if both are missing.
     */
    private String createTempImagePathForCopy(Context context, String sourceExt) {
        try {
            String ext = (sourceExt == null || !sourceExt.startsWith(".")) ? ".png" : sourceExt;
            String filename = TEMP_FILE_PREFIX + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ext;
            File dir = getToolPicturesDir(context);
            if (dir == null) {
                dir = context.getCacheDir();
            }
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (dir == null) return null;
            return new File(dir, filename).getAbsolutePath();
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Video copies go under the app-specific Movies/taldalia_tool folder, or cache/taldalia_tool as a
     * fallback. These folders are not the tool pictures directory, so cleanupTempImagesSafely
     * never trims them.
     */
    private String createTempVideoPathForCopy(Context context, String sourceExt) {
        try {
            String ext = (sourceExt == null || !sourceExt.startsWith(".")) ? ".mp4" : sourceExt;
            String filename = TEMP_FILE_PREFIX + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ext;
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (dir == null) dir = context.getCacheDir();
            if (dir == null) return null;
            File outDir = new File(dir, TOOL_PICTURES_DIR_NAME);
            if (!outDir.exists()) outDir.mkdirs();
            return new File(outDir, filename).getAbsolutePath();
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * A full-width, 50 dp tall, centred title row placed at the top of the source chooser.
     */
    private static TextView createTitleView(Context context, String title) {
        TextView titleView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(context, 50)
        );
        titleView.setLayoutParams(params);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.parseColor("#666666"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(null, android.graphics.Typeface.NORMAL);
        return titleView;
    }

    /**
     * Decodes in two passes: the first reads only the header to get the dimensions, and the second
     * decodes pixels with the sample size from calculateInSampleSize. A non-positive requested
     * size skips sampling and decodes at full resolution.
     */
    private Bitmap decodeBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        if (reqWidth <= 0 || reqHeight <= 0) {
            return BitmapFactory.decodeFile(filePath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Non-positive bounds mean the header could not be parsed, so the method returns null
        // without attempting the pixel decode.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(filePath, decodeOptions);
    }

    /**
     * Passing 0 × 0 makes the four-argument form take its full-resolution branch.
     */
    private Bitmap decodeBitmapFromOrigin(Context context, String origin) throws FileNotFoundException {
        return decodeBitmapFromOrigin(context, origin, 0, 0);
    }

    private Bitmap decodeBitmapFromOrigin(Context context, String origin, int reqWidth, int reqHeight) throws FileNotFoundException {
        if (origin == null || origin.length() == 0) {
            return null;
        }
        if (origin.startsWith("content:")) {
            return decodeBitmapFromUri(context, Uri.parse(origin), reqWidth, reqHeight);
        }
        if (origin.startsWith("file:")) {
            try {
                return decodeBitmapFromFile(Uri.parse(origin).getPath(), reqWidth, reqHeight);
            } catch (Exception ignore) {
            }
        }
        return decodeBitmapFromFile(origin, reqWidth, reqHeight);
    }

    /**
     * When a target size is given, the header is read through one descriptor and the pixels are
     * decoded through a second one opened from offset 0, because the first read has already
     * consumed the stream. A null options object decodes at full size. Any failure, including an
     * unreadable header, returns null.
     */
    private Bitmap decodeBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = null;
            if (reqWidth > 0 && reqHeight > 0) {
                int[] bounds = decodeImageBoundsFromUri(context, uri);
                if (bounds == null || bounds[0] <= 0 || bounds[1] <= 0) {
                    return null;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = calculateInSampleSize(bounds[0], bounds[1], reqWidth, reqHeight);
            }
            try (android.os.ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                if (pfd == null) {
                    return null;
                }
                return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
            }
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Returns {width, height} from the image header without allocating pixels, or null when the
     * path is empty, the header cannot be parsed, or decoding throws.
     */
    private int[] decodeImageBoundsFromFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Uses the same prefix routing as decodeBitmapFromOrigin, except that a file: string that
     * fails to parse returns null rather than being retried as a raw path.
     */
    private int[] decodeImageBoundsFromOrigin(Context context, String origin) {
        if (origin == null || origin.length() == 0) {
            return null;
        }
        if (origin.startsWith("content:")) {
            return decodeImageBoundsFromUri(context, Uri.parse(origin));
        }
        if (origin.startsWith("file:")) {
            try {
                return decodeImageBoundsFromFile(Uri.parse(origin).getPath());
            } catch (Exception ignore) {
                return null;
            }
        }
        return decodeImageBoundsFromFile(origin);
    }

    /**
     * Opens a read-only descriptor and reads only the header; the descriptor is closed by
     * try-with-resources, and any failure gives null.
     */
    private int[] decodeImageBoundsFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            try (android.os.ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                if (pfd == null) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    return null;
                }
                return new int[]{options.outWidth, options.outHeight};
            }
        } catch (Exception ignore) {
            return null;
        }
    }

    /* dp -> px */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Produces the final path handed to the caller. A path already inside the app's private root
     * is returned unchanged. A content URI whose DATA column points inside that root returns that
     * path. Any other content URI is copied into a temp file with an extension guessed from its
     * MIME type. A filesystem path is copied into a private processed path. A null or empty input
     * is returned unchanged, and any copy that yields no data gives null.
     */
    private String ensureGameReadableFilePath(Context context, String rawPath) {
        try {
            if (rawPath == null || rawPath.length() == 0) {
                return rawPath;
            }
            String path = sanitizePathForFs(rawPath);
            // The "file:" prefix is removed after line breaks are trimmed, so the private-root
            // prefix test below compares plain paths.
            if (path.startsWith("file:")) {
                try {
                    path = Uri.parse(path).getPath();
                } catch (Exception ignore) {
                }
            }

            File privateDir = getToolPicturesDir(context);
            String privatePath = privateDir == null ? null : privateDir.getAbsolutePath();
            // The private root is the tool pictures directory, or the cache directory when
            // external files are unavailable; it is null only if both are missing.
            if (privatePath == null && context.getCacheDir() != null) {
                privatePath = context.getCacheDir().getAbsolutePath();
            }

            // This is a plain string prefix test; a path already inside the private root is
            // returned without copying anything.
            if (privatePath != null && path.startsWith(privatePath)) {
                return path;
            }

            if (path.startsWith("content:")) {
                Uri uri = Uri.parse(path);
                try {
                    String[] proj = {MediaStore.MediaColumns.DATA};
                    Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null) {
                        int idx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        // The cursor is closed in both arms before the DATA value is used. A DATA
                        // path outside the private root is not returned and falls through to the
                        // copy below.
                        if (idx >= 0 && cursor.moveToFirst()) {
                            String dataPath = cursor.getString(idx);
                            cursor.close();
                            if (dataPath != null && dataPath.length() > 0 && (privatePath == null || dataPath.startsWith(privatePath))) {
                                return dataPath;
                            }
                        } else if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For example, a MIME type of image/webp gives a copy named
                // tmp_tool_<timestamp>.webp in the tool pictures directory.
                String sourceExt = guessImageExtension(context, uri);
                String tempPath = createTempImagePathForCopy(context, sourceExt);
                if (tempPath == null || tempPath.length() == 0) {
                    return null;
                }
                copyFromUriOrPath(context, path, tempPath);
                File tempFile = new File(tempPath);
                if (tempFile.exists() && tempFile.length() > 0L) {
                    return tempPath;
                }
                return null;
            }

            // A plain path first tries a direct file copy. tryCopyOriginToPrivatePath then falls
            // back to looking the path up in MediaStore and copying through the returned URI.
            File sourceFile = new File(path);
            String tempPath = createPrivateProcessedImagePath(context);
            if (tempPath != null && tempPath.length() > 0) {
                if (tryCopyOriginToPrivatePath(context, path, sourceFile, tempPath)) {
                    return tempPath;
                }
            }
            return null;
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Chooses where a processed image is written. No options, or neither scaling nor savePath set,
     * keeps defaultPath. A non-empty savePath always wins. Scaling with no savePath gets a new
     * yyyyMMdd_HHmmss.png in the tool pictures directory, or defaultPath if that directory is
     * unavailable.
     */
    private String ensureImageOutputPath(Activity activity, String defaultPath, AlbumOptions options) {
        if (options == null) {
            return defaultPath;
        }

        boolean needRewrite = options.resizeWidth > 0 || options.maxSizeValue > 0;
        boolean needSpecifiedPath = options.savePath != null && options.savePath.length() > 0;
        if (!needRewrite && !needSpecifiedPath) {
            return defaultPath;
        }

        if (needSpecifiedPath) {
            return options.savePath;
        }

        File dir = getToolPicturesDir(activity);
        if (dir == null) {
            return defaultPath;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + OUTPUT_EXT;
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * For example, "Pictures/Games" becomes "Pictures/Games/"; null and empty strings are returned
     * as they are.
     */
    private String ensureRelPathEndsWithSlash(String relPath) {
        if (relPath == null || relPath.length() == 0) return relPath;
        return relPath.endsWith("/") ? relPath : (relPath + "/");
    }

    /**
     * A null return means there is no separate output path, and internalVideoListener then reports
     * the original result unchanged. A non-empty savePath is returned as the copy target.
     */
    private String ensureVideoOutputPath(Activity activity, String defaultPath, AlbumOptions options) {
        if (options == null) {
            return defaultPath;
        }

        boolean needSpecifiedPath = options.savePath != null && options.savePath.length() > 0;
        if (!needSpecifiedPath) {
            return null;
        }

        return options.savePath;
    }

    /**
     * Takes the folder part after the primary storage root as MediaStore's RELATIVE_PATH. Example:
     * "/storage/emulated/0/Pictures/Games/a.jpg" gives "Pictures/Games/". Backslashes are
     * normalised first. It returns null when the root is absent or the file sits directly under
     * it, where lastSlash is -1.
     */
    private String extractRelativePathForMediaStore(String dataPath) {
        if (dataPath == null || dataPath.length() == 0) return null;
        try {
            String nameNorm = dataPath;
            if (nameNorm.contains("\\")) {
                nameNorm = nameNorm.replace("\\", "/");
            }
            int idx = nameNorm.indexOf("/storage/emulated/0/");
            if (idx < 0) return null;
            String sub = nameNorm.substring(idx + "/storage/emulated/0/".length());
            int lastSlash = sub.lastIndexOf('/');
            if (lastSlash <= 0) return null;
            return sub.substring(0, lastSlash + 1);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Double-checked creation: the class lock is taken only while instance is still null, so only
     * the first callers pay for synchronization.
     */
    public static GalleryUtils getInstance() {
        if (instance == null) {
            synchronized (GalleryUtils.class) {
                if (instance == null) {
                    instance = new GalleryUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reads imageType from the current options; with no options it resolves to ".jpg".
     */
    private String getReturnImageExt() {
        String imageType = this.mAlbumOptions == null ? null : this.mAlbumOptions.imageType;
        return normalizeImageExt(imageType);
    }

    private static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Turns a picker or camera result into a readable file path. It takes data, or else the first
     * ClipData item. A file URI gives its path directly. Otherwise it resolves the URI to an
     * existing on-disk path, and if that fails it copies the content into an app-specific temp
     * file. It returns null, with a log entry, when every route fails.
     */
    private String getSelectedVideoPath(Context context, Intent data) {
        if (data == null) {
            return null;
        }

        Uri uri = data.getData();
        // Some pickers return their selection only in ClipData, so the first item is used when
        // getData() is null.
        if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        if (uri == null) {
            return null;
        }

        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        String realPath = resolveVideoPathFromUri(context, uri);
        // A resolved path is accepted only if the file actually exists, because the DATA column
        // can point to paths the app cannot see.
        if (!TextUtils.isEmpty(realPath) && new File(realPath).exists()) {
            return realPath;
        }

        String ext = guessVideoExtension(context, uri);
        String tempPath = createTempVideoPathForCopy(context, ext);
        if (!TextUtils.isEmpty(tempPath)) {
            copyFromUriOrPath(context, uri.toString(), tempPath);
            // The copy counts only if it produced a non-empty file, since copyFromUriOrPath gives
            // no result of its own.
            File tempFile = new File(tempPath);
            if (tempFile.exists() && tempFile.length() > 0L) {
                return tempPath;
            }
        }

        Log.e(TAG, "getSelectedVideoPath failed, uri=" + uri);
        return null;
    }

    /**
     * Returns the app-specific external Pictures/taldalia_tool directory and creates it when needed.
     * getExternalFilesDir returns null while shared storage is unavailable, and this method then
     * returns null.
     */
    private File getToolPicturesDir(Context context) {
        if (context == null) {
            return null;
        }
        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            return null;
        }
        File dir = new File(picturesDir, TOOL_PICTURES_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Maps the provider's MIME type to an extension by substring: png, webp, heic/heif, gif and
     * bmp are recognised. Any other type, including a null type or an exception, gives ".png".
     */
    private String guessImageExtension(Context context, Uri uri) {
        try {
            String mime = context.getContentResolver().getType(uri);
            if (mime == null) {
                return ".png";
            }
            String lower = mime.toLowerCase(Locale.ROOT);
            if (lower.contains("png")) return ".png";
            if (lower.contains("webp")) return ".webp";
            if (lower.contains("heic") || lower.contains("heif")) return ".heic";
            if (lower.contains("gif")) return ".gif";
            if (lower.contains("bmp")) return ".bmp";
            return ".png";
        } catch (Exception ignore) {
        }
        return ".png";
    }

    /**
     * For example, video/3gpp gives ".3gp" and video/quicktime gives ".mov". An unknown or null
     * type gives ".mp4".
     */
    private String guessVideoExtension(Context context, Uri uri) {
        try {
            String mime = context.getContentResolver().getType(uri);
            if (mime == null) return ".mp4";
            String lower = mime.toLowerCase(Locale.ROOT);
            if (lower.contains("mp4")) return ".mp4";
            if (lower.contains("3gpp")) return ".3gp";
            if (lower.contains("webm")) return ".webm";
            if (lower.contains("quicktime")) return ".mov";
            if (lower.contains("x-matroska") || lower.contains("mkv")) return ".mkv";
        } catch (Exception ignore) {
        }
        return ".mp4";
    }

    /**
     * Post-processes an image flow started by openAlbum or the source chooser. Failures are
     * forwarded as they are. imgSelectType 1 opens the preview without cropping, and 2–5 open it
     * with crop options. Otherwise the image is scaled by resizeWidth or else by maxSizeValue, and
     * is saved to the album when saveAlbum is set. Every success ends in
     * notifyUnifiedImageSuccess.
     */
    private ResultListener internalImageListener(Activity activity) {
        return new ResultListener() {
            @Override
            public void onResult(int code, String result) {
                if (mUnifiedListener == null) {
                    return;
                }
                if (code != 0) {
                    mUnifiedListener.onResult(code, result);
                    return;
                }

                // A non-empty camera or picked URI takes priority over the result string, because
                // getSelectedImagePath and takePhoto both store the URI in mCameraUri.
                String cameraUri = mCameraUri == null ? null : mCameraUri.toString();
                String sourcePath = pickPreferredImageSource(result, cameraUri);
                try {
                    if (mAlbumOptions == null) {
                        String outputPath = ensureImageOutputPath(activity, result, mAlbumOptions);
                        if (!shouldSaveAlbum()) {
                            String tempPath = createPrivateProcessedImagePath(activity);
                            if (tempPath != null && tempPath.length() > 0) {
                                outputPath = tempPath;
                            }
                        }
                        notifyUnifiedImageSuccess(activity, sourcePath);
                        return;
                    }

                    // The branches below read imgSelectType as 1 for preview only and 2–5 for
                    // preview with crop; any other value goes to the scaling path.
                    int selectType = mAlbumOptions.imgSelectType;
                    if (selectType == 1) {
                        Uri sourceUri = mCameraUri;
                        // Without a stored URI, the result is parsed as a content URI. A plain
                        // path is wrapped with FileProvider, and getUriForFile throws for paths
                        // outside the provider's configured roots, in which case a file URI is
                        // used instead.
                        if (sourceUri == null) {
                            if (result != null && result.startsWith("content:")) {
                                sourceUri = Uri.parse(result);
                            } else if (result != null) {
                                try {
                                    File file = new File(result);
                                    sourceUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sytool.fileprovider", file);
                                } catch (Exception ignore) {
                                    sourceUri = Uri.fromFile(new File(result));
                                }
                            }
                        }
                        startPreview(activity, result, sourceUri, false, false, false);
                        return;
                    }

                    if (selectType == 2 || selectType == 3 || selectType == 4 || selectType == 5) {
                        // For example, type 3 gives a square crop that can be skipped, 4 a forced
                        // square crop, 5 a forced free crop, and 2 an optional free crop.
                        boolean cropSquare = (selectType == 3 || selectType == 4);
                        boolean cropForce = (selectType == 4 || selectType == 5);
                        Uri sourceUri = mCameraUri;
                        if (sourceUri == null) {
                            if (result != null && result.startsWith("content:")) {
                                sourceUri = Uri.parse(result);
                            } else if (result != null) {
                                try {
                                    File file = new File(result);
                                    sourceUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sytool.fileprovider", file);
                                } catch (Exception ignore) {
                                    sourceUri = Uri.fromFile(new File(result));
                                }
                            }
                        }
                        startPreview(activity, result, sourceUri, true, cropSquare, cropForce);
                        return;
                    }

                    // When the album is not wanted, the output goes to a private temp path
                    // instead, so the scaled copy stays out of the shared folders.
                    String outputImagePath = ensureImageOutputPath(activity, result, mAlbumOptions);
                    if (!shouldSaveAlbum()) {
                        String privatePath = createPrivateProcessedImagePath(activity);
                        if (privatePath != null && privatePath.length() > 0) {
                            outputImagePath = privatePath;
                        }
                    }
                    if (mAlbumOptions != null) {
                        // resizeWidth takes precedence; maxSizeValue is consulted only when
                        // resizeWidth is 0 or negative.
                        if (mAlbumOptions.resizeWidth > 0) {
                            if (TaldaLiaTools.getInstance().isAndroidQ && mCameraUri != null && sourcePath == null) {
                                if (shouldSaveAlbum()) {
                                    scaleImageWithUri(activity, outputImagePath, mAlbumOptions.resizeWidth);
                                } else {
                                    scaleImageWithUri(activity, mCameraUri, outputImagePath, mAlbumOptions.resizeWidth, PRIVATE_OUTPUT_FORMAT, PRIVATE_OUTPUT_QUALITY);
                                }
                            } else {
                                if (shouldSaveAlbum()) {
                                    scaleImage(activity, sourcePath, outputImagePath, mAlbumOptions.resizeWidth);
                                } else {
                                    scaleImage(activity, sourcePath, outputImagePath, mAlbumOptions.resizeWidth, PRIVATE_OUTPUT_FORMAT, PRIVATE_OUTPUT_QUALITY);
                                }
                            }
                            if (!shouldSaveAlbum()) {
                                notifyUnifiedImageSuccess(activity, outputImagePath);
                                return;
                            }
                            // A copy is taken because the anonymous listener below can capture
                            // only an effectively final variable.
                            String finalOutputImagePath = outputImagePath;
                            checkPermissionAndSaveToGallery(activity, outputImagePath, new ResultListener() {
                                @Override
                                public void onResult(int saveCode, String saveResult) {
                                    if (saveCode == 0) {
                                        notifyUnifiedImageSuccess(activity, finalOutputImagePath);
                                        return;
                                    }
                                    // A failed album save is reported as code 1 with the save
                                    // message, and the scaled file path is not returned.
                                    mUnifiedListener.onResult(1, saveResult);
                                }
                            });
                            return;
                        }

                        if (mAlbumOptions.maxSizeValue > 0) {
                            if (shouldSaveAlbum()) {
                                scaleImageByMaxSide(activity, sourcePath, outputImagePath, mAlbumOptions.maxSizeValue);
                            } else {
                                // In private mode an image already within maxSizeValue is not
                                // re-encoded, and the source is returned directly;
                                // notifyUnifiedImageSuccess still copies it into private storage.
                                if (!needScaleByMaxSide(activity, sourcePath, mAlbumOptions.maxSizeValue)) {
                                    notifyUnifiedImageSuccess(activity, sourcePath);
                                    return;
                                }
                                scaleImageByMaxSide(activity, sourcePath, outputImagePath, mAlbumOptions.maxSizeValue, PRIVATE_OUTPUT_FORMAT, PRIVATE_OUTPUT_QUALITY);
                            }
                            if (!shouldSaveAlbum()) {
                                notifyUnifiedImageSuccess(activity, outputImagePath);
                                return;
                            }
                            String finalOutputImagePath = outputImagePath;
                            checkPermissionAndSaveToGallery(activity, outputImagePath, new ResultListener() {
                                @Override
                                public void onResult(int saveCode, String saveResult) {
                                    if (saveCode == 0) {
                                        notifyUnifiedImageSuccess(activity, finalOutputImagePath);
                                        return;
                                    }
                                    mUnifiedListener.onResult(1, saveResult);
                                }
                            });
                            return;
                        }
                    }

                    // Reached when neither scaling option is set: the source is returned without
                    // processing.
                    notifyUnifiedImageSuccess(activity, sourcePath);
                } catch (Exception e) {
                    mUnifiedListener.onResult(1, "process error: " + e.getMessage());
                }
            }
        };
    }

    /**
     * Post-processes a video flow. A failure is forwarded as it is. On success the video is copied
     * to options.savePath when one is set and differs from the result, and that path is reported.
     * Otherwise the result path is reported unchanged.
     */
    private ResultListener internalVideoListener(Activity activity) {
        return new ResultListener() {
            @Override
            public void onResult(int code, String result) {
                if (mUnifiedListener == null) {
                    return;
                }
                if (code != 0) {
                    mUnifiedListener.onResult(code, result);
                    return;
                }

                try {
                    String videoOutputPath = ensureVideoOutputPath(activity, result, mAlbumOptions);
                    if (videoOutputPath != null && !videoOutputPath.equals(result)) {
                        copyFromUriOrPath(activity, result, videoOutputPath);
                        File copied = new File(videoOutputPath);
                        if (copied.exists() && copied.length() > 0L) {
                            mUnifiedListener.onResult(0, videoOutputPath);
                        } else {
                            mUnifiedListener.onResult(1, "copy video failed");
                        }
                    } else {
                        mUnifiedListener.onResult(0, result);
                    }
                } catch (Exception e) {
                    mUnifiedListener.onResult(1, "process error: " + e.getMessage());
                }
            }
        };
    }

    /**
     * Reads only the header and answers whether either side exceeds maxSize. Example: 1200×800
     * with maxSize 1024 gives true. Invalid arguments or a missing descriptor give false, while an
     * exception gives true so that the caller still attempts scaling.
     */
    private boolean needScaleByMaxSide(Context context, String sourcePath, int maxSize) {
        if (context == null || sourcePath == null || sourcePath.length() == 0 || maxSize <= 0) {
            return false;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (sourcePath.startsWith("content:")) {
                Uri uri = Uri.parse(sourcePath);
                try (android.os.ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                    if (pfd == null) {
                        return false;
                    }
                    BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, options);
                }
            } else if (sourcePath.startsWith("file:")) {
                BitmapFactory.decodeFile(Uri.parse(sourcePath).getPath(), options);
            } else {
                BitmapFactory.decodeFile(sourcePath, options);
            }
            return options.outWidth > maxSize || options.outHeight > maxSize;
        } catch (Exception ignore) {
            return true;
        }
    }

    /**
     * Below Android Q, an image flow that writes a new file (scaling, or the preview and crop
     * types 2–5) also needs WRITE_EXTERNAL_STORAGE. Q and later, video flows, and an unset
     * mAlbumOptions need only the read permission.
     */
    private boolean needsLegacyWritePermissionForImageFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return false;
        }
        if (mAlbumOptions == null) {
            return false;
        }
        if (mAlbumOptions.mediaType != 0) {
            return false;
        }

        boolean scaleWriteEnabled = mAlbumOptions.resizeWidth > 0 || mAlbumOptions.maxSizeValue > 0;
        int selectType = mAlbumOptions.imgSelectType;
        boolean writeFlowEnabled = selectType == 2 || selectType == 3 || selectType == 4 || selectType == 5;
        return scaleWriteEnabled || writeFlowEnabled;
    }

    /**
     * Accepts a MIME type, a bare extension or a dotted extension, in any case and with
     * surrounding spaces. Only the PNG forms map to ".png"; everything else, including "webp",
     * null and empty, maps to ".jpg".
     */
    private String normalizeImageExt(String imageType) {
        if (imageType == null) {
            return ".jpg";
        }
        String lower = imageType.trim().toLowerCase(Locale.ROOT);
        if (lower.length() == 0) {
            return ".jpg";
        }
        if ("image/png".equals(lower) || "png".equals(lower) || ".png".equals(lower)) {
            return ".png";
        }
        if ("image/jpeg".equals(lower) || "image/jpg".equals(lower)
                || "jpeg".equals(lower) || "jpg".equals(lower)
                || ".jpeg".equals(lower) || ".jpg".equals(lower)) {
            return ".jpg";
        }
        return ".jpg";
    }

    /**
     * Every successful image result passes through here: the raw path or URI is moved into
     * app-private storage first, and an empty outcome is reported as code 1 instead of a success.
     */
    private void notifyUnifiedImageSuccess(Context context, String rawPath) {
        if (mUnifiedListener == null) {
            return;
        }
        String finalPath = ensureGameReadableFilePath(context, rawPath);
        if (finalPath == null || finalPath.length() == 0) {
            Log.e(TAG, "[SDKToolVersion=2.9.0] final image path for game is null, rawResult=" + rawPath);
            mUnifiedListener.onResult(1, "image result is null");
            return;
        }

        Log.d(TAG, "[SDKToolVersion=2.9.0] final image path for game=" + finalPath + ", rawResult=" + rawPath);
        mUnifiedListener.onResult(0, finalPath);
    }

    /**
     * Tries handlers in order: a preferred gallery app, then the first handler that is not a file
     * manager, then the default resolver for ACTION_PICK. If all of these fail or throw, it falls
     * back to ACTION_GET_CONTENT. Every launch uses request code 1004 so the result reaches the
     * video branch of onActivityResult.
     */
    private void openVideoGallery(Activity activity) {
        Intent videoIntent = new Intent(Intent.ACTION_PICK);
        videoIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            Intent preferredGalleryIntent = pickPreferredGalleryHandler(activity, videoIntent);
            if (preferredGalleryIntent != null) {
                activity.startActivityForResult(preferredGalleryIntent, 1004);
                return;
            }

            Intent selected = pickFirstNonFileManagerHandler(activity, videoIntent);
            if (selected != null) {
                activity.startActivityForResult(selected, 1004);
                return;
            }

            if (videoIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(videoIntent, 1004);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With CATEGORY_OPENABLE, only items that can be opened as a stream are offered, which
        // copyFromUriOrPath needs for the temp copy.
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType("video/*");
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (getContentIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(getContentIntent, 1004);
        } else {
            // When no app can handle either intent, the gallery listener receives code 1 and
            // nothing is launched.
            handleGalleryResult(1, "没有找到可以处理该 Intent 的应用程序");
        }
    }

    /**
     * Returns a copy of the intent pinned to the first resolved activity whose lower-cased package
     * name does not look like a file manager. It keeps the query order and returns null when
     * nothing qualifies or the query throws.
     */
    private Intent pickFirstNonFileManagerHandler(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);
            if (infos == null || infos.isEmpty()) {
                return null;
            }

            for (ResolveInfo info : infos) {
                if (info == null || info.activityInfo == null) {
                    continue;
                }
                String pkg = info.activityInfo.packageName == null ? "" : info.activityInfo.packageName.toLowerCase();
                if (shouldSkipAsFileManager(pkg)) {
                    continue;
                }

                Intent selectedIntent = new Intent(intent);
                selectedIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                return selectedIntent;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Makes two passes over the resolved activities. The first matches a fixed list of package
     * names, and list order wins over query order because the list is the outer loop. The second
     * takes the first package, not filtered as a file manager, whose name contains "gallery",
     * "photo" or "album". The chosen intent is a copy pinned to that component.
     */
    private Intent pickPreferredGalleryHandler(Context context, Intent baseIntent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> infos = packageManager.queryIntentActivities(baseIntent, 0);
            if (infos == null || infos.isEmpty()) {
                Log.i(TAG, "pickPreferredGalleryHandler: infos is null");
                return null;
            }

            String[] preferredPackages = {
                    "com.huawei.photos",
                    "com.huawei.gallery",
                    "com.miui.gallery",
                    "com.oppo.gallery",
                    "com.coloros.gallery3d",
                    "com.vivo.gallery",
                    "com.sec.android.gallery3d",
                    "com.google.android.apps.photos",
                    "com.android.gallery3d",
                    "com.sonyericsson.album",
                    "com.lenovo.gallery"
            };
            for (String preferredPkg : preferredPackages) {
                for (ResolveInfo info : infos) {
                    if (info == null || info.activityInfo == null) {
                        continue;
                    }
                    if (preferredPkg.equalsIgnoreCase(info.activityInfo.packageName)) {
                        Intent selectedIntent = new Intent(baseIntent);
                        selectedIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                        return selectedIntent;
                    }
                }
            }

            for (ResolveInfo info : infos) {
                if (info == null || info.activityInfo == null) {
                    continue;
                }
                String pkg = info.activityInfo.packageName == null ? "" : info.activityInfo.packageName.toLowerCase();
                if (shouldSkipAsFileManager(pkg)) {
                    continue;
                }
                // This is a plain substring test on the lower-cased package name, so a name such
                // as "x.photoeditor" also matches.
                if (!(pkg.contains("gallery") || pkg.contains("photo") || pkg.contains("album"))) {
                    continue;
                }
                Intent selectedIntent = new Intent(baseIntent);
                selectedIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                return selectedIntent;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * A non-empty camera URI string always wins over the picker result.
     */
    private String pickPreferredImageSource(String fileUri, String cameraUri) {
        if (cameraUri != null && cameraUri.length() != 0) {
            return cameraUri;
        }
        return fileUri;
    }

    /**
     * Reads the legacy DATA column from the first row of the query and returns null on no row, a
     * missing column or any error. The cursor is closed in every case.
     */
    private String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            String column = MediaStore.MediaColumns.DATA;
            String[] projection = {column};
            cursor = context.getContentResolver().query(uri, projection, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Finds the MediaStore image URI for a filesystem path. It first looks for an exact DATA
     * match, and on Q and later it then tries DISPLAY_NAME together with RELATIVE_PATH. It returns
     * null when neither finds a row.
     */
    private Uri resolveImageMediaUriFromPath(Context context, String path) {
        if (context == null || path == null || path.length() == 0) {
            return null;
        }
        String target = sanitizePathForFs(path);
        Cursor cursor = null;
        try {
            Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] proj = {MediaStore.Images.Media._ID};
            cursor = context.getContentResolver().query(
                    base,
                    proj,
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{target},
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return ContentUris.withAppendedId(base, id);
            }
        } catch (Exception ignore) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore2) {
                }
                cursor = null;
            }
        }

        // The second lookup runs only from Q, since the RELATIVE_PATH column exists only from that
        // API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }

        try {
            String displayName = new File(target).getName();
            String relPath = extractRelativePathForMediaStore(target);
            if (displayName == null || displayName.length() == 0 || relPath == null || relPath.length() == 0) {
                return null;
            }
            Uri uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] proj2 = {MediaStore.Images.Media._ID};
            // The relative path is tried as derived, with a trailing slash and without one, so
            // rows stored either way are found; empty variants are skipped.
            String[] relPaths = new String[]{relPath, ensureRelPathEndsWithSlash(relPath), trimRelPathSlash(relPath)};
            for (String rp : relPaths) {
                if (rp == null || rp.length() == 0) {
                    continue;
                }
                cursor = context.getContentResolver().query(
                        uri2,
                        proj2,
                        MediaStore.MediaColumns.DISPLAY_NAME + "=? AND " + MediaStore.MediaColumns.RELATIVE_PATH + "=?",
                        new String[]{displayName, rp},
                        null
                );
                if (cursor != null && cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    return ContentUris.withAppendedId(uri2, id);
                }
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignore) {
                    }
                    cursor = null;
                }
            }
            return null;
        } catch (Exception ignore) {
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignore2) {
                }
            }
        }
    }

    /**
     * Resolves a video URI to an on-disk path. file URIs give their path. Document URIs are
     * handled per provider: external storage, downloads and media. Any other content URI, or one
     * whose document lookup failed, falls back to its DATA column. Every candidate must exist on
     * disk, otherwise the result is null.
     */
    private String resolveVideoPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            String scheme = uri.getScheme();
            if ("file".equalsIgnoreCase(scheme)) {
                return uri.getPath();
            }
            if (!"content".equalsIgnoreCase(scheme)) {
                return null;
            }

            boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    // A document id such as "primary:DCIM/Camera/v.mp4" becomes <external storage
                    // root>/DCIM/Camera/v.mp4; other volume ids are not mapped here.
                    if (split.length >= 2 && "primary".equalsIgnoreCase(split[0])) {
                        String fullPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        if (new File(fullPath).exists()) {
                            return fullPath;
                        }
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    if (!TextUtils.isEmpty(id)) {
                        String decoded = Uri.decode(id);
                        // A decoded id of "raw:/path" already holds the absolute path after its
                        // four-character prefix.
                        if (decoded.startsWith("raw:")) {
                            String rawPath = decoded.substring(4);
                            if (new File(rawPath).exists()) {
                                return rawPath;
                            }
                        }
                        try {
                            // A numeric download id is looked up in the public downloads table; a
                            // non-numeric id throws here and the code moves on to the generic
                            // fallback.
                            long downloadId = Long.parseLong(decoded);
                            Uri downloadContent = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId);
                            String resolved = queryDataColumn(context, downloadContent, null, null);
                            if (!TextUtils.isEmpty(resolved) && new File(resolved).exists()) {
                                return resolved;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    if (split.length >= 2) {
                        Uri contentUri = null;
                        String type = split[0];
                        // Only "video:<id>" ids are mapped, to the video table queried by _id;
                        // other media types leave contentUri null.
                        if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        }
                        if (contentUri != null) {
                            String resolved = queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                            if (!TextUtils.isEmpty(resolved) && new File(resolved).exists()) {
                                return resolved;
                            }
                        }
                    }
                }
            }

            String resolved = queryDataColumn(context, uri, null, null);
            if (!TextUtils.isEmpty(resolved) && new File(resolved).exists()) {
                return resolved;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Removes carriage returns and newlines anywhere in the string and trims the ends; a null
     * input stays null.
     */
    private String sanitizePathForFs(String path) {
        if (path == null) {
            return null;
        }
        String cleaned = path.replace("\r", "").replace("\n", "");
        return cleaned.trim();
    }

    /**
     * Pre-Q save: writes the bitmap as JPEG at quality 90 to <external
     * storage>/Pictures/Games/<millis>.jpg and broadcasts a media-scanner request. It returns the
     * result of compress, or false when an IOException occurs.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        //保存的路径
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/Games";
        File mediaStorageDir = new File(path);
        //如果该路径没有就创建它
        if (!mediaStorageDir.exists()) {
            // File.mkdir creates only the last folder of the path.
            mediaStorageDir.mkdir();
        }

        final String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(mediaStorageDir, fileName);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 格式为 JPEG
            boolean result = bitmap.compress(ALBUM_OUTPUT_FORMAT, 90, out);
            out.flush();
            out.close();
            // 通知图库更新
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
            return false;
        }
    }

    /* Android Q 保存图片到相册 */
    public static boolean saveImageToGallery29(Context context, Bitmap image) {
        //声明系统相关参数
        Long tsLong = System.currentTimeMillis();
        String fileName = String.format("Games_%s.jpg", new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(tsLong)));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Games");
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, ALBUM_OUTPUT_MIME);
        values.put(MediaStore.MediaColumns.DATE_ADDED, tsLong / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, tsLong / 1000);
        // The expiry lies 24 hours ahead, so a pending row abandoned after a failed compress can
        // be removed by the system; both the expiry and the pending flag are cleared once the
        // write succeeds.
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (tsLong + 24 * 60 * 60 * 1000) / 1000);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // First, write the image data
            try (OutputStream fos = resolver.openOutputStream(uri)) {
                // A false from compress returns early, so the row is never published.
                if (!image.compress(ALBUM_OUTPUT_FORMAT, ALBUM_OUTPUT_QUALITY, fos)) {
                    Log.d(TAG, "image.compress failed");
                    return false;
                }
            }
            // Everything went well above, publish it!
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scales an image to an exact width, keeping the aspect ratio, and writes it in the given
     * format. It reads the header, decodes with sampling and then resizes with a matrix. Any
     * failure retries through scaleImageWithUri, using the origin when it is a content URI and the
     * stored camera URI otherwise.
     */
    private void scaleImage(Activity activity, String origin, String newPath, int width,
                            Bitmap.CompressFormat format, int quality) {
        try {
            Log.i(TAG, "scaleImage: 缩放图片，并保存");
            int[] bounds = decodeImageBoundsFromOrigin(activity, origin);
            if (bounds == null) {
                throw new IllegalStateException("decode bounds failed, origin=" + origin);
            }
            if (bounds[0] <= 0 || bounds[1] <= 0) {
                throw new IllegalStateException("invalid bitmap size");
            }

            // 按宽度比例计算缩放后的高度
            int maxLength = (int) ((double) width / (double) bounds[0] * (double) bounds[1]);
            Bitmap bitmap = decodeBitmapFromOrigin(activity, origin, width, maxLength);
            if (bitmap == null) {
                throw new IllegalStateException("decode bitmap failed, origin=" + origin);
            }
            if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                bitmap.recycle();
                throw new IllegalStateException("invalid sampled bitmap size");
            }

            Matrix matrix = new Matrix();
            // Sampling gives only power-of-two sizes, so this matrix scales the decoded bitmap to
            // the exact target; a width larger than the source enlarges it.
            matrix.postScale((float) width / (float) bitmap.getWidth(), (float) maxLength / (float) bitmap.getHeight());
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // The output is opened only after the decode has finished, so newPath may be the same
            // file as origin, as in the crop branch of onActivityResult.
            FileOutputStream fos = new FileOutputStream(newPath);
            resizeBitmap.compress(format, quality, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            resizeBitmap.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (origin != null && origin.startsWith("content:")) {
                scaleImageWithUri(activity, Uri.parse(origin), newPath, width, format, quality);
            } else {
                scaleImageWithUri(activity, mCameraUri, newPath, width, format, quality);
            }
        }
    }

    /**
     * Limits the longer side to maxSize while keeping the aspect ratio. Example: 4000×3000 with
     * maxSize 1024 gives ratio 0.256 and an output of 1024×768. An image already within the limit
     * is copied as it is. Unreadable bounds or a failed decode return without writing, and other
     * errors are only printed.
     */
    private void scaleImageByMaxSide(Activity activity, String origin, String newPath, int maxSize,
                                     Bitmap.CompressFormat format, int quality) {
        try {
            int[] bounds = decodeImageBoundsFromOrigin(activity, origin);
            if (bounds == null || bounds[0] <= 0 || bounds[1] <= 0) {
                return;
            }
            int outWidth = bounds[0];
            int outHeight = bounds[1];

            float ratio;
            // A square image takes the second branch because of >=. For example, 2000×2000 with
            // maxSize 1000 gives a ratio of 0.5.
            if (outWidth > outHeight && outWidth > maxSize) {
                ratio = (float) maxSize / (float) outWidth;
            } else if (outHeight >= outWidth && outHeight > maxSize) {
                ratio = (float) maxSize / (float) outHeight;
            } else {
                copyFromUriOrPath(activity, origin, newPath);
                return;
            }

            // Math.max keeps each side at least 1 px. For example, 10000×3 at maxSize 1000 rounds
            // the height 0.3 to 0, which becomes 1.
            int width = Math.max(1, Math.round(outWidth * ratio));
            int height = Math.max(1, Math.round(outHeight * ratio));
            Bitmap bitmap = decodeBitmapFromOrigin(activity, origin, width, height);
            if (bitmap == null) {
                return;
            }

            Matrix matrix = new Matrix();
            matrix.postScale((float) width / (float) bitmap.getWidth(), (float) height / (float) bitmap.getHeight());
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            FileOutputStream fos = new FileOutputStream(newPath);
            resizeBitmap.compress(format, quality, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            resizeBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 只作按宽度比例缩放
    private void scaleImageWithUri(Activity activity, Uri originUri, String newPath, int width) {
        // Writes PNG, for which the quality value has no effect.
        scaleImageWithUri(activity, originUri, newPath, width, OUTPUT_FORMAT, OUTPUT_QUALITY);
    }

    /**
     * Same width-based scaling as scaleImage, but always read through a content URI. Every failure
     * returns or is printed without throwing, so this method ends the fallback chain started in
     * scaleImage.
     */
    private void scaleImageWithUri(Activity activity, Uri originUri, String newPath, int width,
                                   Bitmap.CompressFormat format, int quality) {
        Log.i(TAG, "scaleImageWithUri: 图片压缩");
        if (originUri == null) {
            return;
        }
        try {
            int[] bounds = decodeImageBoundsFromUri(activity, originUri);
            if (bounds == null || bounds[0] <= 0 || bounds[1] <= 0) {
                return;
            }

            // 按宽度比例计算缩放后的高度
            int maxLength = (int) ((double) width / (double) bounds[0] * (double) bounds[1]);
            Bitmap bitmap = decodeBitmapFromUri(activity, originUri, width, maxLength);
            if (bitmap == null) {
                return;
            }
            if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                bitmap.recycle();
                return;
            }

            Matrix matrix = new Matrix();
            matrix.postScale((float) width / (float) bitmap.getWidth(), (float) maxLength / (float) bitmap.getHeight());
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            FileOutputStream fos = new FileOutputStream(newPath);
            resizeBitmap.compress(format, quality, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            resizeBitmap.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * False when openAlbum has not run or saveAlbum is off, which sends processed images to
     * private temp paths.
     */
    private boolean shouldSaveAlbum() {
        return mAlbumOptions != null && mAlbumOptions.saveAlbum;
    }

    /**
     * Treats a package as a file manager or cloud client when its lower-cased name contains any of
     * these substrings. The match is deliberately loose: any package name containing "files" or
     * "cloud" is also skipped.
     */
    private boolean shouldSkipAsFileManager(String packageLower) {
        if (packageLower == null) {
            return false;
        }
        return packageLower.contains("documentsui")
                || packageLower.contains("documents")
                || packageLower.contains("document")
                || packageLower.contains("filemanager")
                || packageLower.contains("fileexplorer")
                || packageLower.contains("filebrowser")
                || packageLower.contains("files")
                || packageLower.contains("hidisk")
                || packageLower.contains("drive")
                || packageLower.contains("cloud");
    }

    /**
     * Launches the system crop action on sourceUri. The output goes to a fresh temp PNG shared
     * through FileProvider with read and write grants, and the result arrives as request code
     * 1006. A null URI or a failure to create the temp file is reported as code 1 through the
     * gallery listener.
     */
    private void startCrop(Activity activity, Uri sourceUri, boolean square) {
        try {
            if (sourceUri == null) {
                handleGalleryResult(1, "crop input uri is null");
                return;
            }

            File targetFile;
            if (mAlbumOptions != null && mAlbumOptions.savePath != null && mAlbumOptions.savePath.length() > 0) {
                targetFile = new File(mAlbumOptions.savePath);
            }
            mCropOutputPath = createTempImagePath(activity);
            if (mCropOutputPath == null) {
                handleGalleryResult(1, "create temp file failed");
                return;
            }
            targetFile = new File(mCropOutputPath);
            Uri targetUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sytool.fileprovider", targetFile);

            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(sourceUri, "image/*");
            cropIntent.putExtra("crop", "true");
            // Setting aspectX and aspectY to 1 asks for a square frame; without them the crop app
            // allows any frame shape.
            if (square) {
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
            }
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            if (cropIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(cropIntent, 1006);
            } else {
                // When no app handles the crop action, the uncropped source URI is reported as a
                // success instead of an error.
                handleGalleryResult(0, sourceUri == null ? null : sourceUri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleGalleryResult(1, "start crop error: " + e.getMessage());
        }
    }

    /**
     * Opens ImagePreviewActivity with the source and the processing options as extras, and the
     * read grant covers the origin URI. Its answer arrives as request code 1007 with the extras
     * resultPath, resultUri, originPath, originUri and reopenGallery. Non-positive size options
     * are sent as 0.
     */
    private void startPreview(Activity activity, String originPath, Uri originUri, boolean showBottomBar, boolean cropSquare, boolean cropForce) {
        try {
            Intent intent = new Intent(activity, ImagePreviewActivity.class);
            if (originPath != null) {
                intent.putExtra("originPath", originPath);
            }
            if (originUri != null) {
                intent.putExtra("originUri", originUri.toString());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra("enableCrop", showBottomBar);
            intent.putExtra("cropSquare", cropSquare);
            intent.putExtra("cropForce", cropForce);
            intent.putExtra("saveAlbum", shouldSaveAlbum());
            intent.putExtra("imageType", getReturnImageExt());
            intent.putExtra("resizeWidth", mAlbumOptions == null ? 0 : Math.max(0, mAlbumOptions.resizeWidth));
            intent.putExtra("maxSizeValue", mAlbumOptions == null ? 0 : Math.max(0, mAlbumOptions.maxSizeValue));
            activity.startActivityForResult(intent, 1007);
        } catch (Exception e) {
            e.printStackTrace();
            handleGalleryResult(1, "start preview error: " + e.getMessage());
        }
    }

    /**
     * No EXTRA_OUTPUT is given, so the camera app chooses where the video goes; the path is
     * recovered from the returned data when request code 1005 comes back.
     */
    private void takeVideo(Activity activity) {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(takeVideoIntent, 1005);
        } else {
            handleCameraResult(1, "No camera");
        }
    }

    /**
     * For example, "Pictures/Games/" becomes "Pictures/Games"; only one trailing slash is removed.
     */
    private String trimRelPathSlash(String relPath) {
        if (relPath == null || relPath.length() == 0) return relPath;
        return relPath.endsWith("/") ? relPath.substring(0, relPath.length() - 1) : relPath;
    }

    /**
     * Succeeds only if the target ends up non-empty. A regular file is copied directly first. If
     * that fails, the path is looked up in MediaStore and copied through the URI found there,
     * which covers files readable only through the provider.
     */
    private boolean tryCopyOriginToPrivatePath(Context context, String sourcePath, File sourceFile, String targetPath) {
        if (sourceFile != null && sourceFile.exists() && sourceFile.isFile()) {
            copyFromUriOrPath(context, sourcePath, targetPath);
            File copied = new File(targetPath);
            if (copied.exists() && copied.length() > 0L) {
                return true;
            }
        }

        Uri mediaUri = resolveImageMediaUriFromPath(context, sourcePath);
        if (mediaUri != null) {
            copyFromUriOrPath(context, mediaUri.toString(), targetPath);
            File copied = new File(targetPath);
            return copied.exists() && copied.length() > 0L;
        }
        return false;
    }

    /**
     * Stores the listener before requesting anything, so a denial delivered to
     * onRequestPermissionsResult(1001) reaches it. API 33+ asks for READ_MEDIA_IMAGES, API 23–32
     * asks for read storage and adds write storage when needsLegacyWritePermissionForImageFlow
     * says the flow writes files, and older versions open directly.
     */
    public void checkPermissionAndOpenGallery(Activity activity, ResultListener resultListener) {
        this.mGalleryListener = resultListener;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//API 33
            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                openGallery(activity);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1001);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (needsLegacyWritePermissionForImageFlow()) {
                boolean hasRead = activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                boolean hasWrite = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (hasRead && hasWrite) {
                    openGallery(activity);
                } else {
                    activity.requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1001);
                }
            } else {
                if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGallery(activity);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
                }
            }
        } else {
            openGallery(activity);
        }
    }

    /**
     * The path and listener are stored first so that the 1003 grant branch can call saveImage
     * later. From Q onward no storage permission is requested, because the save goes through
     * MediaStore.
     */
    public void checkPermissionAndSaveToGallery(Activity activity, String path, ResultListener resultListener) {
        this.mSaveListener = resultListener;
        this.mImagePath2Save = path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImage(activity, path);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveImage(activity, path);
            } else {
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1003);
            }
        } else {
            saveImage(activity, path);
        }
    }

    public void checkPermissionAndTakePhoto(Activity activity, ResultListener resultListener) {
        this.mCameraListener = resultListener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {

            } else {

            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            } else {

            }
        }

        // Photo capture on API 33+ needs only CAMERA; on API 23–32 it also needs read and write
        // storage because the capture target may be a shared file. The grant resumes through
        // request code 1002.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//API 33
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(activity);
                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1002);
                }
            } else {
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    takePhoto(activity);
                } else {
                    activity.requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                }
            }
        } else {
            takePhoto(activity);
        }
    }

    /**
     * Returns the picked image as a path for file URIs or a URI string otherwise, taking data
     * first and then the first ClipData item. It also records the URI in mCameraUri, clearing it
     * to null when nothing was picked.
     */
    public String getSelectedImagePath(Context context, Intent data) {
        if (data == null) {
            return null;
        }

        Uri uri = data.getData();
        if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        mCameraUri = uri; // 兼容旧流程：后续自定义裁剪/压缩逻辑会使用 mCameraUri
        if (uri == null) {
            return null;
        }
        // file scheme 仍返回 path（兼容 scaleImage 走 origin.startsWith("content:") 的判断）
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // content://... 之类返回 uri 字符串
        return uri.toString();
    }

    /**
     * Drops the result silently when no camera listener is set.
     */
    public void handleCameraResult(int code, String resultMsg) {
        if (mCameraListener == null) {
            return;
        }

        mCameraListener.onResult(code, resultMsg);
    }

    /**
     * Drops the result silently when no gallery listener is set.
     */
    public void handleGalleryResult(int code, String resultMsg) {
        if (mGalleryListener == null) {
            return;
        }

        mGalleryListener.onResult(code, resultMsg);
    }

    /**
     * Resumes whichever flow owns requestCode. Image and video picks are resolved to paths, and
     * captures return the camera URI or file path. A crop is copied, scaled and returned, and a
     * preview is turned into the final image result. Each branch reports exceptions as code 1 with
     * a fixed message instead of letting them escape to the host.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        String path = getSelectedImagePath(activity, data);
                        if (path != null) {
                            handleGalleryResult(0, path);
                        } else {
                            handleGalleryResult(1, "imagePath is null");
                        }
                    } else {
                        handleGalleryResult(1, "imagePath is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleGalleryResult(1, "onActivityResult data error");
                }
                break;
            case 1002:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // On Q the photo went into the MediaStore row created by createImageUri,
                        // so the URI is the only handle; before Q the file path stored by
                        // takePhoto is returned.
                        if (TaldaLiaTools.getInstance().isAndroidQ) {
                            handleCameraResult(0, mCameraUri.toString());
                        } else {
                            handleCameraResult(0, mCameraImagePath);
                        }
                    } else {
                        handleCameraResult(1, "Cancel by user");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleCameraResult(1, "onActivityResult data error");
                }
                break;
            // The video pick branch does not check resultCode: a cancelled pick has no data, so
            // getSelectedVideoPath returns null and code 1 is reported.
            case 1004:
                try {
                    String path = getSelectedVideoPath(activity, data);
                    if (path != null) {
                        handleGalleryResult(0, path);
                    } else {
                        handleGalleryResult(1, "videoPath is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleGalleryResult(1, "onActivityResult data error");
                }
                break;
            case 1005:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        String videoPath = getSelectedVideoPath(activity, data);
                        if (videoPath != null) {
                            handleCameraResult(0, videoPath);
                        } else {
                            handleCameraResult(1, "videoPath is null");
                        }
                    } else {
                        handleCameraResult(1, "Cancel by user");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleCameraResult(1, "onActivityResult data error");
                }
                break;
            case 1006:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // The crop output starts in the temp PNG. With saveAlbum set and a
                        // different output path, it is first copied there. A positive resizeWidth
                        // scales it, or otherwise a positive maxSizeValue limits it, and the file
                        // is overwritten in place.
                        String finalPath = mCropOutputPath;
                        String outputPath = ensureImageOutputPath(activity, finalPath, mAlbumOptions);
                        if (shouldSaveAlbum() && outputPath != null && outputPath.length() > 0 && !outputPath.equals(finalPath)) {
                            copyFromUriOrPath(activity, finalPath, outputPath);
                            finalPath = outputPath;
                        }
                        // 裁剪后的结果再做一次 resize/maxSize 处理
                        if (mAlbumOptions != null) {
                            if (mAlbumOptions.resizeWidth > 0) {
                                scaleImage(activity, finalPath, finalPath, mAlbumOptions.resizeWidth);
                            } else if (mAlbumOptions.maxSizeValue > 0) {
                                scaleImageByMaxSide(activity, finalPath, finalPath, mAlbumOptions.maxSizeValue);
                            }
                        }
                        notifyUnifiedImageSuccess(activity, finalPath);
                    } else {
                        handleGalleryResult(1, "Cancel by user");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleGalleryResult(1, "onActivityResult crop error");
                }
                break;
            case 1007:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        String resultPath = null;
                        String resultUri = null;
                        String originPath = null;
                        String originUri = null;
                        if (data != null) {
                            resultPath = data.getStringExtra("resultPath");
                            resultUri = data.getStringExtra("resultUri");
                            originPath = data.getStringExtra("originPath");
                            originUri = data.getStringExtra("originUri");
                        }
                        boolean hasResultPath = resultPath != null && resultPath.length() > 0;
                        boolean hasResultUri = resultUri != null && resultUri.length() > 0;
                        boolean noResult = !hasResultPath && !hasResultUri;
                        // With no result, or with imgSelectType 1 (preview only), a fallback is
                        // used: the result URI over the result path, otherwise the origin URI over
                        // the origin path. An empty fallback gives code 1.
                        if (noResult || (mAlbumOptions != null && mAlbumOptions.imgSelectType == 1)) {
                            // 有结果路径时优先结果 uri，否则退回原图 uri/path
                            String fallback;
                            if (hasResultPath) {
                                fallback = hasResultUri ? resultUri : resultPath;
                            } else {
                                fallback = (originUri != null && originUri.length() > 0) ? originUri : originPath;
                            }
                            if (fallback == null || fallback.length() <= 0) {
                                mUnifiedListener.onResult(1, "preview result is null");
                                break;
                            }
                            notifyUnifiedImageSuccess(activity, fallback);
                            break;
                        }
                        // When both are present, the result URI takes priority over the result
                        // path.
                        String finalPath = hasResultUri ? resultUri : resultPath;
                        if (finalPath != null && finalPath.length() > 0) {
                            notifyUnifiedImageSuccess(activity, finalPath);
                        } else {
                            mUnifiedListener.onResult(1, "preview result is null");
                        }
                    } else {
                        // A cancelled preview that asks for reopenGallery restarts the gallery
                        // with a fresh internal image listener, keeping the current options; any
                        // other cancel is reported as code 1.
                        boolean reopenGallery = data == null ? false : data.getBooleanExtra("reopenGallery", false);
                        if (reopenGallery) {
                            // 用户在预览点击重选，重新打开相册
                            checkPermissionAndOpenGallery(activity, internalImageListener(activity));
                        } else {
                            handleGalleryResult(1, "Cancel by user");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleGalleryResult(1, "onActivityResult preview error");
                }
                break;
        }
    }

    /**
     * Treats the request as granted only if every entry is granted. An empty results array, as
     * when the request is interrupted, counts as denied. Each code resumes the call that requested it.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }

        switch (requestCode) {
            case 1001:
                if (permissionGranted) {
                    openGallery(activity);
                } else {
                    handleGalleryResult(1, "Permissions not grand by user");
                }
                break;
            case 1002:
                if (permissionGranted) {
                    takePhoto(activity);
                } else {
                    handleCameraResult(1, "Permissions not grand by user");
                }
                break;
            case 1003:
                if (permissionGranted) {
                    saveImage(activity, mImagePath2Save);
                } else if (mSaveListener != null) {
                    mSaveListener.onResult(1, "Permissions not grand by user");
                } else {
                    handleCameraResult(1, "Permissions not grand by user");
                }
                break;
            case 1004:
                if (permissionGranted) {
                    openVideoGallery(activity);
                } else {
                    handleGalleryResult(1, "Permissions not grand by user");
                }
                break;
            case 1005:
                if (permissionGranted) {
                    takeVideo(activity);
                } else {
                    handleCameraResult(1, "Permissions not grand by user");
                }
                break;
        }
    }

    /**
     * Unified entry point. It stores the caller's listener and the options, using defaults when
     * the options are null. sourceType 0 opens the camera (mediaType 0 for a photo, anything else
     * for video), sourceType 1 opens the gallery, and any other value shows the bottom-sheet
     * chooser. Image results from the camera branch are routed through notifyUnifiedImageSuccess.
     */
    public void openAlbum(Activity activity, AlbumOptions albumOptions, ResultListener resultListener) {
        mUnifiedListener = resultListener;
        mAlbumOptions = albumOptions == null ? new AlbumOptions() : albumOptions;
        if (mAlbumOptions.sourceType == 0) {//相机
            if (mAlbumOptions.mediaType == 0) {//拍照
                takePhotoAndSaveToAlbum(activity, new ResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (mUnifiedListener != null) {
                            if (code == 0) {
                                notifyUnifiedImageSuccess(activity, result);
                            } else {
                                mUnifiedListener.onResult(code, result);
                            }
                        }
                    }
                });
            } else {//录像
                recordVideoAndSaveToAlbum(activity, new ResultListener() {
                    @Override
                    public void onResult(int code, String result) {
                        if (mUnifiedListener != null) {
                            mUnifiedListener.onResult(code, result);
                        }
                    }
                });
            }
        } else  if (mAlbumOptions.sourceType == 1) {//相册
            if (mAlbumOptions.mediaType == 0) {//选择图片
                checkPermissionAndOpenGallery(activity, internalImageListener(activity));
            } else {//选择视频
                checkPermissionAndOpenVideoGallery(activity, internalVideoListener(activity));
            }
        } else {//展示底部弹框询问
            showSourceChooser(activity);
        }
    }

    // 打开系统相册
    public void openGallery(Activity activity) {
        // Tries a preferred gallery app first, then the default ACTION_PICK resolver, and then a
        // system chooser. A launch exception also retries with the chooser, and only when that
        // throws too is code 1 reported. All launches use request code 1001.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        albumIntent.setType("image/*");
        Intent preferredGalleryIntent = pickPreferredGalleryHandler(activity, albumIntent);

        try {
            if (preferredGalleryIntent != null) {
                activity.startActivityForResult(preferredGalleryIntent, 1001);
                return;
            }

            if (albumIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(albumIntent, 1001);
            } else {
                Intent chooser = Intent.createChooser(albumIntent, "选择图片");
                activity.startActivityForResult(chooser, 1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent chooser = Intent.createChooser(albumIntent, "选择图片");
                activity.startActivityForResult(chooser, 1001);
            } catch (Exception e2) {
                handleGalleryResult(1, "open fail");
            }
        }
    }

    /**
     * Captures a video and reports its location. From Q the capture result is returned unchanged;
     * before Q it is copied into public Movies/Games and that copy's path is returned. Capture
     * errors are passed through unchanged.
     */
    public void recordVideoAndSaveToAlbum(Activity activity, ResultListener resultListener) {
        checkPermissionAndTakeVideo(activity, new ResultListener() {
            @Override
            public void onResult(int code, String result) {
                if (code != 0) {
                    if (resultListener != null) {
                        resultListener.onResult(code, result);
                    }
                    return;
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (resultListener != null) {
                            resultListener.onResult(0, result);
                        }
                        return;
                    }
                    String outPath = copyVideoToPublicMovies(activity, result, "Games");
                    if (outPath != null && outPath.length() > 0) {
                        if (resultListener != null) {
                            resultListener.onResult(0, outPath);
                        }
                    } else {
                        if (resultListener != null) {
                            resultListener.onResult(1, "save video to album failed");
                        }
                    }
                } catch (Exception e) {
                    if (resultListener != null) {
                        resultListener.onResult(1, "save error: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Decodes the file and writes it to the shared album through MediaStore from Q, or into public
     * Pictures/Games before Q, then reports code 0 or 1 to mSaveListener. An undecodable file
     * is reported as code 1.
     */
    public void saveImage(Context context, String imagePath) {
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        if (image == null) {
            if (mSaveListener != null) {
                mSaveListener.onResult(1, "保存图片失败");
            }
            return;
        }
        boolean result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = saveImageToGallery29(context, image);
        } else {
            result = saveImageToGallery(context, image);
        }
        if (result) {
            mSaveListener.onResult(0, "保存图片成功");
        } else {
            mSaveListener.onResult(1, "保存图片失败");
        }
    }

    /**
     * Writes PNG output. It is also used with origin equal to newPath after a crop, which works
     * because decoding finishes before the file is opened for writing.
     */
    public void scaleImage(Activity activity, String originPath, String newPath, int width) {
        scaleImage(activity, originPath, newPath, width, OUTPUT_FORMAT, OUTPUT_QUALITY);
    }

    public void scaleImageByMaxSide(Activity activity, String originPath, String newPath, int maxSize) {
        scaleImageByMaxSide(activity, originPath, newPath, maxSize, OUTPUT_FORMAT, OUTPUT_QUALITY);
    }

    /**
     * Reads from the stored mCameraUri, so it is meaningful only after takePhoto or
     * getSelectedImagePath has set it.
     */
    public void scaleImageWithUri(Activity activity, String newPath, int width) {
        scaleImageWithUri(activity, mCameraUri, newPath, width);
    }

    /**
     * Builds a bottom sheet in code with a title and camera, album and cancel rows separated by
     * dividers, and shows it with WarningDialog. The camera and album buttons follow
     * mAlbumOptions.mediaType (1 means video), start the matching permission flow and then dismiss
     * the sheet. Tapping the transparent area around the sheet also dismisses it.
     */
    public void showSourceChooser(Activity activity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setPadding(0, dpToPx(activity, 20), 0, dpToPx(activity, 20));
        root.setBackgroundColor(Color.TRANSPARENT);

        // 2. 按钮容器
        LinearLayout buttonContainer = new LinearLayout(activity);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        buttonContainer.setBackground(createRoundedBackground(activity));
        buttonContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        // 3. 标题和三个按钮
        TextView title = createTitleView(activity, "选择数据源");
        Button cameraBtn = createDialogButton(activity, "相机", false);
        Button albumBtn = createDialogButton(activity, "从相册选择", false);
        Button cancelBtn = createDialogButton(activity, "取消", true);

        // 4. 分隔线
        View divider1 = createDivider(activity);
        View divider2 = createDivider(activity);
        View divider22 = createDivider(activity);

        // 5. 组装
        buttonContainer.addView(title);
        buttonContainer.addView(divider22);
        buttonContainer.addView(cameraBtn);
        buttonContainer.addView(divider1);
        buttonContainer.addView(albumBtn);
        buttonContainer.addView(divider2);
        buttonContainer.addView(cancelBtn);
        root.addView(buttonContainer);

        // 6. 使用 WarningDialog.Builder 创建并显示对话框
        WarningDialog dialog = new WarningDialog.Builder(activity).create(root);
        dialog.show();

        // 7. 关键：设置窗口属性，让对话框从底部弹出
        Window window = dialog.getWindow();
        if (window != null) {
            // 设置背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 去掉默认的暗色遮罩
            window.setDimAmount(0f);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // 设置对话框位置在底部
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

        // 8. 设置按钮点击事件
        cameraBtn.setOnClickListener(v -> {
            if (mAlbumOptions != null && mAlbumOptions.mediaType == 1) {
                checkPermissionAndTakeVideo(activity, internalVideoListener(activity));
            } else {
                checkPermissionAndTakePhoto(activity, internalImageListener(activity));
            }
            dialog.dismiss();
        });

        albumBtn.setOnClickListener(v -> {
            if (mAlbumOptions != null && mAlbumOptions.mediaType == 1) {
                checkPermissionAndOpenVideoGallery(activity, internalVideoListener(activity));
            } else {
                checkPermissionAndOpenGallery(activity, internalImageListener(activity));
            }
            dialog.dismiss();
        });

        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // 9. 点击根布局关闭对话框
        root.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    // 打开系统的相机
    public void takePhoto(Activity activity) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            Uri uri = null;
            if (TaldaLiaTools.getInstance().isAndroidQ) {//android 10
                uri = createImageUri(activity);
            } else {
                File file = createImageFile(activity);
                if (file != null) {
                    mCameraImagePath = file.getAbsolutePath();
                    // Android 7.0 以上需使用 FileProvider，否则会报 FileUriExposedException
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sytool.fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                }
            }
            // Stored even when null, which clears any URI left over from an earlier flow; a null
            // target launches nothing and reports code 1.
            this.mCameraUri = uri;
            if (uri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//指定图片的输出地址
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(captureIntent, 1002);
            } else {
                handleCameraResult(1, "create image target failed");
            }
        } else {
            handleCameraResult(1, "No camera");
        }
    }

    /**
     * Takes a photo and reports where it ended up. On Q the camera already wrote into MediaStore,
     * so the stored URI is returned. Before Q the capture file is re-encoded into public
     * Pictures/Games as JPEG and that path is returned. Errors and cancellations are passed on
     * unchanged.
     */
    public void takePhotoAndSaveToAlbum(Activity activity, ResultListener resultListener) {
        checkPermissionAndTakePhoto(activity, new ResultListener() {
            @Override
            public void onResult(int code, String result) {
                if (code != 0) {
                    if (resultListener != null) {
                        resultListener.onResult(code, result);
                    }
                    return;
                }
                if (TaldaLiaTools.getInstance().isAndroidQ) {
                    if (resultListener != null) {
                        resultListener.onResult(0, mCameraUri == null ? null : mCameraUri.toString());
                    }
                    return;
                }
                try {
                    String outPath = copyToPublicPictures(activity, result, "Games");
                    if (outPath != null && outPath.length() > 0) {
                        if (resultListener != null) {
                            resultListener.onResult(0, outPath);
                        }
                    } else {
                        if (resultListener != null) {
                            resultListener.onResult(1, "save to album failed");
                        }
                    }
                } catch (Exception e) {
                    if (resultListener != null) {
                        resultListener.onResult(1, "save error: " + e.getMessage());
                    }
                }
            }
        });
    }

}
