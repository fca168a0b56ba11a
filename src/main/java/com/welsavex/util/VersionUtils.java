/*
 * Offers an app update through a dialog. showUpdateDialog first looks up the last download it
 * queued in the system DownloadManager. It then checks by size and MD5 whether a complete copy of
 * the package already sits in the app's external downloads folder. The dialog either installs that
 * file or queues a fresh download. The queued download's id is kept in the static apkDownloadId so
 * a later call can tell whether a download is still running. getVersionName and getVersionCode
 * read the installed app's own package info.
 */
package com.welsavex.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.welsavex.client.common.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

import retrofit2.Call;

public class VersionUtils {
    public static final String APK_BASE_NAME = "app.apk";

    private static final String APK_MIME = "application/vnd.android.package-archive";

    public static Call<JSONObject> checkVersionCall;
    /**
     * Zero means no tracked download; the query in showUpdateDialog runs only for a positive id.
     */
    public static long apkDownloadId = 0;

    private VersionUtils() {
    }

    public static void showUpdateDialog(final Context context, final String apkUrl, String versionName, String updateLog, String apkMd5, int apkSize) {
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (apkDownloadId > 0) {
            Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(apkDownloadId));
            try {
                if (cursor.moveToFirst()) {
                    int statusIdx = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(statusIdx);
                    // Status codes are single bits, so e.g. running (2) logs as 10 and failed (16)
                    // as 10000.
                    LogUtils.w("DownloadManager", "status " + Integer.toBinaryString(status));
                    // Running or pending stops here without a dialog; paused or failed downloads
                    // are removed and the dialog is offered again; any other status, such as
                    // successful, falls through unchanged.
                    switch (status) {
                        case DownloadManager.STATUS_RUNNING:
                        case DownloadManager.STATUS_PENDING:
                            ToastUtils.show("正在下载更新包");
                            return;
                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_FAILED:
                            downloadManager.remove(apkDownloadId);
                    }
                }
            } finally {
                cursor.close();
            }
        }


        // Null when external storage is unavailable, in which case the user is told to install an
        // SD card and no dialog appears.
        final File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            ToastUtils.show("无法更新应用，请安装SD卡");
            return;
        }
        final File apkFile = new File(dir, APK_BASE_NAME);
        boolean downloaded = false;
        // A leftover file counts only if it is a readable regular file whose length equals apkSize
        // and whose digest matches apkMd5; anything else is deleted.
        if (apkFile.exists()) {
            if (apkFile.isFile() && apkFile.canRead() && apkFile.length() == apkSize && md5Matches(apkFile, apkMd5)) {
                downloaded = true;
            } else {
                apkFile.delete();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("版本号：" + versionName + "\n更新内容：\n" + updateLog)
                .setNegativeButton("暂时忽略", null);
        if (downloaded) {
            builder.setPositiveButton("点击安装", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AndroidUtils.installApk(context, Uri.fromFile(apkFile));
                }
            });
        } else {
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The download target is the package path with the current time in
                    // milliseconds appended, so each enqueue writes a new file name.
                    File file = new File(apkFile.getPath() + System.currentTimeMillis());
                    apkDownloadId = downloadManager.enqueue(new DownloadManager.Request(Uri.parse(apkUrl))
                            .setTitle("正在下载应用更新包")
                            .setDescription("点击取消下载")
                            .setDestinationUri(Uri.fromFile(file))
                            .setMimeType(APK_MIME)
                            .setVisibleInDownloadsUi(false));
                }
            });
        }
        apkDownloadId = 0;
        builder.show();
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and compares lowercase hex with the expected
     * value, trimmed and ignoring case; a null expected value or a read error yields false.
     */
    private static boolean md5Matches(File file, String expectedMd5) {
        if (expectedMd5 == null) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff keeps negative bytes positive, so e.g. byte -1 becomes ff
                // rather than a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (IOException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    /** The app's own package, which is always installed. */
    private static PackageInfo packageInfo() {
        // Wraps the checked exception so callers of the version getters need no try block.
        try {
            return App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
