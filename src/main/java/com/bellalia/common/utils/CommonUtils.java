package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bellalia.common.CommEvent;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CommonUtils {
    private static long lastClick;
    private static boolean clicked;
    private static ArrayList<DiseaseTagTreeResponse.DiseaseTag> diseaseTags = new ArrayList<>();

    /** True when the last call came less than 500 ms ago (a double tap). */
    public static boolean isFastClick() {
        return isFastClick(500);
    }

    /** True when the last call came less than interval ms ago. */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = clicked && now - lastClick < interval;
        lastClick = now;
        clicked = true;
        return fast;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The disease tags last chosen in the tag picker. */
    public static ArrayList<DiseaseTagTreeResponse.DiseaseTag> getDiseaseTag() {
        return diseaseTags;
    }

    /** Keeps the tags the picker chose and tells the screens (CommEvent). */
    public static void setDiseaseTag(ArrayList<DiseaseTagTreeResponse.DiseaseTag> tags) {
        diseaseTags = tags == null ? new ArrayList<DiseaseTagTreeResponse.DiseaseTag>() : tags;
        EventBus.getDefault().post(new CommEvent());
    }

    /** An amount in fen as yuan with two decimals, zero included: 1999 -> "19.99", 0 -> "0.00". */
    public static String getShowZeroMoney(long fen) {
        return MiscUitl.getScalePrice(fen);
    }

    /** Image options for a square picture with resId while it loads or fails. */
    public static DisplayImageOptions getSquareOptions(int resId) {
        return options(resId).build();
    }

    /** Image options for a round head picture with resId while it loads or fails. */
    public static DisplayImageOptions getOptions(int resId) {
        return options(resId).displayer(new CircleBitmapDisplayer()).build();
    }

    private static DisplayImageOptions.Builder options(int resId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId)
                .showImageOnFail(resId).cacheInMemory(true).cacheOnDisk(true);
    }

    /** The number, or 0 when the text isn't one. */
    public static long parseLong(String text) {
        return MiscUitl.parseLong(text, 0);
    }

    public static boolean checkNetworkEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
