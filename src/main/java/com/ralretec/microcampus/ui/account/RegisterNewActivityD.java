/*
 * Fourth step: the user picks a gender, types a name and chooses a school, and submitInfo sends
 * all three. Tapping the school field opens RegisterChooseCampusActivity for result with request
 * code 7. No come_from is passed, so that screen returns the school name and code instead of
 * binding. onActivityResult stores them and shows the name. checkInputValid reports whether
 * gender, name and the displayed school are all filled in.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

/**
 * <p>
 * 注册新手机号 - 步骤4 - 填写基本资料
 * </p>
 */
public class RegisterNewActivityD extends HeaderBaseActivity implements
        View.OnClickListener {

    private EditText nameEdit;// 姓名
    private TextView campusText;// 学校名称
    private ImageView boyIcon;// 男头像
    private ImageView girlIcon;// 女头像
    private RelativeLayout boyLayout;
    private RelativeLayout girlLayout;
    String phone;// 注册的手机号码
    String campusCode;// 学校id
    private String campusName;// 学校名称
    String schoolName;// 学校名字
    /**
     * Empty until a gender tile is tapped; checkInputValid treats empty as missing.
     */
    private String gender = "";// 性别
    String extraFlag = null;
    String TAG = RegisterNewActivityD.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.register_new_step_four;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        AppManager.getAppManager().addActivity(this);
        phone = getIntent().getStringExtra("phoneNumber");
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("基本资料");
    }

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        super.onActionBarReady(actionBar);
        actionBar.setRightView(R.drawable.actionbar_right, "下一步", new PersonalInfoClickListener(this));
    }

    public void initViews() {
        nameEdit = (EditText) findViewById(R.id.name_edittext);
        campusText = (TextView) findViewById(R.id.campus_edittext);
        boyIcon = (ImageView) findViewById(R.id.boy_icon);
        girlIcon = (ImageView) findViewById(R.id.girl_icon);
        boyLayout = (RelativeLayout) findViewById(R.id.boy_icon_ll);
        girlLayout = (RelativeLayout) findViewById(R.id.girl_icon_ll);
        boyLayout.setOnClickListener(this);
        girlLayout.setOnClickListener(this);
        campusText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boy_icon_ll:
                // Each tile shows its own icon as selected and the other as unselected, so gender
                // always matches the last tile tapped.
                boyIcon.setImageResource(R.drawable.gender_boy_icon);
                girlIcon.setImageResource(R.drawable.gender_girl_icon_unchecked);
                gender = "男";
                break;
            case R.id.girl_icon_ll:
                girlIcon.setImageResource(R.drawable.gender_girl_icon);
                boyIcon.setImageResource(R.drawable.gender_boy_icon_unchecked);
                gender = "女";
                break;
            case R.id.campus_edittext:
                Intent intent = new Intent(RegisterNewActivityD.this,
                        RegisterChooseCampusActivity.class);
                // The network type is forwarded as "type"; without come_from, the campus screen
                // returns its choice instead of binding.
                intent.putExtra("phone", phone);
                intent.putExtra("type", getIntent().getStringExtra("netType"));
                // The request code 7 must match the case in onActivityResult.
                startActivityForResult(intent, 7);
                break;

            default:
                break;
        }
    }

    public void submitInfo(String netType) {
        RequestHeader header = new RequestHeader();
        header.getExtra().put("phoneNumber", phone);
        // The caller's network type is the action. The name is trimmed; campusCode and campusName
        // are null if no school has been chosen yet.
        header.getExtra().put("action", netType);
        header.getExtra().put("sex", gender);
        header.getExtra().put("name", nameEdit.getText().toString().trim());
        header.getExtra().put("campusCode", campusCode);
        header.getExtra().put("campusName", campusName);
        RegisterRequest request = new RegisterRequest();
        request.sendRequest(header, new PersonalInfoResponseHandler(this));
    }

    public boolean checkInputValid() {
        // 性别、名字、学校名字
        if (TextUtils.isEmpty(gender)
                || nameEdit.getText().toString().trim().isEmpty()
                || campusText.getText().toString().trim().isEmpty()) {
            // Example: gender "男" with a name of only spaces trims to empty and returns false. The
            // school is judged by the text shown, not by campusCode.
            return false;
        }
        return true;
    }

    /**
     * 选择学校后返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data updates the school; a cancelled pick keeps the previous one.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 7:
                        campusName = data.getStringExtra("schoolname");
                        campusCode = data.getStringExtra("schoolcode");
                        // Debug log of the returned school name and code.
                        Log.d(TAG, "schoolname:" + campusName + "\n"
                                + "schoolCode:" + campusCode);
                        campusText.setText(campusName);
                        break;
                }
            }
        }
    }

}
