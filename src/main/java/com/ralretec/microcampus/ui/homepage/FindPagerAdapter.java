/*
 * Pager adapter that serves Find tab pages from a caller-supplied fragment list, keeping every
 * page alive and asking the pager to rebuild items on each data change.
 */
package com.ralretec.microcampus.ui.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FindPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments; //每个Fragment对应一个Page

    public FindPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The count is fixed at 3, so the list passed in must hold at least three fragments, or
     * getItem throws for the missing index.
     */
    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        //这里必须返回-2，要不然adapter.notifyDataSetChanged()页面不会重新刷新填充
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Leaving destroyItem empty means pages scrolled away are not detached from the
     * FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 保留页面，不销毁
    }
}
