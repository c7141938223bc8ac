package com.ralretec.microcampus.ui.yixuncard.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Hands a signed order to the Alipay secure payment service. The service's answer (the
 * "resultStatus={..};memo={..};result={..}" text) comes back to the handler as msg.obj, with
 * msg.what set to the given id.
 */
public class PayLauncher {

    static final String SECURE_PAY_SERVICE = "com.alipay.android.app.IAlixPay";

    /**
     * Returns false when the service cannot be bound; then no answer will come.
     */
    public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
        Intent intent = new Intent(SECURE_PAY_SERVICE);
        intent.setPackage(PayChecker.SECURE_PAY_PACKAGE);
        Context appContext = activity.getApplicationContext();
        return appContext.bindService(intent, new PayConnection(appContext, orderInfo, callback, what),
                Context.BIND_AUTO_CREATE);
    }

    static class PayConnection implements ServiceConnection {
        private final Context context;
        private final String orderInfo;
        private final Handler callback;
        private final int what;

        PayConnection(Context context, String orderInfo, Handler callback, int what) {
            this.context = context;
            this.orderInfo = orderInfo;
            this.callback = callback;
            this.what = what;
        }

        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            // The service call blocks until the user has finished paying, so it runs off the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = "";
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(SECURE_PAY_SERVICE);
                        data.writeString(orderInfo);
                        service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                        reply.readException();
                        result = reply.readString();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } finally {
                        data.recycle();
                        reply.recycle();
                        context.unbindService(PayConnection.this);
                    }
                    callback.sendMessage(Message.obtain(callback, what, result));
                }
            }).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
