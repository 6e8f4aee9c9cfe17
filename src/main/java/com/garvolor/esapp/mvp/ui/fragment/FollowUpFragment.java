package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;

/**
 * The "客户跟进" tab of ClientHouseDetailActivity: the follow-up records of the client. It is
 * ClientFollowFragment under the name that screen uses.
 */
public final class FollowUpFragment extends ClientFollowFragment {

    /**
     * userId is the client; houseUserId the owner of the house, which decides (as ClientFollowFragment's
     * param_id) whether the add button is offered. Keys are the ones ClientFollowFragment reads.
     */
    public static FollowUpFragment newInstance(String userId, String houseUserId) {
        FollowUpFragment fragment = new FollowUpFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("param_id", houseUserId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
