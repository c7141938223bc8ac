/*
 * Drives the purchase of a campus recharge card. It loads the campus and card lists, lets the user
 * pick a school and a face value, and then takes an order through a series of server requests.
 * Each request sends a RequestHeader whose extra map holds an action code plus outTradeNo,
 * pageIndex, sn, cancelPay and payFailed, and its reply goes to a callback built with this
 * activity. The selections live in selectedSchool and selectedCard, and the current order in
 * paymentInfo and outTradeNo. Methods that read paymentInfo need getOutTradeNo to have stored it
 * first.
 */
package com.ralretec.microcampus.ui.yixuncard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.TaskExecutor;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.yixuncard.pay.InfoDialogHelper;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.ContentViewDialog;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YixunActivity extends HeaderBaseActivity {
	private static final String TAG = YixunActivity.class.getSimpleName();
	// 学校信息
	private List<CampusInfo> schoolList;
	// 学校显示数据
	private List<HashMap<String, Object>> schoolItems;
	// 充值卡数据
	private List<HashMap<String, Object>> cardItems;
	// 选择学校 选择充值卡 生成订单 按钮
	private Spinner schoolSpinner;
	private Spinner moneySpinner;
	private Button orderButton;
	// 唯一标识交易号
	private String outTradeNo = "";
	// 后台正在进行时显示
	public ProgressDialog progressDialog = null;
	// 商家信息
	private PayConfig partnerInfo;
	// 支付方式
	private String[] payWay = { "支付宝", "翼支付" };
	// 支付方式 初始化
	int payWayIndex = 0;

	// 掉单控制
	int pendingIndex = -1;
	// 订单唯一标识
	PaymentInfo paymentInfo;

	/**
	 * Created in initData and used by OrderClickListener to post runnable after a delay.
	 */
	Handler handler;
	/**
	 * Built during field initialisation with this activity, before initData runs.
	 */
	Runnable runnable = new ResetTaskRunnable(this);

	@Override
	protected int getLayoutId() {
		return R.layout.yixuncard_main;
	}

	/**
	 * The views and listeners must be set up before the request at the end is sent, and the
	 * handler must exist before the order button can be clicked.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		schoolSpinner = (Spinner) findViewById(R.id.yixuncard_school);
		moneySpinner = (Spinner) findViewById(R.id.yixuncard_money);
		orderButton = (Button) findViewById(R.id.yixuncard_order);
		schoolSpinner.setOnItemSelectedListener(new SchoolSelectListener());
		moneySpinner.setOnItemSelectedListener(new MoneySelectListener());
		orderButton.setOnClickListener(new OrderClickListener());
		handler = new Handler();
		getYixuncardData();
	}

	@Override
	protected void setTitleName(ActionBar actionbar) {
		actionbar.setTitle(getString(R.string.yixun));
	}

	@Override
	protected void onActionBarReady(ActionBar actionbar) {
		actionbar.addAction(new HistoryActionItem(this));
	}

	String extraText, emptyText = "";
	/**
	 * Set to true by getYixuncardData; while it is true, onDialogCancelled finishes the activity.
	 */
	boolean closeOnExit = false;

	/**
	 * Loads the campus and card lists with action 1 and every other field empty.
	 * SchoolInfoRequestCallback receives the reply.
	 */
	public void getYixuncardData() {
		closeOnExit = true;
		showProgressDialog(getString(R.string.yixun_progress_get_info), false, true);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "" + 1);
		requestHeader.getExtra().put("outTradeNo", "");
		requestHeader.getExtra().put("pageIndex", "");
		requestHeader.getExtra().put("sn", "");
		requestHeader.getExtra().put("cancelPay", "");
		requestHeader.getExtra().put("payFailed", "");
		new YixunRequest().requestCardList(requestHeader,
				new SchoolInfoRequestCallback(this));
	}

	/**
	 * Set only by checkCardFile, which makes it true when no cached campus list could be read;
	 * nothing in this class sets it back to false.
	 */
	boolean empty = false;

	// 先从本地读取是否有学校信息
	final void checkCardFile() {
		List<CampusInfo> campusInfoList = new ArrayList<CampusInfo>();
		campusInfoList = (List<CampusInfo>) StringDateUtils.readUserJsonList(
				this, R.string.yi_xun_ka_file, CampusInfo.class);
		if (campusInfoList == null) {
			empty = true;
		}
	}

	/**
	 * Spinner positions into schoolItems and cardItems, where -1 means nothing is chosen.
	 */
	private int selectedSchool = -1, selectedCard = -1;

	class MoneySelectListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Only the position is kept, and the card's data is read from cardItems when it is
			// needed.
			selectedCard = arg2;
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * A value of -1 means idle. OrderClickListener sets it to 0 while an order number is
	 * requested. getOutTradeNo, a failed check in onClick or a missing merchant in getPartner set
	 * it back to -1.
	 */
	int orderState = -1;

	/**
	 * Requests an order number for the selected card with action 4 and sn taken from its cardSn.
	 * selectedCard must be a valid index into cardItems.
	 */
	private void getExternalNumber() {
		showProgressDialog(getString(R.string.yixun_progress_get_outtradeno), false, true);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "" + 4);
		requestHeader.getExtra().put("outTradeNo", "");
		requestHeader.getExtra().put("pageIndex", "");
		requestHeader.getExtra()
				.put("sn", cardItems.get(selectedCard).get("cardSn").toString());
		requestHeader.getExtra().put("cancelPay", "");
		requestHeader.getExtra().put("payFailed", "");
		new YixunRequest().requestCardList(requestHeader,
				new ExternalNumberCallback(this));
	}

	class OrderClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A click while orderState is 0 only shows a busy toast, so only one order-number
			// request runs at a time.
			if (orderState == -1) {
				orderState = 0;
				// Each failed check restores orderState to -1, so the next click is accepted.
				if (selectedSchool == -1 && selectedCard == -1) {
					orderState = -1;
					InfoDialogHelper.showInfo(YixunActivity.this, "提示", "请选择所在学校和充值面额", R.drawable.yixun_infoicon);
				} else if (selectedCard == -1) {
					orderState = -1;

					InfoDialogHelper.showInfo(YixunActivity.this, "提示", "请选择充值面额", R.drawable.yixun_infoicon);
				} else {
					// This branch is reached only with a card chosen, so getExternalNumber can
					// index cardItems.
					getExternalNumber();// 请求外部单号
					// runnable is posted 3000 ms later on the handler made in initData, regardless
					// of the reply.
					handler.postDelayed(runnable, 3000);
				}
			} else {
				ToastUtils.getInstance().showMessage(YixunActivity.this,
						"亲~系统有点繁忙，操作不要太频繁噢~");
			}

		}
	}

	/**
	 * 选择支付方式
	 */
	public void showPayWayDialog() {

		// Builds the payment-way dialog, whose two radio buttons take their labels from payWay in
		// index order.
		View app = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.choose_pay_way,
						(ViewGroup) findViewById(R.id.choose_pay_way_layout));
		((TextView) app.findViewById(R.id.choose_pay_way_text_title))
				.setText("请选择支付方式");

		RadioButton rb1 = (RadioButton) app.findViewById(R.id.radioButton1), rb2 = (RadioButton) app
				.findViewById(R.id.radioButton2);
		rb1.setText(payWay[0]);
		// The first way is pre-checked, which matches payWayIndex's starting value of 0.
		rb1.setChecked(true);
		rb2.setText(payWay[1]);

		rb1.setOnClickListener(new BestPayRadioListener(this));
		rb2.setOnClickListener(new SecondPayRadioListener(this));

		Button cancel = (Button) app.findViewById(R.id.cancel_button), sure = (Button) app
				.findViewById(R.id.sure_button);

		ContentViewDialog dialog = new ContentViewDialog(this, app);
		dialog.show();

		// Both buttons receive the dialog along with the activity, and they act only when clicked.
		cancel.setOnClickListener(new PayWayCancelListener(this, dialog));
		sure.setOnClickListener(new PayWayConfirmListener(this, dialog));

	}

	/**
	 * Cancels the current order with action 9 and paymentInfo's order number. CancelTradeCallback
	 * receives the reply.
	 */
	final void cancelTrade() {
		// 取消订单
		showProgressDialog(getString(R.string.yixun_progress_cancel_trade),
				false, true);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "" + 9);
		requestHeader.getExtra().put("outTradeNo", paymentInfo.getOutSn());
		requestHeader.getExtra().put("pageIndex", "");
		requestHeader.getExtra().put("sn", "");
		requestHeader.getExtra().put("cancelPay", "");
		requestHeader.getExtra().put("payFailed", "");
		new YixunRequest().requestCardList(requestHeader,
				new CancelTradeCallback(this));

	}

	/**
	 * Sends the same request as cancelTrade; only the reply callback, CancelTradeCallback2,
	 * differs.
	 */
	final void cancelPendingTrade() {
		// 取消订单
		showProgressDialog(getString(R.string.yixun_progress_cancel_trade),
				false, true);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "" + 9);
		requestHeader.getExtra().put("outTradeNo", paymentInfo.getOutSn());
		requestHeader.getExtra().put("pageIndex", "");
		requestHeader.getExtra().put("sn", "");
		requestHeader.getExtra().put("cancelPay", "");
		requestHeader.getExtra().put("payFailed", "");
		new YixunRequest().requestCardList(requestHeader,
				new CancelTradeCallback2(this));
	}

	/**
	 * Returns true only when both partner and seller are non-null and non-empty. partnerInfo must
	 * already be parsed.
	 */
	private boolean hasPartnerInfo() {
		String partner = partnerInfo.getPartner();
		String seller = partnerInfo.getSeller();
		if ((partner != null && partner.length() > 0)
				&& (seller != null && seller.length() > 0))
			return true;

		return false;
	}

	// 调用接口获取商家信息

	final void getYixunCardCanshu() {
		// Requests the merchant configuration with action 5, and PartnerRequestCallback receives
		// the reply.
		showProgressDialog(getString(R.string.yixun_progress_get_info), false, true);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "" + 5);
		requestHeader.getExtra().put("outTradeNo", "");
		requestHeader.getExtra().put("pageIndex", "");
		requestHeader.getExtra().put("sn", "");
		requestHeader.getExtra().put("cancelPay", "");
		requestHeader.getExtra().put("payFailed", "");
		new YixunRequest().requestCardList(requestHeader,
				new PartnerRequestCallback(this));
	}

	/**
	 * Either shows why payment cannot go on or starts PayStarter. A new order is paid with the
	 * current selections and partnerInfo. An unpaid existing order is paid with paymentInfo
	 * through payWithLockOrder.
	 */
	public void getPartner(String response) {
		if (TextUtils.isEmpty(response)) {
			ToastUtils.getInstance().showMessage(this, "初始化失败，请稍后再试！");
		} else {
			partnerInfo = JSON.parseObject(response,
					PayConfig.class);
			// 查找partner seller
			if (!hasPartnerInfo()) {
				orderState = -1;
				InfoDialogHelper.showInfo(YixunActivity.this, "提示", "没有找到商家！", R.drawable.yixun_infoicon);
			} else {
				// paymentInfo must have been filled by getOutTradeNo, and its partner field tells
				// a new order apart from an existing one.
				if (paymentInfo.getPartner() == null) {// 新订单
					new PayStarter(this, outTradeNo, partnerInfo).pay(
							selectedSchool, selectedCard,  schoolItems, cardItems);
				} else {// 已经存在订单
					new PayStarter(this, outTradeNo, paymentInfo).payWithLockOrder();
				}
			}
		}
	}

	// 创建交易
	final void createTrade() {
		// Creates the trade on the server with action 10 and paymentInfo's order number.
		// PayRequestCallback handles the reply.
		showProgressDialog(getString(R.string.yixun_progress_create_trade), false, true);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "" + 10);
		requestHeader.getExtra().put("outTradeNo", paymentInfo.getOutSn());
		requestHeader.getExtra().put("pageIndex", "");
		requestHeader.getExtra().put("sn", "");
		requestHeader.getExtra().put("cancelPay", "");
		requestHeader.getExtra().put("payFailed", "");
		new YixunRequest().requestCardList(requestHeader,
				new PayRequestCallback(this));
	}

	/**
	 * schoolItems is replaced before it is filled, so repeated calls do not add the rows twice.
	 */
	public void getSchoolInfo() {
		schoolItems = new ArrayList<HashMap<String, Object>>();
		schoolList = (List<CampusInfo>) StringDateUtils.readUserJsonList(this,
				R.string.yi_xun_ka_file, CampusInfo.class);
		setSchoolData();
	}

	/**
	 * Stores the reply, then picks one of three dialogs. An unpaid existing order shows its own
	 * saved card details. A new order without an order number shows the server's tip and offers a
	 * restock reminder. A new order with a number shows the chosen card's details from the spinner
	 * data.
	 */
	public void getOutTradeNo(String response) {
		// This is cleared first, so the order button works again whatever dialog follows.
		orderState = -1;
		// A null partner in the parsed reply marks a new order, and a non-null one marks an unpaid
		// order already on the server.
		paymentInfo = JSON.parseObject(response, PaymentInfo.class);
		// This order number is the one later used by PayStarter, reportPayFailure and WaitThread.
		outTradeNo = paymentInfo.getOutSn();
		if (paymentInfo.getPartner() == null) {
			if (TextUtils.isEmpty(outTradeNo)) {
				PromptDialog promptDialog = new PromptDialog(
						this, "提示", paymentInfo.getTipMessage(), "不提醒", "提醒补卡");
				promptDialog.setMyDialogInterface(new ActivityDialogListener(this));
				promptDialog.show();

			} else {
				StringBuilder message = new StringBuilder();
				// For a card with cardParValue 50 and cardPrice 48, the message ends with the
				// lines 面额为：50元 and 售价为：48元.
				message.append("卡类型：").append(schoolItems.get(selectedSchool).get("schoolName")).append(cardItems.get(selectedCard).get("cardName"))
				.append("\n面额为：").append(cardItems.get(selectedCard).get("cardParValue")).append("元")
				.append("\n售价为：").append(cardItems.get(selectedCard).get("cardPrice")).append("元");
				showOrderDialog("订单详情", message.toString());
			}
		} else {
			StringBuilder message = new StringBuilder();
			message.append("卡类型：").append(paymentInfo.getCampusName()).append(paymentInfo.getCardName())
			.append("\n面额为：").append(paymentInfo.getParValue()).append("元")
			.append("\n售价为：").append(paymentInfo.getCardPrice()).append("元");
			showOrderDialog("您有未付款订单", message.toString());
		}
	}

	// 查询交易
	final void queryTrade() {
		// Queries the trade with action 11, the order number and the selected card's sn, so
		// selectedCard must be valid. RemindRequestCallback receives the reply.
		showProgressDialog(getString(R.string.yixun_progress_get_info), false, true);
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "" + 11);
		requestHeader.getExtra().put("outTradeNo", paymentInfo.getOutSn());
		requestHeader.getExtra().put("pageIndex", "");
		requestHeader.getExtra()
				.put("sn", cardItems.get(selectedCard).get("cardSn").toString());
		requestHeader.getExtra().put("cancelPay", "");
		requestHeader.getExtra().put("payFailed", "");
		new YixunRequest().requestCardList(requestHeader,
				new RemindRequestCallback(this));
	}

	/**
	 * Used by both order branches of getOutTradeNo. The buttons are labelled cancel order and
	 * confirm payment, and ActivityConfirmListener handles the choice.
	 */
	private void showOrderDialog(String title, String message) {
		PromptDialog promptDialog3 = new PromptDialog(
				this, title, message, "取消订单", "确认付款");
		promptDialog3.setMyDialogInterface(new ActivityConfirmListener(this));
		promptDialog3.show();
	}

// 弹出支付进度条
	public void showBackgroundProgress() {
		// The spinner cannot be cancelled by the user, and it is kept in the public progressDialog
		// field, where code outside this method can reach it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.yixun_progress_background_doing));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/** 如果支付出错 向后台接口发出通知 **/
	public void reportPayFailure(String resultStatus) {
		// Unlike the other requests, this one shows no progress dialog. SilentRequestCallback
		// takes the reply, and the status travels in payFailed.
		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", "" + 7);
		requestHeader.getExtra().put("outTradeNo", outTradeNo);
		requestHeader.getExtra().put("pageIndex", "");
		requestHeader.getExtra().put("sn", "");
		requestHeader.getExtra().put("cancelPay", "");
		requestHeader.getExtra().put("payFailed", "" + resultStatus);
		new YixunRequest().requestCardList(requestHeader,
				new SilentRequestCallback(this));
	}

	// 设置学校信息 选择显示
	private void setSchoolData() {
		// Builds one row per campus, so schoolList must be non-null. Only schoolName is bound to
		// the spinner text, while the other keys travel with the row.
		for (int i = 0; i < schoolList.size(); i++) {
			CampusInfo campusEntry = schoolList.get(i);
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("schoolName", campusEntry.getName());
			item.put("schoolSn", campusEntry.getSn());
			item.put("schoolSort", campusEntry.getSort());
			item.put("card", campusEntry.getCards());
			schoolItems.add(item);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, schoolItems,
				R.layout.yixun_spinner_item, new String[] { "schoolName" },
				new int[] { R.id.yixun_spinner_item_text });
		adapter.setDropDownViewResource(R.layout.yixun_spinner_item_drop);
		schoolSpinner.setAdapter(adapter);
	}

	class SchoolSelectListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Reset because a card position from the previous school's list would point into the
			// wrong cardItems.
			selectedCard = -1;
			selectedSchool = arg2;
			// cardItems is rebuilt from the chosen campus's cards, one row per card in list order.
			cardItems = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < schoolList.get(arg2).getCards().size(); i++) {
				CardInfo cardInfo = schoolList.get(arg2).getCards().get(i);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("cardName", cardInfo.getName());
				item.put("cardSn", cardInfo.getSn());
				item.put("cardParValue", cardInfo.getParValue());
				item.put("cardSort", cardInfo.getSort());
				item.put("cardPrice", cardInfo.getPrice());
				cardItems.add(item);
			}
			SimpleAdapter adapter = new SimpleAdapter(YixunActivity.this,
					cardItems, R.layout.yixun_spinner_item,
					new String[] { "cardName" },
					new int[] { R.id.yixun_spinner_item_text });
			adapter.setDropDownViewResource(R.layout.yixun_spinner_item_drop);
			moneySpinner.setAdapter(adapter);
			if (cardItems.isEmpty()) {
				// A school with no cards leaves the amount spinner disabled.
				moneySpinner.setEnabled(false);
			} else {
				moneySpinner.setEnabled(true);
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	// 处理支付返回的状态值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 20 is also the value that BestPayPayClass passes to PaymentUpdater, and other request
		// codes are ignored.
		if (requestCode == 20) {
			switch (resultCode) {
			case 0:
				// 支付成功
				showBackgroundProgress();
				TaskExecutor taskExecutor = TaskExecutor.getInstance();
				// After the blocking progress appears, a WaitThread runs on TaskExecutor and
				// signals its handler 25 seconds later.
				taskExecutor.execute(new WaitThread(this, outTradeNo));
				break;
			// Every non-zero result is reported the same way, with the code as text, so result 1
			// sends payFailed "1".
			case 1:
				// 向后台通报
				reportPayFailure(String.valueOf(resultCode));
				break;
			case 2:
				reportPayFailure(String.valueOf(resultCode));
				break;
			default:
				// 向后台通报
				reportPayFailure(String.valueOf(resultCode));
				break;
			}

		}

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDialogCancelled() {
		// This has an effect only after getYixuncardData has set closeOnExit.
		if (closeOnExit)
			finish();
	}

	/**
	 * Sends a request built from the given values, and TradeInfoRequestCallback takes the reply. A
	 * null payFailed is sent as the text "null" because of the string concatenation.
	 */
	public void sendTradeRequest(String action, String outTradeNo,
			String pageIndex, String sn, String cancelPay, String payFailed,
			boolean closeOnExit) {

		RequestHeader requestHeader = new RequestHeader();
		requestHeader.getExtra().put("action", action);
		requestHeader.getExtra().put("outTradeNo", outTradeNo);
		requestHeader.getExtra().put("pageIndex", pageIndex);
		requestHeader.getExtra().put("sn", sn);
		requestHeader.getExtra().put("cancelPay", cancelPay);
		requestHeader.getExtra().put("payFailed", "" + payFailed);
		new YixunRequest().requestCardList(requestHeader,
				new TradeInfoRequestCallback(this));
	}

}
