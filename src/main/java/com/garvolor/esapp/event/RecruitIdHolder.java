/*
 * Wraps a recruit id string fixed at construction and returned by getRecruitId.
 */
package com.garvolor.esapp.event;

import kotlin.jvm.internal.Intrinsics;

public final class RecruitIdHolder {
    private String recruitId;

    public RecruitIdHolder(String recruit_id) {
        // A null id throws here, before assignment, so getRecruitId never returns null.
        Intrinsics.checkNotNullParameter(recruit_id, "recruit_id");
        this.recruitId = recruit_id;
    }

    public final String getRecruitId() {
        return this.recruitId;
    }
}
