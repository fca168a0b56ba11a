package com.welsavex.client.user.self;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.welsavex.R;

/**
 * The load-more row of ActRecordActivity's list: loading, failed (tap to retry), or no more
 * records.
 */
public class RecordFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.record_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.layout_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.text_load_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.text_load_end;
    }
}
