/*
 * Describes one tab of a bottom bar: the Fragment it shows, its icon, label and layout, and the
 * views inflated for it. generatorView must run before select, because select writes the selected
 * state to the icon and label views that generatorView looks up.
 */
package com.bellalia.doctorhelper.model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bellalia.doctorhelper.R;

public class MainItemModel {
    /**要添加的Fragment的class**/
    public Fragment mFragment;
    /**fragment显示传值**/
    public Bundle arguments;
    /**加载view的是N宫格还是横向item**/
    int type;
    /**底部view**/
    public View itemView;
    public int iconRes;
    public CharSequence name;
    /**fragment类名**/
    public final String tag;
    public int layoutRes;


    private boolean select; //判断当前Tab是否被选中
    public ImageView tabItemIcon;
    public TextView tabItemNum;
    public TextView tabItemName;
    public ImageView tabItemSmall;

    /**
     * Uses helper_main_butoom_item as the default layout for the tab.
     */
    public MainItemModel(Fragment fragment, int iconRes, CharSequence name) {
        this(R.layout.helper_main_butoom_item, fragment, iconRes, name);
    }
    public MainItemModel(int layoutRes, Fragment mFragment, int iconRes, CharSequence name) {
        this.layoutRes = layoutRes;
        this.mFragment = mFragment;
        // Arguments and tag are read from the fragment here, so mFragment must be non-null. A
        // later setArguments on the fragment does not update this field.
        this.arguments = mFragment.getArguments();
        this.iconRes = iconRes;
        this.name = name;
        // tag is the fragment's simple class name, so two tabs built from the same fragment class
        // share a tag.
        this.tag = mFragment.getClass().getSimpleName();
    }

    public void select(boolean select) {
        // Skips calls that repeat the current value. The field starts false, so select(false)
        // before any selection returns without touching the views.
        if(this.select == select) return;
        this.select = select;
        tabItemIcon.setSelected(select);
        tabItemName.setSelected(select);
    }

    /**
     * Inflates with attachToRoot false so the layout params come from container. When auto is true
     * the view is added to container; otherwise the caller must add the returned view.
     */
    public View generatorView(ViewGroup container, boolean auto) {
        itemView = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        tabItemIcon = (ImageView) itemView.findViewById(R.id.tab_item_icon);
        tabItemNum = (TextView) itemView.findViewById(R.id.tab_item_num);
        tabItemName = (TextView) itemView.findViewById(R.id.tab_item_name);
        tabItemSmall = (ImageView) itemView.findViewById(R.id.iv_small_unread);
        tabItemName.setText(name);
        tabItemIcon.setImageResource(iconRes);
        if(auto) {
            container.addView(itemView);
        }
        return itemView;
    }
}
