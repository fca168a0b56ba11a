/*
 * Sets up process-wide state when the app process starts. It keeps a static reference to itself
 * and a main-thread Handler, so other code can reach them without a Context. It fixes the default
 * locale, installs a shared Picasso instance and starts JPush. The Picasso instance rewrites
 * requests for images that OssUtils recognises, adding a size suffix to the URL. Both static
 * getters return null until onCreate has run.
 */
package com.welsavex.client.application;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.welsavex.util.OssUtils;

import java.util.Locale;

/**
 * 管理application
 */
public class WXApplication extends Application{
	private static WXApplication application;
	private static Handler mainHandler;
	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		mainHandler = new Handler(Looper.getMainLooper());
		// Sets the JVM-wide default locale, so any locale-dependent formatting in the process that
		// uses the default now follows Locale.CHINA.
		Locale.setDefault(Locale.CHINA);
		initPicasso();
		JPushInterface.init(this);
	}
	
	public static WXApplication getApplication() {
		return application;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	private void initPicasso() {
		Picasso.Builder builder = new Picasso.Builder(this);
		// RGB_565 stores two bytes per pixel and drops alpha, which halves bitmap memory compared
		// with ARGB_8888.
		builder.defaultBitmapConfig(Bitmap.Config.RGB_565);
		// Read once at startup and used as the fallback width for any OSS request that has no
		// resize target.
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		builder.requestTransformer(new Picasso.RequestTransformer() {
			@Override
			public Request transformRequest(Request request) {
				String url = request.uri == null ? null : request.uri.toString();
				if(OssUtils.isOssImage(url)) {
					// With no target size and a 1080px screen, the URL gains "@1080w_1l.src". With
					// a 300x200 target it gains "@300w_200h_1e_1l.src".
					int width = request.targetWidth > 0 ? request.targetWidth : screenWidth;
					int height = request.targetHeight > 0 ? request.targetHeight : -1;
					StringBuilder sb = new StringBuilder(url).append("@").append(width).append("w");
					if(height > 0) {
						sb.append("_").append(height).append("h").append("_").append("1e");
					}
					sb.append("_").append("1l").append(".").append("src");
					request = request.buildUpon().setUri(Uri.parse(sb.toString())).build();
				}
				return request;
			}
		});
		Picasso singletonInstance = builder.build();
		// Picasso throws if a singleton already exists, so this must run before anything first
		// obtains the default Picasso instance.
		Picasso.setSingletonInstance(singletonInstance);
	}

}
