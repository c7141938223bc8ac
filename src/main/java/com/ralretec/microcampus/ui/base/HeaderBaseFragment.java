/*
 * Fragment version of the title-bar base. createContentView inflates the subclass layout, then
 * finds R.id.actionbar, then sets the title and calls the onActionBarReady hook. It calls
 * initViews last, so subclasses can already use actionBar there. No back button is installed here.
 */
package com.ralretec.microcampus.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

public abstract class HeaderBaseFragment extends BaseFragment {


    protected ActionBar actionBar; //actionbar

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters on the root of the layout file are
        // not applied against the container.
        View mView = inflater.inflate(getLayoutId(), null);
        initActionBar(mView);
        initViews(mView);
        return mView;
    }

    protected abstract void initViews(View mView);

    private void initActionBar(View mView) {
        actionBar = (ActionBar) mView.findViewById(R.id.actionbar);
        setTitleName(actionBar);
        onActionBarReady(actionBar);
    }

    protected void onActionBarReady(ActionBar actionBar) {

    }


    protected abstract void setTitleName(ActionBar _actionbar);

    protected abstract int getLayoutId();



}
