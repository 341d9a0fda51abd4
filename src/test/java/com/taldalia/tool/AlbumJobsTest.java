package com.taldalia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.taldalia.example.Device;
import com.taldalia.example.GameActivity;
import com.taldalia.game.Flow;
import com.taldalia.game.ui.activity.ForumActivity;
import com.taldalia.game.ui.activity.ShowAlbumPhotoActivity;
import com.taldalia.tool.ui.CropOverlayView;
import com.taldalia.tool.ui.ImagePreviewActivity;
import com.taldalia.tool.ui.ZoomableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The image tools from the example game's buttons: the device plays the player, the pickers and the camera. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    private Device d;
    private GameActivity game;

    /** The game started and a player logged in by SMS code, back on the game's screen. */
    @Before
    public void loggedIn() {
        d = Flow.device();
        game = Flow.playing(d, "13800138011");
        d.nextPick(picture(300, 200));
    }

    @Test
    public void albumPictureIsPreviewedCancelledPickedAgainAndCopiedToTheGamesFolder() {
        d.tap("game_album");
        d.tap("从相册选择");
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, d.allowed.get(0));
        assertTrue(d.top() instanceof ImagePreviewActivity);
        int picks = d.outside.size();
        d.tap("sytool_btn_cancel");
        assertEquals(picks + 1, d.outside.size());
        assertTrue(d.top() instanceof ImagePreviewActivity);
        assertFalse(game.heard.stream().anyMatch(h -> h.startsWith("album")));
        d.tap("sytool_btn_ok");
        String path = heard();
        assertTrue(path, path.startsWith(privateDir().getPath()));
        assertSize(path, 300, 200);
    }

    @Test
    public void photoIsCroppedInThePreviewResizedKeptInTheAlbumAndCopiedToTheGamesFolder() {
        d.tap("game_album");
        d.tap("相机");
        assertEquals(Manifest.permission.CAMERA, d.allowed.get(0));
        d.tap("sytool_btn_edit");
        CropOverlayView overlay = (CropOverlayView) d.find("sytool_crop_overlay");
        ZoomableImageView image = (ZoomableImageView) d.find("sytool_preview_image");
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
        d.tap("sytool_btn_ok");
        // a quarter of 300x200, resized to the game's 200 px width
        String path = heard();
        assertTrue(path, path.startsWith(privateDir().getPath()));
        assertSize(path, 200, 133);
        try (Cursor row = game.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{"Pictures/MyCropApp"}, null)) {
            assertTrue(row.moveToFirst());
            assertSize(row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)), 200, 133);
        }
    }

    @Test
    public void clipIsRecordedOrPickedAndItsFileHandedToTheGame() {
        d.tap("game_video");
        d.tap("相机");
        assertTrue(new File(heard()).length() > 0);
        game.heard.clear();
        d.tap("game_video");
        d.tap("从相册选择");
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, d.allowed.get(1));
        assertTrue(new File(heard()).length() > 0);
    }

    @Test
    public void forumPagesFileInputShowsTheAlbumPhotoAndHandsTheConfirmedOneToThePage() {
        d.tap("game_forum");
        ForumActivity forum = d.top(ForumActivity.class);
        WebView page = d.webView();
        List<Uri[]> chosen = new ArrayList<>();
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, chosen::add, null);
        d.settle();
        assertEquals(300, d.top(ShowAlbumPhotoActivity.class).photoView.getDrawable().getIntrinsicWidth());
        d.tap("album_photo_confirm");
        assertSame(forum, d.top());
        assertEquals(1, chosen.get(0).length);
        assertEquals(MediaStore.AUTHORITY, chosen.get(0)[0].getAuthority());
    }

    /** The one thing the game heard from the image tools: code 0 and a path. */
    private String heard() {
        d.waitFor("the image tools' answer", () -> game.heard.stream().anyMatch(h -> h.startsWith("album")));
        String heard = game.heard.stream().filter(h -> h.startsWith("album")).findFirst().get();
        assertTrue(heard, heard.startsWith("album 0 "));
        return heard.substring("album 0 ".length());
    }

    private File privateDir() {
        return new File(game.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "taldalia_tool");
    }

    static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    static void assertSize(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals(width + "x" + height, options.outWidth + "x" + options.outHeight);
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
