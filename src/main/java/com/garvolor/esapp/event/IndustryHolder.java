/*
 * Wraps one Industry reference fixed at construction; getIndustry returns it as given, with no
 * null check.
 */
package com.garvolor.esapp.event;

import com.garvolor.esapp.mvp.model.bean.Industry;

public final class IndustryHolder {
    private Industry industry;

    public IndustryHolder(Industry industry) {
        this.industry = industry;
    }

    public final Industry getIndustry() {
        return this.industry;
    }
}
