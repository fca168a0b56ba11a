package com.welsavex.client.user.self;

import com.welsavex.client.act.ActListAdapter;

/**
 * The activity rows of a user's published activities (MyPublishActivity, UserCenterActivity): the
 * activity list's rows.
 */
public class SelfActAdapter extends ActListAdapter {
}
