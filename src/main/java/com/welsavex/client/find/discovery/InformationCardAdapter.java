package com.welsavex.client.find.discovery;

import android.view.View;
import android.widget.TextView;

import com.huxq17.swipecardsview.BaseCardAdapter;
import com.welsavex.R;
import com.welsavex.server.domain.Information;

import java.util.List;

/**
 * One card an information item, with its title and subtitle. The list is the caller's own, so
 * items it adds later are shown when the cards are refreshed.
 */
public class InformationCardAdapter extends BaseCardAdapter<Information> {

    private final List<Information> informations;

    public InformationCardAdapter(List<Information> informations) {
        this.informations = informations;
    }

    @Override
    public int getCount() {
        return informations.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.information_card_item;
    }

    @Override
    public void onBindData(int position, View cardview) {
        Information information = informations.get(position);
        ((TextView) cardview.findViewById(R.id.information_title)).setText(information.getTitle());
        ((TextView) cardview.findViewById(R.id.information_sub_title)).setText(information.getSubtitle());
    }
}
