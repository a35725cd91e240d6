/*
 * Hands the chosen picture back through the static appClass.bitmap rather than in the result
 * intent. Each button starts an external activity with its own request code. onActivityResult then
 * decodes a gallery URI or takes the camera thumbnail, stores it, answers RESULT_OK and closes. A
 * cancelled or empty result leaves the screen open, and an unreadable one adds a toast.
 */
package com.meldeno.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.meldeno.Other_class.appClass;
import com.meldeno.R;

import java.io.InputStream;

/**
 * Lets the user pick a picture from the gallery or take one with the camera. The picture is put
 * in appClass.bitmap and the screen answers RESULT_OK; Back answers RESULT_CANCELED.
 */
public class Upload_Image extends AppCompatActivity implements View.OnClickListener {

    /**
     * The codes let onActivityResult tell the two sources apart and ignore results it did not
     * request.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;

    public Button btnGallery, btnCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        btnGallery = findViewById(R.id.btnGallery);
        btnCamera = findViewById(R.id.btnCamera);
        btnGallery.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnGallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // CATEGORY_OPENABLE limits the picker to items that openInputStream in decode can
            // open.
            startActivityForResult(intent, REQUEST_GALLERY);
        }
        if (view == btnCamera) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled pick, or a camera that returned no intent, keeps this screen open and leaves
        // appClass.bitmap unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picture = null;
        if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            picture = decode(data.getData());
        }
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // No output file is given to the camera, so it returns a thumbnail in "data".
            Object thumbnail = data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                picture = (Bitmap) thumbnail;
            }
        }
        if (picture == null) {
            Toast.makeText(this, "The picture could not be read", Toast.LENGTH_SHORT).show();
            return;
        }
        // Callers read the picture from this static field after RESULT_OK, so it has to be set
        // before setResult and finish.
        appClass.bitmap = picture;
        setResult(RESULT_OK);
        finish();
    }

    private Bitmap decode(Uri uri) {
        // The try-with-resources block closes the stream even when decoding fails. decodeStream
        // returns null for data that is not an image, and the caller turns that null into the
        // toast.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("Upload_Image", "decode " + uri, e);
            return null;
        }
    }
}
