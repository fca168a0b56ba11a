/*
 * Gives BaseListFragment a divider, an empty text and a row adapter once the view exists. It
 * answers each requestPage call with a CreditApi request for that offset and page size. Each row
 * binds the good's cover image, name, school coin price, original price and exchange count.
 */
package com.welsavex.client.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.client.common.BaseListFragment;
import com.welsavex.glide.ImageLoader;
import com.welsavex.glide.OssImage;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.CreditApi;
import com.welsavex.server.domain.Credit;
import com.welsavex.server.domain.Page;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.math.BigDecimal;

import retrofit2.Call;

/**
 * The mall: the goods that school coins can be exchanged for, page by page.
 */
public class MallFragment extends BaseListFragment<Credit, BaseViewHolder> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        setEmptyText("商城暂时没有商品");
        setAdapter(new CreditAdapter());
    }

    @Override
    protected Call<ServerResponse<Page<Credit>>> requestPage(int offset, int pageSize) {
        // Only builds the Call for one page; running it and using the result are left to the
        // caller in BaseListFragment.
        return ServiceFactory.create(CreditApi.class).getALLCrditList(offset, pageSize);
    }

    /**
     * A good with its cover, name, price in school coins, and original price in cents with the
     * number of exchanges.
     */
    private static class CreditAdapter extends BaseQuickAdapter<Credit> {

        CreditAdapter() {
            // Null data starts the adapter empty; rows arrive with the pages loaded later.
            super(R.layout.mall_credit_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Credit credit) {
            ImageLoader.with(mContext)
                    .load(new OssImage(credit.getCoverPictureAbs(), true, true))
                    .placeholder(R.drawable.placeholder)
                    .into((ImageView) helper.getView(R.id.image_cover));
            // movePointLeft(2) turns cents into yuan without floating point: 1999 becomes 19.99
            // and 500 becomes 5.00.
            helper.setText(R.id.text_name, credit.getName())
                    .setText(R.id.text_price, credit.getSchoolCoinSale() + "校币")
                    .setText(R.id.text_desc, "￥" + BigDecimal.valueOf(credit.getOriginalPrice()).movePointLeft(2)
                            + " | " + credit.getSalesVolume() + "人已兑换");
        }
    }
}
