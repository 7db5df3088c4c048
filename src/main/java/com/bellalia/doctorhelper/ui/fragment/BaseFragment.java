/*
 * Base for fragments that build their view through the abstract onCreateFragmentView; onCreateView
 * stores the returned root so getViewById can search it. onCreate takes the activity as mContext
 * and builds a progress dialog through ProgressDialogUtil, and dismissDialog closes that dialog
 * only while it is showing.
 */
package com.bellalia.doctorhelper.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.utils.ProgressDialogUtil;

public abstract class BaseFragment extends BellaliaBaseFragment {
    private View mContentView = null;

    /**
     * Set from getActivity in onCreate and null before that; AddressBookFragment.refreshUI returns
     * early while it is null.
     */
    protected Context mContext;

    protected ProgressDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        initProgressDialog();
    }

    private void initProgressDialog() {
        mDialog = ProgressDialogUtil.init(getActivity());
    }

    /**
     * Creates the fragment by reflection through the class's no-argument constructor and attaches
     * args; the reflective exceptions go to the caller.
     */
    public static <T extends BaseFragment> BaseFragment newInstance(Bundle args,
                                                                    Class<T> clz) throws Fragment.InstantiationException, IllegalAccessException,
            java.lang.InstantiationException {
        T baseFrag = clz.newInstance();
        baseFrag.setArguments(args);
        return baseFrag;
    }

    protected FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = onCreateFragmentView(inflater, container, savedInstanceState);
        return mContentView;
    }

    public abstract View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Works only after onCreateView has stored the root. The cast is unchecked, so a wrong target
     * type fails where the result is assigned.
     */
    protected <T extends View> T getViewById(int resId) {
        return (T) mContentView.findViewById(resId);
    }

    protected <T extends View> T getViewById(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initViews() {
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
