package com.welsavex.glide;

import android.support.design.widget.AppBarLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Sets the loaded image as the AppBarLayout's background (the association detail screen loads its
 * logo blurred and darkened into it).
 */
public class AppBarColorTarget extends ViewTarget<AppBarLayout, GlideDrawable> {

    public AppBarColorTarget(AppBarLayout appBarLayout) {
        super(appBarLayout);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        view.setBackground(resource);
    }
}
