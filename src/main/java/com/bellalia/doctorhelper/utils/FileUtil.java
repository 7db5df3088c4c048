/*
 * Builds storage paths for media files, and compresses, saves and deletes image files and folders
 * on external storage. The two path builders pick a parent directory by media type, create it when
 * missing, and append a dash-free UUID plus an extension; video paths go to a per-user folder when
 * a user id is known. Image compression decodes a downscaled bitmap through getSmallBitmap, can
 * rotate it, and writes a JPEG into the Pictures album folder under a millisecond timestamp name.
 * Folder deletion recurses through delAllFile and delFolder, which call each other.
 */
package com.bellalia.doctorhelper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.bellalia.common.utils.BitmapUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.doctorhelper.DApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class FileUtil {

    private final static int TYPE_IMAGE = 0x01;

    private final static int TYPE_ADUIO = 0x02;

    private final static int TYPE_VIDEO = 0x03;

    /**
     * Returns a path in the shared directory held by the application instance for this type, or
     * null when the type is unknown, that directory field is null or it cannot be created; only
     * the parent is created, never the file.
     */
    private static String getPublicFilePath(int type) {
        String parentDir = null;
        String extension = null;

        switch (type) {
            case TYPE_IMAGE:
                parentDir = DApplication.getUniqueInstance().mPicturesDir;
                extension = ".jpg";
                break;

            case TYPE_ADUIO:
                parentDir = DApplication.getUniqueInstance().mVoicesDir;
                extension = ".mp3";
                break;

            case TYPE_VIDEO:
                parentDir = DApplication.getUniqueInstance().mVideosDir;
                extension = ".mp4";

        }

        if (parentDir == null) {
            return null;
        }

        File parent = new File(parentDir);
        // mkdirs runs only when the folder is missing, and a false result from it means no usable
        // folder, so no path is returned.
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }

        // Example: the UUID string has 36 characters including four dashes, so removing them
        // leaves 32 and the result is parentDir/<32 chars>.jpg for an image.
        return parentDir + File.separator + UUID.randomUUID().toString().replaceAll("-", "") + extension;
    }

    /**
     * Same steps as getPublicFilePath, but audio and video go under appDir/<mobile>/Music or
     * appDir/<mobile>/Movies; TYPE_IMAGE and any other code have no case and give null.
     */
    private static String getPrivateFilePath(int type, String mobile) {

        String parentDir = null;
        String extension = null;

        switch (type) {
            case TYPE_ADUIO:
                parentDir = DApplication.getUniqueInstance().mAppDir + File.separator + mobile + File.separator + Environment.DIRECTORY_MUSIC;
                extension = ".mp3";
                break;

            case TYPE_VIDEO:
                parentDir = DApplication.getUniqueInstance().mAppDir + File.separator + mobile + File.separator + Environment.DIRECTORY_MOVIES;
                extension = ".mp4";
                break;
        }

        if (parentDir == null) {
            return null;
        }

        File parent = new File(parentDir);
        if (!parent.exists() && !parent.mkdirs()) {
            return null;
        }

        return parentDir + File.separator + UUID.randomUUID().toString().replaceAll("-", "") + extension;
    }


    public static String getRandomImageFilePath() {

        return getPublicFilePath(TYPE_IMAGE);
    }


    public static String getRandomVideoFilePath() {

        // A non-empty user id selects that user's private video folder; a null or empty id falls
        // back to the shared videos directory.
        if (!TextUtils.isEmpty(JumpHelper.method.getUserId()))
            return getPrivateFilePath(TYPE_VIDEO, JumpHelper.method.getUserId());
        else
            return getPublicFilePath(TYPE_VIDEO);
    }

    public static void createFileDir(String folderPath) {
        File myFilePath = new File(folderPath);
        if (!myFilePath.exists()) {
            myFilePath.mkdirs(); // 如果不存在，创建路径
        }
    }

    /**
     * Deletes only a regular file; a missing path or a directory is left as it is.
     */
    public static void delFile(String fileName) {
        File myFile = new File(fileName);
        if (myFile.exists() && myFile.isFile()) {
            try {
                myFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties a directory but keeps it: plain files inside are deleted, and each subdirectory is
     * emptied and removed through delFolder, which calls back here, so deletion goes depth-first;
     * a missing path or a non-directory returns at once.
     */
    public static void delAllFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }


        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            System.out.println(path + tempList[i]);
            // Adds a separator only when path lacks a trailing one, so both "a/" and "a" give
            // "a/child".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]);//再删除空文件夹
            }
        }
    }


    /**
     * delAllFile must run first because File.delete fails on a directory that still has entries;
     * exceptions are printed and swallowed, so callers see no failure.
     */
    public static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); //删除完里面所有内容
            java.io.File myFilePath = new java.io.File(folderPath);
            myFilePath.delete(); //删除空文件夹
        } catch (Exception e) {
            System.out.println("删除文件夹操作出错");
            e.printStackTrace();
        }
    }

    /**
     * 计算出要讲图片压缩到的btimap
     *
     * @param options 图片的宽高
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 1080x1920 image (width 1080, height 1920) against 480x800 gives heightRatio
        // round(2.4)=2 and widthRatio round(2.25)=2, so inSampleSize is 2; an image within both
        // bounds keeps 1.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float)height / (float)reqHeight);
            final int widthRatio = Math.round((float)width / (float)reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, fills only the size fields of
     * options, then inSampleSize is set for a 480 wide by 800 high target and the second pass
     * decodes the reduced bitmap, which is null when the file cannot be decoded.
     */
    public static Bitmap getSmallBitmap(String path) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, 480, 800);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);

    }

    /**
     * 图片压缩，将路径图片压缩成路径图片
     * @param filePath 原始图片路径
     * @param quality 压缩质量， 0 ~ 100
     * @return String 压缩后图片路径
     * @throws FileNotFoundException 图片文件异常
     */
    public static String compressImage(String filePath, int quality) throws FileNotFoundException {
        // Uses the rotating variant, and turns a null or missing result file into an empty string
        // instead of null.
        File tempFile = compressImageToFile2(filePath, quality);
        return tempFile != null && tempFile.exists() ? tempFile.getAbsolutePath() : "";
    }

    /**
     * 压缩图片
     */
    public static File compressImageToFile(String filePath, int quality) throws FileNotFoundException {
        // 把图片进行尺寸缩小处理

        Bitmap bm = getSmallBitmap(filePath);
        if(bm == null){
            return null;
        }
        if (bm != null) {
            // The name is a millisecond timestamp without extension, so two calls within one
            // millisecond write to the same file and the later one replaces it.
            String newName = new SimpleDateFormat("yyyyMMddHHmmssSSS")
                    .format(new Date());
            File fNew = new File(FileUtil.getAlbumDir(), newName);

            try {
                if (!fNew.exists()) {
                    fNew.createNewFile();
                }
                // The finally block closes the stream on every path, including the null return
                // when compress fails.
                FileOutputStream fos = new FileOutputStream(fNew);
                try {
                    if (bm.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {

                        fos.flush();

                    } else {
                        return null;
                    }
                } finally {
                    fos.close();
                }
                return new File(fNew.getPath());

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }
    /**
     * 压缩图片，并按图片的旋转角度纠正方向
     */
    public static File compressImageToFile2(String filePath, int quality) throws FileNotFoundException {

        int degree = BitmapUtils.readPictureDegree(filePath);
        // 把图片进行尺寸缩小处理
        Bitmap bm = getSmallBitmap(filePath);
        if(bm==null){
            return null;
        }
        if (bm != null && !TextUtils.isEmpty(filePath)) {
            // A zero degree skips rotation and keeps the decoded bitmap as it is.
            if (degree!=0){
                bm = BitmapUtils.rotaingImageView(degree, bm);
            }
            String newName = new SimpleDateFormat("yyyyMMddHHmmssSSS")
                    .format(new Date());
            File fNew = new File(FileUtil.getAlbumDir(), newName);

            try {
                if (!fNew.exists()) {
                    fNew.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(fNew);
                try {
                    if (bm.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                        fos.flush();
                    } else {
                        return null;
                    }
                } finally {
                    fos.close();
                }
                return new File(fNew.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 获取相册目录，如果不存在自动创建该目录
     *
     * @return File 返回目录
     */
    public static File getAlbumDir() {
        File dir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getAlbumName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 保存图片为 JPEG 文件，返回文件路径，失败时返回空字符串
     */
    public static String saveFile(Bitmap bm) {
        // Pictures/Night is created when it is missing, as getAlbumDir does for its folder.
        File dirsFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"Night");
        if (!dirsFile.exists()) {
            dirsFile.mkdirs();
        }
        // A null bitmap still leaves the Night folder created before the empty string is returned.
        if (bm == null) {
            return "";
        }

        String path = null;
        OutputStream outStream = null;
        try {
            // Example: a save at 14:05:09 gives IMG_<yyyyMMdd>_140509.jpg; names change only once
            // per second, so a second save within the same second overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "IMG_" + timeStamp + ".jpg";
            File dest = new File(dirsFile.getPath() + File.separator + imageFileName);
            outStream = new FileOutputStream(dest);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
            outStream.flush();
            path = dest.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    /**
     *
     * @return String 返回相册名称
     */
    public static String getAlbumName() {
        return "patient";
    }
}
