/*
 * Wraps either a DialingPackage or a header title as one row of a sectioned list adapter.
 */
package com.garvolor.esapp.mvp.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public final class SeatPackageSection extends SectionEntity<DialingPackage> {
    public SeatPackageSection(DialingPackage t) {
        super(t);
    }

    public SeatPackageSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

}
