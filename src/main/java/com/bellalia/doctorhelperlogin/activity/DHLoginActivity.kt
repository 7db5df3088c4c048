/*
 * Drives a phone-number and SMS-code login screen, handing code requests, login and state to
 * DHLoginPresenter. Edits to either field run checkWidgetStatus, which decides whether the code
 * and login buttons are enabled. The presenter reports back through onGetCodeChange and
 * onLoginSuccess. The login button label shows the active environment and is refreshed on creation
 * and on each EnvChangeEvent received over EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.bellalia.doctorhelperlogin.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.content.Intent

import com.alibaba.android.arouter.facade.annotation.Route
import com.baoyz.actionsheet.ActionSheet
import com.bellalia.common.AppConfig
import com.bellalia.common.bean.EnvChangeEvent
import com.bellalia.common.constract.BaseContract
import com.bellalia.common.views.activity.MVPBaseActivity
import com.bellalia.doctorhelperlogin.R
import com.bellalia.doctorhelperlogin.contract.DHLoginContract
import com.bellalia.doctorhelperlogin.presenter.DHLoginPresenter
import com.bellalia.router.dcrouter.proxy.RoutePaths
import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/activity_login1200446009/ui/login")
class DHLoginActivity : MVPBaseActivity<DHLoginContract.IPresenter>(), DHLoginContract.IView, TextWatcher, ActionSheet.ActionSheetListener {


    override fun onLoginSuccess() {
        // Finishing after the start keeps Back from returning to the login screen.
        RoutePaths.MainActivity.create().start(this)
        finish()
    }

    override fun onGetCodeChange(txt: String?) {
        // A null text restores the default label, and the re-check can enable the button again
        // once sending stops.
        tvGetCode.text = txt ?: getString(R.string.show_code)
        checkWidgetStatus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setTheme(R.style.ActionSheetStyleiOS7)
        ivClose.setOnClickListener {
            finish()
        }
        cetPhone.addTextChangedListener(this)
        etCode.addTextChangedListener(this)
        tvGetCode.setOnClickListener {
            // Disabled at once so repeated taps send only one request until checkWidgetStatus
            // enables it again.
            it.isEnabled = false
            mPresenter.getMsmCode(cetPhone.text.toString().trim())
        }
        btnLogin.setOnClickListener {
            mPresenter.onLoginClick(cetPhone.text.trim().toString(), etCode.text.toString().trim())
        }
        ivPic.setOnClickListener {
            onIvClick()
        }
        // The watcher is already attached, so filling in the last phone runs checkWidgetStatus
        // straight away.
        cetPhone.setText(mPresenter.lastPhone)
        reset()
        setLoginTxt()
        EventBus.getDefault().register(this)
    }

    private var picClickCount: Int = 0

    // Every fifth tap on the picture opens the environment switcher
    private fun onIvClick() {
        // The count rises before the check, so the fifth tap gives 5 > 4, opens the sheet and
        // resets the count to 0.
        picClickCount++
        if (picClickCount > 4) {
            picClickCount = 0
            ActionSheet.createBuilder(this, supportFragmentManager)
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles(*AppConfig.getAppConfigTitle())
                    .setCancelableOnTouchOutside(false).setListener(this).show()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch of this existing screen clears the presenter state and the typed code.
        reset()
    }

    private fun reset() {
        mPresenter.reset()
        etCode.setText("")
    }

    private fun checkWidgetStatus() {
        val bindCode = cetPhone.text.trim().length >= 11
        // Enabled only while no code is being sent and the trimmed phone has at least 11
        // characters, so a 10-character number keeps it off.
        tvGetCode.isEnabled = false == mPresenter.isSendingMsm && bindCode
        // Only the code length matters here: a 4-character code enables login even if the phone
        // field is empty.
        btnLogin.isEnabled = etCode.text.trim().length >= 4
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.reset()
        EventBus.getDefault().unregister(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        checkWidgetStatus()
    }

    override fun getRealPresenter(): Class<out BaseContract.IPresenter> {
        return DHLoginPresenter::class.java
    }

    override fun onDismiss(actionSheet: ActionSheet?, isCancel: Boolean) {

    }

    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
        // The index follows the order of the titles passed to the sheet by getAppConfigTitle.
        AppConfig.changeEnvi(index, this)
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(entity: EnvChangeEvent) {
        setLoginTxt()
    }

    private fun setLoginTxt() {
        var text = getString(com.bellalia.doctorhelperlogin.R.string.login)
        if (!AppConfig.isProEnv()) {
            // Outside production, the current environment title is appended with "环境" removed, so
            // a title "X环境" adds "(X)".
            text += "(" + AppConfig.getCurIp().title.replace("环境", "") + ")"
        }
        btnLogin.text = text
    }
}
