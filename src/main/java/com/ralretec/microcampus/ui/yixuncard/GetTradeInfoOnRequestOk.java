/*
 * Handles a trade-info reply by parsing the JSON into a TradeNotification. If the reply carries an
 * encrypted card password, the password is decrypted and the card details open in
 * YixunResultActivity. Otherwise the user is told that the order is still being processed. The
 * context must be an Activity, because showProcessingDialog casts it.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.yixuncard.pay.InfoDialogHelper;
import com.ralretec.microcampus.util.CryptoUtils;
import com.ralretec.zhangshangxiyou.R;

public class GetTradeInfoOnRequestOk {

    private Context context;
    private String response;

    public GetTradeInfoOnRequestOk(Context context, String response) {
        this.context = context;
        this.response = response;
    }

    public void getTradeInfo() {
        TradeNotification tradeNotification = JSON
                .parseObject(response, TradeNotification.class);
        // A missing password means the card is not ready yet, so only the processing notice is
        // shown.
        if (tradeNotification.getCardPasswd() == null) {
            showProcessingDialog();
        } else {
            // 解密
            String decodeCardPassWord = "";
            String encodeCardPassWord = tradeNotification.getCardPasswd();
            try {
                decodeCardPassWord = CryptoUtils.decrypt(encodeCardPassWord,
                        "YOUR_DES_KEY");
            } catch (Exception e) {
                e.printStackTrace();
                // A password that fails to decrypt is treated like a missing one, and returning
                // keeps the result screen from opening with an empty password.
                showProcessingDialog();
                return;
            }

            /** 打开结果显示activity -start- **/
            Intent intent = new Intent();
            intent.putExtra("tradeNo", tradeNotification.getTradeNo());
            intent.putExtra("cardNo", tradeNotification.getCardNo());
            intent.putExtra("cardPasswd", decodeCardPassWord);
            // The result screen's par value and price come from the notification's subject and
            // totalFee fields.
            intent.putExtra("cardParValue", tradeNotification.getSubject());
            intent.putExtra("cardPrice", tradeNotification.getTotalFee());
            intent.setClass(context, YixunResultActivity.class);
            context.startActivity(intent);
            /** 打开结果显示activity -end- **/

        }
    }

    public void showProcessingDialog() {
        InfoDialogHelper.showInfo((Activity) context, "提示",
                "后台正在处理您的订单，请稍后点击“查看交易记录”。", R.drawable.yixun_infoicon);
    }
}
