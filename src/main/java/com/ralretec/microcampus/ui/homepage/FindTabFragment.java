package com.ralretec.microcampus.ui.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseFragment;
import com.ralretec.microcampus.ui.homepage.find.FindInfoFragment;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现主页
 */
public class FindTabFragment extends HeaderBaseFragment implements android.view.View.OnClickListener {

    /**
     * Passed by value to TabIndicatorListener, so the listener only sees the initial 0.
     */
    private int selectedTab = 0; //选中tab的下标
    private ViewPager viewPager;
    private FindInfoReceiver receiver;
    private TextView nationwideTab; //第一个tab按钮
    private TextView alumnusTab; //第二个tab按钮
    private TextView attentionTab; //第三个tab按钮
    private int indicatorWidth; //导航游标的宽度
    private ImageView indicator; //导航游标控件
    private LinearLayout topTabLayout; //顶部选项卡层
    /**
     * This is the left gap that centres the indicator inside one third of the screen width.
     */
    private int indicatorOffset; // 游标平移初始位置

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        //注册广播（用于更新未读消息数量）
        registerReceiver3();
    }

    @Override
    protected void initViews(View view) {
        // 初始化控件
        nationwideTab = (TextView) view.findViewById(R.id.btn_nationwide);
        alumnusTab = (TextView) view.findViewById(R.id.btn_alumnus);
        attentionTab = (TextView) view.findViewById(R.id.btn_attention);
        viewPager = (ViewPager) view.findViewById(R.id.layout_find_content);
        indicator = (ImageView) view.findViewById(R.id.find_tab_indicator);

        nationwideTab.setOnClickListener(this);
        alumnusTab.setOnClickListener(this);
        attentionTab.setOnClickListener(this);

        //初始化导航游标
        initIndicator();

        // 初始化 ViewPager
        initPager();

        //顶部选项卡层点击事件
        topTabLayout = (LinearLayout) view.findViewById(R.id.top_tab_layout);
        topTabLayout.setOnClickListener(new FindTopTabClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        //设置显示的布局
        return R.layout.find_main_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and reset keep the receiver from being unregistered twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("发现");
    }

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        this.actionBar = actionBar;
        // The action bar is stored first, because FindInfoReceiver writes the unread count into
        // it.
        actionBar.setRightView(R.drawable.actionbar_right, "消息", new FindMessageClickListener(this, actionBar));
    }

    /**
     * 初始化导航游标
     */
    private void initIndicator() {
        int width = AppPreferences.getInstance().getDeviceWidth(); //屏幕宽度
        //游标的布局
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        // Integer division, for example with width 1080: 1080/3 = 360, 360/5 = 72, and 72*3 gives
        // 216.
        layoutParams.width = width / 3 / 5 * 3; //设置游标的宽度
        layoutParams.leftMargin = width / 3 / 5; //设置游标的左间距
        indicator.setLayoutParams(layoutParams); //设置游标的布局参数
        indicatorWidth = width / 3 / 5 * 3; //游标的宽度
        // With width 1080 this is (360 - 216) / 2 = 72, the same value as the left margin.
        indicatorOffset = (width / 3 - indicatorWidth) / 2; //游标平移初始位置
        Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorOffset, 0);
        indicator.setImageMatrix(matrix);
    }

    /**
     * 初始化 ViewPager
     */
    private void initPager() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The tab order here must match the 0, 1 and 2 indices used in onClick and by
        // TabIndicatorListener.
        fragments.add(FindInfoFragment.newInstance("Nationwide")); //第一个tab页
        fragments.add(FindInfoFragment.newInstance("Alumnus")); //第二个tab页
        fragments.add(FindInfoFragment.newInstance("Attention")); //第三个tab页

        // 给ViewPager添加适配器
        viewPager.setAdapter(new FindPagerAdapter(getFragmentManager(), fragments));
        // 设置显示的内容
        viewPager.setCurrentItem(0);
        // 设置缓存的数据界面数目
        viewPager.setOffscreenPageLimit(1);
        // 给ViewPager添加事件监听
        viewPager.setOnPageChangeListener(
                new TabIndicatorListener(indicator, indicatorWidth, indicatorOffset, selectedTab, nationwideTab, alumnusTab, attentionTab));
    }

    @Override
    public void onClick(View v) {
        // Each button switches the page and marks only its own tab as selected; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.btn_nationwide: // 第一个按钮
                viewPager.setCurrentItem(0);
                nationwideTab.setSelected(true);
                alumnusTab.setSelected(false);
                attentionTab.setSelected(false);
                break;
            case R.id.btn_alumnus: // 第二个按钮
                viewPager.setCurrentItem(1);
                nationwideTab.setSelected(false);
                alumnusTab.setSelected(true);
                attentionTab.setSelected(false);
                break;
            case R.id.btn_attention: // 第三个按钮
                viewPager.setCurrentItem(2);
                nationwideTab.setSelected(false);
                alumnusTab.setSelected(false);
                attentionTab.setSelected(true);
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiver3() {
        // The null check keeps repeated initData calls from registering a second receiver.
        if (receiver == null) {
            receiver = new FindInfoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("num_warn_action");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * 接收广播，更新标题栏的未读消息数量
     */
    private class FindInfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int unread = UserPreferences.getInstance().getFindInfoUnRead();
            actionBar.setTitleNumWarn(unread);
        }
    }
}
