/*
 * Binds the report screen's toolbar and four image views into the target activity, and sends
 * clicks on four row containers and a submit button to the target's single onClick, which tells
 * them apart by view id. The constructor needs an inflated layout that holds every listed id.
 * unbind undoes each binding and may run only once, because it nulls target and a second call
 * throws.
 */
package com.welsavex.client.find.discovery;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsavex.R;

public class UserReportActivity_ViewBinding<T extends UserReportActivity> implements Unbinder {
    /**
     * Kept so unbind clears fields on the same activity instance; null after unbind marks this
     * binding as spent.
     */
    protected T target;

    /**
     * The clickable views are held here only so unbind can detach their listeners later.
     */
    private View viewPorno;
    private View viewOther;
    private View viewSensitive;
    private View viewAdvert;
    private View viewSubmit;

    public UserReportActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivPorno = Utils.findRequiredViewAsType(source, R.id.iv_porno, "field 'ivPorno'", ImageView.class);
        target.ivSensitive = Utils.findRequiredViewAsType(source, R.id.iv_sensitive, "field 'ivSensitive'", ImageView.class);
        target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.iv_advert, "field 'ivAdvert'", ImageView.class);
        target.ivOther = Utils.findRequiredViewAsType(source, R.id.iv_other, "field 'ivOther'", ImageView.class);
        // The local view is reused for each clickable, so each one is copied into its own field
        // before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.ll_porno, "method 'onClick'");
        viewPorno = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sensitive, "method 'onClick'");
        viewSensitive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_advert, "method 'onClick'");
        viewAdvert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_other, "method 'onClick'");
        viewOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The submit button shares the same onClick as the four rows, so the target must switch on
        // R.id.btn_submit as well.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise set fields on a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.ivPorno = null;
        target.ivSensitive = null;
        target.ivAdvert = null;
        target.ivOther = null;

        // Clearing each listener releases the anonymous listener, which holds a reference to the
        // target activity.
        viewPorno.setOnClickListener(null);
        viewPorno = null;
        viewSensitive.setOnClickListener(null);
        viewSensitive = null;
        viewAdvert.setOnClickListener(null);
        viewAdvert = null;
        viewOther.setOnClickListener(null);
        viewOther = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;

        this.target = null;
    }
}
