/*
 * Second step: shows where the SMS code was sent, starts a 60-second resend countdown and checks
 * the code the user types. The countdown runs as a CountdownRunnable on TaskExecutor, and
 * countdownHandler is built from this activity. Both share the package-visible countdown and
 * getCodeButton fields. verifyCode and requestCode both go through RegisterRequest with the phone
 * number from the intent; requestCode also marks the number as new.
 */
package com.ralretec.microcampus.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * <p>
 * 注册新手机号 - 步骤2 - 发送验证码
 * </p>
 */
public class RegisterNewActivityB extends HeaderBaseActivity {

    /**
     * Seconds left before a new code may be requested; reset to 60 in initData.
     */
    int countdown = 60;// 倒计时
    private String phoneNumber;// 手机号码
    Handler countdownHandler = new CountdownHandler(this);// 倒计时handler
    EditText codeEdit;// 验证码
    Button getCodeButton;// 重新获取验证码
    private TextView hintText;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        // Read once here; every later request sends this value, which is null if the extra is
        // missing.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        hintText.setText("我们已把验证码短信发送到 " + phoneNumber);
        String message = getIntent().getStringExtra("message");
        // An optional message from the previous step is shown once as a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.getInstance().showMessage(RegisterNewActivityB.this, message);
        }

        // 倒计时
        countdown = 60;
        // The button is disabled and restyled before the countdown thread starts, so no second
        // code can be requested during the first 60 seconds.
        getCodeButton.setClickable(false);
        getCodeButton.setText(countdown + "秒后重新发送");
        getCodeButton.setBackgroundResource(R.drawable.bg_login_show_time);
        startCountdown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_new_step_two;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("填写验证码");
    }

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        super.onActionBarReady(actionBar);
        actionBar.setRightView(R.drawable.actionbar_right, "下一步", new RegisterVerifyClickListener(this));
    }

    public void initViews() {
        codeEdit = (EditText) findViewById(R.id.secritycode_edittext);
        hintText = (TextView) findViewById(R.id.hinttext);
        getCodeButton = (Button) findViewById(R.id.get_secritycode);
        getCodeButton.setOnClickListener(new RequestVerifyCodeClickListener(this));
    }

    /**
     * <p>
     * 校验验证码
     * </p>
     *
     * @param action 请求类型
     * @param code   验证码
     */
    public void verifyCode(String action, String code) {
        RequestHeader header = new RequestHeader();
        header.getExtra().put("phoneNumber", phoneNumber);
        // The caller supplies the action; the typed code goes out as securityCode, and
        // RegisterResponseHandler handles the reply.
        header.getExtra().put("action", action);
        header.getExtra().put("securityCode", code);
        RegisterRequest request = new RegisterRequest();
        request.sendRequest(header, new RegisterResponseHandler(this));
    }

    /**
     * <p>
     * 获取验证码
     * </p>
     *
     * @param action 请求类型
     */
    public void requestCode(String action) {
        RequestHeader header = new RequestHeader();
        header.getExtra().put("phoneNumber", phoneNumber);
        header.getExtra().put("action", action);
        // Unlike verifyCode, this request also sends isNew "true".
        header.getExtra().put("isNew", "true");
        RegisterRequest request = new RegisterRequest();
        request.sendRequest(header, new VerifyCodeResponseHandler(this));
    }

    /**
     * <p>
     * 启动线程开始计时
     * </p>
     *
     */
    final void startCountdown() {
        // Runs off the main thread; the runnable gets this activity so it can drive the countdown.
        TaskExecutor.getInstance().execute(new CountdownRunnable(this));
    }

    /**
     * <p>
     * 恢复时重置按钮文字
     * </p>
     *
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Sets the label on every resume.
        getCodeButton.setText("重新获取验证码");
    }

}
