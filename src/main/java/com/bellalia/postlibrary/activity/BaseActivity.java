/*
 * Provides a base screen whose onCreate installs a shared header layout and a ViewFlipper
 * container. Every later setContentView call then adds the subclass view into that container.
 * Header views are exposed as protected fields for subclasses to use. The light-app bridge hooks
 * are left empty or return null, and onIntercept passes network responses to a shared result-code
 * check.
 */
package com.bellalia.postlibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.common.utils.Logger;
import com.bellalia.postlibrary.R;

public class BaseActivity extends LightAppActivity {

	private static final String TAG = BaseActivity.class.getSimpleName();

	protected Context mContext;
	protected Activity mThis;
	protected ViewFlipper mContentView;
	protected RelativeLayout layout_head;
	protected TextView btn_left, btn_right, tv_title;
	protected View top_split_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version directly because the override below adds views to
		// mContentView, which is still null at this point.
		super.setContentView(R.layout.post_activity_base_layout);
		mThis = this;
		mContext = this;
		mContentView = (ViewFlipper) super.findViewById(R.id.layout_container);
		layout_head = (RelativeLayout) super.findViewById(R.id.layout_head);
		btn_left = (TextView) super.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_right = (TextView) super.findViewById(R.id.btn_right);
		tv_title = (TextView) super.findViewById(R.id.tv_title);
		top_split_line = super.findViewById(R.id.top_split_line);
	}

	@Override
	public void setContentView(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1);
		// Each call adds another child instead of replacing one, and it needs onCreate to have run
		// first.
		mContentView.addView(view, params);
	}

	@Override
	public void setContentView(int layoutID) {
		// Inflating with a null root drops the layout root's own parameters, so the match-parent
		// params above apply instead.
		setContentView(LayoutInflater.from(this).inflate(layoutID, null));
	}

	@Override
	protected <T extends View> T getViewById(View view, int id){
		// The cast is unchecked, so a mismatch between T and the real view type only fails where
		// the result is used.
		return (T)view.findViewById(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected <T extends View> T getViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public LightJSBridge getLightBridge() {
		return null;
	}

	@Override
	public void showShareBtn(String content, String item) {

	}

	@Override
	public void setLightTitle(String title) {

	}

	@Override
	public void setTitleRightButton(String content, String item) {

	}

	@Override
	public boolean onIntercept(int what, Object obj) {
		Logger.e("TAG","----------onIntercept-----------");
		if (obj != null && obj instanceof BaseResponse) {
			BaseResponse baseResponse = (BaseResponse) obj;
			// Only a BaseResponse is checked, and its result code and message decide whether the
			// event is intercepted. Any other object returns false.
			return NetCheckIntercept.onIntercept(baseResponse.getResultCode(),baseResponse.getResultMsg());
		}
		return false;
	}
}
