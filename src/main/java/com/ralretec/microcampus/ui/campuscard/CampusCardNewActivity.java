/*
 * Campus card home screen. It shows the card id, state and balance, and lets the user pick a date
 * range and query consumption records. A bottom popup menu offers reporting a loss or changing the
 * password. initData reads the card type and stored login from the intent, sets a default range of
 * one month, and sends the first request. Each request creates a new CampusCardRequest that keeps
 * a reference to this activity and becomes cardData. onDataLoaded then fills the views. The
 * firstLoad flag decides whether a load only refreshes the summary or also opens the record list.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralretec.microcampus.action.ResourceAccount;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ImageLoaderConfig;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.Calendar;

public class CampusCardNewActivity extends HeaderBaseActivity {

    private Button checkDetailButton;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    /**
     * Comes from the intent extra "campuscard_type" and defaults to 0. It is also sent as the
     * request command.
     */
    private int campusCardType;
    CampusCardRequest cardData;
    TextView startDateView;
    TextView endDateView;
    private TextView stateView; //卡状态
    private TextView amountView; //余额
    private TextView cardIdView; //主卡Id
    int startYear;
    int startMonth;
    int startDay;
    int endYear;
    int endMonth;
    int endDay;
    int pendingCount;
    MenuPopupWindow menuPopup;


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getIntentValue();
        initViews();
        setListeners();
        imageLoader = ImageLoader.getInstance();
        imageOptions = ImageLoaderConfig.buildDiskOnlyOptions(imageOptions);
        // firstLoad is true when the field is created, so this first request always runs. Its
        // answer only fills the summary; onDataLoaded does not open the records for it.
        if (firstLoad) {
            showProgressDialog(getString(R.string.query_status_doing), false, true);
            requestCardData();
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.campus_card_new_activity;
    }

    @Override
    protected void setTitleName(ActionBar _actionbar) {
        _actionbar.setTitle("校园卡");
    }
    
    /**
     * Pressing the menu key shows the custom popup instead of a standard options menu; the super
     * result is still returned.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //overwrite options menu
        showMenuPopup();
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes only from openReportLoss. After a successful loss report the card
        // is reloaded as a first load, so the summary is refreshed without opening the record
        // list.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                firstLoad = true;
                showProgressDialog(getString(R.string.query_status_doing), false, true);
                requestCardData();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    /**
     * cardData must already exist, because this reads its flags; requestCardData or
     * sendCardRequest sets it.
     */
    private void showMenuPopup() {
        String cardHasLossResult = cardData.getCardHasLossResult();
        String cardHasModifyPasswordResult = cardData.getCardHasModifyPasswordResult();
        // An item is offered only when its flag is "0". A missing card or the state "不可用" hides
        // both. While the card is usable, each flag follows the latest response.
        if (cardData.getCard() == null || cardData.getCard().getState().equals("不可用")) {
            lossAvailable = "1";
            passwordAvailable = "1";
        } else {
            if ("0".equals(cardHasLossResult)) {
                lossAvailable = "0";
            } else {
                lossAvailable = "1";
            }

            if ("0".equals(cardHasModifyPasswordResult)) {
                passwordAvailable = "0";
            } else {
                passwordAvailable = "1";
            }
        }
        // A new popup is built on every call, so the item visibility always matches the flags just
        // computed. It is anchored at the bottom centre of R.id.menu.
        menuPopup = new MenuPopupWindow(this, menuClickListener, lossAvailable, passwordAvailable);
        // 显示窗口
        View findViewById = findViewById(R.id.menu);
        menuPopup.showAtLocation(findViewById, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }
    
    /**
     * Popup with two items, loss report on the left and password change on the right; both send
     * clicks to the same listener. An item is hidden unless its flag is "0".
     */
    public class MenuPopupWindow extends PopupWindow {
        private LinearLayout leftLayout;
        private LinearLayout rightLayout;
        View menuView;

        @SuppressWarnings("deprecation")
        public MenuPopupWindow(Activity context, View.OnClickListener itemsOnClick, String lossAvailable ,String passwordAvailable) {

            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            menuView = inflater.inflate(R.layout.campuscard_menu_popup, null);
            leftLayout = (LinearLayout) menuView.findViewById(R.id.liner_left);
            rightLayout = (LinearLayout) menuView.findViewById(R.id.liner_right);
            // 设置按钮监听
            leftLayout.setOnClickListener(itemsOnClick);
            rightLayout.setOnClickListener(itemsOnClick);

            setContentView(menuView);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setAnimationStyle(R.style.AnimBottom);
            // The left item reads the activity's lossAvailable field, which showMenuPopup sets
            // right before building the popup. The right item reads the passwordAvailable
            // argument.
            if(!CampusCardNewActivity.this.lossAvailable.equals("0")){
                leftLayout.setVisibility(View.GONE);
            }
            if(!passwordAvailable.equals("0")) {
                rightLayout.setVisibility(View.GONE);
            }
            setBackgroundDrawable(new ColorDrawable(0));
            // The touch listener gets this popup, so it can act on the popup window itself.
            menuView.setOnTouchListener(new PopupTouchListener(this));
        }

    }

    public View.OnClickListener menuClickListener = new PopupButtonListener(this);

    /**
     * Both flags use "0" for an item that is offered; any other value hides it. They start empty
     * and are overwritten on each showMenuPopup.
     */
    private String lossAvailable = "";
    private String passwordAvailable = "";

    /**
     * Public hook that closes the loading dialog.
     */
    public void dismissLoadingDialog(){
        dismissProgressDialog();
    }

    /**
     * True until the first onDataLoaded, and set back to true after a loss report. While it is
     * false, each load opens the record screen.
     */
    private boolean firstLoad = true;

    /**
     * Opened with plain startActivity, so a password change does not trigger a reload here.
     */
    final void openModifyPassword(){
        Intent intent2 = new Intent();
        intent2.putExtra("modifyMessage", cardData.getCampusCardModifyTip());
        intent2.setClass(CampusCardNewActivity.this, CampusCardModifyPasswordActivity.class);
        startActivity(intent2);
    }

    /**
     * Opened for a result with request code 0, which onActivityResult uses to reload the card.
     */
    final void openReportLoss() {
        Intent intent1 = new Intent();
        intent1.putExtra("lossMessage", cardData.getcampusCardLossTip());
        intent1.setClass(CampusCardNewActivity.this, CampusCardReportTheLossActivity.class);
        startActivityForResult(intent1, 0);
    }

    private void initViews() {
        cardIdView = (TextView) findViewById(R.id.maincardId);
        stateView = (TextView) findViewById(R.id.campuscard_state);
        amountView = (TextView) findViewById(R.id.campuscard_amount);
        checkDetailButton = (Button) findViewById(R.id.checkdetail_btn);
        startDateView = (TextView) findViewById(R.id.startdate);
        endDateView = (TextView) findViewById(R.id.enddate);

        // 程序初始化时获取当前时间，并设置起始日期为一个月前
        Calendar calendar = Calendar.getInstance();

        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The start date is one calendar month before today. Calendar clamps the day, so the 31st
        // falls back to the last day of a shorter month, and January rolls back into December of
        // the previous year.
        calendar.add(Calendar.MONTH, -1);

        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar months are zero-based, hence the +1. The text has no zero padding, and
        // requestCardData sends this displayed text as the date range.
        startDateView.setText(startYear + "-" + (startMonth + 1)
                 + "-" + startDay);
        endDateView.setText(endYear + "-" + (endMonth + 1) + "-"
                + endDay);
    }

    private String loginAccount;
    private String loginPassword;
    private String cardType;
    
    /**
     * Only type 46 loads a stored account, looked up by the type as resource id. Its account and
     * password are stored Base64 encoded and are decoded here. For other types, or when no account
     * is found, the login fields and cardType stay null.
     */
    private void getIntentValue() {
        ResourceAccount cardAccount;
        Intent intent = getIntent();
        campusCardType = intent.getIntExtra("campuscard_type", 0);
        switch (campusCardType) {
            case 46:
                cardAccount = ResourceAccount.findByResourceId(this, campusCardType + "");
                if (cardAccount != null) {
                    loginAccount = Base64Codec.decodeToString(cardAccount.getAccount());
                    loginPassword = Base64Codec.decodeToString(cardAccount.getPassword());
                    cardType = cardAccount.getType();
                }
                break;
            default:
        }
    }

    /**
     * Replaces cardData with a new request object before sending, so later reads see the new
     * response and not the old one.
     */
    public void requestCardData() {
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setCommand(campusCardType);
        cardData = new CampusCardRequest(this, imageLoader, imageOptions, cardType);
        // 校园卡相关字段数据使用Extra
        requestHeader.getExtra().put("startDate", startDateView.getText().toString());
        requestHeader.getExtra().put("endDate",  endDateView.getText().toString());
        // 根据校园卡Type类型设定action
        if(campusCardType == 46) {
            requestHeader.getExtra().put("action", "2");
        }
        requestHeader.getExtra().put("campusCode", UserPreferences.getInstance().getCampusCode());

        requestHeader.getExtra().put("loginAccount", loginAccount);
        requestHeader.getExtra().put("loginPassword", loginPassword);
        cardData.getCampusCardData(requestHeader);
    }

    /**
     * Both date rows and the query button get listeners that hold this activity.
     */
    private void setListeners() {
        findViewById(R.id.startDate_layout).setOnClickListener(new StartDateClickListener(this));
        findViewById(R.id.endDate_layout).setOnClickListener(new EndDateClickListener(this));

        checkDetailButton.setOnClickListener(new QueryClickListener(this));
    }
    
    
    @Override
    protected void onDialogCancelled() {
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new CampusCardDateSetListener(this);
    
    
    
    /**
     * Id 0 starts the picker one month back, for the start date. Id 1 starts it at today, for the
     * end date. Both pickers share dateSetListener, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        Calendar calendar = Calendar.getInstance();

        switch (id) {
            case 0:

             calendar.add(Calendar.MONTH, -1);

                dialog = new DatePickerDialog(
                        this,
                        // 绑定监听器
                        dateSetListener,
                        // 设置初始日期
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                break;

            case 1:
                dialog = new DatePickerDialog(
                        this,
                        dateSetListener,
    					 // 设置初始日期
    					calendar.get(Calendar.YEAR),
    					calendar.get(Calendar.MONTH),
    					calendar.get(Calendar.DAY_OF_MONTH));
                break;
        }
        return dialog;
    }

    String startDateText;
    String endDateText;

    /**
     * Keeps the date texts used for this load, then fills the summary. The first load only
     * refreshes the summary; later loads also open the record list.
     */
    public void onDataLoaded() {
        startDateText = startDateView.getText().toString();
        endDateText = endDateView.getText().toString();
        setAmountText();
        if (firstLoad) {
            firstLoad = false;
        } else {
            openRecord();
        }
    }

    final void openRecord() {

        // A missing card or an empty record list shows a prompt and opens no screen.
        if (cardData.getCard() != null && cardData.getCard().getCardRecord().size() > 0) {

            Intent intent = new Intent(this, CampusCardRecordNewActivity.class);
            intent.putExtra("RESULT", cardData.getResult());
            startActivity(intent);

        } else {
            showNoRecordDialog();
        }
    }

    /**
     * Each field is updated only when the response has a value, so a partial response leaves
     * earlier text in place.
     */
    private void setAmountText() {

        if (!TextUtils.isEmpty(cardData.getStrCardId())) {
            cardIdView.setText(cardData.getStrCardId());
        }

        if (cardData.getCard() != null) {
            if(!TextUtils.isEmpty(cardData.getCard().getState())){
                stateView.setText(cardData.getCard().getState());
            }
        }

        if (cardData.getCard() != null) {
            if(!TextUtils.isEmpty(String.valueOf(cardData.getCard().getBalance()))){
                // The balance text is split on the decimal point and joined again. For example,
                // 12.5 gives "12" and "5", shown as "12.5".
                String[] temp = String.valueOf(cardData.getCard().getBalance()).split("\\.");
                amountView.setText(temp[0] + "." +temp[1]);
            }
        }
    }
    
    protected void showNoRecordDialog() {
        PromptDialog promptdialog = new PromptDialog(this, "提示", "\t此起始日期无消费记录，\n请重新确认起始日期后再查询！", "确认", "");
        promptdialog.show();
    }

    /**
     * Stores the given credentials for later requests. Its new request object becomes cardData,
     * which the screen shows once the answer arrives.
     */
    public void sendCardRequest(int anInt, String action, String loginAccount, String loginPassword, String _securityCode, String sessionId, String type) {
        // The credentials are stored so that a later requestCardData sends the same login.
        this.loginAccount = loginAccount;
        this.loginPassword = loginPassword;
        RequestHeader requestHeader = new RequestHeader();
        //校园卡相关字段数据使用Extra
        CampusCardRequest request = new CampusCardRequest(this,imageLoader, imageOptions, type);
        // The new request becomes cardData at once, so onDataLoaded and the menu read this
        // response.
        cardData = request;
        //调用校园卡请求发送类

        requestHeader.getExtra().put("action", action);
        requestHeader.setCommand(anInt);
        requestHeader.getExtra().put("campusCode", UserPreferences.getInstance().getCampusCode());
        requestHeader.getExtra().put("action", action);
        requestHeader.getExtra().put("loginAccount", loginAccount);
        requestHeader.getExtra().put("loginPassword", loginPassword);
        requestHeader.getExtra().put("securityCode", _securityCode);
        requestHeader.getExtra().put("sessionId", sessionId);
        request.getCampusCardData(requestHeader);
    }
}
