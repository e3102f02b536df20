/*
 * Runs the sign-up screen: it reads email, username and password, checks them on the device, and
 * then runs RegisterTask, which hashes the password and sends all three through
 * ApiClient.register. validateInput copies the field text into the email, password and username
 * fields, and the task reads those fields, so validation always runs first. When the server
 * returns code "200", the user id, nickname and token are saved with CardDbHelper.setConfig and
 * the screen closes. The username is filtered by ActivityLauncher.filterText while it is typed.
 * The agreement box lives in agreementChecked, and its popup is built once in onCreate and shown
 * when the agreement text is tapped.
 */
package com.evvenix.hs.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.base.ActivityLauncher;
import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;
import com.evvenix.hs.store.CardDbHelper;
import com.evvenix.model.RegisterModel;
import com.evvenix.net.ApiClient;
import com.evvenix.task.BaseTask;
import com.evvenix.util.LoadingDialog;
import com.evvenix.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    EditText emailInput;
    
    EditText usernameInput;
    
    EditText passwordInput;
    
    private LoadingDialog loadingDialog;
    
    /**
     * Set by validateInput and read by RegisterTask; doInBackground later replaces password with
     * its MD5 hex string.
     */
    private String email;
    
    private String password;
    
    private String username;
    
    private CardDbHelper dbHelper;
    
    private LinearLayout parentLayout;
    
    private ImageView showPasswordCheck;
    
    private ImageView agreementCheck;
    
    /**
     * Built once by setupAgreementPopup at the end of onCreate; showAgreement displays it only
     * when it is non-null.
     */
    private PopupWindow noticePopup;
    
    /**
     * Starts true, so the agreement counts as accepted until the user taps the box to untick it.
     */
    private boolean agreementChecked = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        dbHelper = new CardDbHelper(this);
        
        TextView bannerTitle = (TextView) findViewById(R.id.banner_title);
        bannerTitle.setText("注册");
        
        parentLayout = (LinearLayout) findViewById(R.id.parent);
        // Tapping the background hides the soft keyboard.
        parentLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        
        Button back = (Button) findViewById(R.id.banner_back);
        back.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        
        Button register = (Button) findViewById(R.id.registerBtn);
        register.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The task starts only when every check passes; validateInput also stores the
                // values the task sends.
                if (validateInput()) {
                    new RegisterTask().execute();
                }
            }
        });
        
        emailInput = (EditText) findViewById(R.id.emailInput);
        
        usernameInput = (EditText) findViewById(R.id.usernameInput);
        usernameInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. setText re-enters this watcher, and the
                // equality check skips setText when filterText leaves the text unchanged, which
                // ends the cycle.
                String input = usernameInput.getText().toString();
                String result = ActivityLauncher.filterText(input);
                if (!result.equals(input)) {
                    usernameInput.setText(result);
                }
                // Puts the caret back at the end, because setText resets the cursor position.
                usernameInput.setSelection(usernameInput.length());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        showPasswordCheck = (ImageView) findViewById(R.id.show_password_check);
        showPasswordCheck.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });
        // The icon and its surrounding layout both toggle visibility, so either one can be tapped.
        findViewById(R.id.show_password_layout).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                togglePasswordVisibility();
            }
        });
        
        TextView agreement = (TextView) findViewById(R.id.show_agreement);
        agreement.setText(Html.fromHtml("<u>已经阅读并接受<font color='blue'>《掌游宝用户协议》</font></u>"));
        agreement.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showAgreement();
            }
        });
        // Each tap flips agreementChecked and swaps the icon to match, so the flag and the image
        // stay in step.
        agreementCheck = (ImageView) findViewById(R.id.show_agreement_check);
        agreementCheck.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (agreementChecked) {
                    agreementChecked = false;
                    agreementCheck.setImageResource(R.drawable.icon_uncheck);
                } else {
                    agreementChecked = true;
                    agreementCheck.setImageResource(R.drawable.icon_check);
                }
            }
        });
        
        setupAgreementPopup();
    }
    
    // Switches the password field between plain text and masked input
    private void togglePasswordVisibility() {
        // Only the exact visible-password type counts as shown, so any other starting type from
        // the layout is treated as masked and the first tap reveals the text.
        if (passwordInput.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordInput.setSelection(passwordInput.getText().length());
            showPasswordCheck.setImageResource(R.drawable.icon_check);
        } else {
            // The text class flag is combined with the password variation so that masking works;
            // moving the caret to the end keeps it after the last character when the input type
            // changes.
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordInput.setSelection(passwordInput.getText().length());
            showPasswordCheck.setImageResource(R.drawable.icon_uncheck);
        }
    }
    
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    /**
     * Runs every check without stopping at the first failure, so each bad field shows its error at
     * once, and returns true only if all of them pass. For example, email "a@b" and password
     * "12345" both get errors in the same pass.
     */
    private boolean validateInput() {
        boolean result = true;
        email = emailInput.getText().toString();
        password = passwordInput.getText().toString();
        username = usernameInput.getText().toString();
        // The email must match the pattern and be at most 100 characters long.
        if (!isValidEmail(email) || email.length() > 100) {
            emailInput.setError("邮箱地址不合法");
            result = false;
        }
        if (!this.validateUsername(usernameInput)) {
            result = false;
        }
        // Counts raw characters without trimming, so six spaces pass this check.
        if (password.length() < 6) {
            passwordInput.setError("密码长度小于6");
            result = false;
        }
        
        if (!agreementChecked) {
            ToastUtil.show("请阅读并勾选《掌游宝用户协议》");
            result = false;
        }
        
        return result;
    }
    
    public boolean isValidEmail(String email) {
        String regEx1 = "^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
        java.util.regex.Pattern p;
        java.util.regex.Matcher m;
        p = java.util.regex.Pattern.compile(regEx1);
        m = p.matcher(email);
        if (m.matches())
            return true;
        else
            return false;
    }
    
    private boolean validateUsername(EditText username) {
        boolean result = false;
        // find() rejects the name if any single character from this ASCII or full-width class
        // appears anywhere in it.
        String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(username.getText().toString());
        if (m.find()) {
            username.setError("用户名不允许输入特殊符号！");
        } else if (username.getText().toString().trim().length() < 4) {
            username.setError("用户名必须大于4个字！");
        } else {
            result = true;
        }
        return result;
    }
    
    // Lowercase hex MD5 of the UTF-8 bytes, each byte padded to two digits
    private String md5Hex(String message) {
        // If MD5 is unavailable the process exits. An encoding failure is only printed.
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        byte[] byteDigest = md.digest();
        int byteDigestLength = byteDigest.length;
        StringBuffer md5StrBuff = new StringBuffer();
        // Each byte is masked to 0–255 and any single hex digit is zero-padded; for example 0x0A
        // becomes "0a". A 16-byte digest always gives 32 characters.
        for (int i = 0; i < byteDigestLength; i++) {
            if (Integer.toHexString(0xFF & byteDigest[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteDigest[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteDigest[i]));
            }
        }
        return md5StrBuff.toString().toLowerCase();
    }
    
    // 任务
    private class RegisterTask extends BaseTask<Void, Void, Void> {
        /**
         * Stays null when ApiClient.register returns nothing, and onPostExecute then shows a
         * generic "try again later" toast.
         */
        private RegisterModel registerResult;
        
        @Override
        protected void onPreExecute() {
            // A new dialog is created for each run and hidden at the end of onPostExecute on every
            // branch.
            loadingDialog = new LoadingDialog(RegisterActivity.this);
            loadingDialog.showLoading();
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // the password is sent as its MD5 digest
            password = md5Hex(password);
            registerResult = ApiClient.register(email, password, username);
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // 根据结果显示界面
            if (registerResult != null) {
                String code = registerResult.getCode();
                String message = registerResult.getMessage();
                // Codes are compared as strings. Code "200" stores the three config values and
                // closes the screen. Codes "700" and "701" put the server message on the email
                // field, "702", "601" and "703" put it on the username field, and any other code
                // shows the message in a toast.
                if (code.compareTo("200") == 0) {
                    RegisterModel.RegisterMasterModel master = registerResult.getData();
                    ToastUtil.show("注册成功");
                    CardDbHelper.setConfig("userid", master.getUserid());
                    CardDbHelper.setConfig("nickname", master.getNickname());
                    CardDbHelper.setConfig("token", master.getToken());
                    // The helper is closed only on the success path, just before the activity
                    // finishes.
                    dbHelper.close();
                    RegisterActivity.this.finish();
                } else if (code.compareTo("701") == 0 || code.compareTo("700") == 0) {
                    emailInput.setError(message);
                    ToastUtil.show("注册失败！");
                } else if (code.compareTo("702") == 0 || code.compareTo("601") == 0
                        || code.compareTo("703") == 0) {
                    usernameInput.setError(message);
                    ToastUtil.show("注册失败！");
                } else {
                    ToastUtil.show("注册失败！" + message);
                }
            } else {
                ToastUtil.show("注册失败，请稍后重试");
            }
            
            loadingDialog.hideLoading();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // PageTracker resume and pause calls are paired across onResume and onPause.
        PageTracker.onPageResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }
    
    private void setupAgreementPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        View popup = inflater.inflate(R.layout.popup_notice, null);
        // Creates a full-screen, focusable popup, and sets a background drawable so that
        // PopupWindow handles back and outside touches on older platform versions.
        noticePopup = new PopupWindow(popup, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        noticePopup.setBackgroundDrawable(new BitmapDrawable());
        Button commitButton = (Button) popup.findViewById(R.id.popup_commit);
        commitButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (noticePopup != null && noticePopup.isShowing()) {
                    noticePopup.dismiss();
                }
            }
        });
        
        TextView title = (TextView) popup.findViewById(R.id.popup_title);
        title.setText("用户协议");
        TextView content = (TextView) popup.findViewById(R.id.popup_content);
        // The agreement text is read from the assets once, when the popup is built.
        content.setText(ActivityLauncher.readAssetText(this, "agreement.txt"));
    }
    
    private void showAgreement() {
        if (noticePopup != null) {
            // parentLayout is used only as the anchor window, and the popup is centred with no
            // offset.
            noticePopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
        }
    }
}
