// Stand-in for android-crop's CropImageActivity (the app's copy under its own package).
package com.cyroza.yly.widget.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the source image; 完成 writes the centred crop (the largest square when asked for a
 * square, else the whole image) as JPEG to the output Uri, 取消 gives up.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private static final int MAX_SIDE = 2048;

    private Bitmap bitmap;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        doneButton = new Button(this);
        doneButton.setText("完成");
        doneButton.setOnClickListener(this);
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(doneButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView imageView = new ImageView(this);
        root.addView(bar);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        try {
            bitmap = decode(getIntent().getData());
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        if (bitmap == null) {
            finishWithError(new IOException("无法读取图片"));
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v != doneButton) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap cropped = bitmap;
        // Any aspect extra gives the centred largest square, whatever its values, with no box for
        // the user to move; android-crop's activity crops to the aspect_x:aspect_y ratio inside a
        // highlight the user can drag and resize.
        if (getIntent().hasExtra(Crop.EXTRA_ASPECT_X)) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
        }
        try {
            // The output is a file: the caller reads it back as a File.
            OutputStream out = new FileOutputStream(output.getPath());
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        finish();
    }

    /** Decodes the image, sampled down so that neither side exceeds MAX_SIDE. */
    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(source);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void finishWithError(Throwable error) {
        setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, error));
        finish();
    }
}
