/*
 * Binds GoodMaterialFragment's card view and back-to-top button from a root view, and routes
 * button clicks to the fragment's onClick through a debouncing listener. unbind nulls both fields,
 * detaches the listener and throws if it is called a second time.
 */
package com.welsavex.client.find.discovery;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.huxq17.swipecardsview.SwipeCardsView;
import com.welsavex.R;

public class GoodMaterialFragment_ViewBinding<T extends GoodMaterialFragment> implements Unbinder {
    protected T target;

    private View viewBackTopRefresh;

    public GoodMaterialFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.swipCardsView = Utils.findRequiredViewAsType(source, R.id.swipCardsView, "field 'swipCardsView'", SwipeCardsView.class);
        view = Utils.findRequiredView(source, R.id.btn_back_top_refresh, "field 'btnBackTopRefresh' and method 'onClick'");
        target.btnBackTopRefresh = Utils.castView(view, R.id.btn_back_top_refresh, "field 'btnBackTopRefresh'", Button.class);
        viewBackTopRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.swipCardsView = null;
        target.btnBackTopRefresh = null;

        // Removing the listener breaks the button's reference to the fragment held by the
        // anonymous listener.
        viewBackTopRefresh.setOnClickListener(null);
        viewBackTopRefresh = null;

        this.target = null;
    }
}
