/*
 * Ties an activity to a presenter created by reflection from getRealPresenter(). The presenter is
 * attached in onCreate and detached in onDestroy, and the view's loading calls map onto the base
 * activity's dialog.
 */
package com.bellalia.common.views.activity;

import android.content.Context;
import android.os.Bundle;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.constract.BaseContract;

/**
 * A screen with a presenter: creates the presenter named by getRealPresenter() and attaches itself.
 */
public abstract class MVPBaseActivity<P extends BaseContract.IPresenter> extends BellaLiaBaseActivity
        implements BaseContract.IView {
    protected P mPresenter;

    public abstract Class<? extends BaseContract.IPresenter> getRealPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // newInstance needs a public no-arg constructor. A failure is rethrown unchecked, so
            // the screen fails in onCreate instead of running with a null presenter.
            mPresenter = (P) getRealPresenter().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first, while the activity is still whole.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        showDilog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }
}
