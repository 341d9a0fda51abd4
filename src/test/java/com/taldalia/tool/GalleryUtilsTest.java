package com.taldalia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taldalia.tool.bean.AlbumOptions;
import com.taldalia.tool.listener.ResultListener;
import com.taldalia.tool.ui.CropOverlayView;
import com.taldalia.tool.ui.ImagePreviewActivity;
import com.taldalia.tool.ui.ZoomableImageView;
import com.taldalia.tool.util.GalleryUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The image tools as a game drives them; this test plays the device's pickers, camera and media store. */
@RunWith(RobolectricTestRunner.class)
public class GalleryUtilsTest {
    /** A game Activity that forwards results and permission answers to GalleryUtils, as a game must. */
    public static class Game extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            GalleryUtils.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            GalleryUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    private Game game;
    private ContentResolver resolver;
    private int code = -1;
    private String result;
    private final ResultListener listener = (c, r) -> {
        code = c;
        result = r;
    };

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        game = Robolectric.setupActivity(Game.class);
        resolver = game.getContentResolver();
    }

    @Test
    public void galleryPickThroughChooserIsScaledAndCopiedToPrivateFolder() throws Exception {
        GalleryUtils.getInstance().openAlbum(game, AlbumOptions.fromStrings("0", "2", "0", null, "50", null, null, false), listener);
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), "从相册选择");
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
        shadowOf(game).grantPermissions(asked.requestedPermissions);
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        answer(1001, new Intent().setData(galleryImage(200, 100)));
        assertEquals(0, code);
        assertTrue(result.startsWith(privateDir().getPath()));
        assertSize(result, 50, 25);
    }

    @Test
    public void photoIsTakenAndSavedToAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera());
        GalleryUtils.getInstance().openAlbum(game, AlbumOptions.fromStrings("0", "0", "0", null, null, null, null, false), listener);
        Intent capture = shadowOf(game).peekNextStartedActivityForResult().intent;
        writeImage(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class), 120, 80);
        answer(1002, null);
        assertEquals(0, code);
        assertTrue(result.startsWith(privateDir().getPath()));
        assertSize(result, 120, 80);

        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        assertTrue(GalleryUtils.saveImageToGallery(game, bitmap(30, 20)));
        File[] games = new File(Environment.getExternalStorageDirectory(), "Pictures/Games").listFiles();
        assertSize(games[0].getPath(), 30, 20);
        GalleryUtils.getInstance().checkPermissionAndSaveToGallery(game, result, listener);
        assertEquals("保存图片成功", result);
        try (Cursor row = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.RELATIVE_PATH + "=? AND " + MediaStore.MediaColumns.IS_PENDING + "=?", new String[]{"Pictures/Games", "0"}, null)) {
            assertTrue(row.moveToFirst());
            assertSize(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)), 120, 80);
        }
    }

    @Test
    public void videoIsRecorded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera());
        GalleryUtils.getInstance().openAlbum(game, AlbumOptions.fromStrings("1", "0", "0", null, null, null, null, false), listener);
        File video = new File(game.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "clip.mp4");
        answer(1005, new Intent().setData(Uri.fromFile(video)));
        assertEquals(0, code);
        assertEquals(video.getPath(), result);
    }

    @Test
    public void forcedSquareCropIsReturnedFromPreview() throws Exception {
        ImagePreviewActivity preview = openPreview("4", false, 300, 200);
        click(preview.findViewById(android.R.id.content), "确定");
        finishPreview(preview);
        assertEquals(0, code);
        assertTrue(result.startsWith(privateDir().getPath()));
        assertSize(result, 200, 200);
    }

    @Test
    public void freeCropAfterEditIsSavedToAlbum() throws Exception {
        ImagePreviewActivity preview = openPreview("2", true, 300, 200);
        View content = preview.findViewById(android.R.id.content);
        click(content, "编辑");
        CropOverlayView overlay = find(content, CropOverlayView.class);
        ZoomableImageView image = find(content, ZoomableImageView.class);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        RectF frame = overlay.getCropRectInView();
        // shrinking the frame to its top-left quarter zooms that quarter up to the frame's size
        drag(overlay, frame.right, frame.bottom, frame.centerX(), frame.centerY());
        assertEquals(frame.width(), overlay.getCropRectInView().width(), 0.5f);
        // the image pans under the frame but keeps covering it
        drag(image, 10, 10, 400, 10);
        RectF covered = image.getImageDisplayRect();
        covered.inset(-0.01f, -0.01f);
        assertTrue(covered.contains(overlay.getCropRectInView()));
        click(content, "保存");
        finishPreview(preview);
        assertEquals(0, code);
        try (Cursor row = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{"Pictures/MyCropApp"}, null)) {
            assertTrue(row.moveToFirst());
            assertSize(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)), 150, 100);
            assertSize(result, 150, 100);
        }
    }

    @Test
    public void cancelledPreviewReopensGallery() throws Exception {
        ImagePreviewActivity preview = openPreview("1", false, 60, 40);
        click(preview.findViewById(android.R.id.content), "取消");
        shadowOf(game).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(1001, shadowOf(game).getNextStartedActivityForResult().requestCode);
        assertEquals(-1, code);
    }

    @Test
    public void scalingByWidthAndByLongestSide() throws Exception {
        GalleryUtils tools = GalleryUtils.getInstance();
        String source = file(bitmap(400, 200), "source.png");
        String out = new File(game.getCacheDir(), "out.png").getPath();
        tools.scaleImage(game, source, out, 100);
        assertSize(out, 100, 50);
        tools.scaleImage(game, source, out, 800);
        assertSize(out, 800, 400);
        tools.scaleImageByMaxSide(game, file(bitmap(300, 600), "tall.png"), out, 150);
        assertSize(out, 75, 150);
        tools.scaleImageByMaxSide(game, file(bitmap(200, 200), "square.png"), out, 100);
        assertSize(out, 100, 100);
        tools.scaleImageByMaxSide(game, source, out, 1000);
        assertSize(out, 400, 200);
    }

    private ImagePreviewActivity openPreview(String selectType, boolean saveAlbum, int width, int height) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GalleryUtils.getInstance().openAlbum(game, AlbumOptions.fromStrings("0", "1", selectType, null, null, null, ".jpg", saveAlbum), listener);
        answer(1001, new Intent().setData(galleryImage(width, height)));
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1007, started.requestCode);
        return Robolectric.buildActivity(ImagePreviewActivity.class, started.intent).setup().get();
    }

    /** Waits for the crop thread, then hands the preview's answer to the game. */
    private void finishPreview(ImagePreviewActivity preview) throws InterruptedException {
        for (int i = 0; i < 500 && !preview.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(preview.isFinishing());
        shadowOf(game).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    }

    /** The picker's side: answers the pending request with the given result data. */
    private void answer(int requestCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(game).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    private Uri galleryImage(int width, int height) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "pick.png");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writeImage(uri, width, height);
        return uri;
    }

    private void writeImage(Uri uri, int width, int height) throws Exception {
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static ResolveInfo camera() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.camera";
        info.activityInfo.name = "com.android.camera.Camera";
        return info;
    }

    private static Bitmap bitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private String file(Bitmap bitmap, String name) throws Exception {
        File file = new File(game.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private File privateDir() {
        return new File(game.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "taldalia_tool");
    }

    private static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private static void assertSize(String path, int width, int height) {
        int[] size = size(path);
        assertEquals(width + "x" + height, size[0] + "x" + size[1]);
    }

    private static void click(View root, String text) {
        find(root, Button.class, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, null);
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
