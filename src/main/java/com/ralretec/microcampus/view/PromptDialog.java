/*
 * A prompt dialog with a title, scrollable content and either one or two buttons. The constructor
 * only stores the texts. onCreate inflates the layout, finds the views, then applies the texts and
 * chooses the buttons. When exactly one button text is non-empty, a single sure button shows it.
 * Otherwise cancel and ok show the first and second texts. Every button first dismisses the
 * dialog. Then, if a PromptListener is set, cancel calls onCancel, while ok and sure call
 * onConfirm. PromptLayoutListener limits the content height and sets its alignment after layout.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralretec.zhangshangxiyou.R;

public class PromptDialog extends Dialog {

	private PromptListener listener;

	private TextView titleView;
	/**
	 * Package-private, like scrollView and gravity, so PromptLayoutListener can resize and align
	 * the content.
	 */
	TextView contentText;
	private LinearLayout buttonLayout;
	private Button cancelButton, okButton,sureButton;

	private String title, content, firstButtonText, secondButtonText;
	ScrollView scrollView;
	private ImageView verticalLine;
	/**
	 * A value of -1 means no explicit alignment: one line is centered and several lines align
	 * left. Any other value is applied as-is. It is read only on the first layout, so it must be
	 * set before the dialog is laid out.
	 */
	int gravity = -1;

	public interface PromptListener {
		public void onCancel();

		public void onConfirm();
	}

	public PromptDialog(Context context, String title, String content,
			String firstButtonText, String secondButtonText) {
		super(context, R.style.MyDialog);
		this.title = title;
		this.content = content;
		this.firstButtonText = firstButtonText;
		this.secondButtonText = secondButtonText;
		setCanceledOnTouchOutside(false);

	}

	/**
	 * Optional. With no listener set, the buttons only dismiss the dialog.
	 */
	public void setMyDialogInterface(PromptListener myDialogInterface) {
		this.listener = myDialogInterface;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prompt_dialog);
		// Views must be found before bindData runs, because bindData writes to them.
		initViews();
		bindData();

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tip_title_text);
		contentText = (TextView) findViewById(R.id.tip_content1_text);
		buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		okButton = (Button) findViewById(R.id.ok_btn);
		sureButton = (Button) findViewById(R.id.btn_sure);
		// Type 0 triggers onCancel. Type 1, shared by ok and sure, triggers onConfirm.
		cancelButton.setOnClickListener(new PromptButtonClickListener(0));
		okButton.setOnClickListener(new PromptButtonClickListener(1));
		sureButton.setOnClickListener(new PromptButtonClickListener(1));
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		verticalLine = (ImageView) findViewById(R.id.vertical_line);
	}

	private void bindData() {

		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
			// With no title, the content is pushed down by 55 pixels to fill the gap.
			contentText.setPadding(0, 55, 0, 0);
		} else {
			titleView.setText(title);
		}

		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
		}
		contentText.getViewTreeObserver().addOnGlobalLayoutListener(
				new PromptLayoutListener(this));
		
		// For example, ("", "OK") or ("OK", "") shows only the sure button labelled OK. ("Cancel",
		// "OK") shows both buttons. If both texts are empty, the final branch still shows cancel
		// and ok, each with empty text.
		if (TextUtils.isEmpty(firstButtonText)&&!TextUtils.isEmpty(secondButtonText)) {
			sureButton.setVisibility(View.VISIBLE);
			sureButton.setText(secondButtonText);
			cancelButton.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			verticalLine.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(firstButtonText)&&TextUtils.isEmpty(secondButtonText)) {
			sureButton.setVisibility(View.VISIBLE);
			sureButton.setText(firstButtonText);
			cancelButton.setVisibility(View.GONE);
			buttonLayout.setVisibility(View.GONE);
			verticalLine.setVisibility(View.GONE);
		}
		else{
		okButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		verticalLine.setVisibility(View.VISIBLE);
		cancelButton.setText(firstButtonText);
		okButton.setText(secondButtonText);
		sureButton.setVisibility(View.GONE);}

	}

	private class PromptButtonClickListener implements View.OnClickListener {

		private int buttonType;

		public PromptButtonClickListener(int buttonType) {
			this.buttonType = buttonType;
		}

		@Override
		public void onClick(View v) {
			// The dialog is dismissed before the listener is called, so it is already closing when
			// the callback runs.
			PromptDialog.this.dismiss();
			switch (buttonType) {
			case 0:
				if (listener != null) {
					listener.onCancel();
				}
				break;

			case 1:
				if (listener != null) {
					listener.onConfirm();
				}
				break;

			default:
				break;
			}
		}

	}

}
