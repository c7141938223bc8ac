package com.ralretec.microcampus.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.zhangshangxiyou.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Steps of the account screens for the tests of ui/account, ui/welcome, ui/homepage and listener. */
public final class AccountSteps {

    private AccountSteps() {
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses the action bar's right button ("下一步", "完成", "确定"). */
    public static void next(Activity activity) {
        activity.findViewById(R.id.actionbar_action_view).performClick();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        TestEnv.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a shown dialog holding a view of this id (a PromptDialog: R.id.btn_sure / ok_btn), and returns it. */
    public static Dialog awaitDialog(int viewId) {
        TestEnv.idleUntil(() -> shown(viewId) != null);
        return shown(viewId);
    }

    private static Dialog shown(int viewId) {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() && latest.findViewById(viewId) != null
                && latest.findViewById(viewId).getVisibility() == View.VISIBLE ? latest : null;
    }

    /** The verification code the server made for phone (no SMS is sent; the test reads the server's store). */
    public static String code(StubServer server, String phone) {
        return server.store.find("codes", "phone", phone).getString("code");
    }
}
