/*
 * Binds IdentificationAssociationActivity's views for ButterKnife. The constructor looks up the
 * toolbar and the two card image views in source, assigns them to the target's fields, and routes
 * clicks on both images to the target's onClick through debouncing listeners. unbind reverses this
 * by clearing the fields and listeners. A second call to unbind throws, because target is already
 * null.
 */
package com.welsavex.client.social.association.create;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class IdentificationAssociationActivity_ViewBinding<T extends IdentificationAssociationActivity> implements Unbinder
{
    protected T target;

    /**
     * Kept so that unbind can detach the click listeners it set.
     */
    private View uploadCardCoverView;
    private View uploadCardInsideView;

    public IdentificationAssociationActivity_ViewBinding(final T target, View source)
    {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Looks the view up once, then checks its type with castView, so the same view fills the
        // field and receives the listener.
        view = Utils.findRequiredView(source, R.id.iv_upload_card_cover, "field 'ivUploadCardCover' and method 'onClick'");
        target.ivUploadCardCover = Utils.castView(view, R.id.iv_upload_card_cover, "field 'ivUploadCardCover'", ImageView.class);
        uploadCardCoverView = view;
        // The debouncing listener filters rapid repeated clicks before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_upload_card_inside, "field 'ivUploadCardInside' and method 'onClick'");
        target.ivUploadCardInside = Utils.castView(view, R.id.iv_upload_card_inside, "field 'ivUploadCardInside'", ImageView.class);
        uploadCardInsideView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // Guards against a second unbind, since the fields and listeners are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.ivUploadCardCover = null;
        target.ivUploadCardInside = null;

        // Removing the listeners stops them from calling a target that has been cleared.
        uploadCardCoverView.setOnClickListener(null);
        uploadCardCoverView = null;
        uploadCardInsideView.setOnClickListener(null);
        uploadCardInsideView = null;

        this.target = null;
    }
}
