/*
 * First registration step: the user enters a phone number and agrees to the service terms before
 * moving on. Tapping the terms text shows a progress dialog and requests the terms from the
 * server. requestPhoneCheck sends the number, marked as new, with the network type as the action.
 * Both replies go to callback objects built with this activity, and the "下一步" button is handled by
 * VerifyCodeClickListener.
 */
package com.ralretec.microcampus.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.ServiceTermRequest;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * 注册 - 步骤1 - 填写手机号
 */
public class RegisterNewActivityA extends HeaderBaseActivity implements View.OnClickListener {

    EditText phoneEdit;// 手机号输入框
    CheckBox termCheckBox;// 用户协议单选框
    private TextView termText;// 用户协议

    @Override
    protected int getLayoutId() {
        return R.layout.register_new_step_one;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("填写手机号");
    }

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        super.onActionBarReady(actionBar);
        actionBar.setRightView(R.drawable.actionbar_right, "下一步", new VerifyCodeClickListener(this));
    }

    public void initViews() {
        phoneEdit = (EditText) findViewById(R.id.register_number_edittext);
        termCheckBox = (CheckBox) findViewById(R.id.term_checked);
        termText = (TextView) findViewById(R.id.term_text);
        termText.setOnClickListener(this);
        // The box starts checked, and its listener is attached afterwards, so this initial
        // setChecked does not trigger it.
        termCheckBox.setChecked(true);
        termCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.term_text:
                // The dialog is shown before the request is sent, so ServiceTermCallback can
                // dismiss it when the reply arrives.
                showProgressDialog("正在请求《服务条款》...", false, true);
                RequestHeader header = new RequestHeader();
                // Action "2" asks for the service terms.
                header.getExtra().put("action", "2");
                ServiceTermRequest request = new ServiceTermRequest();
                request.request(header, new ServiceTermCallback(this));
                break;

            default:
                break;
        }
    }

    public void requestPhoneCheck(String phone, String netType) {
        RequestHeader header = new RequestHeader();
        header.getExtra().put("phoneNumber", phone);
        // isNew "true" marks a registration; the caller passes the network type as the action, and
        // SendCodeCallback handles the reply.
        header.getExtra().put("isNew", "true");
        header.getExtra().put("action", netType);
        RegisterRequest request = new RegisterRequest();
        request.sendRequest(header, new SendCodeCallback(this));
    }

}
