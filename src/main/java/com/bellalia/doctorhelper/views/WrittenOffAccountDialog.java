/*
 * Shows a CustomizedDialog_A-styled dialog with a cancel and a confirm button, sized to 285/375 of
 * the screen width. Callers chain setSureListener and setCancelListener and then call showDialog.
 * onCreate runs on the first show, inflates the layout and routes both buttons to onClick, which
 * forwards each tap to the stored listener.
 */
package com.bellalia.doctorhelper.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bellalia.doctorhelper.R;
import com.bellalia.postlibrary.views.filter.util.UIUtil;

/**
 * 全局弹窗
 */

public class WrittenOffAccountDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;
    public WrittenOffAccountDialog(@NonNull Context context) {
        super(context, R.style.CustomizedDialog_A);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_dialog_written_off_account);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.sure_button).setOnClickListener(this);
    }

    private void setAttributes(){
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying before dividing keeps integer division from truncating the ratio to 0: a
        // 1080-pixel-wide screen gives 1080*285/375 = 820.
        params.width = UIUtil.getScreenWidth(mContext)*285/375;

        window.setAttributes(params);
    }

    public WrittenOffAccountDialog showDialog(){
        show();
        // Runs after show(), so onCreate has already run on the first call, and the width is
        // applied again on every showDialog call.
        setAttributes();
        return this;
    }

    @Override
    public void onClick(View view) {
        // Cancel dismisses before calling its listener; confirm only calls its listener and leaves
        // the dialog open, so that listener must dismiss it when needed.
        if (view.getId() == R.id.cancel_button) {
            dismiss();
            if(cancelListener != null){
                cancelListener.onClick(view);
            }
        }else if(view.getId() == R.id.sure_button){
            if(sureListener != null){
                sureListener.onClick(view);
            }
        }
    }

    public WrittenOffAccountDialog setSureListener(View.OnClickListener listener){
        this.sureListener = listener;
        return this;
    }

    public WrittenOffAccountDialog setCancelListener(View.OnClickListener listener){
        this.cancelListener = listener;
        return this;
    }
}
