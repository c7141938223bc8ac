/*
 * Builds a message dialog with up to two buttons. The Builder collects the message, labels,
 * listeners and flags. create inflates R.layout.dialog and hides any button whose label was never
 * set. It gives a lone button the single-button background and wraps listeners in
 * PositiveClickListener and NegativeClickListener. show applies a 0.9 width factor before the
 * window appears.
 */
package com.ralretec.microcampus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.util.SystemUiUtils;
import com.ralretec.zhangshangxiyou.R;

public class MessageDialog extends Dialog{

	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	public void show() {
		SystemUiUtils.setDialogWidth(this,0.9f);
		super.show();
	}

	public static class Builder {
		private Context context;
		private CharSequence message;
		private String positiveText;
		private String negativeText;
		/**
		 * Package-private so the click listener classes can read them.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnCancelListener cancelListener;
		private boolean cancelable = true;
		/**
		 * When false, a positive click leaves the dialog open; the negative button dismisses
		 * regardless.
		 */
		boolean dismissOnPositive = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = context
					.getText(message);
			return this;
		}

		public Builder setOnCancelListener(
				DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public Builder setPositiveButton(int positiveText,
				DialogInterface.OnClickListener listener) {
			// getText returns a CharSequence, so the cast needs a plain string resource; a styled
			// one would fail the cast.
			this.positiveText = (String) context
					.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeText,
				DialogInterface.OnClickListener listener) {
			// Same plain-string precondition as the positive label.
			this.negativeText = (String) context
					.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveDismiss(boolean dismiss) {
			dismissOnPositive = dismiss;
			return this;
		}

		public MessageDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MessageDialog dialog = new MessageDialog(
					context, R.style.MyDialog);
			// Inflated with a null parent; layout params are supplied when the view is added.
			View layout = inflater.inflate(R.layout.dialog, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			if (this.positiveText != null) {
				Button btn = (Button) layout.findViewById(R.id.dialog_ok);
				btn.setText(this.positiveText);
				// Without a listener the button gets no click handler, so tapping it neither calls
				// back nor dismisses.
				if ((this.positiveListener != null))
					btn.setOnClickListener(new PositiveClickListener(
							this, dialog));
				// With only the positive button visible, it takes the single-button background.
				if (this.negativeText == null){
					btn.setBackgroundResource(R.drawable.btn_dialog_single);
				}
			} else {
				layout.findViewById(R.id.dialog_ok).setVisibility(
						View.GONE);
			}
			if (this.negativeText != null) {
				Button btn = (Button) layout.findViewById(R.id.dialog_cancel);
				btn.setText(this.negativeText);
				if (this.negativeListener != null)
					btn.setOnClickListener(new NegativeClickListener(
							this, dialog));
				if (this.positiveText == null){
					btn.setBackgroundResource(R.drawable.btn_dialog_single);
				}
			} else {
				layout.findViewById(R.id.dialog_cancel).setVisibility(
						View.GONE);
			}
			// With no message, the text view keeps whatever the layout defines.
			if (this.message != null) {
				TextView txt = (TextView) layout
						.findViewById(R.id.text_dialog_tipText);
				txt.setText(this.message);
			}
			dialog.setContentView(layout);
			// cancelable defaults to true, so back press cancels unless setCancelable(false) was
			// called.
			dialog.setCancelable(this.cancelable);
			return dialog;
		}
	}
}
