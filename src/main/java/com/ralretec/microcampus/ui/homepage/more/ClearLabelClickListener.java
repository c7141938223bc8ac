package com.ralretec.microcampus.ui.homepage.more;

import android.view.View;

import com.ralretec.zhangshangxiyou.R;

class ClearLabelClickListener implements View.OnClickListener {
	final WriteMomentActivity activity;
	
	ClearLabelClickListener(WriteMomentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.labelText.setText("添加标签");
		activity.labelIcon.setImageResource(R.drawable.actionbar_add);
		activity.deleteLabelButton.setVisibility(View.GONE);
		// An id of 0 makes sendMoment send no label. The row becomes tappable again after
		// selection had disabled it.
		activity.labelId = 0;
		activity.labelName = "";
		activity.labelText.setTextColor(activity.getResources().getColor(R.color.black_text));
		activity.labelLayout.setClickable(true);
		
	}

}
