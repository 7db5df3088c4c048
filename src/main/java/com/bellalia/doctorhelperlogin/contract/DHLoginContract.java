/*
 * Groups the view, model and presenter interfaces of a phone-and-code login, each extending the
 * matching BaseContract interface.
 */
package com.bellalia.doctorhelperlogin.contract;

import com.bellalia.common.constract.BaseContract;

import org.jetbrains.annotations.NotNull;

public interface DHLoginContract {
    interface IView extends BaseContract.IView {
        void onLoginSuccess();

        void onGetCodeChange(String msg);
    }

    interface IModel extends BaseContract.IModel {

    }

    interface IPresenter extends BaseContract.IPresenter {
        /**
         * Both the phone and the code are marked not-null, so callers must pass a string even when
         * a field is empty.
         */
        void onLoginClick(@NotNull String phone, @NotNull String code);

        void getMsmCode(String phone);

        void reset();

        boolean isSendingMsm();

        String getLastPhone();
    }
}
