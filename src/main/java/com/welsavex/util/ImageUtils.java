package com.welsavex.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.welsavex.client.common.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Camera, album and crop requests for onActivityResult. Every capture, album pick and crop gets a
 * new file under the app's cache dir "images/", shared with the camera and crop apps through the
 * FileProvider of authority "&lt;package&gt;.fileprovider" (res/xml/g3_image_paths.xml).
 */
public class ImageUtils {

    private static File captureImageFile;
    private static File cropImageFile;

    public static void captureImageByCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(newCaptureIntent(), requestCode);
    }

    public static void captureImageByCamera(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(newCaptureIntent(), requestCode);
    }

    public static void pickImageFromAlbum(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static void pickImageFromAlbum(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * The file the last camera request wrote to.
     */
    public static File getCaptureImageFile() {
        return captureImageFile;
    }

    /**
     * A copy of the image picked from the album, in a file of its own. Null if it can't be read.
     */
    public static File getAlbumFile(Context context, Intent data) {
        File file = newImageFile();
        return copy(context, data.getData(), file) ? file : null;
    }

    /**
     * The path of a copy of the image behind uri. Null if it can't be read.
     */
    public static String getImagePath(Uri uri) {
        File file = newImageFile();
        return copy(App.getContext(), uri, file) ? file.getPath() : null;
    }

    /**
     * Starts the system crop screen on source; square fixes the aspect ratio to 1:1.
     */
    public static void cropImage(Activity activity, int requestCode, File source, boolean square) {
        cropImage(activity, requestCode, getUri(source), square);
    }

    public static void cropImage(Activity activity, int requestCode, Uri source, boolean square) {
        cropImageFile = newImageFile();
        Uri output = getUri(cropImageFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        // The grant flags cover the data and the clip, so the output Uri goes into the clip.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file the last crop request wrote to.
     */
    public static File getCropImageFile() {
        return cropImageFile;
    }

    static Uri getUri(File file) {
        Context context = App.getContext();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static Intent newCaptureIntent() {
        captureImageFile = newImageFile();
        Uri output = getUri(captureImageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static File newImageFile() {
        File dir = new File(App.getContext().getCacheDir(), "images");
        dir.mkdirs();
        try {
            return File.createTempFile("img", ".jpg", dir);
        } catch (IOException e) {
            throw new IllegalStateException("无法创建图片文件", e);
        }
    }

    private static boolean copy(Context context, Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.w("ImageUtils", "读取图片失败：" + uri, e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Closes the stream, if any, and ignores a failure to close it. */
    public static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
