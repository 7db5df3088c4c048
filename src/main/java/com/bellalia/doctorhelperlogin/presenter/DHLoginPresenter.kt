/*
 * Runs phone-number login by SMS code, passing each step's result to the view through mViewer.
 * getMsmCode checks the number and asks the server for a code. If that works, it stores the
 * returned smsId and starts a countdown that reposts the run Runnable on handle once a second.
 * onLoginClick sends phone, smsId and the typed code, so it only carries an smsId after a code
 * request has succeeded on this instance. A successful login saves the phone in SharedPreferences
 * and stores the user through DcUserDB. reset stops the countdown.
 */
package com.bellalia.doctorhelperlogin.presenter

import android.os.Handler
import android.content.Context
import android.content.SharedPreferences

import com.bellalia.common.constract.BaseContract
import com.bellalia.common.media.utils.SystemUtils
import com.bellalia.common.presenter.BasePresenter
import com.bellalia.common.utils.ToastUtil
import com.bellalia.dcuser.model.data.DcUserDB
import com.bellalia.doctorhelperlogin.contract.DHLoginContract
import com.bellalia.doctorhelperlogin.model.DHLoginModel
import com.bellalia.doctorhelperlogin.model.bean.HelperUser
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import com.bellalia.router.simpleImpl.DApplicationLike

class DHLoginPresenter : BasePresenter<DHLoginContract.IView, DHLoginContract.IModel>(), DHLoginContract.IPresenter {
    override fun getRealModel(): Class<out BaseContract.IModel> {
        return DHLoginModel::class.java
    }

    /**
     * Opened once, when the presenter is built, from the application object, so it does not depend
     * on the view's lifetime.
     */
    var sp: SharedPreferences = DApplicationLike.app.getSharedPreferences("DHLogin", Context.MODE_PRIVATE)

    override fun getLastPhone(): String? {
        // When no login has succeeded yet, the "" default is returned, not null.
        return sp.getString("lastPhone", "")
    }

    private fun checkPhone(phone: String): Boolean {
        return phone.matches(Regex(REGEX_MOBILE))
    }

    /**
     * Each countdown tick checks this flag, so setting it false from anywhere stops the countdown
     * at its next tick.
     */
    var sendingMsm: Boolean = false

    var smsId: String? = null

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter, and
     * every countdown tick runs on that thread.
     */
    var handle: Handler = Handler()
    private val msmTime = 120
    var leftTime: Int = msmTime

    override fun getMsmCode(phone: String) {
        if (!checkPhone(phone)) {
            // A bad number also cancels a running countdown, because the next tick sees the flag
            // cleared.
            sendingMsm = false
            mViewer.onGetCodeChange(null)
            ToastUtil.showToast(appContext, "请输入11位有效手机号")
            return
        }
        DcNet.with(appContext)
                .doAsynRequest(RequestBean.Builder()
                        .setMethod("JSON")
                        .setUrl("assistant/sms/nologin/sendSMSCode")
                        .putParam("content", "验证码")
                        .putParam("ext", "7")
                        .putParam("phone", phone),
                        object : SimpleResponseCallback<Any?>() {
                            override fun onFailure(errorCode: Int, message: String?, extra: String?, response: ResponseBean<Any?>?) {
                                sendingMsm = false
                                mViewer.onGetCodeChange(null)
                                ToastUtil.showToast(appContext, response?.errorMsg ?: message)
                            }

                            override fun onSuccessful(extra: String?, response: ResponseBean<Any?>?) {
                                if (response != null && response.resultCode == 1) {
                                    // Reads "id" from the data map. If data is null, smsId becomes
                                    // null and the countdown still starts.
                                    smsId = (response.data as Map<*, *>?)?.get("id") as String?
                                    sendingMsm = true
                                    leftTime = msmTime
                                    // This first call runs at once. It decrements 120 to 119 and
                                    // shows "119", so the view sees 119 down to 1, then null,
                                    // about 119 seconds in all.
                                    run.run()
                                } else onFailure(0, "获取验证码失败", "", response)
                            }
                        })
    }

    // Ticks the resend countdown once per second while a code is pending.
    private val run: Runnable = Runnable { setGetCode() }

    private fun setGetCode() {
        // Decrementing before the check means leftTime going from 1 to 0 ends the countdown
        // without showing "0".
        leftTime--
        if (sendingMsm && leftTime > 0) {
            mViewer.onGetCodeChange(leftTime.toString())
            handle.postDelayed(run, 1000)
        } else {
            sendingMsm = false
            mViewer.onGetCodeChange(null)
        }
    }

    override fun isSendingMsm(): Boolean {
        return sendingMsm
    }

    override fun reset() {
        // Passing null removes every pending callback on this handler, which cancels the queued
        // tick at once instead of waiting for it.
        handle.removeCallbacksAndMessages(null)
        sendingMsm = false
        mViewer?.onGetCodeChange(null)

    }

    override fun onLoginClick(phone: String, code: String) {
        if (!checkPhone(phone)) {
            sendingMsm = false
            mViewer.onGetCodeChange(null)
            ToastUtil.showToast(appContext, "请输入11位有效手机号")
            return
        }
        // Paired with hideLoading in the onFinish override below.
        showLoading()
        DcNet.with(appContext)
                .doAsynRequest(RequestBean.Builder()
                        .setMethod("POST")
                        .setUrl("assistant/login/nologin/login")
                        .putParam("phone", phone)
                        .putParam("smsId", smsId)
                        .putParam("code", code)
                        .addHeader("appName", appContext.packageName)
                        .addHeader("deviceType", "Android")
                        .addHeader("deviceId", SystemUtils.getDeviceId(appContext)),
                        object : SimpleResponseCallback<HelperUser>() {
                            override fun onFailure(errorCode: Int, message: String?, extra: String?, response: ResponseBean<HelperUser>?) {
                                ToastUtil.showToast(appContext, message)
                            }

                            override fun onSuccessful(extra: String?, response: ResponseBean<HelperUser>?) {
                                // apply returns its non-null receiver, so the elvis branch runs
                                // only when response or its data is null. It then reports errorMsg
                                // through onFailure.
                                response?.data?.apply {
                                    // commit writes synchronously, so the phone is saved before
                                    // the user record and before the view is told.
                                    sp.edit().putString("lastPhone", phone).commit()
                                    this.sync()
                                    DcUserDB.getUserHandle(HelperUser::class.java).edit(DcUserDB.USER_KEY).resetUser(this).commit()
                                    mViewer.onLoginSuccess()
                                } ?: onFailure(0, response?.errorMsg, "", null)
                            }

                            override fun onFinish() {
                                super.onFinish()
                                hideLoading()
                            }
                        })
    }

    /**
     * matches needs the whole string to fit: "1" plus exactly ten digits, so "13800138000" passes
     * and "+8613800138000" fails.
     */
    val REGEX_MOBILE = "1\\d{10}"
}
