package com.welsavex.client.common.image;

import android.os.AsyncTask;
import android.provider.MediaStore;

import com.welsavex.client.common.App;
import com.welsavex.util.LogUtils;
import com.welsavex.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Adds the image file to the gallery (the pictures of the media store) and tells the user whether
 * that worked.
 */
public class SaveImageTask extends AsyncTask<File, Void, Boolean> {

    @Override
    protected Boolean doInBackground(File... files) {
        File file = files[0];
        try {
            String url = MediaStore.Images.Media.insertImage(App.getContext().getContentResolver(),
                    file.getPath(), file.getName(), null);
            return url != null;
        } catch (FileNotFoundException | RuntimeException e) {
            LogUtils.w("SaveImageTask", "保存图片失败：" + file, e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        ToastUtils.show(saved ? "图片已保存到相册" : "保存失败");
    }
}
