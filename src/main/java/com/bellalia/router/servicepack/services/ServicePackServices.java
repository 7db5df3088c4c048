package com.bellalia.router.servicepack.services;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The service-pack module's service, provided by the app and looked up through ARouter: the
 * date and morning/afternoon dialogs, closing the finish flow, sending text to a chat.
 */
public interface ServicePackServices extends IProvider {

    interface FaceDateCallback {
        /** The chosen date, as year-month-day. */
        void onFaceDate(String faceDate);
    }

    interface FaceTimeCallback {
        void onDismiss();

        /** 0: morning, 1: afternoon. */
        void onOtherButtonClick(int index);
    }

    /** Opens a date dialog on date (today when empty). */
    void showFaceDateDialog(Context context, String date, FaceDateCallback callback);

    void showFaceTimeDialog(Context context, FragmentManager supportFragmentManager, FaceTimeCallback faceTimeCallback);

    /** Closes the screens of the confirm-sheet flow. */
    void finishConfirmSheetProcess();

    void finishCreateServicePackageProcess(Context context);

    void sendText(Context context, String text, String roomId);
}
