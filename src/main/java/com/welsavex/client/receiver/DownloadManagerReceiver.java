/*
 * Reacts to DownloadManager broadcasts for the one download whose id is held in
 * VersionUtils.apkDownloadId, and ignores every other id. Clicking that download's notification
 * removes it and clears the id. On completion, the downloaded file is renamed into the app's
 * external Downloads directory as VersionUtils.APK_BASE_NAME and passed to
 * AndroidUtils.installApk. The id must be stored before these broadcasts arrive, and it is reset
 * to 0 once handled.
 */
package com.welsavex.client.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.welsavex.util.AndroidUtils;
import com.welsavex.util.VersionUtils;

import java.io.File;

public class DownloadManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DownloadManager downloadManager
                = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            long[] clickIds = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            for (long clickId : clickIds) {
                if (VersionUtils.apkDownloadId == clickId) {
                    downloadManager.remove(clickId); // 取消下载、删除记录、删除文件
                    VersionUtils.apkDownloadId = 0; // Id置空
                    // Only one id is tracked, so the scan ends at the first match.
                    return; // 退出
                }
            }
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // A missing extra reads as -1, which matches only if the stored id is also -1.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (VersionUtils.apkDownloadId == downloadId) {
                Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
                // A null URI skips everything below, including clearing the id, so the id stays
                // set.
                if (apkUri != null) {
                    File apkDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    if (apkDir != null) {
                        // apkUri is a content:// URI; the file is the download's local URI.
                        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                        cursor.moveToFirst();
                        File from = new File(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
                        cursor.close();
                        // The file gets the name that VersionUtils looks for, so each update
                        // replaces the previous copy. Any old file is deleted first so the rename
                        // has a free target.
                        File to = new File(apkDir, VersionUtils.APK_BASE_NAME);
                        // If the old file can't be deleted, the rename and install are skipped,
                        // yet the id below is still cleared.
                        if (!to.exists() || to.delete()) { // 不存在或者删除成功
                            if (from.renameTo(to)) { // 重命名
                                // 安装
                                AndroidUtils.installApk(context, Uri.fromFile(to));
                            }
                        }
                        // Cleared whether or not the install started, so later broadcasts for this
                        // id are ignored.
                        VersionUtils.apkDownloadId = 0; // Id置空
                    }
                }
            }
        }
    }
}
