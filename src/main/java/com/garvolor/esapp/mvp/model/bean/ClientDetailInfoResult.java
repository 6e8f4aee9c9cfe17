/*
 * Bundles one client's detail record with its contact list and its interview-note and patent
 * counts. The type parameter T lets the same wrapper carry any ClientInfo subtype, such as
 * ClientHouse. The getters and setters only store and return values, with no checks, and both
 * counts stay 0 until set.
 */
package com.garvolor.esapp.mvp.model.bean;

import java.util.List;

public final class ClientDetailInfoResult<T extends ClientInfo> {
    private List<ClientContact> contacts_list;
    /**
     * Because this is typed as T, callers can read subtype fields such as the house name without
     * casting.
     */
    private T info;
    private int interview_notes_count;
    private int patent_count;

    public final List<ClientContact> getContacts_list() {
        return this.contacts_list;
    }

    public final T getInfo() {
        return this.info;
    }

    public final int getInterview_notes_count() {
        return this.interview_notes_count;
    }

    public final int getPatent_count() {
        return this.patent_count;
    }

    public final void setContacts_list(List<ClientContact> contacts_list) {
        this.contacts_list = contacts_list;
    }

    public final void setInfo(T info) {
        this.info = info;
    }

    public final void setInterview_notes_count(int interview_notes_count) {
        this.interview_notes_count = interview_notes_count;
    }

    public final void setPatent_count(int patent_count) {
        this.patent_count = patent_count;
    }
}
