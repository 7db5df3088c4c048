/*
 * Provides the service-pack module's dialogs and actions through a router-registered provider.
 * showFaceDateDialog opens a TimeDialog seeded with the given date or today as yyyy-MM-dd and
 * passes the chosen value to the callback; showFaceTimeDialog shows a morning/afternoon action
 * sheet and forwards clicks and dismissal. init and finishCreateServicePackageProcess do nothing.
 */
package com.bellalia.doctorhelper.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.common.AppManager;
import com.bellalia.doctorhelper.im.ui.activity.Helper2Doctor2patientServicePackActivity;
import com.bellalia.doctorhelper.views.TimeDialog;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.router.servicepack.services.ServicePackServices;

import java.util.Calendar;
import java.util.Locale;


@Route(path = "/service_pack_service_1793795111/services/packService/provider")
public class ServicePackageProvider implements ServicePackServices {

    @Override
    public void init(Context context) {

    }

    @Override
    public void showFaceDateDialog(Context context, String date, FaceDateCallback callback) {
        String realDateStr;
        // A null or empty date falls back to today, so the dialog always opens with a value.
        if (date == null || date.isEmpty()) {
            realDateStr = getDateStr();
        }else{
            realDateStr = date;
        }
        TimeDialog timeDialog = new TimeDialog(context, realDateStr);
        timeDialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String faceDate) {
                if (callback != null)
                    callback.onFaceDate(faceDate);
            }
        });
        timeDialog.show();
    }

    private String getDateStr() {
        // Calendar.MONTH counts from 0, hence the +1; the fifth day of the third month gives a
        // string ending in "-03-05".
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(calendar.get(Calendar.YEAR));
        stringBuilder.append("-");
        stringBuilder.append(formatTime(calendar.get(Calendar.MONTH) + 1));
        stringBuilder.append("-");
        stringBuilder.append(formatTime(calendar.get(Calendar.DAY_OF_MONTH)));
        return stringBuilder.toString();
    }

    private String formatTime(int time) {
        // Pads single digits with a zero: 7 becomes "07", 12 stays "12".
        return (time >= 10 ? "" : "0") + time;
    }

    @Override
    public void showFaceTimeDialog(Context context, FragmentManager supportFragmentManager, FaceTimeCallback faceTimeCallback) {
        ActionSheet.createBuilder(context, supportFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("上午", "下午")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet,
                                          boolean isCancel) {
                        if (faceTimeCallback != null)
                            faceTimeCallback.onDismiss();
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (faceTimeCallback != null)
                            faceTimeCallback.onOtherButtonClick(index);
                    }
                }).show();
    }

    @Override
    public void finishConfirmSheetProcess() {
        AppManager.getAppManager().removeUpActivity(Helper2Doctor2patientServicePackActivity.class);
    }

    @Override
    public void finishCreateServicePackageProcess(Context context) {

    }

    @Override
    public void sendText(Context context, String text, String roomId) {
        // No completion callback is passed, so this method cannot report whether the text was
        // sent.
        ImRequestManager.sendText(text,roomId,null);
    }


    private void openSexDialog() {

    }
}
