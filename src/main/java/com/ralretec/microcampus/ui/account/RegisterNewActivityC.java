/*
 * Third step: the user creates a password, and requestPassword sends it for the phone number
 * passed from the previous step. The activity also listens for login. On success it starts tutor
 * messaging where needed and starts location. When replyWanted is set, it then routes to basic
 * profile, city choice or the main tabs, based on what UserPreferences holds. saveUserInfo stores
 * the phone number and the typed password in UserPreferences.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.zhongxuesheng.ChosseCityActivity;
import com.ralretec.microcampus.util.LocationHelper;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.xmpp.XmppServiceController;
import com.ralretec.zhangshangxiyou.R;

/**
 * <p>
 * 注册新手机号 - 步骤3 - 输入密码
 * </p>
 */
public class RegisterNewActivityC extends HeaderBaseActivity implements LoginManager.LoginListener {

    private String phoneNumber;// 前一个界面的手机号
    /**
     * Parsed from a string extra: true only for "true" (any case), false when absent or anything
     * else.
     */
    boolean isRegister;// 前一界面是否是注册
    EditText passwordEdit;// 密码
    CheckBox displayCheck;// 密码显示选择框

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        isRegister = Boolean.parseBoolean(getIntent().getStringExtra("isRegister"));
        // Registered with AppManager so the app can track this step's activity.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_new_step_three;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("创建密码");
    }

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        super.onActionBarReady(actionBar);
        actionBar.setRightView(R.drawable.actionbar_right, "下一步", new RegisterPasswordClickListener(this));
    }

    public void initViews() {
        passwordEdit = (EditText) findViewById(R.id.password_edittext);
        displayCheck = (CheckBox) findViewById(R.id.display_checked);
        displayCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
    }

    public void requestPassword(String action, String password) {
        RequestHeader header = new RequestHeader();
        header.getExtra().put("phoneNumber", phoneNumber);
        header.getExtra().put("action", action);
        header.getExtra().put("password", password);
        RegisterRequest request = new RegisterRequest();
        // The caller chooses the action; SetPasswordResponseHandler handles the reply.
        request.sendRequest(header, new SetPasswordResponseHandler(this));
    }

    final void saveUserInfo() {
        UserPreferences user = UserPreferences.getInstance();
        // The phone number serves as the user id; the password is read from the box when this is
        // called.
        user.setUserId(phoneNumber);
        user.setUserPassword(passwordEdit.getText().toString());
    }

    @Override
    public void onLoginSuccess() {
        // The dialog is dismissed first on success, as on failure.
        dismissProgressDialog();
        // 建立xmpp长链接service
        if (TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken()) && UserPreferences.getInstance().getHasTutor().equals("1")) {
            // Only applies when hasTutor is "1": with no access token one is fetched through
            // LoginActivity.getUserToen; with a token the XMPP service is started. Any other
            // hasTutor value does neither.
            LoginActivity.getUserToen(RegisterNewActivityC.this);
        } else if (!TextUtils.isEmpty(UserPreferences.getInstance().getAccessToken()) && UserPreferences.getInstance().getHasTutor().equals("1")) {
            XmppServiceController.getInstance(this).startService();
        }

        // 登录成功后，启动定位
        LocationHelper locationHelper = new LocationHelper(this);
        // Location starts whether or not replyWanted is set.
        locationHelper.startLocation();
        // Navigation and the remember-password flag happen only when replyWanted is true;
        // otherwise this screen stays open after location starts.
        if (replyWanted) {
            // No campus code yet: continue to step 4, passing the phone number, the network type
            // stored in UserPreferences and the typed password.
            if (TextUtils.isEmpty(UserPreferences.getInstance().getCampusCode())) {
                // 学校id为空则跳转至基本资料界面（步骤4，在其中选择学校）
                UserPreferences user = UserPreferences.getInstance();
                Intent intent = new Intent(this, RegisterNewActivityD.class);
                intent.putExtra("phoneNumber", phoneNumber);
                intent.putExtra("netType", user.getPhoneType());
                intent.putExtra("password", passwordEdit.getText().toString());
                startActivity(intent);
                finish();
            } else {
                // User type "2" with no chosen city goes to city selection with come_from 1;
                // everyone else goes to the main tabs, tagged as coming from login.
                if (UserPreferences.getInstance().getUserType().equals("2") && TextUtils.isEmpty(UserPreferences.getInstance().getChooseCityCode())) {//中学生注册后没有选择城市
                    Intent intent = new Intent(RegisterNewActivityC.this, ChosseCityActivity.class);
                    intent.putExtra("come_from", 1);
                    startActivity(intent);
                    finish();
                } else {
                    // 学校id不为空则跳转至主界面
                    Intent intent = new Intent(this, MainTabActivity.class);
                    intent.putExtra(MainTabActivity.fromActivityKey,
                            MainTabActivity.fromLoginKey);
                    startActivity(intent);
                    finish();
                }
            }
            // Set after whichever screen was opened; each branch has already called finish.
            LoginManager.getInstance().setRememberPasswordFlag(true);
        }
    }

    @Override
    public void onLoginFailure() {
        // Only the dialog is closed; the user stays on this screen to retry.
        dismissProgressDialog();
    }

}
