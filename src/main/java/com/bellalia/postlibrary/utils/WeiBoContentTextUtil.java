package com.bellalia.postlibrary.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellalia.postlibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Topics in a post's text are written #name#: finds them and colours them.
 */
public class WeiBoContentTextUtil {
    private static final Pattern TOPIC = Pattern.compile("#([^#\\n]+)#");

    /** The names of the topics in the text, in order, without their #. */
    public static List<String> getLabels(String content) {
        List<String> labels = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            Matcher m = TOPIC.matcher(content);
            while (m.find()) {
                labels.add(m.group(1));
            }
        }
        return labels;
    }

    /** The text being edited with its topics coloured. */
    public static SpannableString getEditContent(String content, Context context) {
        SpannableString ss = new SpannableString(content == null ? "" : content);
        Matcher m = TOPIC.matcher(ss);
        int color = ContextCompat.getColor(context, R.color.color_doctor_helper_theme);
        while (m.find()) {
            ss.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /** A post's body for the given text view, its topics coloured. */
    public static SpannableString getWeiBoContent(String content, Context context, TextView textView) {
        return getEditContent(content, context);
    }
}
