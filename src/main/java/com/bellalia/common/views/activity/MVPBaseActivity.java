package com.bellalia.common.views.activity;

import android.app.ProgressDialog;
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
    private ProgressDialog mLoading;

    public abstract Class<? extends BaseContract.IPresenter> getRealPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mPresenter = (P) getRealPresenter().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setCancelable(false);
        }
        if (!isFinishing()) {
            mLoading.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }
}
