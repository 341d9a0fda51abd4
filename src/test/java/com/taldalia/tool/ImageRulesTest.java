package com.taldalia.tool;

import static com.taldalia.tool.AlbumJobsTest.assertSize;
import static com.taldalia.tool.AlbumJobsTest.drag;
import static com.taldalia.tool.AlbumJobsTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.provider.MediaStore;

import com.taldalia.example.MediaStoreStandIn;
import com.taldalia.tool.ui.CropOverlayView;
import com.taldalia.tool.util.GalleryUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The rules the image jobs rest on: the crop frame's bounds (inside the visible part of the image,
 * within its size, at least 64 px, square when asked), scaling by width or longest side, and a
 * picture the game saves to the album.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

    @Test
    public void defaultFrameIsCentredInVisibleImage() {
        assertEquals(new RectF(100, 160, 900, 640), overlay(false).getCropRectInView());
        assertEquals(new RectF(200, 100, 800, 700), overlay(true).getCropRectInView());
    }

    @Test
    public void draggedFrameStaysInsideImageAndAboveMinimumSize() {
        CropOverlayView free = overlay(false);
        drag(free, 900, 640, 2000, 2000);
        assertEquals(new RectF(0, 100, 1000, 700), free.getCropRectInView());
        drag(free, 0, 100, 5000, 5000);
        assertEquals(new RectF(936, 636, 1000, 700), free.getCropRectInView());

        CropOverlayView square = overlay(true);
        drag(square, 800, 700, 700, 650);
        assertEquals(new RectF(200, 100, 750, 650), square.getCropRectInView());
    }

    @Test
    public void scalingByWidthAndByLongestSide() throws Exception {
        Activity game = Robolectric.setupActivity(Activity.class);
        GalleryUtils tools = GalleryUtils.getInstance();
        String source = file(game, picture(400, 200), "source.png");
        String out = new File(game.getCacheDir(), "out.png").getPath();
        tools.scaleImage(game, source, out, 100);
        assertSize(out, 100, 50);
        tools.scaleImage(game, source, out, 800);
        assertSize(out, 800, 400);
        tools.scaleImageByMaxSide(game, file(game, picture(300, 600), "tall.png"), out, 150);
        assertSize(out, 75, 150);
        tools.scaleImageByMaxSide(game, file(game, picture(200, 200), "square.png"), out, 100);
        assertSize(out, 100, 100);
        tools.scaleImageByMaxSide(game, source, out, 1000);
        assertSize(out, 400, 200);
    }

    @Test
    public void pictureSavedToTheAlbumIsAFinishedRowInPicturesGames() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity game = Robolectric.setupActivity(Activity.class);
        String[] heard = new String[1];
        GalleryUtils.getInstance().checkPermissionAndSaveToGallery(game, file(game, picture(120, 80), "shot.png"), (code, result) -> heard[0] = code + " " + result);
        assertEquals("0 保存图片成功", heard[0]);
        try (Cursor row = game.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.RELATIVE_PATH + "=? AND " + MediaStore.MediaColumns.IS_PENDING + "=?", new String[]{"Pictures/Games", "0"}, null)) {
            assertTrue(row.moveToFirst());
            assertSize(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)), 120, 80);
        }
    }

    private static String file(Activity game, Bitmap bitmap, String name) throws Exception {
        File file = new File(game.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** A 1000x800 overlay over an image shown at (-100,100)-(1100,700), partly outside the view. */
    private static CropOverlayView overlay(boolean square) {
        CropOverlayView view = new CropOverlayView(RuntimeEnvironment.getApplication());
        view.setFixedSquare(square);
        view.layout(0, 0, 1000, 800);
        view.setImageBounds(new RectF(-100, 100, 1100, 700));
        return view;
    }
}
