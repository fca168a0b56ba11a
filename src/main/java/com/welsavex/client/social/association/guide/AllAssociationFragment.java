package com.welsavex.client.social.association.guide;

/**
 * AssociationCreateGuideFragment's name for list.AllAssociationFragment.
 */
public class AllAssociationFragment extends com.welsavex.client.social.association.list.AllAssociationFragment {
}
