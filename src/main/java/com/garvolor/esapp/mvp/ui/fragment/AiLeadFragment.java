package com.garvolor.esapp.mvp.ui.fragment;

import android.os.Bundle;

/**
 * The "AI线索" tab of ClientHouseDetailActivity: the visit tracks of the house's visitor. It is
 * ClientVisitTrackFragment under the name that screen uses.
 */
public final class AiLeadFragment extends ClientVisitTrackFragment {

    /**
     * The visitor id goes under "param_id", the key ClientVisitTrackFragment reads.
     */
    public static AiLeadFragment newInstance(String visitorId) {
        AiLeadFragment fragment = new AiLeadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param_id", visitorId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
