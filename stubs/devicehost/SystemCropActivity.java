/*
 * Stand-in for the device's system crop screen (action com.android.camera.action.CROP), which a
 * JVM host doesn't have: crops the picture in the intent's data to aspectX:aspectY around its
 * centre, scales it to outputX x outputY and writes it as a JPEG to the EXTRA_OUTPUT Uri, then
 * answers RESULT_OK (RESULT_CANCELED when the picture can't be read or written).
 */
package devicehost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

public class SystemCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri out = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            Bitmap src = BitmapFactory.decodeStream(in);
            int ax = getIntent().getIntExtra("aspectX", 1), ay = getIntent().getIntExtra("aspectY", 1);
            int w = Math.min(src.getWidth(), src.getHeight() * ax / ay), h = w * ay / ax;
            Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, getIntent().getIntExtra("outputX", w), getIntent().getIntExtra("outputY", h), true);
            try (OutputStream os = getContentResolver().openOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
