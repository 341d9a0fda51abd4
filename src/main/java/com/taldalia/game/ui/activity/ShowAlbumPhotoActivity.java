/*
 * Picks one photo from the album for a web page's file input and shows it before handing it on.
 * onCreate opens the system picker; the picked photo is then shown with a confirm and a close
 * button. Confirm returns the picker's result intent, whose data is the photo's Uri, as RESULT_OK
 * to the caller; close, or a cancelled pick, ends the screen with RESULT_CANCELED.
 */
package com.taldalia.game.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.listeners.AlbumPhotoCloseListener;
import com.taldalia.game.listeners.AlbumPhotoResultListener;
import com.taldalia.game.utils.ResourceUtil;

import java.io.InputStream;

public class ShowAlbumPhotoActivity extends BaseActivity {
    private static final int PICK_PHOTO = 1;
    public ImageView photoView;
    public TextView confirmView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "lelangf_activity_show_album_photo"), null);
        setContentView(rootView);
        photoView = findViewById(ResourceUtil.getId(this, "album_photo_image"));
        confirmView = findViewById(ResourceUtil.getId(this, "album_photo_confirm"));
        findViewById(ResourceUtil.getId(this, "album_photo_close")).setOnClickListener(new AlbumPhotoCloseListener(this));
        // A recreated screen already has its pick under way.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pick, PICK_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_PHOTO) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        confirmView.setOnClickListener(new AlbumPhotoResultListener(this, data));
    }
}
