/*
 * Shows a horizontal row of bold, single-line tab titles, each with a right-side drawable whose
 * level (0 or 1) marks the tab as closed or open, and reports taps to an OnItemClickListener.
 * setTitles builds one RelativeLayout wrapper holding a TextView for each title. It must run
 * before any method that takes a position, since those reach the TextView through
 * getChildAtCurPos. A tap on a wrapper passes its id to switchTab, which flips drawable levels and
 * text colors and updates the current and last positions that resetPos, setPositionText and the
 * getters also use.
 */
package com.bellalia.doctorhelper.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.doctorhelper.R;
import com.bellalia.postlibrary.views.filter.adapter.MenuAdapter;
import com.bellalia.postlibrary.views.filter.util.UIUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 菜单标签指示器
 */
public class WorkBenchFixedTabIndicator extends LinearLayout {
    private Context context;
    /**
     * Number of tabs built by the last setTitles call; it stays 0 until then, so setPositionText
     * rejects every position before titles are set.
     */
    private int mTabCount;
    private int mDividerColor = 0xffdddddd;
    /**
     * Like drawableRight, this starts in dp and is replaced in init with UIUtil.dp's result, so
     * init must run only once per instance.
     */
    private int mDividerPadding = 13;   //内边距
    private float mLineHeight = 1;
    private Paint mLinePaint;
    private Paint mDividerPaint;
    private int mLineColor = 0xffeeeeee;
    private int mCurrentIndicatorPosition;  //当前选中的位置
    private int mLastIndicatorPosition;     //上次选中的位置
    private int mTabTextSize = 20;
    private int mTabDefaultColor = 0xff222222;
    private int mTabSelectedColor = 0xff222222;
    private int measuredWidth;
    private int measureHeight;
    /**
     * Gap between the tab text and its right drawable, passed to setCompoundDrawablePadding after
     * init converts it.
     */
    private int drawableRight = 10;
    private int mType = 0;

    /**
     * May be null; switchTab checks for null before calling it.
     */
    private OnItemClickListener mOnItemClickListener;

    public WorkBenchFixedTabIndicator(Context context) {
        this(context, null);
    }

    public WorkBenchFixedTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WorkBenchFixedTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // A LinearLayout skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setColor(mDividerColor);
        mLinePaint = new Paint();
        mLinePaint.setColor(mLineColor);
        mDividerPadding = UIUtil.dp(context, mDividerPadding);
        drawableRight = UIUtil.dp(context, drawableRight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int iPos = 0; iPos < mTabCount - 1; iPos++) {
            View leftTab = getChildAt(iPos);
            if (leftTab != null) {
                leftTab.getVisibility();
            }
        }
    }
    /**
     * A null or empty list throws IllegalStateException before removeAllViews runs, so the
     * existing tabs stay in place.
     */
    public void setTitles( List<String> titlesList) {
        if(titlesList ==null || titlesList.isEmpty()) {
            throw new IllegalStateException("条目数量位空");
        }
        // Tabs are rebuilt from scratch so each child's id equals its index, which the click
        // handler relies on; the selection starts again at the first tab.
        removeAllViews(); //移除所有的视图
        mCurrentIndicatorPosition = mLastIndicatorPosition = 0;
        mTabCount = titlesList.size();
        for (int i = 0; i < mTabCount; i++) {
            addView(generateTextView(titlesList.get(i), i));
        }
        postInvalidate();
    }

    /**
     * A null array makes Arrays.asList throw NullPointerException, and an empty array reaches the
     * IllegalStateException in the list version.
     */
    public void setTitles(String[] titles) {
        setTitles(Arrays.asList(titles));
    }

    /**
     * Unlike the list version, a null adapter is ignored and a menu count of zero leaves the
     * indicator empty, with no exception.
     */
    public void setTitles(MenuAdapter menuAdapter) {
        if(menuAdapter==null) {
            return;
        }
        removeAllViews(); //移除全部的视图
        mCurrentIndicatorPosition = mLastIndicatorPosition = 0;
        mTabCount = menuAdapter.getMenuCount();
        for (int i = 0; i < mTabCount; i++) {
            addView(generateTextView(menuAdapter.getMenuTitle(i),i));
        }
        postInvalidate();
    }

    /**
     * 切换选中的 tab
     * <p>
     * 所有的switchTab要基于当前最新的tabSelect。
     * 1、先改变上一个选中的tab的状态
     * 2、再改变当前选中的tab的状态
     *
     * @param position 选中的索引
     */
    private void switchTab(int position) {
        // The level is read before anything changes, so the listener sees the state the tab had
        // before this tap.
        TextView tabView = getChildAtCurPos(position);
        Drawable drawable = tabView.getCompoundDrawables()[2];
        int level = drawable.getLevel();//0--默认  1--展开
        if (mOnItemClickListener != null) {  //手动回调
            mOnItemClickListener.onItemClick(tabView, position,level == 1);
        }

        // A second tap on the last tapped tab toggles it and keeps both positions. For example,
        // tab 0 at level 0 turns to the selected color at level 1 and reports isOpen false; the
        // next tap returns it to the default color at level 0 and reports true.
        if ( mLastIndicatorPosition == position) {
            tabView.setTextColor(level == 0 ? mTabSelectedColor : mTabDefaultColor);
            drawable.setLevel(1 - level); //在0和1之间切换
            return;
        }
        // For a different tab, the previous one is reset to the default color and level 0, and the
        // new one is opened at level 1. Both positions then equal the new index: moving from tab 0
        // to tab 2 leaves current and last at 2.
        mCurrentIndicatorPosition = position;
        resetPos(mLastIndicatorPosition);
        tabView.setTextColor(mTabSelectedColor);
        Drawable dra = tabView.getCompoundDrawables()[2];
        dra.setLevel(1);
        mLastIndicatorPosition = mCurrentIndicatorPosition;
    }

    /**
     * 把该tab改为 默认状态
     *
     * @param position 位置
     */
    public void resetPos(int position) {
        // Neither stored position changes, so a later tap on that same last tab takes switchTab's
        // toggle branch and reopens it from level 0.
        TextView tabView = getChildAtCurPos(position);
        tabView.setTextColor(mTabDefaultColor);
        Drawable dra = tabView.getCompoundDrawables()[2];
        dra.setLevel(0);
    }
    public void resetCurrentPos() {
        resetPos(mCurrentIndicatorPosition);
    }

    /**
     * 获取tab 中的 textView
     */
    public TextView getChildAtCurPos(int position) {
        // Relies on the wrapper-with-one-TextView layout from generateTextView; position must lie
        // between 0 and the child count minus 1, since getChildAt returns null outside that range.
        ViewGroup relativeLayout = (ViewGroup)getChildAt(position);
        return (TextView) relativeLayout.getChildAt(0);
    }

    private View generateTextView(String title, int position) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER_VERTICAL);
        tab.setText(title);
        // Text size is in sp, while the padding below is in raw pixels (50 left, 30 top, 10
        // bottom), so the padding does not scale with density.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
         tab.setTextColor(mTabDefaultColor);  // 文字颜色
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setMaxEms(20);
        int leftPadding=50;
        tab.setPadding(leftPadding, 30, 0, 10);
        // This drawable's level is the per-tab open state that switchTab, resetPos, highLightPos
        // and setPositionText read and set.
        Drawable drawable= getResources().getDrawable(R.drawable.level_filter2);

        tab.setCompoundDrawablesWithIntrinsicBounds(null, null,  drawable, null);
        tab.setCompoundDrawablePadding(drawableRight);
        tab.getPaint().setFakeBoldText(true);//加粗

        //在RelativeLayout中显示文本
        RelativeLayout relativeLayout=new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeLayout.addView(tab,relativeLayoutParams);
        relativeLayout.setId(position);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        relativeLayout.setLayoutParams(lp);
        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(view.getId());
            }
        });
        return relativeLayout;
    }

    /**
     * Opens and selects the tab without updating either stored position, so switchTab's next tap
     * still compares against the previous last position.
     */
    public void highLightPos(int position) {
        TextView tabView = getChildAtCurPos(position);
        tabView.setTextColor(mTabSelectedColor);
        Drawable drawable = tabView.getCompoundDrawables()[2];
        drawable.setLevel(1);
    }

    public int getCurrentIndicatorPosition() {
        return mCurrentIndicatorPosition;
    }

    public void setCurrentText(String title) {
        setPositionText(mCurrentIndicatorPosition, title);
    }

    /**
     * After the range check, the title is replaced and the tab is closed (default color, level 0),
     * while both stored positions stay unchanged.
     */
    public void setPositionText(int position, String title) {
        if (position < 0 || position > mTabCount - 1) {
            throw new IllegalArgumentException("position 越界");
        }
        TextView tabView = getChildAtCurPos(position);
        tabView.setTextColor(mTabDefaultColor);
        tabView.setText(title);
        Drawable drawable = tabView.getCompoundDrawables()[2];
        drawable.setLevel(0);
    }

    public int getLastIndicatorPosition() {
        return mLastIndicatorPosition;
    }

    /**
     * isOpen is true when the tapped tab's drawable was at level 1 before switchTab changed it.
     */
    public interface OnItemClickListener {
         void onItemClick(View view, int position,boolean isOpen);
    }
}
