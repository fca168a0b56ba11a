package com.welsavex.client.social.association.guide;

/**
 * AssociationCreateGuideFragment's name for list.CampusAssociationFragment.
 */
public class CampusAssociationFragment extends com.welsavex.client.social.association.list.CampusAssociationFragment {
}
