package com.taldalia.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.taldalia.game.ui.activity.ShowAlbumPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShowAlbumPhotoActivityTest {

    @Test
    public void pickedPhotoIsShownAndConfirmedToCaller() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ShowAlbumPhotoActivity screen = Robolectric.setupActivity(ShowAlbumPhotoActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        ContentResolver resolver = screen.getContentResolver();
        Uri photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = resolver.openOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(40, screen.photoView.getDrawable().getIntrinsicWidth());

        screen.confirmView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(photo, shadowOf(screen).getResultIntent().getData());
    }
}
