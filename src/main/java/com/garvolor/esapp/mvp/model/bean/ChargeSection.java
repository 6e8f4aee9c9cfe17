/*
 * Wraps either a Charge or a header title as one row of a sectioned list adapter.
 */
package com.garvolor.esapp.mvp.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public final class ChargeSection extends SectionEntity<Charge> {
    public ChargeSection(Charge t) {
        super(t);
    }


    public ChargeSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

}
