/*
 * Reuses AllAssociationFragment's adapter, dividers and tap handling, swapping in the school-only
 * request and its own empty text.
 */
package com.welsavex.client.social.association.list;

import android.os.Bundle;
import android.view.View;

import com.welsavex.server.ServiceFactory;
import com.welsavex.server.api.AssociationApi;

import retrofit2.Call;

/**
 * The "本校" tab: the associations of the user's school.
 */
public class CampusAssociationFragment extends AllAssociationFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setEmptyText runs after super, so it replaces the text the parent set.
        super.onViewCreated(view, savedInstanceState);
        setEmptyText("暂时还没有本校社团信息");
    }

    @Override
    protected Call requestPage(int offset, int pageSize) {
        return ServiceFactory.create(AssociationApi.class).getSchoolAssociations(offset, pageSize);
    }
}
