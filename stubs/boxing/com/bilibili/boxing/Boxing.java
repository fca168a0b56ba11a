// Stand-in for Boxing (com.bilibili.boxing), bilibili's media picker, which no registry serves: the
// picking is handed to the system's image picker, and its answer is read back as media files.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Boxing {
    /** The context and limit of the pick last started, read when its answer comes back. */
    private static Context appContext;
    private static int maxCount = 1;

    private final BoxingConfig config;

    private Boxing(BoxingConfig config) {
        this.config = config;
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    /** Opens the image picker; its answer comes to activity's onActivityResult with requestCode. */
    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent(activity), requestCode);
    }

    /** Opens the image picker; its answer comes to fragment's onActivityResult with requestCode. */
    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(pickIntent(fragment.getContext()), requestCode);
    }

    private Intent pickIntent(Context context) {
        appContext = context.getApplicationContext();
        maxCount = config.getMaxCount();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.getMode() == BoxingConfig.Mode.MULTI_IMG) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    /**
     * The picked images, at most the pick's limit, each with the path of its file (a copy in the
     * cache when the picker gives no file); null without data.
     */
    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data == null) {
            return null;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<BaseMedia> medias = new ArrayList<>();
        for (Uri uri : uris) {
            if (medias.size() >= maxCount) {
                break;
            }
            String path = getPath(uri);
            if (path != null) {
                medias.add(new ImageMedia(uri.toString(), path));
            }
        }
        return medias;
    }

    private static String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (appContext == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = appContext.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No DATA column: the file is copied below.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(uri);
    }

    private static String copyToCache(Uri uri) {
        File dir = new File(appContext.getCacheDir(), "boxing");
        dir.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = File.createTempFile("media", ".jpg", dir);
            in = appContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
