/*
 * Collects a departure time, start point, destination and optional notes, then sends them as an
 * invitation request with action "8". onClick opens LeaveTimeSelectorActivity to pick the time.
 * onActivityResult stores the four returned fields and writes a display string into
 * departureTimeView, and that same text is later sent as startTime. submitInvitation sends only
 * after validateInput passes.
 */
package com.ralretec.microcampus.ui.wisdomorientation;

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

public class TogetherToSchoolActivity extends HeaderBaseActivity  implements View.OnClickListener{
	public TextView  departureTimeView;
	public EditText  departureEdit,destinationEdit,introductionEdit;
	public Button  sureButton;
	/**
	 * Request code for the time picker; onActivityResult does not compare against it and reads any
	 * OK result.
	 */
	private static int  timeRequestCode=1;
	/**
	 * Month as returned by the picker and shown to the user; 0 means no time has been chosen yet.
	 */
	private int selectedMonth = 0;
	private int selectedDay = 0;
	private int selectedHour = 0;
	private int selectedMinute = 0;
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		initViews();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.together_to_school_activity;
	}
	
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("大家一起去学校");
	}
	
	@Override
    protected void onActionBarReady(ActionBar actionBar) {
		actionBar.addAction(new InviteActionItem(this));
    }

	public void initViews() {
		departureTimeView =(TextView) findViewById(R.id.departure_time);
		departureEdit = (EditText) findViewById(R.id.departure);
		destinationEdit =(EditText) findViewById(R.id.destinition);
		introductionEdit=(EditText) findViewById(R.id.introduction_edit);
		sureButton=(Button) findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(this);
		departureTimeView.setOnClickListener(this);
		
	}
	
	/**
	 * 业务逻辑处理
	 */
	@Override
	public void onClick(View view){
		
		switch(view.getId()){
		case R.id.departure_time:
			Intent intent = new Intent(this, LeaveTimeSelectorActivity.class);
			// Prefills only after a previous choice. The stored month is 1-based, while the picker
			// is given the month minus one, so a stored 9 is sent as 8.
			if(selectedMonth>0){
				intent.putExtra("month", selectedMonth-1);//月份是从一月开始
				intent.putExtra("day", selectedDay);
				intent.putExtra("hour", selectedHour);
				intent.putExtra("minute", selectedMinute);
			}
			startActivityForResult(intent, timeRequestCode);
			break;
		case R.id.btn_sure:
			submitInvitation();
			break;
		default:
			break;
		}
		
	
	}

	/**
	 * 选择完时间后需要调用的方法
	 */
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if(resultCode==RESULT_OK){
			 selectedMonth = data.getIntExtra("month", 0);
             selectedDay = data.getIntExtra("day", 0);
             selectedHour = data.getIntExtra("hour", 0);
             selectedMinute = data.getIntExtra("minute", 0);
             // Hours and minutes are not zero-padded. Month 9, day 1, hour 8, minute 5 gives "9月1日
             // 8:5", and this exact text becomes startTime.
             String time = selectedMonth+"月"+selectedDay+"日"+" "+selectedHour+":"+selectedMinute;
             departureTimeView.setText(time);
             departureTimeView.setTextSize(26);
 			 
		 }
		 
			
		}
	
	/**
	 * 发送邀请
	 */
	public void submitInvitation(){
		if(validateInput()){
			showProgressDialog("正在发送邀请...", false, true);
			RequestHeader header = new RequestHeader();
	        header.getExtra().put("action", "8");
	        header.getExtra().put("startTime", departureTimeView.getText().toString().trim());
	        // Start and end locations are sent as typed, without trimming; validateInput trims
	        // them only for its emptiness check.
	        header.getExtra().put("startLocation", departureEdit.getText().toString().toString());
	        header.getExtra().put("endLocation",destinationEdit.getText().toString().toString());
	        header.getExtra().put("notes",introductionEdit.getText().toString().trim());
	        WisdomOrientationRequest wisdomOrientationRequest = new WisdomOrientationRequest();
	        wisdomOrientationRequest.sendWisdomRequest(header, new InviteResponseCallback(TogetherToSchoolActivity.this));
		}
	}
	
	
	/**
	 * 输入验证
	 */
	public boolean validateInput(){
		boolean validate = false;
		// Checks run in the order time, start, destination, and only the first empty one is
		// reported; notes may be blank.
		if(TextUtils.isEmpty(departureTimeView.getText().toString().trim())){
			ToastUtils.getInstance().showMessage(this, "出发时间不能为空");
		}else if(TextUtils.isEmpty(departureEdit.getText().toString().trim())){
			ToastUtils.getInstance().showMessage(this, "起点不能为空");
		}else if(TextUtils.isEmpty(destinationEdit.getText().toString().trim())){
			ToastUtils.getInstance().showMessage(this, "终点不能为空");	
		}else{
			validate=true;
		}	
		return validate;
	}
}
