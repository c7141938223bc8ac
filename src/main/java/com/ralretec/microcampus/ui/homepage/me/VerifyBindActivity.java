/*
 * Shows the user's verification status for each campus resource, plus the Weibo binding.
 * setVerifyData turns the accounts from ResourceAccount.listAll into row maps whose isVerify flag
 * is "0" for verified and "1" for unverified. showVerifyData then inflates one row per map into
 * resourceContainer, and VerifyRefreshListener repeats both steps when an account login reports a
 * result. The Weibo icon follows the platform's validity through platformHandler, and the ShareSDK
 * callbacks post to the two handlers so that toasts and icon changes run on the activity's looper.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.listener.AccountLoginListener;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认证与绑定
 */
public class VerifyBindActivity extends HeaderBaseActivity implements PlatformActionListener {

    /**
     * Package-visible so VerifyRefreshListener can clear it.
     */
    LinearLayout resourceContainer;
    private LinearLayout thirdPartyContainer;
    /**
     * Holds every listed account, while verifyDataList holds only the rows to show, one map per
     * row, in the same order as the views in resourceContainer.
     */
    private List<ResourceAccount> verifyResources;
    private List<Map<String, Object>> verifyDataList;
    /**
     * Package-visible for PlatformResultHandler, which sets its image.
     */
    ImageView sinaIconView;
    private TextView verifyHintView;
    //认证成功发消息更新界面
    AccountLoginListener verifyChangeListener = new VerifyRefreshListener(this);

    /**
     * Receives arg1 4 from setThirdPartResource and arg1 1 from onComplete.
     */
    Handler platformHandler = new PlatformResultHandler(this);

    /**
     * Receives `what` 1 from onComplete and `what` 2 from onError.
     */
    private Handler bindResultHandler = new BindResultHandler(this);

    /**
     * The views must be found before setVerifyData and showVerifyData fill resourceContainer.
     * The Weibo icon is posted to platformHandler, so it is applied after this method returns.
     */
    @Override
    protected void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        resourceContainer = (LinearLayout) findViewById(R.id.uiaresource_ll);
        thirdPartyContainer = (LinearLayout) findViewById(R.id.third_party_ll);
        verifyHintView = (TextView) findViewById(R.id.verify_tv);
        sinaIconView = (ImageView) findViewById(R.id.sina_icon);
        thirdPartyContainer.setOnClickListener(new SinaUnbindClickListener(this));
        // setVerifyData must run before showVerifyData, which iterates verifyDataList and needs it
        // to exist.
        setVerifyData();
        // The platform's current validity decides whether the bound or the unbound icon is shown.
        Platform sina = ShareSDK.getPlatform(this, "SinaWeibo");
        setThirdPartResource(sina);
        showVerifyData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.verify_binding_activity;
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("认证与绑定");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private List<ResourceAccount> getAllVerifyResource() {
        return ResourceAccount.listAll(this);
    }

    /**
     * arg1 4 makes PlatformResultHandler set sinaIconView to the drawable in arg2: the unbound
     * icon when the platform is not valid, otherwise the bound icon. The platform passed in must
     * not be null.
     */
    final void setThirdPartResource(Platform sina) {
        Message m = new Message();
        m.arg1 = 4;
        if (!sina.isValid()) {
            m.arg2 = R.drawable.icon_self_unbind_sinaweibo;
        } else {
            m.arg2 = R.drawable.icon_self_sinaweibo;
        }
        platformHandler.sendMessage(m);
    }

    //数据显示
    public void showVerifyData() {
        // Rebuilds all rows from scratch, so each row's position matches its index in
        // verifyDataList.
        resourceContainer.removeAllViews();
        for (int i = 0; i < verifyDataList.size(); i++) {
            resourceContainer.addView(getUiaView(i, null));
        }
        // With no rows, both the hint text and the container are hidden.
        if (verifyDataList.size() == 0) {
            verifyHintView.setVisibility(View.GONE);
            resourceContainer.setVisibility(View.GONE);
        } else {
            verifyHintView.setVisibility(View.VISIBLE);
            resourceContainer.setVisibility(View.VISIBLE);
        }
    }

    //展示本地缓存
    final void setVerifyData() {
        // Reads the accounts again on each call. The row list is reused and cleared, so repeated
        // refreshes don't duplicate rows.
        verifyResources = getAllVerifyResource();
        if (verifyDataList == null) {
            verifyDataList = new ArrayList<>();
        } else {
            verifyDataList.clear();
        }
        UserPreferences pref = UserPreferences.getInstance();
        for (int i = 0; i < verifyResources.size(); i++) {
            ResourceAccount item = verifyResources.get(i);
            //如果是活动的话，就不显示认证图标了
            if (!TextUtils.isEmpty(item.getIsactivity()) && item.getIsactivity().equals("1")) {
                continue;
            }
            // Resource 43 is also skipped when the stored isVerifyall value is "3".
            if (item.getResourceId().equals("43") && AppPreferences.getInstance().getExternalInformation("isVerifyall").equals("3")) {
                continue;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            ResourceAccount local;
            // isVerify is set in one of three ways. A verifyType of "1" checks whether the listed
            // account has an account name. An empty type always counts as unverified. Any other
            // type looks up a local account, e.g. one with an empty account name gives "1".
            if ("1".equals(item.getVerifyType())) {
                map.put("isVerify", getVerifyText(item));
            } else if (TextUtils.isEmpty(item.getType())) {
                map.put("isVerify", "1");
            } else {
                local = null;
                // With no current user id, local stays null and the row shows as unverified.
                if (!TextUtils.isEmpty(pref.getUserId())) {
                    // hard-coded accounts for specific user ids
                    if (pref.getUserId().equals("10000000001")) {
                        local = new ResourceAccount(item.getResourceId(), "2", Base64Codec.encodeToString("YOUR_DEMO_PASSWORD"), Base64Codec
                                .encodeToString("YOUR_DEMO_PASSWORD"), item.getVerifyType());
                    } else if (pref.getUserId().equals("10000000002")) {
                        local = new ResourceAccount(item.getResourceId(), "2", "YOUR_ACCOUNT", "YOUR_PASSWORD", item.getVerifyType());
                    } else {
                        local = ResourceAccount.getOrCreate(item.getType(), "", this);
                    }
                }

                if (local == null || TextUtils.isEmpty(local.getAccount())) {
                    map.put("isVerify", "1");
                } else {
                    map.put("isVerify", "0");
                }
            }
            // Besides the id stored under its own value, the map holds the named fields that
            // getUiaView and setVerifyImages read.
            map.put(item.getResourceId(), item.getResourceId());
            map.put("verifyType", item.getVerifyType());
            map.put("resourceId", item.getResourceId());
            map.put("resourceType", item.getType());
            map.put("available", item.getAvailable());
            verifyDataList.add(map);
        }
    }

    /**
     * A non-empty account name means verified ("0"); otherwise the result is "1".
     */
    private String getVerifyText(ResourceAccount item) {
        if (!TextUtils.isEmpty(item.getAccount())) {
            return "0";
        } else {
            return "1";
        }
    }


    //有数据内容后显示的
    public View getUiaView(int position, View view) {
        // showVerifyData always passes null, so a fresh row is inflated on each call. The row
        // tag is its position, and a click hands the resource id to VerifyBindClickListener.
        VerifyItemHolder itemHolder = null;
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.verify_binding_item_activity, null);
            itemHolder = new VerifyItemHolder();
            itemHolder.iconView = (ImageView) view.findViewById(R.id.resource_icon);
            itemHolder.titleView = (TextView) view.findViewById(R.id.resource_title);
            itemHolder.lineView = (ImageView) view.findViewById(R.id.line_image);
            view.setTag(position);
        }
        // The id taken from the row's map drives both the icon choice and the click target.
        String ResourceId = verifyDataList.get(position).get("resourceId").toString();

        setVerifyImages(position, itemHolder.iconView, ResourceId, itemHolder.titleView);
        //添加监听事件

        view.setOnClickListener(new VerifyBindClickListener(this, ResourceId));
        return view;
    }

    /**
     * 设置认证图标
     *
     * @param ResourceId
     */
    private void setVerifyImages(int position, ImageView iconView, String ResourceId, TextView titleView) {
        // The resource id must parse as an int. An id with no case keeps the row layout's default
        // icon and title, and an isVerify other than "0" or "1" sets only the title.
        String isVerify = verifyDataList.get(position).get("isVerify").toString();
        // Several ids share one look: 9 and 46 are the campus card, 1, 21 and 45 the timetable, 10
        // and 44 scores, and 11 and 43 the library.
        switch (Integer.parseInt(ResourceId)) {
            case 9:
                if (isVerify.equals("0")) {
                    iconView.setImageResource(R.drawable.icon_self_card_verify);
                } else if (isVerify.equals("1")) {
                    iconView.setImageResource(R.drawable.icon_self_card_unverify);
                }
                titleView.setText("校园卡认证");
                break;
            case 1:
            case 45:
            case 21:
                if (isVerify.equals("0")) {
                    iconView.setImageResource(R.drawable.icon_self_course_verify);
                } else if (isVerify.equals("1")) {
                    iconView.setImageResource(R.drawable.icon_self_course_unverify);

                }
                titleView.setText("课程表认证");
                break;
            case 46:
                if (isVerify.equals("0")) {
                    iconView.setImageResource(R.drawable.icon_self_card_verify);
                } else if (isVerify.equals("1")) {
                    iconView.setImageResource(R.drawable.icon_self_card_unverify);
                }
                titleView.setText("校园卡认证");
                break;
            case 10:
            case 44:
                if (isVerify.equals("0")) {
                    iconView.setImageResource(R.drawable.icon_self_score_verify);
                } else if (isVerify.equals("1")) {
                    iconView.setImageResource(R.drawable.icon_self_score_unverify);
                }
                titleView.setText("成绩认证");
                break;

            case 11:
            case 43:
                if (isVerify.equals("0")) {
                    iconView.setImageResource(R.drawable.icon_self_library_verify);
                } else if (isVerify.equals("1")) {
                    iconView.setImageResource(R.drawable.icon_self_library_unverify);
                }
                titleView.setText("图书馆认证");
                break;
            case 35:
                if (isVerify.equals("0")) {
                    iconView.setImageResource(R.drawable.icon_self_pay_verify);
                } else if (isVerify.equals("1")) {
                    iconView.setImageResource(R.drawable.icon_self_pay_unverify);
                }
                titleView.setText("缴费查询认证");
                break;
            case 37:
                if (isVerify.equals("0")) {
                    iconView.setImageResource(R.drawable.icon_self_empty_room_verify);
                } else if (isVerify.equals("1")) {
                    iconView.setImageResource(R.drawable.icon_self_empty_room_unverify);
                }
                titleView.setText("空教室认证");
                break;
            case 71:
                if (isVerify.equals("0")) {
                    iconView.setImageResource(R.drawable.icon_wisdom_orientation_verify);
                } else if (isVerify.equals("1")) {
                    iconView.setImageResource(R.drawable.icon_wisdom_orientation_unverify);
                }
                titleView.setText("智慧迎新认证");
                break;
            default:
                break;
        }
    }

    /**
     * Holds a row's views only while the row is built; the row itself is tagged with its position,
     * not with this holder.
     */
    public class VerifyItemHolder {
        ImageView iconView;
        TextView titleView;
        ImageView lineView;
    }


    //新浪回调
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        // Posting to the handlers runs the success toast and the icon refresh on the looper the
        // handlers were created on. arg1 1 makes PlatformResultHandler check the platform's
        // validity again.
        bindResultHandler.sendEmptyMessage(1);
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        platformHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();

        // Only the failure toast is posted, and the icon keeps its current state.
        bindResultHandler.sendEmptyMessage(2);
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = platform;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Cancelling shows no toast and leaves the icon as it was.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
    }
}
