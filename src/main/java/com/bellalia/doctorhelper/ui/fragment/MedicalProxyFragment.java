/*
 * Holds a placeholder view until a real fragment is supplied, then swaps that fragment into its
 * fl_root container through the child fragment manager. setUpRealFragment stores the first
 * non-null fragment and tries the swap at once; onResume, setUserVisibleHint and onHiddenChanged
 * each try again, and while the view or activity is missing the swap is retried on the main
 * looper. Once realReplace is set, further attempts return at once and visibility changes are
 * forwarded to the real fragment.
 */
package com.bellalia.doctorhelper.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellalia.doctorhelper.R;

public class MedicalProxyFragment extends Fragment {
    private Fragment realFragment;
    private boolean realReplace;

    /**
     * Counts delayed retries over the fragment's whole life; it is never reset, so every retry
     * chain shares one limit.
     */
    private int count = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    //当前fragment的位置
    private int position;
    private Handler handler;

    /**
     * True as soon as a real fragment is stored, even if the swap has not happened yet.
     */
    public boolean isSetUp() {
        return realFragment != null;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.helper_proxy_framment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        replaceFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        replaceFragment();
        // Forwarding waits for realReplace so the real fragment only gets hints after it has been
        // added; setUserVisibleHint can arrive before this fragment's view exists.
        if (realReplace) {
            if (realFragment != null) {
                realFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        replaceFragment();
        if (realReplace) {
            if (realFragment != null) {
                realFragment.onHiddenChanged(hidden);
            }
        }
    }

    /**
     * Returns false when a fragment is already stored or the argument is null, so the first
     * fragment given is the one kept.
     */
    public boolean setUpRealFragment(Fragment realFragment) {
        if (this.realFragment == null && realFragment != null) {
            this.realFragment = realFragment;
            replaceFragment();
            return true;
        }
        return false;
    }

    private void replaceFragment() {
        if(realReplace){
            return;
        }
        if (getView() != null && getActivity() != null) {
            handler = null;
            try {
                //这个fragement 生成的view，需要在切换真正的fragment的时候移除掉
                ViewGroup viewGroup = getView().findViewById(R.id.fl_root);
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fl_root, realFragment);
                transaction.show(realFragment);
                transaction.commit();
                // Set only after commit, so an exception thrown earlier leaves the swap to be
                // tried again on the next call.
                realReplace = true;
            } catch (Exception e) {

            }
        }else{
            //视图未就绪时每20ms重试，最多20次
            if(count>=20){
                return;
            }
            if(handler==null){
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    count++;
                    replaceFragment();
                }
            },20);
        }
    }
}
