/*
 * Rewrites the extras it was started with into those of the article composer it extends, then lets
 * that composer start. A new video post carries the given doctor as author and JumpHelper.method's
 * user id as creator. An edit carries the post's id, texts, video, unions and columns.
 */
package com.bellalia.postlibrary.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.utils.JumpHelper;
import com.bellalia.postlibrary.Constants;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.model.ArticleModel;
import com.bellalia.postlibrary.model.ColumnSimpleInfo;
import com.bellalia.postlibrary.model.PlatFormModel;
import com.bellalia.wechatpicker.widet.WechatPickerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A video post, composed and published like an article: a new one from the picked video
 * ("extra_doctor_id", "extra_video_path"; personal, without unions or columns), or an edit of the
 * "extra_video_model" post ("extra_edit_video", "extra_app_client_type").
 */
public class UnionSendVideoActivity extends PostArticleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        ArticleModel model = (ArticleModel) in.getSerializableExtra("extra_video_model");
        ArrayList<String> platformIds = new ArrayList<>();
        ArrayList<ColumnSimpleInfo> columns = new ArrayList<>();
        // Copying the starting intent keeps all its extras and adds "video" true.
        Intent it = new Intent(in).putExtra("video", true);
        // No model means a new post.
        if (model == null) {
            it.putExtra("authorId", in.getStringExtra("extra_doctor_id"))
                    .putExtra("createId", JumpHelper.method.getUserId())
                    .putExtra("from", "TeachArticleActivity");
        } else {
            // Null union or column lists are skipped, so the lists stay empty rather than absent.
            if (model.getPlatformVO() != null) {
                for (PlatFormModel p : model.getPlatformVO()) {
                    platformIds.add(p.getPlatformId());
                }
            }
            if (model.getColumnInfoList() != null) {
                columns.addAll(model.getColumnInfoList());
            }
            // model.getContent() must not be null here. "app_client" falls back to
            // Constants.CLIENT_DOCTOR_HELPER_TYPE when no "extra_app_client_type" was given.
            it.putExtra("isEdit", true).putExtra("id", model.getId())
                    .putExtra("authorId", model.getAuthorId()).putExtra("createId", model.getCreateId())
                    .putExtra("app_client", in.getIntExtra("extra_app_client_type", Constants.CLIENT_DOCTOR_HELPER_TYPE))
                    .putExtra("title", model.getContent().getTitle())
                    .putExtra("content", model.getContent().getBody())
                    .putExtra("videoInfo", model.getContent().getVideo());
        }
        // The rewritten intent is set before super.onCreate, so getIntent() from then on returns
        // these extras. Both lists are always put, and are empty for a new post.
        setIntent(it.putStringArrayListExtra("plateformIds", platformIds).putParcelableArrayListExtra("selectColumn", columns));
        super.onCreate(savedInstanceState);
        // Only a new post shows the picked file as its single video item; an edit's video goes in
        // "videoInfo".
        if (model == null) {
            ((WechatPickerView) findViewById(R.id.photo_add_view)).getAddAdapter().setData(
                    Collections.singletonList(WechatPickerView.videoModel(this, in.getStringExtra("extra_video_path"))));
        }
    }
}
