/*
 * Acts as a full-screen, untitled bridge that an outside caller starts with a JSON extra and that
 * answers with a JSON result once the signed-in user's open ID and token for the caller's app key
 * are known. onCreate reads appKey from the SDKRequestObject extra, then either opens the login
 * page (when nobody is logged in) or asks LoginDao for the open ID. LoginDao answers through the
 * IRequestStatusListener callbacks, and a good reply to request 100 leads to doFinish, which
 * builds the SDKResponseObject. When login was needed, the login page's own SDKResponseObject is
 * relayed back unchanged in onActivityResult.
 */
package com.evvenix.module.user.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.evvenix.AppContext;
import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ErrorCode;
import com.evvenix.base.OpenSdkBean;
import com.evvenix.base.UserInfoHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.dao.LoginDao;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Description: <登陆完成并获取到APPOpenID后，将相关值回传给发起方><br>
 */
public class WoquBlankLoginActivity extends BaseActivity implements IRequestStatusListener {

    /**
     * Created in onCreate with this activity as its listener and released in onDestroy; the
     * request id 100 ties its fetchOpenId reply to the matching case in onSuccess.
     */
    private LoginDao mLoginDao;

    private static String TAG = WoquBlankLoginActivity.class.getSimpleName();

    /**
     * Stays empty when the extra is missing, malformed or has no appKey, which sends a logged-in
     * user to the toast branch instead of a fetch.
     */
    private String mAppKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Title removal and full-screen are set before super.onCreate so they apply before any
    	// content is attached to the window.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.setTitle("");
        mLoginDao = new LoginDao(this);
        mLoginDao.setListener(this);
        
        if (this.getIntent() != null) {
            String object = this.getIntent().getStringExtra("SDKRequestObject");

            // A null or malformed extra makes the JSONObject constructor throw; the exception is
            // only printed and mAppKey keeps its empty value.
            try {
                JSONObject jsonObject = new JSONObject(object);
                if (jsonObject != null) {
                    mAppKey = jsonObject.optString("appKey");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Three outcomes: not logged in opens the login page; logged in with an app key fetches
        // the open ID; logged in without one only shows a toast and the activity stays open. A
        // null helper does nothing at all.
        UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();

        if (userInfoHelper != null) {
            if (!userInfoHelper.isLogin()) {
                this.startLoginActivity();
            } else {
                if (!TextUtils.isEmpty(mAppKey)) {
                    this.fetchOpendID();
                } else {
                    ToastUtil.showToast(this, "appkKey 不能为空");
                }
            }
        }

    }

    /**
     * 功能描述： 打开登陆页面<br>
     */
    private void startLoginActivity() {
        // The app key is passed on to the login page, and request code 812 is what
        // onActivityResult matches to relay that page's answer.
        Bundle b = new Bundle();
        b.putString("appKey", mAppKey);
        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(this, 0, b, 812);
    }

    /**
     * 功能描述： 获取ID<br>
     */
    private void fetchOpendID() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[appKey]", mAppKey);
        mLoginDao.fetchOpenId(100, params);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSuccess(int what, BaseBean vo) {

        // Only request 100 is handled. A reply without data or whose code is not "200" sends the
        // user to login again. Exceptions inside the try, such as a failed cast or a null code,
        // are only printed and leave the activity open.
        if (vo != null) {
            switch (what) {
                case 100:// 获取ID
                    try {
                        OpenSdkBean b = (OpenSdkBean) vo;
                        if (b.getData() != null && b.getCode().equals("200")) {
                            // SDK info is saved before the ID and token are checked, so it is
                            // stored even when one of them is empty and doFinish is then skipped.
                            AppEngine.getInstance().getUserInfoHelper().saveUserSdkInfo(b);

                            if (!TextUtils.isEmpty(b.getData().getAppOpenId()) && !TextUtils.isEmpty(b.getData().getAppOpenToken())) {
                                doFinish(b);
                            }
                        } else {
                            this.startLoginActivity();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 功能描述： 结束流程，并回传相关数据<br>
     */
    private void doFinish(OpenSdkBean b) {
        // Builds {code:"0", data:{appOpenID, appOpenToken, ...}, errorMessage}, where data gains
        // only the user fields named in allowProperties; for example ["nickName","phone"] adds
        // just nickName and phone. Unknown names are ignored. Any exception while building drops
        // the result silently and the activity is not finished here.
        Intent intent = new Intent();

        try {

            JSONObject data = new JSONObject();

            JSONObject feedBack = new JSONObject();
            data.put("appOpenID", b.getData().getAppOpenId());
            data.put("appOpenToken", b.getData().getAppOpenToken());
            UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
            ArrayList<String> allowProperties = b.getData().getAllowProperties();
            if (allowProperties.size() > 0) {
                for (int i = 0; i < allowProperties.size(); i++) {
                    if ("nickName".equals(allowProperties.get(i))) {
                        data.put("nickName", userInfoHelper.getUser().getNickname());
                        continue;
                    }

                    if ("avatar".equals(allowProperties.get(i))) {
                        data.put("avatar", userInfoHelper.getUser().getAvatar());
                        continue;
                    }

                    if ("smallAvatar".equals(allowProperties.get(i))) {
                        data.put("smallAvatar", userInfoHelper.getUser().getAvatar_small());
                        continue;
                    }

                    if ("gender".equals(allowProperties.get(i))) {
                        data.put("gender", userInfoHelper.getUser().getSex());
                        continue;
                    }

                    if ("phone".equals(allowProperties.get(i))) {
                        data.put("phone", userInfoHelper.getUser().getPhone());
                        continue;
                    }

                    // deviceInfo joins six values with "|": app name, the literal android, SDK
                    // level, app version code, device id and the user's token, e.g.
                    // Name|android|28|120|devid|tok.
                    if ("deviceInfo".equals(allowProperties.get(i))) {
                        StringBuilder b1 = new StringBuilder();
                        b1.append(GlobalDefine.APP_NAME);
                        b1.append("|");
                        b1.append("android");
                        b1.append("|");
                        b1.append(Build.VERSION.SDK_INT);
                        b1.append("|");
                        b1.append(GlobalDefine.APP_VERSION_CODE);
                        b1.append("|");
                        b1.append(AppContext.getInstance().getDeviceId());
                        b1.append("|");
                        b1.append(userInfoHelper.getToken());
                        data.put("deviceInfo", b1.toString());
                        continue;
                    }
                }
            }
            // code is always "0" on this path, while errorMessage is looked up from the server's
            // code.
            feedBack.put("code", "0");
            feedBack.put("data", data);
            feedBack.put("errorMessage", ErrorCode.getMessage(b.getCode()));

            intent.putExtra("SDKResponseObject", feedBack.toString());
            this.setResult(RESULT_OK, intent);
            this.finish();
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(VolleyError error, int what) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String backMsg;
        // The login page's response string is passed through untouched; if no data intent comes
        // back, the activity still ends without setting a result, so the caller gets the default
        // canceled result.
        if (requestCode == 812 && data != null) {

            backMsg = data.getStringExtra("SDKResponseObject");
            Intent intent = new Intent();
            try {

                intent.putExtra("SDKResponseObject", backMsg);
                this.setResult(RESULT_OK, intent);
                this.finish();
            } catch (Exception e) {
            }
        }

        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets LoginDao release its resources once this activity is destroyed.
        mLoginDao.onDestory();
    }

}
