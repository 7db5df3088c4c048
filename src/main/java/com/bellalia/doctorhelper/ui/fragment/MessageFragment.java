package com.bellalia.doctorhelper.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.im.AppImListener;
import com.bellalia.doctorhelper.im.SessionGroupId;
import com.bellalia.doctorhelper.im.ui.widget.HelperSessionView;
import com.bellalia.doctorhelper.ui.activity.MainActivity;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.po.ChatGroupPo;

/**
 * The messages tab: the user's chat sessions (HelperSessionView), a line in their place while
 * there are none, and the main screen's message badge following their unread total.
 */
public class MessageFragment extends BaseFragment implements AppImListener.OnMsgChange {
    private HelperSessionView sessionView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.helper_fragment_message, container, false);
        sessionView = view.findViewById(R.id.session_view);
        sessionView.setUI(getActivity());
        sessionView.setEmptyView(view.findViewById(R.id.session_empty));
        AppImListener.addMsgListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // what changed while another screen was in front (a chat read, a session opened)
        sessionView.updateView();
        OnMsgChange();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppImListener.removeMsgListener(this);
    }

    @Override
    public void OnMsgChange() {
        if (getActivity() instanceof MainActivity) {
            int unread = 0;
            for (ChatGroupPo po : new ChatGroupDao().listExceptOr(SessionGroupId.getBizTypes(),
                    SessionGroupId.getExceptIds(), SessionGroupId.getIds())) {
                unread += po.unreadCount;
            }
            ((MainActivity) getActivity()).updateMessageUnRead(unread);
        }
    }
}
