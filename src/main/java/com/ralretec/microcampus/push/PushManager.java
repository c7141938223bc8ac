/*
 * Wraps push SDK setup and the handling of push notifications. setTags and setAlias store the
 * context in the shared appContext field and post work to pushHandler; the handler and the retry
 * callbacks read appContext again, so one of these setters must run before them. Tags are built
 * from the user's stored province, city and campus values. When a notification is opened,
 * dispatchPushMessage parses its JSON payload and starts an activity chosen by its command. When
 * one arrives, saveExternalStatus stores its notification id per command, so showExternalStatus
 * can clear it later.
 */
package com.ralretec.microcampus.push;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.push.payload.PushMessage;
import com.ralretec.microcampus.push.payload.PushResult;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.ui.announcement.AnnounceMentMainNewActivity;
import com.ralretec.microcampus.ui.common.WebViewBaseActivity;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungActivity;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.find.FindInfoCenterActivity;
import com.ralretec.microcampus.ui.welcome.WelcomeActivity;
import com.ralretec.microcampus.util.Logger;
import com.ralretec.microcampus.util.NetworkUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 极光推送管理类
 */
public class PushManager {
    /**
     * Last context passed to setTags or setAlias; read by the handler and the retry callbacks.
     */
    static Context appContext;

    /**
     * Suffix for preference keys; command 39 gives the key 39_notification_id.
     */
    private static String notificationIdKey = "_notification_id";

    final static TagAliasCallback tagCallback = new TagSetCallback();// 设置tag回调
    final static TagAliasCallback aliasCallback = new AliasSetCallback();// 设置别名回调
    /**
     * Created during class initialisation, so it binds to the Looper of the thread that first
     * loads this class.
     */
    static Handler pushHandler = new PushHandler();// handler,处理消息

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManagr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManagr.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 设置标签
     * @param clear 设为true时清空标签
     */
    public static void setTags(Context context, boolean clear) {
        appContext = context;
        pushHandler.sendMessage(pushHandler.obtainMessage(PushHandler.MSG_SET_TAGS,
                JPushInterface.filterValidTags(getTags(clear))));
    }

    /**
     * 获取标签
     */
    private static Set<String> getTags(boolean clear) {
        Set<String> tags = new HashSet<String>();
        // Clearing returns the empty set before any preference is read.
        if(clear){
            return tags;
        }
        UserPreferences prefs = UserPreferences.getInstance();
        long provinceId = prefs.getCampusProvinceId();
        // Zero or negative ids count as unset; province 12 with city 0 yields only P_12.
        if(provinceId > 0){
            tags.add("P_" + provinceId);
        }
        long cityId = prefs.getCampusCityId();
        if(cityId > 0){
            tags.add("C_" + cityId);
        }
        String campusCode = prefs.getCampusCode();
        // A null or empty campus code adds no S_ tag.
        if(!TextUtils.isEmpty(campusCode)){
            tags.add("S_" + campusCode);
        }
        // Logs each tag with a running index; HashSet iteration does not follow insertion order.
        int i = 0;
        for(String str: tags){
            Logger.logValue("tag"+i+":", str);
            i++;
        }
        return tags;
    }

    /**
     * 设置别名
     */
    public static void setAlias(Context context, String alias) {
        Logger.logValue("alias:", alias);
        appContext = context;
        // An alias that fails the pattern is dropped without any callback.
        if (isValidTagAndAlias(alias)) {
            pushHandler.sendMessage(pushHandler.obtainMessage(PushHandler.MSG_SET_ALIAS,
                    alias));
        }
    }

    public static boolean isValidTagAndAlias(String s) {
        // Accepts only CJK ideographs from U+4E00 to U+9FA5, digits, ASCII letters, underscore and
        // hyphen; {0,} lets the empty string match too. ab_1 passes, a.b fails.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
        // A null argument throws NullPointerException here.
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static void dispatchPushMessage(Context context,String payload){
        // A null or empty payload goes straight to the default page.
        if(!TextUtils.isEmpty(payload)){
            // Parsed in two steps: first the outer wrapper, then its result field as the message.
            PushResult result = JSON.parseObject(payload, PushResult.class);
            PushMessage message = JSON.parseObject(result.getResult(), PushMessage.class);
            if(message != null){
                String command = message.getCommand();
                // Literals are compared with command as the argument, so a null command does not
                // throw and falls through to the empty-command branch.
                if("3001".equals(command)){
                    Intent mIntent = new Intent(context, FeiYoungActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                } else if("6601".equals(command)){
                    Intent mIntent = new Intent(context, FindInfoCenterActivity.class);
                    mIntent.putExtra("hasnew", true);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }else if("39".equals(command)){
                    Intent mIntent = new Intent(context, AnnounceMentMainNewActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                }else if(TextUtils.isEmpty(command)){
                    // contains matches http anywhere in the content; such content is opened as the
                    // page address.
                    if(message.getContent() != null && message.getContent().contains("http")){
                        openContentPage(context,message);
                    }else{
                        openDefaultPage(context);
                    }
                }else{
                    openDefaultPage(context);
                }
            }else{
                openDefaultPage(context);
            }
        }else{
            openDefaultPage(context);
        }
    }

    /**
     * When NetworkUtils.isRunningForeground reports true, opens the main tabs if logged in and the
     * login screen otherwise; when it reports false, opens the welcome screen.
     */
    private static void openDefaultPage(Context context){
        Intent intent = new Intent();
        if(NetworkUtils.isRunningForeground(context)){
            if(UserPreferences.getInstance().getLoginSuccess()){
                intent.setClass(context, MainTabActivity.class);
            }else{
                intent.setClass(context, LoginActivity.class);
            }
        }else{
            intent.setClass(context, WelcomeActivity.class);
        }
        // NEW_TASK lets startActivity work from a non-activity context such as the receiver's.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void openContentPage(Context context,PushMessage message){
        Intent intent = new Intent();
        if(NetworkUtils.isRunningForeground(context)){
            if(UserPreferences.getInstance().getLoginSuccess()){
                intent.setClass(context, WebViewBaseActivity.class);
                // Uses a fixed title when the message has none; the content string itself is
                // passed as the URL.
                intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Title", TextUtils.isEmpty(message.getTitle())?"详情":message.getTitle());
                intent.putExtra("com.ralretec.microcampus.webkit.WebViewActivity_Url", message.getContent());
                intent.putExtra("is_can_share", false);
            }else{
                intent.setClass(context, LoginActivity.class);
            }
        }else{
            intent.setClass(context, WelcomeActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**网络未连接时调用推送SDK*/
    public static void restartPushIfOffline(Context context) {
        // Reinitialises the SDK only while offline; when connected it does nothing.
        if (!PushManager.isConnected(context)) {
            JPushInterface.init(context);
        }
    }

    /**按推送命令保存通知的Notification_ID*/
    public static void saveExternalStatus(String content, int notifactionId){
        if (!TextUtils.isEmpty(content)) {
            PushResult result = JSON.parseObject(content, PushResult.class);
            // Keyed by command, so a later notification with the same command overwrites the
            // stored id; a null command yields the key null_notification_id.
            PushMessage message = JSON.parseObject(result.getResult(), PushMessage.class);
            if(message != null){
                String command = message.getCommand();
                AppPreferences.getInstance().setExternalStatus(command+notificationIdKey,notifactionId);
            }
        }
    }

    public static void showExternalStatus(Context context, int pushType){
        // Builds the same key shape that saveExternalStatus wrote (6601 becomes
        // 6601_notification_id) and clears the notification with the stored id.
        int notificationId = AppPreferences.getInstance().getExternalStatus(pushType+notificationIdKey);
        JPushInterface.clearNotificationById(context,notificationId);
    }
}
