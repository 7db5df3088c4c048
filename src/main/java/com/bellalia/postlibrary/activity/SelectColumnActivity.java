/*
 * Shows the columns passed in the "resource" extra in a grid, with the "selectColumn" list given
 * to the adapter as the starting selection. Item taps go to the adapter's chooseItem, which holds
 * the selection state. Pressing the title bar's right button returns the adapter's selection under
 * "selectColumn" with RESULT_OK. If nothing is selected, it shows a toast and the screen stays
 * open.
 */
package com.bellalia.postlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.adapter.SelectUnionColumnAdapter;
import com.bellalia.postlibrary.model.ColumnSimpleInfo;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 栏目选择页面
 */
public class SelectColumnActivity extends BaseActivity implements View.OnClickListener{
    public static final int MODE_DIRECT_SELECT = 10;
    public static final int MODE_CONFIRM_SELECT = 11;

    private static JoinPoint.StaticPart onCreatePart;
    private static JoinPoint.StaticPart onClickPart;
    private static JoinPoint.StaticPart onItemClickPart;

    /**
     * Owns both the column data and the current selection; the activity only reads getSelectItem.
     */
    private SelectUnionColumnAdapter mUserColumnAdapter;
    private NoScrollerGridView userGridView;

    static {
        initJoinPoints();
    }

    // Join points reported to the start time and click tracking aspects
    private static void initJoinPoints() {
        Factory factory = new Factory("SelectColumnActivity.java", SelectColumnActivity.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.postlibrary.activity.SelectColumnActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 43);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.postlibrary.activity.SelectColumnActivity",
                        "android.view.View", "view", "", "void"), 74);
        onItemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.bellalia.postlibrary.activity.SelectColumnActivity$1",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
                59);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity_select_column);
        // initView runs first because initData needs userGridView to exist.
        initView();
        initData();
    }

    private void initView() {
        tv_title.setText("选择栏目");
        userGridView = getViewById(R.id.userGridView);
        // The layout's own confirm button is hidden; the title bar's right button confirms
        // instead.
        getViewById(R.id.btn_confirm).setVisibility(View.GONE);

        btn_right.setText("确定");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(this);

        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position and id are boxed so the item-click aspect gets all four arguments.
                JoinPoint point = Factory.makeJP(onItemClickPart, this, this,
                        new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                try {
                    mUserColumnAdapter.chooseItem(position);
                } finally {
                    ViewTrack.aspectOf().onItemClick(point);
                }
            }
        });
    }

    private void initData() {
        // Either extra may be null when the caller omits it; both are passed to the adapter
        // unchanged.
        ArrayList<ColumnSimpleInfo> resourceList = getIntent().getParcelableArrayListExtra("resource");
        ArrayList<ColumnSimpleInfo> selectColumn = getIntent().getParcelableArrayListExtra("selectColumn");

        // The adapter gets the grid and the starting selection before its data set, and is
        // attached only after setDataSet.
        mUserColumnAdapter = new SelectUnionColumnAdapter(this,userGridView,selectColumn);
        mUserColumnAdapter.setDataSet(resourceList);

        userGridView.setAdapter(mUserColumnAdapter);
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickPart, this, this, v);
        try {
            if (v.getId() == R.id.btn_right) {
                // A null selection counts as none; the user must pick a column before the screen
                // can close through this button.
                if(mUserColumnAdapter.getSelectItem() == null){
                    //若无栏目进行提示
                    ToastUtil.showToast(this,"请选择栏目");
                }else saveResultAndFinish();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    private void saveResultAndFinish() {
        Intent intent = new Intent();
        // The selection goes back under the same "selectColumn" key that this screen reads for its
        // starting selection.
        intent.putExtra("selectColumn",mUserColumnAdapter.getSelectItem());
        // Only this path sets RESULT_OK; leaving any other way returns Android's default cancelled
        // result.
        setResult(RESULT_OK,intent);
        finish();
    }
}
