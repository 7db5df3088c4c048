package com.bellalia.doctorhelper.im.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The entries of a session's long-press menu (pin, unpin, delete), one text row each.
 */
public class ChatGroupMenuAdapter extends ArrayAdapter<String> {

    public ChatGroupMenuAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
