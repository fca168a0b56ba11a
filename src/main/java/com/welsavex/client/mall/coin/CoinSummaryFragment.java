package com.welsavex.client.mall.coin;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welsavex.R;
import com.welsavex.server.domain.SchoolCoinRecord;
import com.welsavex.util.DateUtil;

/**
 * The rows of CoinRecordActivity's list (an adapter, despite its name): one coin record each, with
 * what it was for, its date and the coins gained or spent.
 */
public class CoinSummaryFragment extends BaseQuickAdapter<SchoolCoinRecord> {

    public CoinSummaryFragment() {
        super(R.layout.school_coin_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolCoinRecord item) {
        boolean spent = item.getNum() < 0;
        helper.setText(R.id.xiaobi_type, item.getDes())
                .setText(R.id.xiaobi_date, item.getCreateDate() == null ? "" : DateUtil.format(item.getCreateDate(), "yyyy-MM-dd"))
                .setText(R.id.xiaobi_nbr, spent ? String.valueOf(item.getNum()) : "+" + item.getNum())
                .setText(R.id.xiaobi_status, spent ? "成功抵扣" : "成功到账");
    }
}
