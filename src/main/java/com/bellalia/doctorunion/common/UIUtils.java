package com.bellalia.doctorunion.common;

import android.widget.TextView;

public class UIUtils {

    /** Shows sex and age in one label ("男 30岁"), coloured by sex (1 male, 2 female, else grey). */
    public static void setSexInfo(TextView view, int sex, int age) {
        String sexText = sex == 1 ? "男" : sex == 2 ? "女" : "";
        String ageText = age > 0 ? age + "岁" : "";
        view.setText((sexText + " " + ageText).trim());
        view.setBackgroundColor(sex == 1 ? 0xFF5B9BE8 : sex == 2 ? 0xFFF07FA8 : 0xFFBBBBBB);
    }
}
