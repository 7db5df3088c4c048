/*
 * Lays out a fixed list of emoji in a seven-column grid, each drawn as a centred TextView. The
 * adapter and the click handler both index the static FACES array by position, so a tapped cell
 * always maps to the emoji it shows.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The emoji panel under a text editor: a grid of emoji; a tap hands the emoji's text to
 * EmotionClickListener.onNormalFaceClick for the editor to insert. (The panel has no animated
 * faces, so onGifFaceClick is not called.)
 */
public class ChatFaceView extends GridView {
    /**
     * Grid order, row by row: the 56 entries fill eight full rows of seven.
     */
    private static final String[] FACES = {
            "😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍", "😘", "🙂",
            "🤗", "🤔", "😐", "😶", "🙄", "😏", "😣", "😥", "😮", "😪", "😫", "😴", "😌", "😛",
            "😒", "😓", "😔", "😕", "😲", "😞", "😟", "😤", "😢", "😭", "😨", "😩", "😬", "😰",
            "😱", "😳", "😵", "😡", "😷", "👍", "👎", "👏", "🙏", "💪", "👌", "❤", "🌹", "🎉"};
    private EmotionClickListener emotionClickListener;

    public interface EmotionClickListener {
        void onNormalFaceClick(SpannableString ss);

        void onGifFaceClick(String key);
    }

    public ChatFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setBackgroundColor(0xFFF7F7F7);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return FACES.length;
            }

            @Override
            public Object getItem(int position) {
                return FACES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled TextView when the grid offers one. Text and size are set each
                // time, because the view may have shown another emoji before.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                tv.setText(FACES[position]);
                tv.setTextSize(24);
                tv.setGravity(Gravity.CENTER);
                // A 44 dp minimum height, for example 132 px at density 3.
                tv.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
                return tv;
            }
        });
        setOnItemClickListener((parent, view, position, id) -> {
            // Taps while no listener is set do nothing.
            if (emotionClickListener != null) {
                emotionClickListener.onNormalFaceClick(new SpannableString(FACES[position]));
            }
        });
    }

    public void setEmotionClickListener(EmotionClickListener listener) {
        emotionClickListener = listener;
    }
}
