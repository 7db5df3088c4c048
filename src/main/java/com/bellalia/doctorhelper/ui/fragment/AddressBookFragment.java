/*
 * Shows the doctor contact list sorted by pinyin initial, with a letter side bar, a search box and
 * a tap-through to a detail screen. loadContacts fetches the list from the server and shows it
 * through assembleData, then replaces the DoctorDao table with the same data on a background
 * thread. refreshUI instead reloads from that table on the main thread through runnableUi.
 * assembleData fills each bean's sortLetters, sorts with PinyinComparator, hands the list to the
 * adapter and rebuilds the side bar letters. mAllContactsList holds the full list that search
 * filters and that an empty search box restores.
 */
package com.bellalia.doctorhelper.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.common.Cts;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.ClearEditText;
import com.bellalia.doctorhelper.R;
import com.bellalia.doctorhelper.model.DoctorBean;
import com.bellalia.doctorhelper.model.DoctorContactResponse;
import com.bellalia.doctorhelper.model.PinyinComparator;
import com.bellalia.doctorhelper.ui.activity.DoctorInfoActivity;
import com.bellalia.doctorhelper.ui.activity.MainActivity;
import com.bellalia.doctorhelper.ui.adapter.ContactsSortAdapter;
import com.bellalia.doctorhelper.ui.db.DoctorDao;
import com.bellalia.doctorhelper.utils.CharacterParser;
import com.bellalia.doctorhelper.utils.KeySearchComparator;
import com.bellalia.doctorhelper.utils.KeyWordComparator;
import com.bellalia.doctorhelper.views.SideBar;
import com.bellalia.pinyin.GB2Alpha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AddressBookFragment extends BaseFragment {

    private View fragmentView;
    private ClearEditText search_edit;
    private ListView mListView;
    private SideBar sideBar;
    private TextView dialog;
    private ContactsSortAdapter adapter;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Full unfiltered list that search reads from; a server answer replaces the object, while
     * runnableUi refills it in place.
     */
    private List<DoctorBean> mAllContactsList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Created in onViewCreated, and refreshUI posts to it, so refreshUI needs the view to have
     * been created first.
     */
    private Handler handler = null;

    /**
     * Reads the cached doctors and, if there are any, refills mAllContactsList in place, then
     * re-sorts and shows it; a null or empty cache leaves the current list on screen. The handler
     * was created on the main thread, so this database read runs on the UI thread.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            DoctorDao dao = new DoctorDao(getActivity());
            List<DoctorBean> list = dao.query();
            if (list != null && list.size() > 0) {
                mAllContactsList.clear();
                mAllContactsList.addAll(list);
                assembleData(mAllContactsList);
            }
        }
    };

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.helper_fragment_addressbook_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        handler = new Handler();
        loadContacts();
    }

    public void initView() {
        sideBar = getViewById(R.id.sidebar);
        dialog = getViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        search_edit = getViewById(R.id.search_edit);
        mListView = getViewById(R.id.lv_contacts);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        mAllContactsList = new ArrayList<DoctorBean>();
        pinyinComparator = new PinyinComparator();
        Collections.sort(mAllContactsList, pinyinComparator);
        adapter = new ContactsSortAdapter(getActivity(), mAllContactsList);
        mListView.setAdapter(adapter);

        // Inflated without a parent, given full-size params and added to the ListView's parent, so
        // that setEmptyView can show it whenever the adapter has no rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.swipe_empty_layout, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView emptyText = (TextView) emptyView.findViewById(R.id.emptyText);
        emptyText.setText("暂时没有医生");
        ((ViewGroup) mListView.getParent()).addView(emptyView);
        mListView.setEmptyView(emptyView);
    }

    private void initListener() {
        // 这里开始讲几个界面的交互
        search_edit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                String str = s.toString();
                if (str.length() > 0) {
                    // This local list shadows the field, which is why the else branch reaches the
                    // full list through AddressBookFragment.this.
                    List<DoctorBean> mAllContactsList = search(str);
                    if (mAllContactsList != null && mAllContactsList.size() > 0) {
                        sideBar.setVisibility(View.VISIBLE);
                    } else {
                        sideBar.setVisibility(View.GONE);
                    }
                    adapter.updateListView(mAllContactsList);
                } else {
                    if (AddressBookFragment.this.mAllContactsList != null && AddressBookFragment.this.mAllContactsList.size() > 0) {
                        sideBar.setVisibility(View.VISIBLE);
                    } else {
                        sideBar.setVisibility(View.GONE);
                    }
                    adapter.updateListView(mAllContactsList);
                }
                // After every edit, filtered or not, the list jumps back to its first row.
                mListView.setSelection(0);
            }
        });
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no position was found for the letter, and the list stays
                // where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped doctor travels as JSON under the "data" key, and the detail screen's
                // answer comes back through onActivityResult.
                Intent intent = new Intent(getActivity(), DoctorInfoActivity.class);
                String json = JsonMananger.beanToJson(adapter.getItem(position));
                intent.putExtra("data", json);
                startActivityForResult(intent, 1001);
            }
        });
    }

    private List<DoctorBean> search(String str) {
        List<DoctorBean> mSortList = new ArrayList<DoctorBean>();
        // Input starting with a digit, '+' or '/' is matched without its dashes and spaces. Any
        // other input is matched case-insensitively. Duplicates, as judged by DoctorBean.equals,
        // are added only once.
        if (str.matches("^([0-9]|[/+]).*")) {
            // For example, "1 3-5" becomes "135" before being matched against the names.
            str = str.replaceAll("\\-|\\s", "");
            for (DoctorBean doctorBean : mAllContactsList) {
                if (doctorBean.name != null && doctorBean.name.contains(str) && !mSortList.contains(doctorBean)) {
                    mSortList.add(doctorBean);
                }
            }
        } else {
            for (DoctorBean doctorBean : mAllContactsList) {
                if (doctorBean.name != null && doctorBean.name.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE)) && !mSortList.contains(doctorBean)) {
                    mSortList.add(doctorBean);
                }
            }
        }
        // The matches are handed, together with the query after any dash and space removal, to a
        // KeyWordComparator built on a KeySearchComparator, and the list it returns is the search
        // result.
        KeySearchComparator keySearchComparator = new KeySearchComparator();
        KeyWordComparator keyWordComparator = new KeyWordComparator(keySearchComparator);
        return keyWordComparator.compare(mSortList, str, 0);
    }

    /**
     * Called from onViewCreated, from setUserVisibleHint(true) and from onResume while visible,
     * and each call sends its own GET request. The success flag and msg are not consulted: a
     * non-null data list alone decides whether the screen and the cache are updated.
     */
    public void loadContacts() {
        QuiclyHttpUtils.createMap()
                .get().request(Cts.API_COMMON_BASE_URL + "assistant/assistant/relationList", DoctorContactResponse.class, new QuiclyHttpUtils.Callback<DoctorContactResponse>() {
            @Override
            public void call(boolean success, final DoctorContactResponse response, String msg) {
                if (response.getData() != null) {
                    // A copy, so that refreshUI refilling the shown list leaves the list being
                    // cached below alone.
                    AddressBookFragment.this.mAllContactsList = new ArrayList<DoctorBean>(response.getData());
                    assembleData(mAllContactsList);
                    // Writes the cache off the main thread, clearing the table before inserting
                    // the response list so that the table mirrors the last server answer. It uses
                    // the application context, which outlives the fragment.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DoctorDao doctorDao = new DoctorDao(mContext.getApplicationContext());
                            doctorDao.deleteAll();
                            doctorDao.insert(response.getData());
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Sorts data in place and hands that same list object to the adapter. The side bar gets each
     * distinct sortLetters value once, in sorted order; for example, sorted letters A, A, B, D
     * give a side bar of A, B, D.
     */
    private void assembleData(List<DoctorBean> data) {
        List<String> slList = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            DoctorBean sortModel = data.get(i);
            String pinyin = getSortLetter(sortModel.name);
            sortModel.sortLetters = pinyin;
        }

        Collections.sort(data, pinyinComparator);
        adapter.updateListView(data);

        // 侧边栏头部字母
        for (int i = 0; i < data.size(); i++) {
            // List.contains is a linear scan, and letters are kept in their order of first
            // appearance in the sorted data.
            if (!slList.contains(data.get(i).getSortLetters())) {
                slList.add(data.get(i).getSortLetters());
            }
        }
        sideBar.setCharacters(slList.toArray(new String[slList.size()]));
        if (data != null && data.size() > 0) {
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent triggers the switch, since requestCode and resultCode are not
        // checked. The host activity is cast to MainActivity, and the name and id from the detail
        // screen are passed to toWorkBench.
        if (data != null) {
            String name = data.getStringExtra("name");
            String id = data.getStringExtra("id");

            ((MainActivity) getActivity()).toWorkBench(name, id);
        }
    }

    public void refreshUI() {
        // Returns early while onCreate has not yet set mContext; otherwise the cache reload is
        // queued to run on the main thread.
        if (mContext == null) {
            return;
        }
        handler.post(runnableUi);
    }

    /**
     * 获取inputStr的汉语拼音首字母
     */
    private String getSortLetter(String inputStr) {
        // A new GB2Alpha is made on each call, and assembleData calls this once per doctor.
        GB2Alpha gb2Alpha = new GB2Alpha();
        return gb2Alpha.String2Alpha(inputStr);
    }

    /**
     * Starts as true, so onResume loads contacts before any visibility hint arrives;
     * setUserVisibleHint keeps it current.
     */
    private boolean isVisibleToUser = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            loadContacts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first showing, onViewCreated has already called loadContacts, and this call sends
        // a second request.
        if (isVisibleToUser) {
            loadContacts();
        }
    }
}
