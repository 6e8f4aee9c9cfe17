/*
 * Presenter contract with one argument-free call that loads certificate categories.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface CertCategoryListPresenter extends Presenter {
    void loadCertCategories();
}
