/*
 * Swaps the activity's terms checkbox image between the checked and unchecked drawables each time
 * the watched button changes state, so the custom artwork matches the state
 * VerifyCodeClickListener reads.
 */
package com.ralretec.microcampus.ui.account;

import android.widget.CompoundButton;

import com.ralretec.zhangshangxiyou.R;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener{
	final RegisterNewActivityA activity;
	AgreementCheckListener(RegisterNewActivityA activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if(isChecked){
			activity.termCheckBox.setButtonDrawable(R.drawable.checkbox_checked);
		}else{
			activity.termCheckBox.setButtonDrawable(R.drawable.checkbox_unchecked);
		}
	}

}
