/*
 * Supplies a placeholder fragment whose only view is the proxy layout, inflated without attaching
 * it to the container.
 */
package com.bellalia.doctorhelper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bellalia.doctorhelper.R;

public class HelperEmptyFragment extends Fragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework, which adds the
        // returned view itself.
        return inflater.inflate(R.layout.helper_proxy_framment, container, false);
    }
}
