/*
 * Screen for changing the six-digit campus card password. The submit click first runs getMessage.
 * Any non-empty result is shown as a toast and stops there. When all checks pass, it shows a
 * cancelable loading dialog and sends command 9 with action "3" and the old and new passwords
 * through CampusCardRequest. ModifyPasswordResponseHandler gets this activity to handle the reply.
 * The prompt passed in the intent extra "modifyMessage" is shown above the fields.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public class CampusCardModifyPasswordActivity extends HeaderBaseActivity {
    
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText renewPasswordEdit;
    private TextView messageView;
    private Button submitButton;
    private String modifyMessage;
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // The extra is read before initViews, which shows it in messageView; a missing extra gives
        // null.
        modifyMessage = intent.getStringExtra("modifyMessage");
        initViews();
        
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.campus_card_modify_password_activity;
    }
    
    @Override
    protected void setTitleName(ActionBar _actionbar) {
        _actionbar.setTitle("修改密码");
    }
    
    private void initViews(){
        oldPasswordEdit = (EditText) super.findViewById(R.id.edittext_campus_card_old_password);
        newPasswordEdit = (EditText) super.findViewById(R.id.edittext_campus_card_new_password);
        renewPasswordEdit = (EditText) super.findViewById(R.id.edittext_campus_card_renew_password);
        messageView = (TextView) super.findViewById(R.id.textview_campus_card_modify_password_message);
        messageView.setText(modifyMessage);
        submitButton = (Button) super.findViewById(R.id.button_campus_card_modify_password);
        submitButton.setOnClickListener(new SubmitClickListener());
    }
    
    class SubmitClickListener implements View.OnClickListener{
        
        @Override
        public void onClick(View v) {
            // getMessage returns an empty string only when every check passes, so any other value
            // is an error to show.
            String message = getMessage();
            if(!message.equals("")){
                ToastUtils.getInstance().showMessage(CampusCardModifyPasswordActivity.this, message);
            } else {
                // The dialog is cancelable, so a cancel sets replyWanted to false through the base
                // class listener.
                showProgressDialog("正在修改...", false, true);
                
                // The text is read and trimmed again, the same way getMessage did, so the values
                // sent are the ones that were checked.
                String oldpassword =  oldPasswordEdit.getText().toString().trim();
                String newpassword = newPasswordEdit.getText().toString().trim();
                
                RequestHeader requestHeader = new RequestHeader();
                
                requestHeader.setCommand(9);
                
                // 校园卡相关字段数据使用Extra
                requestHeader.getExtra().put("campusCardPassword", oldpassword);
                requestHeader.getExtra().put("newPassword",  newpassword);
                requestHeader.getExtra().put("action", "3");
                
                // 调用校园卡请求发送类
                CampusCardRequest request = new CampusCardRequest();
                request.getCampusCardData(requestHeader, new ModifyPasswordResponseHandler(CampusCardModifyPasswordActivity.this));
            }
        }
    }
    
    
    /**
     * The checks run in order and the first failure wins: empty old, empty new, empty repeat, old
     * length not 6, new length not 6, repeat differing, old equal to new. For example, old
     * "123456", new "123456" and repeat "123456" pass every length and match check and fail only
     * on the last one. All inputs are trimmed, so spaces alone count as empty.
     */
    private String getMessage(){
        
        String oldpassword =  oldPasswordEdit.getText().toString().trim();
        String newpassword = newPasswordEdit.getText().toString().trim();
        String renewpassword = renewPasswordEdit.getText().toString().trim();
        if(TextUtils.isEmpty(oldpassword)){
            return "请输入当前密码";
        } else if (TextUtils.isEmpty(newpassword)) {
            return "请输入新密码";
        } else if (TextUtils.isEmpty(renewpassword)) {
            return "请重复输入一次新密码";
        } else if ( oldpassword.length()!= 6 ) {
            return "旧密码只能是6位";
        } else if ( newpassword.length() != 6 ) {
            return "新密码只能是6位";
        } else if ( !renewpassword.equals(newpassword)) {
            return "两次输入的新密码不一致";
        } else if ( oldpassword.equals(newpassword) ){
            return "旧密码和新密码不能相同";
        } else {
            return "";
        }
    }
}
