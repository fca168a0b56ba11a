/*
 * Connects CoverSignUpActivity's view fields and its click handler to the views under a root view.
 * The constructor finds and casts each required view by id. For the three image slots and the
 * sign-up button, it installs a debouncing listener that forwards to target.onClick. It keeps its
 * own references to those four views so unbind can detach their listeners. unbind nulls the
 * target's fields and may run only once.
 */
package com.welsavex.client.find.discovery;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class CoverSignUpActivity_ViewBinding<T extends CoverSignUpActivity> implements Unbinder {
    protected T target;

    private View viewCoverImg1;

    private View viewCoverImg2;

    private View viewCoverImg3;

    private View viewSignUpCover;

    /**
     * Each lookup fails at once with the quoted description if the id is missing or the view has
     * the wrong type, so the layout must contain every listed id.
     */
    public CoverSignUpActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.iv_cover_img_1, "field 'ivCoverImg1' and method 'onClick'");
        target.ivCoverImg1 = Utils.castView(view, R.id.iv_cover_img_1, "field 'ivCoverImg1'", ImageView.class);
        viewCoverImg1 = view;
        // The debouncing listener filters rapid repeat clicks before calling the activity's single
        // onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cover_img_2, "field 'ivCoverImg2' and method 'onClick'");
        target.ivCoverImg2 = Utils.castView(view, R.id.iv_cover_img_2, "field 'ivCoverImg2'", ImageView.class);
        viewCoverImg2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cover_img_3, "field 'ivCoverImg3' and method 'onClick'");
        target.ivCoverImg3 = Utils.castView(view, R.id.iv_cover_img_3, "field 'ivCoverImg3'", ImageView.class);
        viewCoverImg3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sign_up_cover, "field 'btnSignUpCover' and method 'onClick'");
        target.btnSignUpCover = Utils.castView(view, R.id.btn_sign_up_cover, "field 'btnSignUpCover'", Button.class);
        viewSignUpCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.ivCoverPoster = Utils.findRequiredViewAsType(source, R.id.iv_cover_poster, "field 'ivCoverPoster'", ImageView.class);
        target.tvCoverDesc = Utils.findRequiredViewAsType(source, R.id.tv_cover_desc, "field 'tvCoverDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already nulled at the end of the first call and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.toolbar = null;
        target.ivCoverImg1 = null;
        target.ivCoverImg2 = null;
        target.ivCoverImg3 = null;
        target.btnSignUpCover = null;
        target.ivCoverPoster = null;
        target.tvCoverDesc = null;

        // The listeners are detached so the views no longer keep the activity alive through the
        // anonymous listener classes.
        viewCoverImg1.setOnClickListener(null);
        viewCoverImg1 = null;
        viewCoverImg2.setOnClickListener(null);
        viewCoverImg2 = null;
        viewCoverImg3.setOnClickListener(null);
        viewCoverImg3 = null;
        viewSignUpCover.setOnClickListener(null);
        viewSignUpCover = null;

        this.target = null;
    }
}
