package com.ralretec.microcampus.ui.base;

import android.content.DialogInterface;

/**
 * Sets replyWanted to false before the hook runs, so the hook sees the cancelled state.
 */
class FragmentCancelListener implements DialogInterface.OnCancelListener {

	final BaseFragment fragment;

	FragmentCancelListener(BaseFragment _fragment) {
		fragment = _fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.replyWanted = false;
		fragment.onDialogCancelled();
	}

}
