package com.ralretec.microcampus.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralretec.microcampus.view.LoadingDialog;

/**
 * Fragment version of BaseActivity, without AppManager registration. Subclasses supply the view
 * through createContentView.
 */
public abstract class BaseFragment extends Fragment {

	private LoadingDialog progressDialog;
	public boolean replyWanted = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs in onCreate, before the view exists, so initData must not touch views.
		initData(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createContentView(inflater, container, savedInstanceState);
	}
	
	protected void initData(Bundle savedInstanceState) {
	}

	/**
	 * Takes a Context because a fragment is not one. As in BaseActivity, each call creates a new
	 * dialog and resets replyWanted to true.
	 */
	protected void showProgressDialog(Context context, final String msg, final boolean cancel, final boolean cancelable){
		dismissProgressDialog();
		replyWanted = true;

		progressDialog = LoadingDialog.create(context);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(cancel);
		progressDialog.setCancelable(cancelable);

		if(cancelable) {
			progressDialog.setOnCancelListener(new FragmentCancelListener(this));
		}

		progressDialog.show();
	}
	
	public void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	/**
	 * Called by FragmentCancelListener after replyWanted has been set to false.
	 */
	protected void onDialogCancelled() {

	}
	
	protected abstract View createContentView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState);

}
