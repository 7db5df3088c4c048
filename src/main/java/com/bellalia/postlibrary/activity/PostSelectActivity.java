/*
 * Lets the user pick which groups a post is published to and returns the choice to the caller. The
 * group list arrives as JSON in the "data" extra and the earlier choice as ids in "publishSelect";
 * initData marks matching groups selected before the adapter shows them. The done button collects
 * the selected groups' names, ids and column into a RESULT_OK intent, while the back button
 * finishes with no result set.
 */
package com.bellalia.postlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.adapter.MyUnionAdapter;
import com.bellalia.postlibrary.model.MyUnionModel;
import com.bellalia.postlibrary.views.NoDataView;

import java.util.ArrayList;
import java.util.List;

/*选择发布小组页面*/
public class PostSelectActivity extends BaseActivity {

    ListView lv_circles;
    private TextView txt_des_title; //提示栏目说明
    private TextView txt_des_sub_title; //提示栏目说明
    private ArrayList<String> selectedList;

    private List<MyUnionModel> groups;//我加入的所有小组
    private MyUnionAdapter mGroupAdapter;//小组适配器

    private final int FREE_ARTICLE = 1;//针对普通文章
    private final int CHARGE_ARTICLE = 2;//针对付费文章
    private final int VIP_ARTICLE = 3; //针对会员文章
    private final int FANS_ARTICLE = 4;//针对福利粉丝文章
    private int mType;
    private boolean isMulti = false;

    private String mColumnName;
    private String mColumnId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity_publish_select);
        groups = new ArrayList<MyUnionModel>();
        initView();
    }

    private void initView() {
        tv_title.setText("发布到");
        lv_circles = (ListView) getViewById(R.id.lv_circles);
        btn_right.setText("完成");
        txt_des_title = (TextView) getViewById(R.id.txt_des_title);
        txt_des_sub_title = (TextView) getViewById(R.id.txt_des_sub_title);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultAndFinish();
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostSelectActivity.this.finish();
            }
        });
        // Ids chosen on an earlier visit; null or empty means nothing is preselected.
        selectedList = getIntent().getStringArrayListExtra("publishSelect");
        // Replaces the empty list created in onCreate. This may be null, and initData then returns
        // early and done hands back no group.
        groups = JsonMananger.jsonToList(getIntent().getStringExtra("data"), MyUnionModel.class);
        mType = getIntent().getIntExtra("type", FREE_ARTICLE);

        mGroupAdapter = new MyUnionAdapter(PostSelectActivity.this);
        lv_circles.setAdapter(mGroupAdapter);
        initData();

        NoDataView.setViewData(this, lv_circles, getResources().getDrawable(R.drawable.icon_nodata), "您没有加入任何医患之家");
    }

    /*
    *
    * 设置对应的返回结果信息
    * */
    private void setResultAndFinish() {
        StringBuffer mNameList = new StringBuffer();
        ArrayList<String> ids = new ArrayList<String>();

        // The null check in the loop condition lets the done button work when the group JSON was
        // missing.
        for (int i = 0; groups != null && i < groups.size(); i++) {
            if (groups.get(i).isRangSelected()) {
                mNameList.append(groups.get(i).getName());
                // The comma depends on the group's position among all groups, not among the
                // selected ones, so an unselected last group leaves a trailing comma: A and B
                // selected out of A, B, C gives "A,B,", which the check below trims to "A,B".
                if (i < groups.size() - 1) {
                    mNameList.append(",");
                }
                ids.add(groups.get(i).getId());

                //选中的栏目
                if (!TextUtils.isEmpty(groups.get(i).getColumnId())) {
                    mColumnName = groups.get(i).getColumnName();
                    mColumnId = groups.get(i).getColumnId();
                }
            }
        }
        Intent intent = new Intent();
        String tempString = mNameList.toString();
        if (tempString.contains(",") && tempString.endsWith(",")) {
            tempString = tempString.substring(0, tempString.length() - 1);
        }
        intent.putExtra("nameList", tempString);
        intent.putStringArrayListExtra("ids", ids);

        // Column extras are added only when both name and id are non-empty.
        if (!TextUtils.isEmpty(mColumnName) && !TextUtils.isEmpty(mColumnId)) {
            intent.putExtra("columnName", mColumnName);
            intent.putExtra("columnId", mColumnId);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        if (groups == null) return;
        if (selectedList != null && selectedList.size() > 0) {
            // Each group whose id equals any preselected id is marked; preselected ids with no
            // matching group are ignored.
            for (int i = 0; i < groups.size(); i++) {
                for (int j = 0; j < selectedList.size(); j++) {
                    if (selectedList.get(j).equals(groups.get(i).getId())) {
                        groups.get(i).setRangSelected(true);
                    }
                }
            }
        }
        mGroupAdapter.addData(groups);
        mGroupAdapter.notifyDataSetChanged();
    }

}
