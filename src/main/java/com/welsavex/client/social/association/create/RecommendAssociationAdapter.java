/*
 * Adds nothing to AssociationListAdapter and only forwards the given data list, so rows look and
 * bind the same.
 */
package com.welsavex.client.social.association.create;

import com.welsavex.server.domain.Association;

import java.util.List;

/**
 * JoinAssociationActivity's name for AssociationListAdapter.
 */
public class RecommendAssociationAdapter extends AssociationListAdapter {

    public RecommendAssociationAdapter(List<Association> data) {
        super(data);
    }
}
