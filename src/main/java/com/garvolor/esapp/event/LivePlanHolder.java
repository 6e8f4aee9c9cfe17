/*
 * Final class whose only constructor takes a LivePlan; it exposes no accessors.
 */
package com.garvolor.esapp.event;

import com.garvolor.esapp.mvp.model.bean.LivePlan;

public final class LivePlanHolder {
    public LivePlanHolder(LivePlan plan) {
    }
}
