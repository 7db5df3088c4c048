/*
 * Collects the settings of a post before its content is written and forwards them to the next
 * editing screen. The settings are the post type (kept in mPosition as 1 ordinary, 2 paid, 3
 * member, 4 fan welfare), the columns, the target unions (plateIds) and, for ordinary posts,
 * original or reprint with a source URL. On create it reads the intent extras and, when an
 * ArticleModel is passed, prefills from the post being edited. It then fetches the doctor's
 * unions, from which getColumns builds the selectable columns. Sub-screens started for result
 * replace mPosition, mSelectColumn and plateIds, and a PostEvent of TYPE_FINISH closes the screen.
 */
package com.bellalia.postlibrary.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.https.HttpTaskManager;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.postlibrary.Constants;
import com.bellalia.postlibrary.R;
import com.bellalia.postlibrary.model.ArticleModel;
import com.bellalia.postlibrary.model.ColumnSimpleInfo;
import com.bellalia.postlibrary.model.MyUnionModel;
import com.bellalia.postlibrary.model.MyUnionResponse;
import com.bellalia.postlibrary.model.PlatFormModel;
import com.bellalia.postlibrary.model.PostEvent;
import com.bellalia.postlibrary.model.UrlInfoResponse;
import com.bellalia.postlibrary.views.MyClickText;
import com.bellalia.postlibrary.views.TextClickListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult switches on to tell which picker returned.
     */
    public static final int SELECT_COLUMN_REQUEST = 1001;
    public final static int SELECT_TYPE_REQUEST = 1002;
    public final static int SELECT_PUBLISH_REQUEST = 1003;
    public static final int INTENT_SEND_RESULTCODE = 4;
    public static final int INTENT_PAY_RESULTCODE = 5;
    /**
     * Values 1 to 4 match the branches of setTxtType, onClick and editData; any other value leaves
     * the type views as they were.
     */
    private int mPosition = 1;//区分帖子类型 默认为普通帖子
    /**
     * Columns of every union whose id is in plateIds, rebuilt by getColumns. It is passed to
     * SelectColumnActivity as "resource", and when it holds exactly one entry the column picker is
     * not opened.
     */
    private ArrayList<ColumnSimpleInfo> mColumnList = new ArrayList<>();
    /**
     * Chosen columns. setColumnsText joins their names into tv_column, and confirm refuses to
     * continue while that text is empty.
     */
    private ArrayList<ColumnSimpleInfo> mSelectColumn = new ArrayList<>();
    /**
     * Text shown in txt_link; only the part from "复制链接" to the end becomes the clickable span.
     */
    private String mLinkStr = "您也可以在电脑端发布 http://web.example/doctororg/web/#/assess/signin 复制链接";
    private LinearLayout ordinary_set_layout;//普通帖布局
    private LinearLayout ll_charge_set_layout;//收费帖布局
    private CheckBox cb_reprint;//转载复选框
    private CheckBox cb_original;//原创复选框
    private TextView txt_link;//版权设置提示
    private EditText set_integral;
    private TextView tv_review;//预览
    private RelativeLayout rlUrl;//原文地址布局
    private ClearEditText edit_reprint_url;//原文地址
    private TextView tv_type;//类型
    private TextView tv_column;//栏目
    private LinearLayout ll_type_lay;
    private LinearLayout ll_column_lay;
    private TextView tv_publish;
    private LinearLayout ll_publish_lay;

    private RelativeLayout tip_ray;
    private ImageView iv_close;
    private Button btn_confirm;

    /**
     * Sent as "doctorId" when loading unions and forwarded as "authorId" to every next screen.
     */
    private String mDoctorId;
    /**
     * Taken from the "createId" extra when present, otherwise from the logged-in user id.
     */
    private String mCreateId;
    private String mFrom = "";
    /**
     * Non-null only when an existing post is being edited; its presence makes fillSendContent and
     * toSendPrint add "isEdit", the id and the old content.
     */
    private ArticleModel mArticleModel;
    /**
     * Selected union ids. They start from the "plateformId" extra, are replaced by the edited
     * post's platforms in editData, and by the "ids" result of PostSelectActivity.
     */
    private ArrayList<String> plateIds;
    private int mAppType;
    /**
     * The five-second fallback timer of a reprint lookup; onFinish disposes it once the request
     * ends.
     */
    private Disposable mTimeOutTask;

    private List<MyUnionModel> groups = new ArrayList<>();//所有专业
    private List<MyUnionModel> vipGroups = new ArrayList<>();//开通会员的专业

    private View split_column_line;//栏目分割线

    /**
     * Tapping the span in txt_link copies the sign-in link and shows a toast.
     */
    TextClickListener listener = new TextClickListener() {
        @Override
        public void onClick() {
            copyToClipboard("http://web.example/doctororg/web/#/assess/signin");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound before initData writes into them. requestMyUnionList runs after initData
        // because it reads mDoctorId and then uses plateIds to build columns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_set_layout);
        initView();
        initData();
        requestMyUnionList();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        tv_title.setText("发帖设置");
        split_column_line = getViewById(R.id.split_column_line);
        btn_confirm = (Button) getViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        tip_ray = (RelativeLayout) getViewById(R.id.tip_ray);
        iv_close = (ImageView) getViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        ll_type_lay = (LinearLayout) getViewById(R.id.ll_type_lay);
        ll_type_lay.setOnClickListener(this);
        tv_type = (TextView) getViewById(R.id.tv_type);
        tv_column = (TextView) getViewById(R.id.tv_column);
        ll_column_lay = (LinearLayout) getViewById(R.id.ll_column_lay);
        ll_column_lay.setOnClickListener(this);
        ll_publish_lay = (LinearLayout) getViewById(R.id.ll_publish_lay);
        ll_publish_lay.setOnClickListener(this);
        tv_publish = (TextView) getViewById(R.id.tv_publish);
        ordinary_set_layout = (LinearLayout) getViewById(R.id.ordinary_set_layout);
        ll_charge_set_layout = (LinearLayout) getViewById(R.id.ll_charge_set_layout);
        cb_reprint = (CheckBox) getViewById(R.id.cb_reprint);
        cb_original = (CheckBox) getViewById(R.id.cb_original);
        cb_reprint.setOnClickListener(this);
        cb_original.setOnClickListener(this);
        txt_link = (TextView) getViewById(R.id.txt_link);
        tv_review = (TextView) getViewById(R.id.tv_review);
        tv_review.setOnClickListener(this);
        rlUrl = (RelativeLayout) getViewById(R.id.rl_url);
        edit_reprint_url = (ClearEditText) getViewById(R.id.edit_reprint_url);
        edit_reprint_url.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview button is shown only while the source URL field holds text.
                if (s.length() == 0) {
                    tv_review.setVisibility(View.GONE);
                } else {
                    tv_review.setVisibility(View.VISIBLE);
                }
            }
        });
        set_integral = (EditText) getViewById(R.id.set_integral);
        SpannableString span = new SpannableString(mLinkStr);
        span.setSpan(new MyClickText(PostSetActivity.this, mAppType, listener), mLinkStr.indexOf("复制链接"), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_link.setText(span);
        txt_link.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight keeps the tapped span from being tinted.
        txt_link.setHighlightColor(Color.parseColor("#00000000"));
    }

    private void initData() {
        String plateformId = getIntent().getStringExtra("plateformId");
        String plateformName = getIntent().getStringExtra("plateformName");
        // Without a "from" extra, mFrom keeps "" so the forwarded extra is never null.
        if (getIntent().hasExtra("from")) {
            mFrom = getIntent().getStringExtra("from");
        }
        tv_publish.setText(plateformName);
        plateIds = new ArrayList<>();
        // With no union id in the intent plateIds stays empty, and getColumns then produces no
        // columns until a union is picked.
        if (!TextUtils.isEmpty(plateformId)) {
            plateIds.add(plateformId);
        }

        mDoctorId = getIntent().getStringExtra("doctorId");
        if (getIntent().hasExtra("createId")) {
            mCreateId = getIntent().getStringExtra("createId");
        } else {
            mCreateId = JumpHelper.method.getUserId();
        }
        mAppType = getIntent().getIntExtra("app_client", Constants.CLIENT_DOCTOR_HELPER_TYPE);
        tv_type.setText("普通帖");

        ordinary_set_layout.setVisibility(View.VISIBLE);//打开普通帖布局
        ll_charge_set_layout.setVisibility(View.GONE);//关闭收费帖布局

        if (mAppType == Constants.CLIENT_DOCTOR_HELPER_TYPE) {//隐藏版权设置提示
            txt_link.setVisibility(View.GONE);
        } else {
            txt_link.setVisibility(View.VISIBLE);
        }
        // Runs last so the values of an edited post override the defaults set above.
        editData();
    }

    //编辑操作
    private void editData() {
        if (getIntent().hasExtra("data")) {
            // Type, columns, reprint state, price and unions are all taken from the serialized
            // post.
            mArticleModel = (ArticleModel) getIntent().getSerializableExtra("data");
            mPosition = mArticleModel.getType();
            setTxtType();
            if (mArticleModel.getColumnInfoList() != null) {
                // Appends rather than replaces; the list is empty at this point, so it ends up
                // holding exactly the post's columns.
                mSelectColumn.addAll(mArticleModel.getColumnInfoList());
            }
            setColumnsText();
            if (mArticleModel.getType() == 1) {//普通帖
                // Content type 6 marks a reprint, so the reprint checkbox is ticked and the URL
                // row shown.
                if (mArticleModel.getContentType() == 6) {
                    //转载
                    switchReprintLayout();
                    if (!TextUtils.isEmpty(mArticleModel.getContent().getLinkUrl())) {
                        edit_reprint_url.setText(mArticleModel.getContent().getLinkUrl());
                    }
                }

                plateIds.clear();//清除掉首次进这个页面存在的啥专业的数据，设置为实际帖子所示的专业。

                if (mArticleModel.getPlatformVO() != null && mArticleModel.getPlatformVO().size() > 0) {
                    List<PlatFormModel> platformVO = mArticleModel.getPlatformVO();

                    // Ids and names are collected in the same order; for two platforms named A and
                    // B, tv_publish shows "A,B".
                    StringBuffer plateformNames = new StringBuffer();
                    for (int i = 0; i < platformVO.size(); i++) {
                        plateIds.add(platformVO.get(i).getPlatformId());//保存专业ids
                        plateformNames.append(platformVO.get(i).getPlatformName());//保存专业名称
                        if (i < platformVO.size() - 1) {
                            plateformNames.append(",");
                        }
                    }
                    tv_publish.setText(plateformNames.toString());
                }
            } else if (mArticleModel.getType() == 2) {//收费帖
                // The charge is stored in fen and integer division turns it into yuan, e.g. 1250
                // gives "12", dropping the remainder.
                set_integral.setText(mArticleModel.getCharge() / 100 + "");
                plateIds.clear();//清除掉首次进这个页面存在的啥专业的数据，设置为实际帖子所示的专业。
                if (mArticleModel.getPlatformVO() != null && mArticleModel.getPlatformVO().size() > 0) {
                    // Paid, member and fan posts keep only the first platform, unlike ordinary
                    // posts, which keep all of them.
                    plateIds.add(mArticleModel.getPlatformVO().get(0).getPlatformId());//保存专业ids
                    tv_publish.setText(mArticleModel.getPlatformVO().get(0).getPlatformName());
                }
            } else if (mArticleModel.getType() == 3) {//会员帖
                plateIds.clear();//清除掉首次进这个页面存在的啥专业的数据，设置为实际帖子所示的专业。
                if (mArticleModel.getPlatformVO() != null && mArticleModel.getPlatformVO().size() > 0) {
                    plateIds.add(mArticleModel.getPlatformVO().get(0).getPlatformId());//保存专业ids
                    tv_publish.setText(mArticleModel.getPlatformVO().get(0).getPlatformName());
                }
            } else if (mArticleModel.getType() == 4) {//粉丝福利
                plateIds.clear();//清除掉首次进这个页面存在的啥专业的数据，设置为实际帖子所示的专业。
                if (mArticleModel.getPlatformVO() != null && mArticleModel.getPlatformVO().size() > 0) {
                    plateIds.add(mArticleModel.getPlatformVO().get(0).getPlatformId());//保存专业ids
                    tv_publish.setText(mArticleModel.getPlatformVO().get(0).getPlatformName());
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The clipboard is checked on every resume, so a link copied in another app is picked up
        // on return.
        checkClipBordAndFill();
    }

    //复制
    public void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(content);
        ToastUtil.showToast(this, "已复制链接");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            tip_ray.setVisibility(View.GONE);
        } else if (id == R.id.ll_type_lay) {
            //选择帖子类型
            Intent intent = new Intent(this, SelectPostTypeActivity.class);
            // The current type is passed so the picker can mark it; openMember tells it whether
            // any union has membership enabled.
            intent.putExtra("position", mPosition);
            intent.putExtra("app_client", mAppType);
            if (vipGroups.size() > 0) {
                intent.putExtra("openMember", true);//是否存在会员专业
            } else {
                intent.putExtra("openMember", false);//是否存在会员专业
            }
            startActivityForResult(intent, SELECT_TYPE_REQUEST);
        } else if (id == R.id.ll_column_lay) {
            // Columns depend on the chosen unions, so the picker stays closed until tv_publish has
            // text.
            if (TextUtils.isEmpty(tv_publish.getText())) {
                ToastUtil.show(this, "请先选择发布的医患之家");
            } else {
                //选择栏目
                if (mColumnList.size() == 1) return;//只有一个栏目不允许修改
                Intent intent = new Intent(this, SelectColumnActivity.class);
                intent.putExtra("mode", SelectColumnActivity.MODE_DIRECT_SELECT);
                intent.putExtra("selectColumn", mSelectColumn);
                intent.putExtra("resource", mColumnList);
                startActivityForResult(intent, SELECT_COLUMN_REQUEST);
            }
        } else if (id == R.id.ll_publish_lay) {
            //去往发布设置页面
            Intent intent = new Intent(this, PostSelectActivity.class);
            intent.putStringArrayListExtra("publishSelect", plateIds);
            // Member posts may only target unions with membership enabled, so only vipGroups are
            // offered; the list is sent as JSON.
            if (mPosition == 3) {//进入会员帖页面
                intent.putExtra("data", JsonMananger.beanToJson(vipGroups));
            } else {
                intent.putExtra("data", JsonMananger.beanToJson(groups));
            }
            intent.putExtra("type", mPosition);
            startActivityForResult(intent, SELECT_PUBLISH_REQUEST);
        } else if (id == R.id.layout_original || id == R.id.cb_original) {
            //原创
            cb_original.setChecked(true);
            cb_reprint.setChecked(false);
            rlUrl.setVisibility(View.GONE);
        } else if (id == R.id.layout_reprint || id == R.id.cb_reprint) {
            switchReprintLayout();
        } else if (id == R.id.tv_review) {//预览转载链接
            CommonUtils.hideKeyboard(this);
            String url = edit_reprint_url.getText().toString().trim();
            if (!checkUrl(edit_reprint_url.getText().toString())) {
                ToastUtil.showToast(this, "非法url");
                return;
            }
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("preview", true);
            startActivity(intent);
        } else if (id == R.id.btn_confirm) {
            //下一步操作
            if (TextUtils.isEmpty(tv_type.getText().toString())) {
                ToastUtil.showToast(this, "请选择类型");
                return;
            }
            if (TextUtils.isEmpty(tv_column.getText().toString())) {
                ToastUtil.showToast(this, "请选择栏目");
                return;
            }
            if (mPosition == 1) {//普通帖
                onClickConfirmFree();
            } else if (mPosition == 2) {//收费帖
                onClickConfirmMoney();
            } else if (mPosition == 3 || mPosition == 4) {
                //会员帖/粉丝帖
                Intent vipIntent = new Intent(this, PostPayArticleActivity.class);
                vipIntent.putExtra("selectColumn", mSelectColumn);
                vipIntent.putExtra("amount", "0");
                vipIntent.putStringArrayListExtra("plateformIds", plateIds);
                vipIntent.putExtra("authorId", mDoctorId);
                vipIntent.putExtra("createId", mCreateId);
                vipIntent.putExtra("from", mFrom);
                vipIntent.putExtra("isVipFree", true);
                vipIntent.putExtra("type", mPosition);
                fillSendContent(vipIntent);
                startActivity(vipIntent);
            }
        }

    }

    //点击下一步普通帖
    private void onClickConfirmFree() {
        if (!cb_reprint.isChecked()) {
            Intent intent = new Intent(this, PostArticleActivity.class);
            intent.putExtra("selectColumn", mSelectColumn);
            intent.putExtra("amount", "0");
            intent.putExtra("type", 1);
            intent.putStringArrayListExtra("plateformIds", plateIds);
            intent.putExtra("authorId", mDoctorId);
            intent.putExtra("createId", mCreateId);
            intent.putExtra("from", mFrom);
            fillSendContent(intent);
            startActivity(intent);
        } else {
            //非原创
            if (TextUtils.isEmpty(edit_reprint_url.getText().toString())) {
                ToastUtil.showToast(this, "请输入链接地址");
                return;
            }

            if (!checkUrl(edit_reprint_url.getText().toString())) {
                ToastUtil.showToast(this, "非法url");
                return;
            }
            // Shown here and dismissed in onFinish, so the dialog covers both the success and the
            // failure path.
            ProgressDialogUtil.show(mDialog);
            try {
                RequestBean.Builder builder = new RequestBean.Builder()
                        .setMethod("GET")
                        .setUrl(Constants.URL_INFO)
                        .putParam("url", URLEncoder.encode(edit_reprint_url.getText().toString(), "utf-8"));
                DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<UrlInfoResponse.DataEntity>() {
                    @Override
                    public void onSuccessful(String message, UrlInfoResponse.DataEntity data) {
                        // A successful response with null data opens nothing here. A missing title
                        // or image is passed on as "".
                        if (null != data) {
                            String url_title = TextUtils.isEmpty(data.title) ? "" : data.title;
                            String url_pic = TextUtils.isEmpty(data.firstImage) ? "" : data.firstImage;
                            toSendPrint(url_title, url_pic);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String errorType, String errorMsg, ResponseBean<UrlInfoResponse.DataEntity> responseBean) {
                        // A failed lookup still continues, with an empty title and image.
                        toSendPrint("", "");//获取不到，也添加进去
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ProgressDialogUtil.dismiss(mDialog);
                        // Disposing the timer stops it from cancelling requests and opening the
                        // reprint editor a second time.
                        if (mTimeOutTask != null && !mTimeOutTask.isDisposed()) {
                            mTimeOutTask.dispose();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            // After 5000 ms, on the main thread, it cancels every task in HttpTaskManager and
            // opens the reprint editor without metadata. AutoDispose ends the subscription at
            // ON_STOP, so it does not fire once this screen is stopped.
            mTimeOutTask = Observable
                    .just("Timeout_cancelTask")
                    .delay(5000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(PostSetActivity.this, Lifecycle.Event.ON_STOP)))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            HttpTaskManager.getInstance().cancelAll();
                            toSendPrint("", "");//超时取消任务后，也进入下一页
                        }
                    });
        }
    }

    //点击下一步收费贴
    private void onClickConfirmMoney() {
        String price = set_integral.getText().toString();
        // The price must be a whole number of at least 1 (yuan). It is passed on in fen, the unit
        // the server stores and the preview divides by 100.
        if (TextUtils.isEmpty(price)) {
            ToastUtil.showToast(this, "请输入付费价格");
            return;
        } else if (Integer.valueOf(price) < 1) {
            ToastUtil.showToast(this, "支付金额大于0元");
            return;
        }

        Intent intent = new Intent(PostSetActivity.this, PostPayArticleActivity.class);
        intent.putExtra("selectColumn", mSelectColumn);
        // For example, an input of "15" is sent as "1500".
        intent.putExtra("amount", String.valueOf(Integer.parseInt(price.trim()) * 100));
        intent.putStringArrayListExtra("plateformIds", plateIds);
        intent.putExtra("isVipFree", true);
        intent.putExtra("type", 2);
        intent.putExtra("from", mFrom);
        intent.putExtra("authorId", mDoctorId);
        intent.putExtra("createId", mCreateId);
        fillSendContent(intent);
        startActivity(intent);
    }

    //跳转到转载发帖
    private void toSendPrint(String title, String image) {
        Intent intent = new Intent(this, PostSendReprintArticleActivity.class);
        intent.putExtra("selectColumn", mSelectColumn);
        intent.putExtra("type", 1);
        intent.putStringArrayListExtra("plateformIds", plateIds);
        intent.putExtra("authorId", mDoctorId);
        intent.putExtra("createId", mCreateId);
        intent.putExtra("app_client", mAppType);
        intent.putExtra("linkUrl", edit_reprint_url.getText().toString());
        intent.putExtra("linkTitle", title);
        intent.putExtra("linkImage", image);

        if (mArticleModel != null) {
            intent.putExtra("isEdit", true);
            intent.putExtra("id", mArticleModel.getId());
            if (mArticleModel.getContentType() == 3) {//纯图 图文
                intent.putExtra("content", mArticleModel.getContent().getBody());
                if (mArticleModel.getContent().getPics() != null) {
                    intent.putStringArrayListExtra("picList",
                            (ArrayList<String>) mArticleModel.getContent().getPics());
                }
            } else if (mArticleModel.getContentType() == 4) {//纯文本
            } else if (mArticleModel.getContentType() == 5) {//视频
                intent.putExtra("video", true);
                intent.putExtra("content", mArticleModel.getContent().getBody());
                intent.putExtra("videoInfo", mArticleModel.getContent().getVideo());
            } else if (mArticleModel.getContentType() == 6) {//转载
                if (!TextUtils.isEmpty(mArticleModel.getContent().getBody())) {
                    intent.putExtra("content", mArticleModel.getContent().getBody());
                }
            }
        }
        startActivity(intent);
    }

    //填充发送的内容
    private void fillSendContent(Intent intent) {
        intent.putExtra("app_client", mAppType);
        if (mArticleModel != null) {
            intent.putExtra("isEdit", true);
            intent.putExtra("id", mArticleModel.getId());

            if (!TextUtils.isEmpty(mArticleModel.getContent().getTitle())) {
                intent.putExtra("title", mArticleModel.getContent().getTitle());
            }
            // Types 2 to 4 also carry the post summary as "guid_content".
            if (mArticleModel.getType() ==2|| mArticleModel.getType() == 3 || mArticleModel.getType() == 4) {
                intent.putExtra("guid_content", mArticleModel.getContent().getSummary());
            }
            if (mArticleModel.getContentType() == 3) {//纯图 图文
                intent.putExtra("content", mArticleModel.getContent().getBody());
                if (mArticleModel.getContent().getPics() != null) {
                    intent.putStringArrayListExtra("picList",
                            (ArrayList<String>) mArticleModel.getContent().getPics());
                }
            } else if (mArticleModel.getContentType() == 4) {//纯文本
            } else if (mArticleModel.getContentType() == 5) {//视频
                intent.putExtra("content", mArticleModel.getContent().getBody());
                intent.putExtra("videoInfo", mArticleModel.getContent().getVideo());
                intent.putExtra("video", true);
            } else if (mArticleModel.getContentType() == 6) {//转载
                intent.putExtra("content", mArticleModel.getContent().getBody());
                // A reprint edited through these paths also keeps its source URL as "url".
                intent.putExtra("url", mArticleModel.getContent().getLinkUrl());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change any state; a cancelled picker leaves the screen as it was.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_COLUMN_REQUEST: {
                if (Activity.RESULT_OK == resultCode) {
                    // The returned list replaces the old one entirely, including the case where it
                    // is empty.
                    mSelectColumn = data.getParcelableArrayListExtra("selectColumn");
                    setColumnsText();
                }
            }
            break;
            case SELECT_TYPE_REQUEST: {
                if (Activity.RESULT_OK == resultCode) {
                    // If the extra is missing, mPosition becomes -1 and setTxtType leaves the
                    // views unchanged.
                    mPosition = data.getIntExtra("position", -1);
                    setTxtType();
                }
            }
            break;
            case SELECT_PUBLISH_REQUEST: {
                if (Activity.RESULT_OK == resultCode) {
                    // New unions mean new columns, so the columns are rebuilt from groups and the
                    // old selection is cleared. For example, if the chosen unions offer exactly
                    // one column, it is selected and shown; otherwise tv_column is emptied and
                    // must be picked again.
                    plateIds = data.getStringArrayListExtra("ids");
                    String nameList = data.getStringExtra("nameList");
                    //跟新专业之后栏目也对应切换
                    getColumns(plateIds);
                    tv_publish.setText(nameList);
                    mSelectColumn.clear();//清掉之前的栏目
                    if (mColumnList.size() == 1) {//只有一个默认选中
                        mSelectColumn.add(mColumnList.get(0));
                        tv_column.setText(mColumnList.get(0).columnName);
                    } else {
                        tv_column.setText("");
                    }
                }
            }
        }
    }

    //设置类型
    private void setTxtType() {
        // Only the ordinary type shows the original/reprint block and only the paid type shows the
        // price field; member and fan posts show neither.
        if (mPosition == 1) {
            tv_type.setText("普通帖");
            ordinary_set_layout.setVisibility(View.VISIBLE);//打开普通帖布局
            ll_charge_set_layout.setVisibility(View.GONE);//关闭收费帖布局
        } else if (mPosition == 2) {
            tv_type.setText("收费帖");
            ordinary_set_layout.setVisibility(View.GONE);//关闭普通帖布局
            ll_charge_set_layout.setVisibility(View.VISIBLE);//打开收费帖布局
        } else if (mPosition == 3) {
            tv_type.setText("会员帖");
            ordinary_set_layout.setVisibility(View.GONE);//关闭普通帖布局
            ll_charge_set_layout.setVisibility(View.GONE);//关闭收费帖布局
        } else if (mPosition == 4) {
            tv_type.setText("粉丝福利帖");
            ordinary_set_layout.setVisibility(View.GONE);//关闭普通帖布局
            ll_charge_set_layout.setVisibility(View.GONE);//关闭收费帖布局
        }
    }

    //设置栏目的text
    private void setColumnsText() {
        // A null or empty selection clears the text, which then blocks confirm.
        if (mSelectColumn == null || mSelectColumn.size() == 0) {
            tv_column.setText("");
            return;
        }

        // Names are joined with commas in list order, e.g. columns X and Y give "X,Y".
        StringBuilder columns = new StringBuilder();
        int size = mSelectColumn.size();
        for (int i = 0; i < size; i++) {
            columns.append(mSelectColumn.get(i).columnName);
            if (i < size - 1) {
                columns.append(",");
            }
        }
        tv_column.setText(columns.toString());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    //收到结束事件关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostEvent event) {
        // Events of any other type are ignored.
        if (event.type == PostEvent.TYPE_FINISH) {
            finish();
        }
    }

    /**
     * 获取全部专业
     */
    public void requestMyUnionList() {
        QuiclyHttpUtils.createMap()
                .get()
                .put("doctorId", mDoctorId)
                .request(("doctor-union/assistant/union/myAll"), MyUnionResponse.class, new QuiclyHttpUtils.Callback<MyUnionResponse>() {
                    @Override
                    public void call(boolean success, MyUnionResponse t, String msg) {
                        if (t != null && t.isSuccess()) {
                            groups = t.getData();
                            vipGroups.clear();
                            for (int i = 0; i < groups.size(); i++) {
                                if (groups.get(i).getOpenMember() == 1) {//表示开通会员
                                    vipGroups.add(groups.get(i));
                                }
                            }
                            getColumns(plateIds);
                        }
                    }
                });
    }

    /**
     * Clears first, so an empty or null id list leaves no columns. Unions are scanned in the order
     * of groups, not of plateIds: with groups [U1, U2, U3] and ids [U3, U1], the result holds U1's
     * columns then U3's. The break adds each union's columns at most once, even if its id appears
     * twice.
     */
    private void getColumns(ArrayList<String> plateIds) {
        mColumnList.clear();
        if (plateIds == null || plateIds.size() == 0) {
            return;
        }

        int plateIdCount = plateIds.size();
        int unionCount = groups.size();
        for (int i = 0; i < unionCount; i++) {
            MyUnionModel union = groups.get(i);
            for (int j = 0; j < plateIdCount; j++) {
                if (union.getId().equals(plateIds.get(j))) {
                    if (union.getColumnList() != null) {
                        mColumnList.addAll(union.getColumnList());
                    }
                    break;//加入栏目列表结束循环
                }
            }
        }

    }

    private boolean checkUrl(String url) {
        // Everything from the first "?" on is dropped before matching, so query strings are never
        // checked against the pattern.
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        String REGEX = "((https?|lightapp|app|lightapps|local|simpleapp)://)+(\\([-a-zA-Z0-9+&@#/%=~_|$?!:,.{}]*\\)|[-a-zA-Z0-9+&@#/%=~_|$?!:,.{}])*";
        // The whole string must match: one or more scheme prefixes followed only by the listed
        // characters. Spaces or other characters outside the class make it fail.
        return Pattern.compile(REGEX).matcher(url).matches();
    }

    /**
     * Ticks reprint, unticks original and shows the source URL row; it is shared by the checkbox
     * click, editData and the clipboard fill.
     */
    private void switchReprintLayout() {
        cb_original.setChecked(false);
        cb_reprint.setChecked(true);
        rlUrl.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the source URL only when the first clip item's text starts with "http" and the field
     * is still empty, so text already typed is never overwritten. It does this whatever post type
     * is selected.
     */
    private void checkClipBordAndFill() {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (!manager.hasPrimaryClip()) {
            return;
        }
        // coerceToText turns the first clip item, whatever its kind, into plain text.
        String text = manager.getPrimaryClip().getItemAt(0).coerceToText(PostSetActivity.this).toString();
        Log.e("checkClipBordAndFill", "text:" + text);
        if (!TextUtils.isEmpty(text)
                && text.startsWith("http")
                && TextUtils.isEmpty(edit_reprint_url.getText())) {
            switchReprintLayout();
            edit_reprint_url.setText(text, TextView.BufferType.EDITABLE);
            Toast.makeText(this, "已将你复制的文章链接填写完成，可通过预览查看", Toast.LENGTH_LONG).show();
            // Clearing the clipboard keeps the same link from being filled again on the next
            // resume.
            manager.setText("");
        }
    }

}
