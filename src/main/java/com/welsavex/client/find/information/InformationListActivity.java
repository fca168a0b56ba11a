/*
 * Lists information items in a fragment hosted inside a plain toolbar layout. The fragment
 * supplies the paged request and the adapter, and each tapped row opens InformationDetailActivity
 * with that row's item passed under the "information" key the detail screen reads.
 */
package com.welsavex.client.find.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.InformationService;
import com.welsavex.server.domain.Information;

import retrofit2.Call;

import java.io.Serializable;

public class InformationListActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.content) FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_layout);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // The list fragment fills the content frame bound above.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new InformationListFragment()).commit();
    }

    /**
     * The base list class handles the paging and the adapter; this subclass adds only the row
     * click, the adapter choice and the request.
     */
    public static class InformationListFragment extends BaseListFragment<Information, BaseViewHolder>  {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Set before the adapter so row clicks are handled from the first display.
            getListController().setItemEventListener(new ItemEventListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    Intent information_detail = new Intent(getContext(), InformationDetailActivity.class);
                    // The item is cast to Serializable to fit in the intent; a non-Serializable
                    // item would throw ClassCastException here.
                    information_detail.putExtra("information", (Serializable) baseQuickAdapter.getItem(i));
                    startActivity(information_detail);
                }
            });

            setAdapter(new InformationAdapter());
        }

        @Override
        protected Call createRequest(int page, int pageSize) {
            // Returns the call for one page; page and pageSize come from the caller unchanged.
            return ServiceFactory.create(InformationService.class).getInformationList(page, pageSize);
        }
    }
}
