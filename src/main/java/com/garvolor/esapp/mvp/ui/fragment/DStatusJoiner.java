/*
 * Function object passed to joinToString in requestDialingList. It maps each ClientUnionTag of the
 * "dstatus" filter group to its union tag ID, and a null ID becomes an empty string.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import com.garvolor.esapp.mvp.model.bean.ClientUnionTag;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DStatusJoiner extends Lambda<CharSequence> implements Function1<ClientUnionTag, CharSequence> {

    public static final DStatusJoiner INSTANCE = new DStatusJoiner();

    DStatusJoiner() {
        super(1);
    }

    @Override
    public final CharSequence invoke(ClientUnionTag it) {
        final String unionTagID = it.getUnionTagID();
        return unionTagID == null ? "" : unionTagID;
    }
}
