/*
 * Shows a list of information items as swipeable cards and opens a detail screen for a tapped
 * card. onActivityCreated configures the card view, requests page 0 of 15 items and installs the
 * slide listener. Each response refills the shared informations list, and refreshCardAdapter
 * pushes it to the card view at topCardPosition. The back-to-top button is visible only while the
 * top card is not the first. Pressing it resets the position to 0 and reloads page 0.
 */
package com.welsavex.client.find.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huxq17.swipecardsview.SwipeCardsView;
import com.welsavex.R;
import com.welsavex.client.common.BaseFragment;
import com.welsavex.client.find.information.InformationDetailActivity;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.InformationService;
import com.welsavex.server.domain.Information;
import com.welsavex.server.domain.Page;
import com.welsavex.util.ResponseCallback;
import com.welsavex.util.ToastUtils;

import retrofit2.Call;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodMaterialFragment extends BaseFragment {

    @BindView(R.id.swipCardsView)
    SwipeCardsView swipCardsView;
    private InformationCardAdapter cardAdapter;
    private List<Information> informations = new ArrayList<>();
    /**
     * Static, so the value is shared by every instance of this fragment and survives the fragment
     * being recreated.
     */
    private static int topCardPosition = 0;
    @BindView(R.id.btn_back_top_refresh)
    Button btnBackTopRefresh;
    private InformationService informationService = ServiceFactory.create(InformationService.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.good_material, container, false);
        // The returned Unbinder is stored in the inherited field so the bindings can be released
        // later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Configures swiping (left slide, last card kept, swipe enabled) before any data arrives;
        // the cards appear once loadInformations returns.
        swipCardsView.slideCardOut(SwipeCardsView.SlideType.LEFT);
        swipCardsView.retainLastCard(true);
        swipCardsView.enableSwipe(true);
        loadInformations(0);
        setupCardListener();
    }


    private void setupCardListener() {
        swipCardsView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {

            @Override
            public void onShow(int index) {
                // Remembers the visible index so a later refreshCardAdapter reopens the stack at
                // the same card.
                topCardPosition = index;
                if (index == 0) {
                    btnBackTopRefresh.setVisibility(View.GONE);
                } else {
                    btnBackTopRefresh.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), InformationDetailActivity.class);
                // position indexes informations directly; the adapter wraps that same list, so the
                // indexes agree. The cast requires Information to be Serializable.
                intent.putExtra("information", (Serializable) informations.get(position));
                startActivity(intent);
            }

            @Override
            public void onCardVanish(int index, SwipeCardsView.SlideType direction) {

            }
        });
    }

    @OnClick(R.id.btn_back_top_refresh)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_top_refresh:
                // Resetting to 0 before the reload makes refreshCardAdapter show the first card of
                // the fresh page.
                topCardPosition = 0;
                loadInformations(0);
                break;
            default:
                break;
        }
    }

    private void loadInformations(final int page) {
        informationService.getInformationPage(page, 15).enqueue(new ResponseCallback<Page<Information>>() {
            @Override
            public void onResult(boolean success, ServerResponse<Page<Information>> serverResponse) {
                if (success) {
                    // Page 0 replaces the list and any other page appends to it; this class only
                    // ever requests page 0.
                    if (page == 0) {
                        informations.clear();
                        informations.addAll(serverResponse.getData().getList());
                    } else {
                        informations.addAll(serverResponse.getData().getList());
                    }
                    refreshCardAdapter();
                } else {
                    ToastUtils.show(serverResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ServerResponse<Page<Information>>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void refreshCardAdapter() {
        if (cardAdapter == null) {
            // Created once around the same list instance, so later clear and addAll calls reach
            // the adapter without building a new one.
            cardAdapter = new InformationCardAdapter(informations);
        }
        // The response can arrive after unbind has nulled swipCardsView, so the view is only
        // updated while it is still bound.
        if (swipCardsView != null) {
            swipCardsView.setAdapter(cardAdapter);
            // Passes the remembered top position along with the change notice, so the stack does
            // not jump back to the first card.
            swipCardsView.notifyDatasetChanged(topCardPosition);
        }
    }

}
