/*
 * Follows the same presenter lifecycle as the activity base and adds its own lazily built progress
 * dialog for showLoading and hideLoading. onDestroy hides that dialog before detaching the
 * presenter.
 */
package com.bellalia.common.views.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.ProgressDialogUtil;

/**
 * A fragment with a presenter: creates the presenter named by getRealPresenter() in onCreate (so
 * it is ready in onCreateView) and attaches itself.
 */
public abstract class MVPBaseFragment<P extends BaseContract.IPresenter> extends BellaliaBaseFragment
        implements BaseContract.IView {
    protected P mPresenter;
    private ProgressDialog mLoading;

    public abstract Class<? extends BaseContract.IPresenter> getRealPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Reflection needs a public no-arg constructor on the presenter class. A failure
            // becomes an unchecked exception in onCreate.
            mPresenter = (P) getRealPresenter().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        hideDialog();
        mPresenter.detachView();
        super.onDestroy();
    }

    public void showDialog() {
        if (mLoading == null) {
            // Built once, on the first show, with the host activity; requireActivity throws if the
            // fragment is not attached.
            mLoading = ProgressDialogUtil.init(requireActivity());
        }
        // Shown only while the fragment is added, so a late call after removal shows nothing.
        if (isAdded()) {
            ProgressDialogUtil.show(mLoading);
        }
    }

    public void hideDialog() {
        // Also reached from onDestroy when no dialog was ever built, in which case mLoading is
        // null here.
        ProgressDialogUtil.dismiss(mLoading);
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        hideDialog();
    }
}
