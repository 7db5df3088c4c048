/*
 * Shows a read-only preview of one post, fetched by the id in the "topicId" extra, and offers
 * editing or confirmation of publication depending on which client app opened it. initView binds
 * the views, reads the extras and calls loadData, whose callback stores the post in model and
 * hands it to setContentData to fill the post type, columns, platforms, text and one media block
 * chosen by content type. The two bottom buttons swap roles by client: for the doctor-helper
 * client txt_edit opens the editor, while for the doctor client txt_status opens it and txt_edit
 * calls confirmPost. A PostEvent of type finish hides the media views and reloads, so changes
 * saved in an editor show up here.
 */
package com.bellalia.postlibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bellalia.common.bean.SendEvent;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.postlibrary.Constants;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.adapter.GridPicAdapter;
import com.bellalia.postlibrary.model.ArticleModel;
import com.bellalia.postlibrary.model.ArticleResponse;
import com.bellalia.postlibrary.model.ColumnSimpleInfo;
import com.bellalia.postlibrary.model.ContentModel;
import com.bellalia.postlibrary.model.PostEvent;
import com.bellalia.postlibrary.model.VideoModel;
import com.bellalia.postlibrary.utils.WeiBoContentTextUtil;
import com.bellalia.postlibrary.views.MyX5WebView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预览文章
 */
public class PostPreviewActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout title_lay, guid_lay, bottom_lay;
    private TextView txt_title_content, txt_status, txt_edit;
    private TextView txt_type, txt_content_dep, txt_column, txt_post_name;
    private RelativeLayout ray_money;
    private TextView txt_money;
    private TextView txt_guid_content, txt_content;
    private NoScrollerGridView gridview;
    private NiceVideoPlayer nice_video_player;
    private MyX5WebView link_webview;
    private View split_view, view_money;

    //分享
    private CardView layout_share_article_content; //分享的文章
    private TextView tv_share_words;//分享的话语

    /**
     * Post from the last successful detail request; it stays null until that callback runs, and
     * setContentData and onClick both read it.
     */
    private ArticleModel model;

    /**
     * mTopicId is the post id sent by both requests; mAgentId is copied from the post's creator id
     * in setContentData, so confirmPost needs a loaded post.
     */
    private String mAgentId, mTopicId;

    /**
     * Client type from the "app_client" extra, defaulting to the doctor-helper client; it decides
     * the button labels and which button edits or confirms.
     */
    private int mAppType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_preview);
        initView();
        // Registration lets onEventMainThread receive PostEvent reloads; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (nice_video_player != null) {
            // Pausing here stops playback once the screen is no longer visible.
            nice_video_player.pause();
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        tv_title.setText("预览");
        btn_left.setText("返回");
        title_lay = (LinearLayout) getViewById(R.id.title_lay);
        txt_title_content = (TextView) getViewById(R.id.txt_title_content);
        txt_type = (TextView) getViewById(R.id.txt_type);
        txt_column = (TextView) getViewById(R.id.txt_column);
        txt_post_name = (TextView) getViewById(R.id.txt_post_name);
        txt_status = (TextView) getViewById(R.id.txt_status);
        txt_status.setOnClickListener(this);
        txt_edit = (TextView) getViewById(R.id.txt_edit);
        txt_edit.setOnClickListener(this);
        split_view = getViewById(R.id.split_view);
        guid_lay = (LinearLayout) getViewById(R.id.guid_lay);
        txt_guid_content = (TextView) getViewById(R.id.txt_guid_content);
        txt_content_dep = (TextView) getViewById(R.id.txt_content_dep);
        txt_content = (TextView) getViewById(R.id.txt_content);
        gridview = (NoScrollerGridView) getViewById(R.id.gridview);
        nice_video_player = (NiceVideoPlayer) getViewById(R.id.nice_video_player);
        layout_share_article_content = (CardView) getViewById(R.id.layout_share_article_content);
        tv_share_words = (TextView) getViewById(R.id.tv_share_words);
        bottom_lay = (LinearLayout) getViewById(R.id.bottom_lay);
        ray_money = (RelativeLayout) getViewById(R.id.ray_money);
        txt_money = (TextView) getViewById(R.id.txt_money);
        view_money = getViewById(R.id.view_money);
        mTopicId = getIntent().getStringExtra("topicId");//文章的id
        mAppType = getIntent().getIntExtra("app_client", Constants.CLIENT_DOCTOR_HELPER_TYPE);
        link_webview = (MyX5WebView) getViewById(R.id.link_webview);
        // Called last so every view is bound before the request callback can fill them.
        loadData();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // The callback dismisses the dialog on every outcome; on failure nothing else runs and no
        // message is shown, so the views keep their layout defaults.
        showDilog();
        QuiclyHttpUtils.createMap().
                put("id", mTopicId).
                get().
                request("dap-basepost/assistant/post/getDetails", ArticleResponse.class, new QuiclyHttpUtils.Callback<ArticleResponse>() {
            @Override
            public void call(boolean success, ArticleResponse result, String message) {
                dismissDialog();
                if (success && result != null) {
                    model = result.getData();
                    setContentData();
                }
            }
        });
    }

    /**
     * 审核接口  同意
     */
    private void confirmPost() {
        showDilog();
        // Unlike loadData, both backup-cache options are turned off here.
        QuiclyHttpUtils.createMap().
                setBackupCache(false).
                setBackupCacheFirst(false)
                .post()
                .put("postId", mTopicId)
                .put("agentId", mAgentId)
                .request("assistant/agent/confirmPost", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
            @Override
            public void call(boolean success, BaseResponse result, String message) {
                dismissDialog();
                if (success && result != null) {
                    // On success the buttons switch to the confirmed state locally without a
                    // reload, and the SendEvent asks listeners of "refresh_assistant_pend_item" to
                    // refresh.
                    doctorPass();
                    EventBus.getDefault().post(new SendEvent("refresh_assistant_pend_item"));
                } else {
                    // Prefers the server's result message and falls back to the callback's message
                    // when there is no result body.
                    ToastUtil.showToast(mContext, result != null ? result.getResultMsg() : message);
                }
            }
        });
    }

    /*
    * 文章拼装数据
    * */
    private void setContentData() {
        // The post type sets its label, the summary block and the price row; a type outside 1 to 4
        // leaves them as the layout has them, and type 4 does not change the summary block's
        // visibility.
        if (model.getType() == 1) {//针对普通文章
            txt_type.setText("普通帖");
            guid_lay.setVisibility(View.GONE);
            txt_content_dep.setText("内容");
            ray_money.setVisibility(View.GONE);
            view_money.setVisibility(View.GONE);
        } else if (model.getType() == 2) {//针对付费文章
            txt_type.setText("收费帖");
            guid_lay.setVisibility(View.VISIBLE);
            txt_content_dep.setText("付费查看内容");
            ray_money.setVisibility(View.VISIBLE);
            view_money.setVisibility(View.VISIBLE);
            // The stored charge is divided by 100 before the 元 suffix is added.
            txt_money.setText((model.getCharge() / 100) + "元");
        } else if (model.getType() == 3) {//会员帖
            ray_money.setVisibility(View.GONE);
            view_money.setVisibility(View.GONE);
            txt_type.setText("会员帖");
            guid_lay.setVisibility(View.VISIBLE);
            txt_content_dep.setText("会员查看内容");
        } else if (model.getType() == 4) { //粉丝福利贴
            txt_type.setText("粉丝福利贴");
            txt_content_dep.setText("内容");
            ray_money.setVisibility(View.GONE);
            view_money.setVisibility(View.GONE);
        }

        // Column names are written before the status branch; a null list shows an empty column
        // field.
        setColumnsText(model.getColumnInfoList());


        mAgentId = model.getCreateId();
        // Status 4 shows both buttons with roles set by client type, and status 2 shows the
        // confirmed state; any other status leaves the buttons as the layout has them.
        if (model.getStatus() == 4) {
            txt_edit.setVisibility(View.VISIBLE);
            split_view.setVisibility(View.VISIBLE);
            if (mAppType == Constants.CLIENT_DOCTOR_HELPER_TYPE) {
                // The helper client cannot confirm: its status button is disabled and greyed, and
                // txt_edit becomes the edit action.
                txt_status.setEnabled(false);
                txt_status.setText("状态待确认");
                txt_edit.setText("编辑");
                txt_status.setTextColor(getResources().getColor(R.color.color_cccccc));
                txt_edit.setTextColor(getResources().getColor(R.color.color_doctor_helper_theme));
            } else if (mAppType == Constants.CLIENT_DOCTOR_TYPE) {
                // The doctor client edits through txt_status and confirms through txt_edit,
                // matching the branches in onClick.
                txt_status.setEnabled(true);
                txt_edit.setText("确认发布");
                txt_status.setText("编辑");
                txt_status.setTextColor(getResources().getColor(R.color.color_666666));
                txt_edit.setTextColor(getResources().getColor(R.color.color_doctor_helper_theme));
            }
        } else if (model.getStatus() == 2) {
            doctorPass();
        }

        bottom_lay.setVisibility(View.VISIBLE);

        // Joins platform names with commas and no trailing comma, e.g. A, B, C gives "A,B,C"; a
        // null or empty list gives "".
        StringBuffer buffer = new StringBuffer();

        if (model.getPlatformVO() != null && model.getPlatformVO().size() > 0) {
            for (int i = 0; i < model.getPlatformVO().size(); i++) {
                buffer.append(model.getPlatformVO().get(i).getPlatformName());
                if (i < (model.getPlatformVO().size() - 1)) {
                    buffer.append(",");
                }
            }
        }

        txt_post_name.setText(buffer.toString());

        // With no content object, text, title and media views are left untouched.
        if (model.getContent() != null) {

            ContentModel contentModel = model.getContent();
            if (TextUtils.isEmpty(model.getContent().getBody())) {
                txt_content.setVisibility(View.GONE);
            } else {
                txt_content.setVisibility(View.VISIBLE);
                // The body is formatted by WeiBoContentTextUtil before display rather than set as
                // plain text.
                txt_content.setText(WeiBoContentTextUtil.getWeiBoContent(model.getContent().getBody(), this, txt_content));
            }

            if (TextUtils.isEmpty(model.getContent().getSummary())) {
                txt_guid_content.setVisibility(View.GONE);
            } else {
                txt_guid_content.setVisibility(View.VISIBLE);

                txt_guid_content.setText(model.getContent().getSummary());
            }

            if (TextUtils.isEmpty(model.getContent().getTitle())) {
                title_lay.setVisibility(View.GONE);
            } else {
                txt_title_content.setText(model.getContent().getTitle());
                title_lay.setVisibility(View.VISIBLE);
            }

            //图片模板
            if (model.getContentType() == 3) {//文章如果是图文类型
                link_webview.setVisibility(View.GONE);
                if (contentModel.getPics() != null) {
                    List<String> urls = contentModel.getPics();
                    // A new adapter is created on each fill, so a reload replaces the earlier
                    // images instead of adding to them.
                    GridPicAdapter adapter = new GridPicAdapter(this);
                    gridview.setAdapter(adapter);
                    gridview.setFocusable(false);
                    adapter.setDataSet(urls);
                    adapter.notifyDataSetChanged();
                    // The grid is shown only when there is at least one picture URL.
                    if (urls.size() > 0) {
                        gridview.setVisibility(View.VISIBLE);
                    } else {
                        gridview.setVisibility(View.GONE);
                    }
                } else {
                    gridview.setVisibility(View.GONE);
                }

            } else if (model.getContentType() == 4) {
                link_webview.setVisibility(View.GONE);
                gridview.setVisibility(View.GONE);
            } else if (model.getContentType() == 5) { //视频文章
                link_webview.setVisibility(View.GONE);
                gridview.setVisibility(View.GONE);
                if (contentModel.getVideo() != null) {

                    VideoModel videoModel = contentModel.getVideo();
                    nice_video_player.setUp(videoModel.getUrl(), null);
                    TxVideoPlayerController controller = new TxVideoPlayerController(this);
                    controller.setTitle("");
                    nice_video_player.setVisibility(View.VISIBLE);
                    // Length comes from getTime, falling back to getLongTime when it is 0, and is
                    // multiplied by 1000, e.g. 90 becomes 90000; when both are 0 no length is set.
                    if (videoModel.getTime() != 0) {
                        controller.setLenght(videoModel.getTime() * 1000);
                    } else {
                        if (videoModel.getLongTime() != 0) {
                            controller.setLenght(videoModel.getLongTime() * 1000);
                        }
                    }
                    ImageView imageView = controller.imageView();
                    Glide.with(PostPreviewActivity.this).load(videoModel.getCover()).into(imageView);
                    // The player background is set only for a non-empty cover, while the
                    // controller's image view is passed the cover either way.
                    if (!TextUtils.isEmpty(videoModel.getCover())){
                        nice_video_player.setVideoBackGround(videoModel.getCover());
                    }
                    // The controller is attached only after its title, length and cover image are
                    // set.
                    nice_video_player.setController(controller);
                }
            } else if (model.getContentType() == 6) { //分享文章
                link_webview.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
                // For shared posts the body set above is hidden from txt_content and shown instead
                // as the share words in the card.
                txt_content.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(contentModel.getBody())) {
                    tv_share_words.setText(contentModel.getBody());
                    layout_share_article_content.setVisibility(View.VISIBLE);
                } else {
                    //隐藏
                    layout_share_article_content.setVisibility(View.GONE);
                }
                // The web view loads the shared post's link URL.
                link_webview.loadUrl(model.getContent().getLinkUrl());
            }
        }
    }


    /*
    * 设置栏目的值
    * */
    private void setColumnsText(List<ColumnSimpleInfo> mColumnInfoList) {

        // A null or empty list clears the field, so a reload does not keep column names from an
        // earlier load.
        if (mColumnInfoList == null || mColumnInfoList.size() == 0) {
            txt_column.setText("");
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = mColumnInfoList.size(); i < size; i++) {
            builder.append(mColumnInfoList.get(i).columnName);
            if (i < size - 1) {
                builder.append(",");
            }
        }
        txt_column.setText(builder.toString());
    }

    /**
     * Puts the buttons into the confirmed state: the edit button and divider are hidden, and the
     * status button is disabled with grey text. It runs for status 2 on load and after confirmPost
     * succeeds.
     */
    private void doctorPass() {
        txt_edit.setVisibility(View.GONE);
        split_view.setVisibility(View.GONE);
        txt_status.setText("发布已确认");
        txt_status.setEnabled(false);
        txt_status.setTextColor(getResources().getColor(R.color.color_cccccc));
    }


    /*
    * 点击事件处理
    * */
    @Override
    public void onClick(View view) {
        // Video presence picks the editor: posts with a video go to UnionSendVideoActivity with
        // the edit flag, and others go to PostSetActivity with author and creator ids.
        ContentModel contentModel = model.getContent();
        boolean isExitVideo = false;

        if (contentModel != null && model.getContent().getVideo() != null) {
            isExitVideo = true;
        }
        int id = view.getId();
        // txt_status edits only for clients other than doctor-helper; txt_edit edits for
        // doctor-helper and confirms publication for every other client.
        if (id == R.id.txt_status) {
            //编辑
            if (mAppType != Constants.CLIENT_DOCTOR_HELPER_TYPE) {
                if (isExitVideo) {
                    Intent intent = new Intent(PostPreviewActivity.this, UnionSendVideoActivity.class);
                    intent.putExtra("extra_video_model", model);
                    intent.putExtra("extra_edit_video", true);
                    intent.putExtra("extra_app_client_type", mAppType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PostPreviewActivity.this, PostSetActivity.class);
                    intent.putExtra("data", model);
                    intent.putExtra("doctorId", model.getAuthorId());
                    intent.putExtra("createId", model.getCreateId());
                    intent.putExtra("app_client", mAppType);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.txt_edit) {
            //编辑 ||确定发布
            if (mAppType == Constants.CLIENT_DOCTOR_HELPER_TYPE) {
                if (isExitVideo) {
                    Intent intent = new Intent(PostPreviewActivity.this, UnionSendVideoActivity.class);
                    intent.putExtra("extra_video_model", model);
                    intent.putExtra("extra_edit_video", true);
                    intent.putExtra("extra_app_client_type", mAppType);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(PostPreviewActivity.this, PostSetActivity.class);
                    intent.putExtra("data", model);
                    intent.putExtra("doctorId", model.getAuthorId());
                    intent.putExtra("createId", model.getCreateId());
                    intent.putExtra("app_client", mAppType);
                    startActivity(intent);
                }
            } else {
                confirmPost();
            }
        }
    }

    /**
     * Delivered on the main thread; only TYPE_FINISH is acted on. Guide, video, web view and grid
     * are hidden first because setContentData only shows the ones the reloaded post needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostEvent event) {
        if (PostEvent.TYPE_FINISH.equals(event.type)) {
            guid_lay.setVisibility(View.GONE);
            nice_video_player.setVisibility(View.GONE);
            link_webview.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops a late PostEvent from reaching a screen whose player is being
        // released.
        EventBus.getDefault().unregister(this);
        // onStop only paused the video; its player is let go here.
        if (nice_video_player != null) {
            nice_video_player.release();
        }
        super.onDestroy();
    }


}
