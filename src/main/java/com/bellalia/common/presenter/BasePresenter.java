/*
 * Base of presenters: attachView stores the view, keeps its application context and creates a new
 * model from getRealModel by reflection; detachView clears only the view, so showLoading and
 * hideLoading then do nothing while the model and context stay.
 */
package com.bellalia.common.presenter;

import android.content.Context;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ToastUtil;

public abstract class BasePresenter<V extends BaseContract.IView, M extends BaseContract.IModel>
        implements BaseContract.IPresenter {
    protected V mViewer;
    protected M mMode;
    private Context appContext;

    /** The model class this presenter works with; it is created when a view attaches. */
    public abstract Class<? extends BaseContract.IModel> getRealModel();

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(BaseContract.IView view) {
        mViewer = (V) view;
        appContext = view.getContext().getApplicationContext();
        try {
            // The model class needs an accessible no-argument constructor, and any reflective
            // failure becomes an IllegalStateException.
            mMode = (M) getRealModel().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void detachView() {
        mViewer = null;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void showLoading() {
        if (mViewer != null) {
            mViewer.showLoading();
        }
    }

    public void hideLoading() {
        if (mViewer != null) {
            mViewer.hideLoading();
        }
    }

    public void showToastMsg(String msg) {
        // appContext stays null until the first attachView.
        ToastUtil.showToast(appContext, msg);
    }
}
