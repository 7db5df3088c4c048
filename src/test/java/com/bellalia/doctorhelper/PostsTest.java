/*
 * Robolectric tests that drive the post screens (teaching-article list, preview, publish settings,
 * article editor, topic picker and video composer) against a stub server whose JSON store the
 * tests read and change directly through server().db. setUp gives the server a token for user
 * a1001 and stores a matching logged-in user, so the screens' requests are accepted. Screens are
 * chained by hand: next() takes the intent a screen started, start() opens it, and answer() or
 * receiveResult() hands its result back. Asynchronous loads are awaited with waitFor, and views
 * are found and tapped by their visible label.
 */
package com.bellalia.doctorhelper;

import static com.bellalia.doctorhelper.AppTestSupport.follow;
import static com.bellalia.doctorhelper.AppTestSupport.idle;
import static com.bellalia.doctorhelper.AppTestSupport.server;
import static com.bellalia.doctorhelper.AppTestSupport.start;
import static com.bellalia.doctorhelper.AppTestSupport.text;
import static com.bellalia.doctorhelper.AppTestSupport.type;
import static com.bellalia.doctorhelper.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;
import com.bellalia.common.AppConfig;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorhelper.im.ui.activity.IMHelper2DoctorActivity;
import com.bellalia.doctorhelperlogin.model.bean.HelperUser;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.postlibrary.activity.PostArticleActivity;
import com.bellalia.postlibrary.activity.PostPreviewActivity;
import com.bellalia.postlibrary.activity.PostSelectActivity;
import com.bellalia.postlibrary.activity.PostSendReprintArticleActivity;
import com.bellalia.postlibrary.activity.PostSetActivity;
import com.bellalia.postlibrary.activity.SelectColumnActivity;
import com.bellalia.postlibrary.activity.TeachArticleActivity;
import com.bellalia.postlibrary.activity.UnionSendVideoActivity;
import com.bellalia.postlibrary.activity.UnionTopicActivity;
import com.bellalia.wechatpicker.widet.WechatPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;


/** J27 teaching articles, J28 preview and confirm, J29 compose and publish, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

    @Before
    public void setUp() {
        // The stub server maps this token to a1001; the user stored below must carry the same id
        // and token, or requests would not be tied to that user.
        server().db.getJSONObject("tokens").put("posts-token", "a1001");
        HelperUser user = new HelperUser();
        user.userId = "a1001";
        user.token = "posts-token";
        user.sync();
        // Stores the user as the current one under USER_KEY and commits it before any test starts
        // an activity that reads it.
        DcUserDB.getUserHandle(HelperUser.class).edit(DcUserDB.USER_KEY).resetUser(user).commit();
    }

    private static void toast(String expected) {
        // Reads Robolectric's latest toast, which is null if none has been shown since the last
        // ShadowToast.reset().
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** The workbench's teaching-articles tile opens the list for its doctor. */
    private static TeachArticleActivity articles(String doctorId) {
        // Waits until the first page is in, so the doctor must own at least one post for the wait
        // to end.
        TeachArticleActivity a = start(new Intent(RuntimeEnvironment.getApplication(), TeachArticleActivity.class).putExtra("doctorId", doctorId));
        waitFor("the list", () -> rows(a) > 0);
        return a;
    }

    private static int rows(Activity a) {
        // Counts the adapter's items, not the laid-out children, so rows below the screen are
        // counted too.
        return ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    /** Taps the shown view or list row with that text (a tab, a drop-down panel's row, a sheet's row). */
    private static boolean tap(View v, String label) {
        // Hidden views return false so the search goes on in their siblings and never taps a label
        // inside a closed panel.
        if (!v.isShown()) {
            return false;
        }
        // Only rows currently laid out are searched. A row matches if any TextView inside it has
        // exactly the label, and it is clicked through the list's item click with its adapter
        // position. If no row matches, the ViewGroup branch below still searches the rows' own
        // clickable TextViews.
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (has(row, label)) {
                    return list.performItemClick(row, list.getPositionForView(row), 0);
                }
            }
        }
        // A TextView counts only with exactly that text and a click listener, so plain captions
        // with the same text are passed over.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v.performClick();
        }
        // Depth-first in child order; the first match wins, so a label shown twice is tapped where
        // it first appears.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An exact text match anywhere under the view; the loop's instanceof test makes any view that
     * is neither a TextView nor a group return false.
     */
    private static boolean has(View v, String label) {
        if (v instanceof TextView) {
            return label.contentEquals(((TextView) v).getText());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (has(((ViewGroup) v).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    private static void tap(Activity a, String label) {
        // Letting the main looper run first gives a just-opened popup or panel time to show before
        // the search; the label is the assertion message when nothing matched.
        idle(100);
        assertTrue(label, tap(a.getWindow().getDecorView(), label));
    }

    /** Hands the screen that asked (by the started intent) the answer of the one that finished. */
    private static void answer(Activity to, Intent asked, Activity from) {
        // The asking screen gets the finished screen's result code and intent through
        // onActivityResult; Robolectric finds the request code by the started intent, so it must
        // be the very intent that was started.
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static Intent next(Activity a) {
        // Each call takes the next started intent from the queue, so a second call returns a later
        // start or null.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the union choice once the doctor's unions have come in; the intent it was opened with. */
    private static Intent unionsAsked(PostSetActivity set) {
        // A one-element array lets the lambda below keep the last intent it saw.
        Intent[] asked = new Intent[1];
        // The click is repeated on each poll because the chooser's data extra lists only the
        // unions loaded so far; the wait ends once it holds an id containing u300, as u3002 does.
        waitFor("the unions", () -> {
            set.findViewById(R.id.ll_publish_lay).performClick();
            asked[0] = next(set);
            return asked[0].getStringExtra("data").contains("u300");
        });
        return asked[0];
    }

    @Test
    public void teachArticlesFilteredOpenedAndPublishEntries() throws Exception {
        // Stamping p1001 with the current time puts it in this month, so the month filter below
        // keeps it while dropping at least one other post.
        server().find("posts", "id", "p1001").put("createTime", System.currentTimeMillis());
        TeachArticleActivity a = articles("d2001");
        assertEquals(3, rows(a));
        assertEquals("共发布 3 篇，医生已确认 1 篇", text(a, R.id.tv_publish_des));

        tap(a, "发布时间");
        // The month label has no zero padding, so March reads as the year followed by 年3月.
        tap(a, java.time.LocalDate.now().getYear() + "年" + java.time.LocalDate.now().getMonthValue() + "月");
        waitFor("this month", () -> rows(a) < 3);
        tap(a, "发布时间");
        tap(a, "全部时间");
        waitFor("all months", () -> rows(a) == 3);
        tap(a, "全部状态");
        tap(a, "待确认");
        waitFor("the waiting post", () -> rows(a) == 1);
        // After a status is chosen, the drop-down's first tab shows the chosen status as its
        // title.
        assertEquals("待确认状态", ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildAt(1)).getText());

        RecyclerView list = a.findViewById(R.id.swipe_target);
        idle(100);
        // With the waiting filter applied, the only row is p1002, and tapping it starts the
        // preview for that id.
        list.getChildAt(0).performClick();
        Intent preview = next(a);
        assertEquals(PostPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("p1002", preview.getStringExtra("topicId"));

        // The right button opens a popup menu; each menu entry starts one screen, so each next()
        // call below reads the one just started.
        a.findViewById(R.id.btn_right).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "发文章");
        assertEquals(PostSetActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.btn_right).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "发视频");
        Intent picker = next(a);
        assertEquals(1, picker.getIntExtra("extras_mode", 0));
        // The picker lists videos from the public movies folder; an empty file named a.mp4 is
        // enough for it to show a row.
        AppTestSupport.publicFoldersOnExternalStorage();
        File movie = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "a.mp4");
        movie.getParentFile().mkdirs();
        new FileOutputStream(movie).close();
        Activity videos = start(picker);
        ViewGroup content = videos.findViewById(android.R.id.content);
        // The picker's list sits as the first child of the first view under the content frame;
        // getView builds row 0 outside layout so it can be checked and clicked.
        ListView shown = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        ViewGroup row = (ViewGroup) shown.getAdapter().getView(0, null, shown);
        // the app's GlideImageLoader shows the video's picture
        assertTrue(((ImageView) row.getChildAt(0)).getDrawable() != null);
        shown.performItemClick(row, 0, 0);
        // The picker's answer goes back to the list screen as RESULT_OK, and the list then starts
        // the video composer with the chosen path and its doctor.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, shadowOf(videos).getResultIntent());
        Intent video = next(a);
        assertEquals(UnionSendVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(movie.getAbsolutePath(), video.getStringExtra("extra_video_path"));
        assertEquals("d2001", video.getStringExtra("extra_doctor_id"));
        UnionSendVideoActivity composer = start(video);
        assertTrue(((WechatPickerView) composer.findViewById(R.id.photo_add_view)).getAddAdapter().isVideo());
    }

    @Test
    public void articlesLoadTheNextPageAfterAFailedOne() {
        JSONArray posts = server().db.getJSONArray("posts");
        // Eleven copies of the first post, ids p190 to p1910, give author d2019 one more post than
        // the ten rows the first page shows.
        for (int i = 0; i < 11; i++) {
            JSONObject p = (JSONObject) posts.getJSONObject(0).clone();
            p.put("id", "p19" + i);
            p.put("authorId", "d2019");
            posts.add(p);
        }
        TeachArticleActivity a = articles("d2019");
        assertEquals(10, rows(a));
        // a load-more that fails leaves the next one asking that page again
        SwipeRefreshLayout layout = a.findViewById(R.id.swipe_fresh_layout);
        // The stub server reads the store from other threads, so changes are made under its lock;
        // with posts removed, the next load-more fails and shows a toast.
        synchronized (server().db) {
            server().db.remove("posts");
        }
        // Resetting makes the latest toast null until the failure's toast appears.
        ShadowToast.reset();
        layout.setLoadingMore(true);
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        synchronized (server().db) {
            server().db.put("posts", posts);
        }
        // With the posts back, a second load-more must ask again for the page that failed; if the
        // failure had moved the page on, the eleventh row would never arrive.
        layout.setLoadingMore(true);
        waitFor("the second page", () -> rows(a) == 11);
    }

    @Test
    public void topicsComeAgainOnPullAndAClearedSearchMarksNoneNew() {
        UnionTopicActivity topics = start(new Intent(RuntimeEnvironment.getApplication(), UnionTopicActivity.class));
        PullToRefreshListView pull = topics.findViewById(R.id.refreshlistview);
        ListView list = pull.getRefreshableView();
        // The adapter holds one item in front of the topics, which start at position 1; three hot
        // topics make four items.
        waitFor("the hot topics", () -> list.getAdapter().getCount() == 1 + 3);
        // text that is no topic shows first as a new one; cleared, the topics show as they are
        type(topics, R.id.topic_edt, "失眠");
        // Text matching no topic leaves only that one typed entry after the front item.
        waitFor("the typed topic", () -> list.getAdapter().getCount() == 1 + 1);
        type(topics, R.id.topic_edt, "");
        waitFor("the hot topics", () -> list.getAdapter().getCount() == 1 + 3);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("#高血压#", text(first, R.id.txt_name));
        // Once the search is cleared, the first hot topic is shown with its description hidden.
        assertEquals(View.GONE, first.findViewById(R.id.txt_desp).getVisibility());

        // pulling down asks the server for the topics again
        JSONObject topic = new JSONObject();
        topic.put("name", "睡眠");
        topic.put("count", 9);
        // The added topic sorts first after the pull, and it is removed at the end so later tests
        // see the three hot topics again.
        server().db.getJSONArray("postTopics").add(topic);
        DrugsTest.pull(pull, 400);
        waitFor("the new topic", () -> text(list.getAdapter().getView(1, null, list), R.id.txt_name).equals("#睡眠#"));
        server().db.getJSONArray("postTopics").remove(topic);
    }

    @Test
    public void previewShowsThePostAndTheDoctorConfirmsIt() {
        // Loads p1004; the wait ends once the post type text is filled in.
        PostPreviewActivity p = start(new Intent(RuntimeEnvironment.getApplication(), PostPreviewActivity.class)
                .putExtra("topicId", "p1004").putExtra("app_client", 2));
        waitFor("the post", () -> text(p, R.id.txt_type).length() > 0);
        assertEquals("收费帖", text(p, R.id.txt_type));
        assertEquals("19元", text(p, R.id.txt_money));
        assertEquals("科普,病例分享", text(p, R.id.txt_column));
        assertEquals("心血管医患之家", text(p, R.id.txt_post_name));
        assertEquals("心衰的早期信号", text(p, R.id.txt_title_content));
        assertEquals("这些信号别忽视", text(p, R.id.txt_guid_content));
        assertEquals("气短、水肿要警惕 #高血压#", text(p, R.id.txt_content));
        assertEquals(2, ((AdapterView<?>) p.findViewById(R.id.gridview)).getAdapter().getCount());

        // Tapping the status starts the settings screen, for editing the post.
        p.findViewById(R.id.txt_status).performClick();
        assertEquals(PostSetActivity.class.getName(), next(p).getComponent().getClassName());
        assertEquals("确认发布", text(p, R.id.txt_edit));
        // The confirm button makes the server set the post's status to 2 and the status text
        // change.
        p.findViewById(R.id.txt_edit).performClick();
        waitFor("the confirmation", () -> text(p, R.id.txt_status).equals("发布已确认"));
        assertEquals(2, server().find("posts", "id", "p1004").getIntValue("status"));
    }

    @Test
    public void closedVideoPreviewLetsGoOfThePlayer() {
        // A copy of p1001 turned into a video post for d2018 with a 90-second video at an example
        // URL.
        JSONObject post = (JSONObject) server().find("posts", "id", "p1001").clone();
        JSONObject video = new JSONObject();
        video.put("url", "https://video.example/p1901.mp4");
        video.put("time", 90);
        JSONObject content = new JSONObject();
        content.put("title", "家庭血压测量");
        content.put("video", video);
        post.put("id", "p1901");
        post.put("authorId", "d2018");
        post.put("contentType", 5);
        post.put("content", content);
        server().db.getJSONArray("posts").add(post);
        // setup() runs create, start and resume, so the player is laid out once the post has
        // loaded.
        ActivityController<PostPreviewActivity> c = Robolectric.buildActivity(PostPreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostPreviewActivity.class)
                .putExtra("topicId", "p1901").putExtra("app_client", 1)).setup();
        NiceVideoPlayer player = c.get().findViewById(R.id.nice_video_player);
        waitFor("the video", player::isShown);
        // The player's last child is clicked to start playback; its first child is the VideoView
        // being played.
        player.getChildAt(player.getChildCount() - 1).performClick();
        VideoView view = (VideoView) player.getChildAt(0);
        assertTrue(view.isPlaying());
        // closed, the preview stops the video and lets go of its player, not only pauses it
        c.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf(view).getCurrentVideoState());
    }

    @Test
    public void composedArticleIsPublishedAndTheGroupChatOpens() throws Exception {
        // what the app's IM start does after login (AppImListener.initIm, with the chat issue): uploads go through it
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // All IM storage folders point into the app's files dir, and changeIp aims the IM client
        // at the current server before the editor opens.
        ImSdk.getInstance().initSdk(RuntimeEnvironment.getApplication(), dir, dir, dir, dir + "/pictures");
        ImSdk.getInstance().changeIp(AppConfig.getCurIp().url, AppConfig.getWebSocket());
        TeachArticleActivity list = articles("d2002");
        list.findViewById(R.id.btn_right).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "发文章");
        PostSetActivity set = follow(list);
        Intent[] asked = {unionsAsked(set)};
        PostSelectActivity select = start(asked[0]);
        ListView unions = select.findViewById(R.id.lv_circles);
        // Clicking the first union row's item_lay selects it; the right button then sets the
        // chooser's result.
        unions.getAdapter().getView(0, null, unions).findViewById(R.id.item_lay).performClick();
        select.findViewById(R.id.btn_right).performClick();
        answer(set, asked[0], select);
        assertEquals("心血管医患之家", text(set, R.id.tv_publish));

        set.findViewById(R.id.ll_column_lay).performClick();
        asked[0] = next(set);
        SelectColumnActivity columns = start(asked[0]);
        AdapterView<?> grid = columns.findViewById(R.id.userGridView);
        // A null view at position 0 is enough for the grid's item click to select the first
        // column.
        grid.performItemClick(null, 0, 0);
        columns.findViewById(R.id.btn_right).performClick();
        answer(set, asked[0], columns);
        assertEquals("科普", text(set, R.id.tv_column));
        set.findViewById(R.id.btn_confirm).performClick();
        PostArticleActivity editor = follow(set);

        type(editor, R.id.edit_title, "血压计怎么选");
        type(editor, R.id.edit_content, "选上臂式 ");
        editor.findViewById(R.id.btn_topic).performClick();
        asked[0] = next(editor);
        UnionTopicActivity topics = start(asked[0]);
        // The tap is retried on each poll until the topic list has loaded and the tag can be
        // found.
        waitFor("the hot topics", () -> {
            idle(100);
            return tap(topics.getWindow().getDecorView(), "#高血压#");
        });
        answer(editor, asked[0], topics);
        // The chosen topic is added to the body followed by a space.
        assertTrue(text(editor, R.id.edit_content).contains("#高血压# "));

        WechatPickerView picker = editor.findViewById(R.id.photo_add_view);
        // Position 0 of the picker is the add cell; clicking it starts an image pick whose result
        // is an 8 by 8 PNG file written to the cache.
        picker.performItemClick(null, 0, 0);
        File pic = new File(editor.getCacheDir(), "cuff.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(next(editor), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        assertEquals(1, picker.getDatas().size());

        editor.findViewById(R.id.btn_right).performClick();
        // The right button opens a confirm dialog, and its first button publishes the article.
        ShadowDialog.getLatestDialog().findViewById(com.bellalia.postlibrary.R.id.btn_dialog_1).performClick();
        waitFor("the group chat", editor::isFinishing);
        // The published post is the last one in the store, by d2002 with status 4.
        JSONObject post = server().db.getJSONArray("posts").getJSONObject(server().db.getJSONArray("posts").size() - 1);
        assertEquals("d2002", post.getString("authorId"));
        assertEquals(4, post.getIntValue("status"));
        assertEquals("血压计怎么选", post.getJSONObject("content").getString("title"));
        assertEquals(1, post.getJSONObject("content").getJSONArray("pics").size());
        assertEquals("科普", post.getJSONArray("columnInfoList").getJSONObject(0).getString("columnName"));
        assertEquals("心血管医患之家", post.getJSONArray("platformVO").getJSONObject(0).getString("platformName"));
        // Publishing also creates an IM group of the helper and the doctor; the chat is started
        // after the editor finishes, so it is awaited separately.
        int groups = server().db.getJSONArray("imGroups").size();
        JSONObject group = server().db.getJSONArray("imGroups").getJSONObject(groups - 1);
        assertEquals("2_3", group.getString("bizType"));
        assertEquals("[\"a1001\",\"d2002\"]", group.getJSONArray("members").toJSONString());
        Intent[] chat = new Intent[1];
        waitFor("the group chat", () -> (chat[0] = shadowOf(editor).getNextStartedActivity()) != null);
        assertEquals(IMHelper2DoctorActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals(group.getString("groupId"), chat[0].getStringExtra("intent_extra_group_id"));
    }

    @Test
    public void settingsRefuseMissingUnionColumnAndBadLinkAndFetchTheLinkTitle() {
        // Without a chosen union, both the column row and confirm stop at a toast.
        PostSetActivity set = start(new Intent(RuntimeEnvironment.getApplication(), PostSetActivity.class).putExtra("doctorId", "d2001"));
        set.findViewById(R.id.ll_column_lay).performClick();
        toast("请先选择发布的医患之家");
        set.findViewById(R.id.btn_confirm).performClick();
        toast("请选择栏目");

        ArrayList<String> ids = new ArrayList<>();
        ids.add("u3002");
        // Answers the union chooser with u3002 and its name; with that union having a single
        // column, the column is filled in without a choice.
        shadowOf(set).receiveResult(unionsAsked(set), Activity.RESULT_OK, new Intent().putExtra("nameList", "糖尿病医患之家").putStringArrayListExtra("ids", ids));
        // the union's only column is taken
        assertEquals("饮食指导", text(set, R.id.tv_column));

        // Reprint mode needs a valid URL: bad text gives a toast, a valid one makes the screen
        // fetch the linked page's title before starting the reprint editor.
        set.findViewById(R.id.cb_reprint).performClick();
        type(set, R.id.edit_reprint_url, "不是链接");
        set.findViewById(R.id.btn_confirm).performClick();
        toast("非法url");
        type(set, R.id.edit_reprint_url, "https://health.example/article/1");
        set.findViewById(R.id.btn_confirm).performClick();
        // peek waits without taking the intent, which next() then takes.
        waitFor("the reprint editor", () -> shadowOf(set).peekNextStartedActivity() != null);
        Intent reprint = next(set);
        assertEquals(PostSendReprintArticleActivity.class.getName(), reprint.getComponent().getClassName());
        assertEquals("冬季心血管保健要点", reprint.getStringExtra("linkTitle"));
    }

    @Test
    public void editorRefusesEmptyTitleOrBodyAndOffersTheDraftBack() {
        // An empty union list and an author are enough for the editor to open without the settings
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostArticleActivity.class)
                .putStringArrayListExtra("plateformIds", new ArrayList<>()).putExtra("authorId", "d2001");
        ActivityController<PostArticleActivity> c = Robolectric.buildActivity(PostArticleActivity.class, intent).setup();
        PostArticleActivity editor = c.get();
        // Title is checked before body, so each missing field gets its own toast and the editor
        // stays open.
        editor.findViewById(R.id.btn_right).performClick();
        toast("请输入标题");
        type(editor, R.id.edit_title, "标题");
        editor.findViewById(R.id.btn_right).performClick();
        toast("请输入正文内容");
        assertFalse(editor.isFinishing());
        type(editor, R.id.edit_content, "写了一半的正文");
        // Destroying the editor with a half-written body keeps it as a draft; a new editor from
        // the same intent shows that body again.
        c.pause().stop().destroy();

        PostArticleActivity again = Robolectric.buildActivity(PostArticleActivity.class, intent).setup().get();
        assertEquals("写了一半的正文", text(again, R.id.edit_content));
    }
}
