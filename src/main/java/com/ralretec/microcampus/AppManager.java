/*
 * Keeps one process-wide stack of activities that the activities add and remove themselves from.
 * Lookups and finishing match the exact class, so subclasses do not match. The lock in
 * getAppManager covers only creating the instance; the stack is static and shared no matter which
 * instance is used.
 */
package com.ralretec.microcampus;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    /**
     * Holds strong references to the activities until they are removed or the stack is cleared.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从堆栈移除Activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // The empty check avoids the NoSuchElementException that lastElement throws on an empty
        // stack.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because the loop removes from the stack, and removing from the
        // stack directly during iteration would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 指定类名的Activity是否在堆栈中
     */
    public boolean isActivityExists(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity != null) {
                activity.finish();
            }
        }
        // The whole stack is emptied here rather than one entry per finished activity.
        activityStack.clear();
    }

    public void finishAllActivities() {
        finishAllActivity();
    }

    public void finishAll() {
        finishAllActivity();
    }

    /**
     * 退出应用程序：关闭所有页面
     */
    public void finishAll(Context context) {
        // The context is ignored, so this behaves the same as the other finishAll methods.
        finishAllActivity();
    }
}
