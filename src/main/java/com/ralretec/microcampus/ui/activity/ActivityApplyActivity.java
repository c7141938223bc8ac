/*
 * Shows a sign-up form for one campus activity and posts the application together with a free-text
 * introduction. The user's name, sex, phone, campus and faculty come from stored preferences, and
 * the grade view is filled from a cached JSON profile. initData reads the activity id from the
 * launching Intent before building the views. The edit button opens UserInfoActivity for a result,
 * so the form reloads after a successful edit. Submitting shows a progress dialog and sends the
 * JSON-encoded ApplyInfo through ActivityRequest, and ApplyResponseHandler turns the server's
 * result code into a message dialog.
 */
package com.ralretec.microcampus.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.UserInfoActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserProfile;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 校园活动报名Activity
 */
public class ActivityApplyActivity extends HeaderBaseActivity implements View.OnClickListener {
    /**
     * Parsed from the activity_id Intent extra and copied into every ApplyInfo this screen
     * submits.
     */
    private long    activityId;         //活动编号
    private TextView nameView;          //姓名
    private TextView sexView;           //性别
    private TextView phoneView;         //手机号码
    private TextView schoolView;        //所在校园
    private TextView facultyView;       //所在学院
    private TextView gradeView;         //所在年级
    private EditText introEdit;         //自我介绍

    private Button editButton;          //编辑个人资料按钮
    private Button submitButton;        //提交按钮

    /**
     * The values below are captured by setViewShow and reused by submitApplication, so the request
     * carries what was last loaded. Only the introduction is read at submit time.
     */
    private String userName;
    private String userSex;
    private String phoneNum;
    private String campusName;
    private String campusCode;
    private String faculty;
    private String grade;
    /**
     * Created on the first submission and reused for every later one.
     */
    private ActivityRequest handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_activity;
    }

    @Override
    protected void setTitleName(ActionBar titleBar) {
        titleBar.setTitle("报名活动");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);
        getIntentValue();
        initViews();
    }

    /**
     * 获取活动ID参数
     */
    private void getIntentValue() {
        // The extra must be present and numeric. A missing extra passes null to Long.parseLong,
        // and null or non-numeric text throws NumberFormatException, which aborts initData.
        String tempId = getIntent().getStringExtra("activity_id");
        activityId = Long.parseLong(tempId);
    }

    private void initViews(){
        nameView=(TextView)findViewById(R.id.text_activity_name);
        sexView=(TextView)findViewById(R.id.text_activity_sex);
        phoneView=(TextView)findViewById(R.id.text_activity_phone_num);
        schoolView=(TextView)findViewById(R.id.text_activity_school);
        facultyView=(TextView)findViewById(R.id.text_activity_faculty);
        gradeView=(TextView)findViewById(R.id.text_activity_grade);
        introEdit=(EditText)findViewById(R.id.edit_activity_intro);

        editButton=(Button)findViewById(R.id.button_edit_user_info);
        submitButton=(Button)findViewById(R.id.button_activity_submit);

        // setViewShow must run after the findViewById calls above, because it writes into those
        // views.
        setViewShow();
        editButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 设置界面显示内容
     */
    private void setViewShow(){
        UserPreferences userPreferences=UserPreferences.getInstance();
        userName=userPreferences.getUserName();
        userSex=userPreferences.getUserSex();
        // The phone source depends on the stored phone type: "0" shows the user id as the phone
        // number and "1" shows the stored mobile. Any other value leaves phoneNum as it was, which
        // is null on the first load. getPhoneType must not return null, or the equals call throws.
        if (userPreferences.getPhoneType().equals("0")) {
            phoneNum=userPreferences.getUserId();
        }else if (userPreferences.getPhoneType().equals("1")) {
            phoneNum=userPreferences.getUserMobile();
        }
        UserProfile userProfile = null;
        AppPreferences appPreferences = AppPreferences.getInstance();
        // The cached profile is keyed by user_data followed by the current user id, so user id 42
        // gives the key user_data42. A missing or empty entry leaves userProfile null.
        String userInfoString = appPreferences.getExternalInformation("user_data" + UserPreferences.getInstance().getCurrentUserId());
        if (!TextUtils.isEmpty(userInfoString)) {
            userProfile = JSON.parseObject(userInfoString, UserProfile.class);
        }
        campusName=userPreferences.getCampusName();
        campusCode=userPreferences.getCampusCode();
        faculty=userPreferences.getUserFaculty();
        // grade is read from preferences and later sent with the application, while the grade view
        // below shows the cached profile's grade.
        grade=userPreferences.getUserGrade();

        nameView.setText(userName);
        sexView.setText(userSex);
        phoneView.setText(phoneNum);
        schoolView.setText(campusName);
        facultyView.setText(faculty);

        // Without a cached profile, the grade view keeps whatever text it already had.
        if (userProfile != null) {
            gradeView.setText(userProfile.getGrade());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_activity_submit:   //提交报名申请
                // ApplyResponseHandler closes this dialog on both success and failure.
                showProgressDialog("正在提交报名信息", false, false);
                submitApplication();
                break;
            case R.id.button_edit_user_info:   //编辑个人资料
                // onActivityResult matches request code 1 to reload the form.
                startActivityForResult(new Intent(this, UserInfoActivity.class), 1);
                break;
        }
    }

    /**
     * 设置请求参数，去提交数据
     */
    private void submitApplication(){
        if (handler == null) {
            handler = new ActivityRequest();
        }
        //组装用户报名信息
        ApplyInfo applyInfo=new ApplyInfo();
        applyInfo.setActivityId(activityId);
        applyInfo.setName(userName);
        applyInfo.setSex(userSex);
        applyInfo.setPhoneNum(phoneNum);
        applyInfo.setCampusCode(campusCode);
        applyInfo.setCampusName(campusName);
        applyInfo.setFaculfy(faculty);
        applyInfo.setGrade(grade);
        // The introduction is trimmed, so leading and trailing spaces are not sent; an empty box
        // sends an empty string.
        applyInfo.setIntro(introEdit.getText().toString().trim());

        // The whole ApplyInfo travels as one JSON string under the apply key of the request
        // extras.
        String applys = JSON.toJSONString(applyInfo);

        RequestHeader requestHeader=new RequestHeader();
        requestHeader.getExtra().put("apply",applys);
        requestHeader.getExtra().put("action", "2");   //参数2的时候，是提交活动报名数据
        handler.requestActivities(requestHeader, new ApplyResponseHandler());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            case 1:
                // Only RESULT_OK reloads the form; a cancelled edit keeps the values already
                // shown.
                if (resultCode == RESULT_OK) {
                    setViewShow();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class ApplyResponseHandler extends RequestCallback{

        @Override
        protected Object onHandleResponse(ResponseBody response) {

            Map<String, Object> resultMap=new HashMap<String, Object>();
            resultMap.put("message",response.getMessage()); //服务端的提示信息
            // The result extra is cast to String, so the server must send it as text; any other
            // type throws ClassCastException here.
            resultMap.put("result",(String)response.getExtra().get("result"));     //报名结果
            return resultMap;
        }

        @Override
        protected void onSuccess(Object data) {

            ActivityApplyActivity.this.dismissProgressDialog();

            Map<String, Object> resultMap=(Map<String, Object>)data;
            String resultString=(String)resultMap.get("result");
            String message=(String)resultMap.get("message");

            // Result "0" shows the success text and "1" shows the failure text, and each is
            // replaced by the server message when that message is non-empty. An empty or any other
            // result shows no dialog, and only the progress dialog is closed.
            if (!TextUtils.isEmpty(resultString)&&resultString.equals("0")){
                String dialogMessage="恭喜你！你已报名成功";
                if (!TextUtils.isEmpty(message)){
                    dialogMessage=message;
                }
                showMessageDialog(dialogMessage);
            }
            else if (!TextUtils.isEmpty(resultString)&&resultString.equals("1")){
                String dialogMessage="报名失败，请稍后重试";
                if (!TextUtils.isEmpty(message)){
                    dialogMessage=message;
                }
                showMessageDialog(dialogMessage);
            }
            super.onSuccess(data);
        }

        @Override
        protected void onFailure(AppExceptionHandler exception) {
            // The base handler deals with the exception first, and the progress dialog is closed
            // afterwards.
            super.onFailure(exception);

            ActivityApplyActivity.this.dismissProgressDialog();
        }
    }

    /**
     * 带有确定按钮回调的提示框显示
     * @param message
     */
    private void showMessageDialog(String message){
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        // The dialog has only a confirm button, and a FinishOnDismissListener built with this
        // activity handles its click.
        dialog.setPositiveButton("确定", new FinishOnDismissListener(this));

        dialog.create().show();
    }
}
