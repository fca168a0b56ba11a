/*
 * Alias layer over ImageUtils. All methods but getPickedImageUri forward to an ImageUtils call, so
 * they share its static last-capture and last-crop files. Each camera call makes a new capture
 * file. getCameraFile, createCameraFile, getPhotoFile and getCameraImageUri all read that latest
 * file, so they only hold an answer after a takePhoto or openCamera call.
 */
package com.welsavex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * ImageUtils under the names the later screens use; the files are ImageUtils' own.
 */
public class ImagePicker extends ImageUtils {

    public static void openCamera(Activity activity, int requestCode) {
        captureImageByCamera(activity, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        captureImageByCamera(activity, requestCode);
    }

    public static void takePhoto(Fragment fragment, int requestCode) {
        captureImageByCamera(fragment, requestCode);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        pickImageFromAlbum(activity, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        pickImageFromAlbum(activity, requestCode);
    }

    public static void pickFromAlbum(Activity activity, int requestCode) {
        pickImageFromAlbum(activity, requestCode);
    }

    public static void chooseFromAlbum(Activity activity, int requestCode) {
        pickImageFromAlbum(activity, requestCode);
    }

    public static File getCameraFile() {
        return getCaptureImageFile();
    }

    /**
     * Despite the name, the file of the last camera request, as getCameraFile().
     */
    public static File createCameraFile() {
        return getCaptureImageFile();
    }

    public static File getPhotoFile() {
        return getCaptureImageFile();
    }

    /**
     * Turns the latest capture file into a FileProvider Uri; before any camera call that file is
     * still null.
     */
    public static Uri getCameraImageUri() {
        return getUri(getCaptureImageFile());
    }

    /**
     * Copies the picked image into a new cache file on each call, so two calls make two copies;
     * the result is null when the copy fails.
     */
    public static File getPickedFile(Context context, Intent data) {
        return getAlbumFile(context, data);
    }

    public static File getFileFromResult(Context context, Intent data) {
        return getAlbumFile(context, data);
    }

    /**
     * Returns the picker's Uri without copying it; a null data intent throws NullPointerException.
     */
    public static Uri getPickedImageUri(Context context, Intent data) {
        return data.getData();
    }

    /**
     * Each call replaces the file that getCroppedFile returns, so read that file in this request's
     * result before starting another crop.
     */
    public static void startCrop(Activity activity, int requestCode, Uri source, boolean square) {
        cropImage(activity, requestCode, source, square);
    }

    public static File getCroppedFile() {
        return getCropImageFile();
    }
}
