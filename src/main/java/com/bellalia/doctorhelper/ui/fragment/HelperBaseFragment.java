/*
 * Base fragment that inflates getLayoutResource, a default layout unless a subclass overrides it,
 * and replays onPause and onResume when the fragment is hidden, shown or its visibility hint
 * changes. This lets subclasses treat those methods as visibility callbacks, and lastOnResume
 * gates the replays. A BellaliaProgressDialog that ignores outside touches is built in onCreate
 * and is shown or dismissed through showDilog and dismissDialog.
 */
package com.bellalia.doctorhelper.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bellalia.common.BellaliaBaseFragment;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.doctorhelper.R;

public abstract class HelperBaseFragment extends BellaliaBaseFragment {
    /**
     * Time of the last onResume in milliseconds; it starts at 0, so the first show always passes
     * the 1000 ms check.
     */
    private long lastOnResume = 0;

    @Override
    public void onResume() {
        // Replayed resumes call this same method, so they update the stamp too.
        lastOnResume = System.currentTimeMillis();
        super.onResume();
        Log.d("MadicalBaseFragment", "onResume: name = " + getClass().getSimpleName() + " time = " + System.currentTimeMillis());
    }

    public ProgressDialog mDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Replays onPause or onResume when the fragment is hidden or shown, once the view exists. A
        // show replays onResume only when at least 1000 ms have passed since the last onResume, so
        // a show right after a real resume does not run onResume twice; a hide always pauses.
        if (getView() != null && (hidden || System.currentTimeMillis() - lastOnResume >= 1000)) {
            if (hidden) {
                onPause();
            } else {
                onResume();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same gate as in onHiddenChanged: losing the hint always pauses, and gaining it resumes
        // only if at least 1000 ms have passed since the last onResume. For example, with a resume
        // at t=5000, a hint at t=5400 (400 ms later) is skipped, while one at t=6200 resumes.
        if (getView() != null && (!isVisibleToUser || System.currentTimeMillis() - lastOnResume >= 1000)) {
            if (isVisibleToUser) {
                onResume();
            } else {
                onPause();
            }
        }
    }

    public int getLayoutResource() {
        return R.layout.im_fragment_base_layout;
    }

    protected FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    public FragmentManager getChildrenFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initProgressDialog() {
        // Built in onCreate, when getContext already returns the attached context.
        mDialog = new BellaliaProgressDialog(getContext());
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void initViews() {
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showDilog() {
        // Shows the dialog only when it is not already showing, so repeated calls do not stack.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
