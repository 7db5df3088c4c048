package com.bellalia.doctorhelper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.im.ui.widget.HelperSessionView;

/**
 * The messages tab: the user's chat sessions (HelperSessionView), a line in their place while
 * there are none.
 */
public class MessageFragment extends BaseFragment {
    private HelperSessionView sessionView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.helper_fragment_message, container, false);
        sessionView = view.findViewById(R.id.session_view);
        sessionView.setUI(getActivity());
        sessionView.setEmptyView(view.findViewById(R.id.session_empty));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // what changed while another screen was in front (a chat read, a session opened)
        sessionView.updateView();
    }
}
