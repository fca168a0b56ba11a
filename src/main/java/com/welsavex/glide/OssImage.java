package com.welsavex.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.welsavex.client.common.App;
import com.welsavex.util.OssUtils;

import java.io.InputStream;

/**
 * An image URL for Glide (Glide.with(x).load(new OssImage(url, true, true))). A URL on the OSS
 * image host (OssUtils.isOssImage) is fetched scaled by the image service to the target size:
 * "http://img.../a.jpg" into a 200x100 view loads "http://img.../a.jpg@200w_100h_1e_1l.src"
 * (1e: fill the box by the short edge, 1l: never enlarge). fitWidth / fitHeight choose whether the
 * target width / height go into that suffix. Other URLs load unchanged; a null URL fails the load,
 * so the error or placeholder drawable shows.
 * <p>
 * The loading of OssImage (and of its subclass AvatarModel) is registered with Glide when this
 * class is first used, so no GlideModule or manifest entry is needed.
 */
public class OssImage {

    static {
        Glide.get(App.getContext()).register(OssImage.class, InputStream.class,
                new ModelLoaderFactory<OssImage, InputStream>() {
                    @Override
                    public ModelLoader<OssImage, InputStream> build(Context context, GenericLoaderFactory factories) {
                        return new Loader(factories.buildModelLoader(GlideUrl.class, InputStream.class));
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    private final String url;
    private final boolean fitWidth;
    private final boolean fitHeight;

    public OssImage(String url, boolean fitWidth, boolean fitHeight) {
        this.url = url;
        this.fitWidth = fitWidth;
        this.fitHeight = fitHeight;
    }

    /**
     * width or height is not a size (e.g. Target.SIZE_ORIGINAL) when not above 0; it is then left
     * out, as in the Picasso resize of the old screens.
     */
    private String getUrl(int width, int height) {
        boolean useWidth = fitWidth && width > 0;
        boolean useHeight = fitHeight && height > 0;
        if (url == null || !OssUtils.isOssImage(url) || !useWidth && !useHeight) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append('@');
        if (useWidth) {
            sb.append(width).append("w_");
        }
        if (useHeight) {
            sb.append(height).append("h_1e_");
        }
        return sb.append("1l.src").toString();
    }

    private static class Loader extends BaseGlideUrlLoader<OssImage> {

        Loader(ModelLoader<GlideUrl, InputStream> urlLoader) {
            super(urlLoader);
        }

        @Override
        protected String getUrl(OssImage model, int width, int height) {
            return model.getUrl(width, height);
        }
    }
}
