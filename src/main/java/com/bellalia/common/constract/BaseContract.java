package com.bellalia.common.constract;

import android.content.Context;

/**
 * The MVP roles: a screen (IView) owns a presenter (IPresenter), which owns a model (IModel).
 */
public interface BaseContract {
    interface IView {
        Context getContext();

        void showLoading();

        void hideLoading();
    }

    interface IModel {
    }

    interface IPresenter {
        void attachView(IView view);

        void detachView();
    }
}
