package com.bellalia.doctorhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Output files for pictures and the system crop screen.
 */
public class CameraUtil {
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A file:// Uri of a new file in the app's pictures folder (type 1: a .jpg); null for another
     * type or when the folder can't be made.
     */
    public static Uri getOutputMediaFileUri(Context context, int type) {
        String path = type == MEDIA_TYPE_IMAGE ? FileUtil.getRandomImageFilePath() : null;
        return path == null ? null : Uri.fromFile(new File(path));
    }

    /**
     * Opens the system crop screen on the picture in, at aspectX:aspectY and outputX x outputY
     * pixels; it writes the JPEG to out and answers requestCode.
     */
    public static void cropImage(Activity activity, Uri in, Uri out, int requestCode, int aspectX,
                                 int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
