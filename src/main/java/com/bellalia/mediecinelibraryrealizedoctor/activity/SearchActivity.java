/*
 * Lets the user type a drug search keyword or pick one from a saved history of earlier keywords,
 * then opens SearchResultActivity with it. The history is a list of MedicineInfo whose search
 * field holds the keyword. ChoiceMedicineLogic reads it under the key "search" when the layout is
 * set, forSearch rewrites it, and the clear button replaces it with an empty string. The
 * keyboard's search action and the search icon both go through forSearch, while a history tag
 * skips saving and jumps straight to the results. A timer armed in onResume shows the soft
 * keyboard, and onPause cancels it.
 */
package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.medicine.view.ClearEditText;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.adapter.DrugTagAdapter;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugSelectBottomViewChangeEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseDrugSelectActivity implements View.OnClickListener {

    Button btn_clear;
    ClearEditText et_search;
    RelativeLayout rl_history;
    LinearLayout no_content_info;
    LinearLayout rl_nofound;

    TextView tv_alert;
    /**
     * History entries shown as tags; reassigned whenever the history is read back from storage.
     */
    List<MedicineInfo> listSearchWord;


    private TagCloudLayout tagCloudLayout;
    private DrugTagAdapter drugTagAdapter;
    /**
     * Holds the keyboard timer of the current resume so onPause can cancel it.
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.search_tag);
        rl_history = (RelativeLayout) findViewById(R.id.rl_history);
        no_content_info = (LinearLayout) findViewById(R.id.no_content_info);
        tv_alert = (TextView) findViewById(R.id.tv_alert);
        listSearchWord = new ArrayList<>();

        findViewById(R.id.tv_cancel_search).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        rl_nofound = (LinearLayout) findViewById(R.id.rl_nofound);
        et_search = (ClearEditText) findViewById(R.id.search_edit);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(this);
        et_search.setOnClickListener(this);

        rl_history.setVisibility(View.VISIBLE);
        // If reading or deserializing throws, the empty list made just above stays, so the
        // non-null branch below runs with the clear button shown.
        try {
            listSearchWord = ChoiceMedicineLogic.deSerialization(
                    ChoiceMedicineLogic.getObject(SearchActivity.this, "search"), false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // A null result means no history was decoded: the clear button is hidden, the empty-state
        // view shown, and an empty list is used so the adapter has a list to work on.
        if (listSearchWord == null) {
            rl_history.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.GONE);
            listSearchWord = new ArrayList<>();
            no_content_info.setVisibility(View.VISIBLE);
        } else {
            rl_history.setVisibility(View.VISIBLE);
            btn_clear.setVisibility(View.VISIBLE);
            no_content_info.setVisibility(View.GONE);
        }
        drugTagAdapter = new DrugTagAdapter(this);
        drugTagAdapter.setList(listSearchWord);
        tagCloudLayout.setAdapter(drugTagAdapter);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false leaves the
                // event to the default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    forSearch();
                }

                return false;
            }

        });
        drugTagAdapter.setDrugTagClickListener(new DrugTagAdapter.DrugTagClickListener() {
            @Override
            public void onTagClick(MedicineInfo medicineInfo) {
                // Tags with an empty or null keyword are ignored; a valid one fills the box and
                // opens results without touching the stored history.
                if (!TextUtils.isEmpty(medicineInfo.search)) {
                    et_search.setText(medicineInfo.search);
                    jumpToSearchResultActivity(medicineInfo.search);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        et_search.requestFocus();
        et_search.setFocusable(true);
        // A new Timer is made on every resume and cancelled at pause. After 998 ms, showSoftInput
        // runs on the Timer's own thread, not the main thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search, 0);
            }
        }, 998);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pending showSoftInput if the activity leaves the screen within the 998 ms
        // delay.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_cancel_search) {
            hideSoftInput(this);
            finish();
        } else if (v.getId() == R.id.iv_search) {
            forSearch();
        } else if (v.getId() == R.id.btn_clear) {
            // Storage is emptied first; if saving throws, the list and tags stay as they were
            // although the clear button is already hidden.
            btn_clear.setVisibility(View.GONE);
            no_content_info.setVisibility(View.VISIBLE);
            try {
                ChoiceMedicineLogic.saveObject(SearchActivity.this, "", "search");
                listSearchWord.clear();
                drugTagAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void jumpToSearchResultActivity(String keyWorod) {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyword", keyWorod);
        intent.putExtra("drugSelectServiceType", drugSelectServiceType);
        intent.putExtra("drugSelectMode", drugSelectMode);
        // Forwards the inherited drugSelectServiceType and drugSelectMode next to the keyword; the
        // result for request code 2 goes to the base class, as onActivityResult here only calls
        // super.
        startActivityForResult(intent, 2);
    }

    public void forSearch() {
        // The emptiness check is on the raw text but the keyword is trimmed, so "  ab " becomes
        // "ab", and whitespace-only input passes and yields an empty keyword, for which
        // SearchResultActivity sends no request.
        if (!TextUtils.isEmpty(et_search.getText())) {
            final String keyword = et_search.getText().toString().trim();
            try {
                // History is re-read from storage rather than taken from the in-memory list, and a
                // null result is replaced by a new list.
                String listData = ChoiceMedicineLogic.getObject(SearchActivity.this, "search");
                listSearchWord = ChoiceMedicineLogic.deSerialization(
                        listData, false);
                if (listSearchWord == null) {
                    listSearchWord = new ArrayList<MedicineInfo>();
                }
                boolean isSaved = false;
                // Duplicates are found by exact, case-sensitive string match, skipping entries
                // with a null keyword; a new keyword is appended at the end, while an existing one
                // keeps its place.
                for (int i = 0; i < listSearchWord.size(); i++) {
                    if (listSearchWord.get(i).search != null) {
                        if (listSearchWord.get(i).search.equals("" + keyword)) {
                            isSaved = true;
                            break;
                        }
                    }
                }
                if (!isSaved) {
                    MedicineInfo way = new MedicineInfo();
                    way.search = "" + keyword;
                    listSearchWord.add(way);
                }
                // After the loop the list holds at least this keyword, so the whole list is
                // serialized and stored again on each search.
                if (null != listSearchWord
                        && listSearchWord.size() > 0) {
                    String str = ChoiceMedicineLogic.serialize(listSearchWord);
                    ChoiceMedicineLogic.saveObject(SearchActivity.this, str, "search");
                }
                // Navigation sits inside the try, so a ClassNotFoundException or IOException while
                // reading or writing history prints a stack trace and no results screen opens.
                jumpToSearchResultActivity(keyword);
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives DrugSelectBottomViewChangeEvent on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrugSelectBottomViewChangeEvent event) {
    }

}
