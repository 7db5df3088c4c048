package com.bellalia.imsdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellalia.imsdk.ImSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Picture files of the IM module, kept in the app's pictures folder.
 */
public class FileUtil {
    private static final int MAX_SIDE = 1600;

    /** A new file path in the pictures folder, or null when the folder can't be made. */
    public static String getRandomImageFilePath() {
        File dir = new File(ImSdk.getInstance().picturesDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, UUID.randomUUID() + ".jpg").getPath();
    }

    /**
     * A JPEG copy of the picture at the quality (0-100), its longer side at most 1600 px. A file
     * that isn't a picture, or a copy that can't be written, leaves the path as it was.
     */
    public static String compressImage(String path, int quality) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) {
            o.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, o);
        String out = getRandomImageFilePath();
        if (bitmap == null || out == null) {
            return path;
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            return out;
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options o) throws FileNotFoundException {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            return null;
        }
    }
}
