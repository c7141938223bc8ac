/*
 * Turns an order JSON string into a PayOrderInfo and passes its fields, the context and the fixed
 * values 20 and 1 to a PaymentUpdater, whose checkVersion call starts the payment step. Build it
 * with an Activity context, then call startPay.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.app.update.PaymentUpdater;

public class BestPayPayClass {

    private Context context;
    private String orderJson;
    private Activity activity;

    public BestPayPayClass(Context context, String orderJson) {
        this.context = context;
        this.orderJson = orderJson;
        // This cast throws ClassCastException unless the context is an Activity.
        this.activity = (Activity) context;
    }

    public void startPay() {
        PayOrderInfo orderInfo = JSON.parseObject(orderJson,
                PayOrderInfo.class);
        new PaymentUpdater(orderInfo.getPartnerId(),
                orderInfo.getPartnerName(),
                orderInfo.getSupplyOrgCode1(),
                orderInfo.getSupplyOrgCode2(),
                orderInfo.getSupplyOrgCode3(),
                orderInfo.getSupplyOrgCode4(),
                orderInfo.getProductNo(),
                orderInfo.getPartnerOrderId(),
                orderInfo.getOrderId(),
                orderInfo.getTxnAmount(),
                orderInfo.getRating(),
                orderInfo.getGoodsName(),
                orderInfo.getGoodsCount(),
                orderInfo.getSig(), context, 20, 1)
                .checkVersion();
    }
}
