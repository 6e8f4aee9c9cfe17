/*
 * Holds one page of a list response: the items, paging data in the nested Page, and two extra
 * figures, an interview count and an interview money string. Page works out the number of pages
 * from total and pagesize.
 */
package com.alsabex.base.mvp.model.api.base;

import java.util.List;

public final class BaseListBean<T> {

    private int interviewCount;
    private String interviewMoney;

    private List<T> list;
    private Page pager;

    public final int getInterviewCount() {
        return interviewCount;
    }

    public final String getInterviewMoney() {
        return interviewMoney;
    }

    public final List<T> getList() {
        return list;
    }

    public final Page getPager() {
        return pager;
    }

    public final void setInterviewCount(int interviewCount) {
        this.interviewCount = interviewCount;
    }

    public final void setInterviewMoney(String interviewMoney) {
        this.interviewMoney = interviewMoney;
    }

    public final void setList(List<T> list) {
        this.list = list;
    }

    public final void setPager(Page pager) {
        this.pager = pager;
    }

    public static final class Page {

        private int pageno;
        private int pagesize;
        private int total;

        /**
         * Ceiling division: total 45 with pagesize 20 gives (45 + 19) / 20 = 3, and total 0 gives
         * 0. A pagesize of 0 makes the integer division throw ArithmeticException.
         */
        public final int getPageCount() {
            int total = this.total;
            int pagesize = this.pagesize;
            return (total + pagesize - 1) / pagesize;
        }

        public final int getPageno() {
            return pageno;
        }

        public final int getPagesize() {
            return pagesize;
        }

        public final int getTotal() {
            return total;
        }

        public final void setPageno(int pageno) {
            this.pageno = pageno;
        }

        public final void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public final void setTotal(int total) {
            this.total = total;
        }
    }

}
