/*
 * Hosts the home screen's four bottom tabs (campus, find, live and me), each backed by one
 * fragment tagged with its class simple name. onCreate shows campus first. Later tab changes go
 * through selectTab, whether they come from a click, the launching or a new intent, an activity
 * result or restored state. selectTab marks the tab layouts and calls showFragment, which restyles
 * the bar, hides all tab fragments, shows or adds the chosen one, and records selectedViewId and
 * currentFragmentTag. onResume registers MessageReceiver for the message-list update broadcast and
 * calls getPrivateLetter, whose PrivateLetterCallback hands the server list to loadPrivateLetters
 * to prune local conversations; the receiver then sets the unread dot. onCreate also builds the
 * shadow overlay and publish menu, starts an update check, may show a first-run guide and prompts
 * when the profile is incomplete.
 */
package com.ralretec.microcampus.ui.homepage;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.appupdate.UpdateChecker;
import com.ralretec.microcampus.api.MessageApi;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.CachedInfo;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.push.PushManager;
import com.ralretec.microcampus.sign.SignRequest;
import com.ralretec.microcampus.ui.homepage.find.ShareResultListener;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.tutor.model.ChatMessage;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessage;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener,ShareResultListener {

    /**
     * Static, so the selected tab id and fragment tag are shared by every instance of this
     * activity and outlive a recreated instance within the same process; showFragment writes both
     * after a successful commit, and MessageReceiver reads the tag.
     */
    private static int selectedViewId;
    private static String currentFragmentTag;
    
    /**
     * Extra key naming the screen that launched this one; getIntentValue and onActivityResult copy
     * its value into fromSource, which becomes null when the extras lack it.
     */
    public static String fromActivityKey = "from_activitt";
    public static String fromLoginKey = "from_loginactivitt";
    public static String fromSlideKey = "from_slideactivitt";
    public static String otherKey = "other";
    
    //传递一个从哪个activity过来的进行标记的数据字符串
    public String fromSource = "";

    //-------------------views--------------------//
    private LinearLayout campusTab;
    private LinearLayout findTab;
    private LinearLayout liveTab;
    private LinearLayout meTab;

    private TextView campusText;
    private TextView findText;
    private TextView liveText;
    private TextView meText;

    private ImageView campusIcon;
    private ImageView findIcon;
    private ImageView liveIcon;
    private ImageView meIcon;
    
    /**
     * Unread-message dot over the bottom bar: MessageReceiver shows it, while getPrivateLetter,
     * showing the me tab and an all-read message list hide it.
     */
    private FrameLayout privateLetterBadge;
    /**
     * Full-screen overlay created in initShadowAndButtons and added to mainLayout hidden; onResult
     * shows it and hideShadow hides it again.
     */
    private LinearLayout shadowView;
    /**
     * Null until the more button is first tapped; MoreClickListener then replaces it with a new
     * controller on every tap, and onKeyDown checks it before hiding it.
     */
    FloatingMenuController sharePopup;//发布菜单
    
    /**
     * Created and registered in onResume only when null, so repeated resumes register it once; it
     * stays registered while paused and is unregistered and cleared in onDestroy.
     */
    private MessageReceiver messageReceiver;


    LayoutInflater inflater;
    RelativeLayout mainLayout;
    LinearLayout guideLayout;//新手引导
    /**
     * Cleared by the back key in onKeyDown, which also hides guideLayout.
     */
    boolean guideShowing = false;//是否显示新手引导界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main_tab_activity);
        AppManager.getAppManager().addActivity(this);
        
        // Must run before the selection code below, which uses the tab layouts, texts and icons
        // assigned here.
        initViews();
       
        // Campus is always shown first. getIntentValue may then switch to the tab the launching
        // intent asks for, so the campus fragment is added, its transaction run, before the intent is read.
        campusTab.setSelected(true);
        findTab.setSelected(false);
        liveTab.setSelected(false);
        meTab.setSelected(false);
        selectedViewId = R.id.layout_campus;
        showFragment(selectedViewId);
        getSupportFragmentManager().executePendingTransactions();
        getIntentValue();
      
        // Runs on every creation of this activity, including a recreation after a configuration
        // change.
        checkForUpdate();
     
        // Builds the shadow overlay and the publish menu buttons; the content view must already be
        // set.
        initShadowAndButtons();
        
        // Shows the complete-profile prompt when the nickname or gender is empty.
        isUserDataCompleted();
        PushManager.restartPushIfOffline(this);
    }
    
    /**
     * 查询是否有私信
     */
    public void getPrivateLetter(){
    	//有导师、已登录且尚未获取过私信时才查询
		if (UserPreferences.getInstance().getHasTutor().equals("1")
				&& !TextUtils.isEmpty(UserPreferences.getInstance().getLoginName())
				&& !UserPreferences.getInstance().getIsFirstGetPrivateLetter()) {
			//隐藏私信通知
			privateLetterBadge.setVisibility(View.GONE);
			// One-shot fetch: loadPrivateLetters sets the IsFirstGetPrivateLetter flag to true in
			// both of its branches, so later calls skip the request while the flag stays true.
			// PrivateLetterCallback parses the reply, calls loadPrivateLetters and then re-sorts
			// the recent messages.
			MessageApi.getPrivateLetterList(this,new PrivateLetterCallback(this));
		}
    }
    
    /**
     * 回调加载数据
     * @param context
     * @param tutorChatList 查询到的私信列表
     */
    public void loadPrivateLetters(Context context,List<ChatMessage>tutorChatList){
    	// Reconciles local conversations with the server's private-letter list. With a non-empty
    	// list, every local recent contact whose id equals no ChatMessage userId is deleted along
    	// with its chat records; for example, local ids 3 and 7 with server userIds [7] delete
    	// contact 3 and keep 7. With an empty list, all recent contacts and all message tables are
    	// wiped, and the update broadcast is sent so receivers, MessageReceiver included, refresh.
    	if(tutorChatList.size()>0){
    		List<RecentMessage> messages = MicroCampusApp.getInstance().getRecentMessage();
    		for (RecentMessage recentMessage : messages) {
				long id = recentMessage.getId();
				boolean contain = false;
				for (ChatMessage chatMessage : tutorChatList) {
					if(id == chatMessage.getUserId()){
						contain = true;
						break;
					}
				}
				//如果存在，需要保留
				if(!contain){
					//删除最近联系人和聊天记录
					RecentMessageDao.getInstance(this).deleteMessage(id);
					// clearTable is keyed by both the contact's category and its id, so the
					// category must be read from the recent message before it is gone.
					MessageRecordDbHelper.getInstance().clearTable(recentMessage.getCategory(), id);
				}
			}
    		// Marking the fetch done makes getPrivateLetter skip further requests and lets
    		// MessageReceiver show the dot.
    		UserPreferences.getInstance().setIsFirstGetPrivateLetter(true);
			System.gc();
    	}else{
    		RecentMessageDao.getInstance(this).clearAll();
        	MessageRecordDbHelper.getInstance().clearAllTables();
        	Intent intent=new Intent();
    		intent.setAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
    		sendBroadcast(intent);
    		UserPreferences.getInstance().setIsFirstGetPrivateLetter(true);
    	}
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	// Only an intent carrying extras switches tabs here, and a missing select_view_id falls
    	// back to the campus tab.
    	if(intent != null && intent.getExtras() != null){
    		selectedViewId = intent.getIntExtra("select_view_id", R.id.layout_campus);
            selectTab(selectedViewId);
    	}
    	super.onNewIntent(intent);
}
    private void initShadowAndButtons() {
        // The menu buttons are looked up inside layout_home_write, the same view MoreClickListener
        // later passes to FloatingMenuController.
        final View uiLayout = findViewById(R.id.layout_home_write);

        inflater = LayoutInflater.from(this);
        mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
        // The overlay is inflated without a parent, so MATCH_PARENT params are set explicitly. It
        // is then added as the last child of mainLayout, where it draws over the earlier children.
        shadowView = (LinearLayout) inflater.inflate(R.layout.shadow, null);
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        shadowView.setLayoutParams(shadowParams);
        mainLayout.addView(shadowView);
        shadowView.setVisibility(View.GONE);

        // Raw list handed to MoreClickListener for each new FloatingMenuController, in this order:
        // write-talk, camera, picture, then the sign button when the layout has one.
        final List buttons = new ArrayList();
        TextView btn_write_talk = (TextView) uiLayout.findViewById(R.id.btn_write_talk);
        TextView btn_camera = (TextView) uiLayout.findViewById(R.id.btn_camera);
        TextView btn_picture = (TextView) uiLayout.findViewById(R.id.btn_picture);
        TextView btn_sign = (TextView) uiLayout.findViewById(R.id.btn_sign_tv);
        TextView cancel = (TextView) uiLayout.findViewById(R.id.cancel);
        buttons.add(btn_write_talk);
        buttons.add(btn_camera);
        buttons.add(btn_picture);

        View more = findViewById(R.id.image_more);
        more.setOnClickListener(new MoreClickListener(this, uiLayout, buttons));

        cancel.setOnClickListener(new MainTabDismissListener(this));

        btn_camera.setOnClickListener(new MainTabWriteMomentListener(this));
        btn_picture.setOnClickListener(new MainTabPostTypeTwoListener(this));
        btn_write_talk.setOnClickListener(new MainTabPostTypeThreeListener(this));
        // The sign button is optional in the layout; only when it is found is it added to the menu
        // list and given MainTabRefreshListener.
        if (btn_sign != null) {
            buttons.add(btn_sign);
            btn_sign.setOnClickListener(new MainTabRefreshListener(this));
        }
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        // Tab switch requested by the launching intent; without extras, the campus tab shown in
        // onCreate stays.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            selectedViewId = bundle.getInt("select_view_id", R.id.layout_campus);
            fromSource = bundle.getString(fromActivityKey);//是从哪个activity过来
            selectTab(selectedViewId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // save tab state
        outState.putInt("currentId", selectedViewId);
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putString("currentContentFragmentTag", currentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getInt yields 0 when the key is missing, which matches no tab id, so selectTab changes
        // nothing. Fragments restored by the FragmentManager keep their class-name tags, so
        // showFragment finds and reuses them instead of adding duplicates.
        selectedViewId = savedInstanceState.getInt("currentId");
        currentFragmentTag = savedInstanceState.getString("currentContentFragmentTag");
        selectTab(selectedViewId);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initViews() {
        campusTab = (LinearLayout) findViewById(R.id.layout_campus);
        findTab = (LinearLayout) findViewById(R.id.layout_find);
        liveTab = (LinearLayout) findViewById(R.id.layout_live);
        meTab = (LinearLayout) findViewById(R.id.layout_me);

        campusText = (TextView) findViewById(R.id.text_campus);
        findText = (TextView) findViewById(R.id.text_find);
        liveText = (TextView) findViewById(R.id.text_live);
        meText = (TextView) findViewById(R.id.text_me);

        campusIcon = (ImageView) findViewById(R.id.image_campus);
        findIcon = (ImageView) findViewById(R.id.image_find);
        liveIcon = (ImageView) findViewById(R.id.image_live);
        meIcon = (ImageView) findViewById(R.id.image_me);
        
        privateLetterBadge = (FrameLayout) findViewById(R.id.tab_message_notify);

        campusTab.setOnClickListener(this);
        findTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        
        guideLayout = (LinearLayout) findViewById(R.id.guide_layout);
      //判断是否第一次打开应用, 只在首次打开应用时显示
        if(AppPreferences.getInstance().isFirstIn() && UserPreferences.getInstance().getHasTutor().equals("1")){
        	// Requires both isFirstIn and a tutor flag of "1". firstIn is cleared right away, so
        	// the guide appears at most once even if it is never dismissed.
        	guideLayout.setVisibility(View.VISIBLE);
        	guideShowing = true;
        	AppPreferences.getInstance().setFirstIn(false);
        } 
        // Touches on the guide go to MainTabTouchListener; the back key can also close it in
        // onKeyDown.
        guideLayout.setOnTouchListener(new MainTabTouchListener(this));
        
    }

    //显示四个子页面之一：校园、发现、生活、我的
    private Fragment showFragment(int viewId) {
    	// All four tab fragments are looked up by tag and any that exist are hidden. The requested
    	// one is then reused or created, and either shown if already added or added with its tag
    	// into main_fragment. This way each tab keeps a single instance, and its state, across
    	// switches.
    	Fragment contentFragment = null;
    	String tag = null;
    	// Colors and icons change before the transaction, so they update even if the transaction
    	// code below throws.
    	updateTabStyle(viewId);
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction tx = fragmentManager.beginTransaction();
			
			FragmentCampus collegeFragment = (FragmentCampus) fragmentManager.findFragmentByTag(FragmentCampus.class.getSimpleName());
			FindTabFragment findFragment = (FindTabFragment) fragmentManager.findFragmentByTag(FindTabFragment.class.getSimpleName());
			FragmentLive liveFragment = (FragmentLive) fragmentManager.findFragmentByTag(FragmentLive.class.getSimpleName());
			UserInfoFragment personFragment = (UserInfoFragment) fragmentManager.findFragmentByTag(UserInfoFragment.class.getSimpleName());
			if(collegeFragment != null){
				tx.hide(collegeFragment);
			}
			if(findFragment != null){
				tx.hide(findFragment);
			}
			if(liveFragment != null){
				tx.hide(liveFragment);
			}
			if(personFragment != null){
				tx.hide(personFragment);
			}
			switch (viewId) {
            case R.id.layout_campus:
            	tag = FragmentCampus.class.getSimpleName();
            	contentFragment= fragmentManager.findFragmentByTag(tag);
                if (contentFragment == null) {
                	contentFragment = new FragmentCampus();
                }
                break;
            case R.id.layout_find:
            	tag = FindTabFragment.class.getSimpleName();
            	contentFragment= fragmentManager.findFragmentByTag(tag);
                if (contentFragment == null) {
                	contentFragment = new FindTabFragment();
                }
                break;
            case R.id.layout_live:
            	tag = FragmentLive.class.getSimpleName();
            	contentFragment= fragmentManager.findFragmentByTag(tag);
                if (contentFragment == null) {
                	contentFragment = new FragmentLive();
                }
                break;
            case R.id.layout_me:
            	tag = UserInfoFragment.class.getSimpleName();
            	// The me fragment is created on first use; an existing one is told to
            	// reloadUserData instead, so returning to the tab refreshes it.
            	contentFragment= fragmentManager.findFragmentByTag(tag);
                if (contentFragment == null) {
                	contentFragment = new UserInfoFragment();
                }else{
                	
                	((UserInfoFragment)contentFragment).reloadUserData();
                }
            	// The dot is hidden whenever the me tab is shown, matching MessageReceiver, which
            	// keeps it hidden while that tab is current.
            	privateLetterBadge.setVisibility(View.GONE);
                break;
            default:
            	break;
			}
			if(contentFragment != null && contentFragment.isAdded()){
				tx.show(contentFragment);
			}else{
				tx.add(R.id.main_fragment, contentFragment, tag);
			}
			// commitAllowingStateLoss lets the switch run even after state has been saved, as can
			// happen from onActivityResult, though such a change may be lost if the activity is
			// then recreated.
			tx.commitAllowingStateLoss();
			// Recorded only after the commit; if an exception is caught below, both keep their
			// previous values.
			currentFragmentTag = tag;
			selectedViewId = viewId;
			return contentFragment;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return contentFragment;
    }

    /**
     * Exactly one tab gets the pressed color and icon and the other three the normal ones; an id
     * outside the four tabs leaves the styles unchanged.
     */
    private void updateTabStyle(int viewId){
    	 switch (viewId) {
         case R.id.layout_campus:
             campusText.setTextColor(getColorState(true));
             findText.setTextColor(getColorState(false));
             liveText.setTextColor(getColorState(false));

             campusIcon.setBackgroundResource(R.drawable.home_college_icon_pressed);
             findIcon.setBackgroundResource(R.drawable.home_find_icon_normal);
             liveIcon.setBackgroundResource(R.drawable.home_live_icon_normal);
             meIcon.setBackgroundResource(R.drawable.home_my_icon_normal);
             meText.setTextColor(getColorState(false));
             break;
         case R.id.layout_find:
             campusText.setTextColor(getColorState(false));
             findText.setTextColor(getColorState(true));
             liveText.setTextColor(getColorState(false));

             campusIcon.setBackgroundResource(R.drawable.home_college_icon_normal);
             findIcon.setBackgroundResource(R.drawable.home_find_icon_pressed);
             liveIcon.setBackgroundResource(R.drawable.home_live_icon_normal);
             meIcon.setBackgroundResource(R.drawable.home_my_icon_normal);
             meText.setTextColor(getColorState(false));
             break;
         case R.id.layout_live:
             campusText.setTextColor(getColorState(false));
             findText.setTextColor(getColorState(false));
             liveText.setTextColor(getColorState(true));

             campusIcon.setBackgroundResource(R.drawable.home_college_icon_normal);
             findIcon.setBackgroundResource(R.drawable.home_find_icon_normal);
             liveIcon.setBackgroundResource(R.drawable.home_live_icon_pressed);
             meIcon.setBackgroundResource(R.drawable.home_my_icon_normal);
             meText.setTextColor(getColorState(false));
             break;
         case R.id.layout_me:
             campusText.setTextColor(getColorState(false));
             findText.setTextColor(getColorState(false));
             liveText.setTextColor(getColorState(false));

             campusIcon.setBackgroundResource(R.drawable.home_college_icon_normal);
             findIcon.setBackgroundResource(R.drawable.home_find_icon_normal);
             liveIcon.setBackgroundResource(R.drawable.home_live_icon_normal);
             meIcon.setBackgroundResource(R.drawable.home_my_icon_pressed);
             meText.setTextColor(getColorState(true));
             break;
     	}
    }
    /**
     * Picks the bottom-bar text color list for the selected or the normal state.
     */
    private ColorStateList getColorState(boolean isSelected) {
        return isSelected ? getResources().getColorStateList(R.color.main_bottom_text_color_pressed) : getResources().getColorStateList(R.color.main_bottom_text_color_normal);
    }

    @Override
    public void onClick(View v) {
        // Each tab layout's own id is one of the ids selectTab switches on, so a click passes
        // straight through.
        selectTab(v.getId());
    }

    /**
     * Marks the matching tab layout selected and the rest unselected, then shows its fragment.
     * Returns the shown fragment, or null, with nothing touched, for an id that is not one of the
     * four tabs.
     */
    private Fragment selectTab(int viewId) {
    	Fragment fragment = null;
    	 switch (viewId) {
         case R.id.layout_campus:
             campusTab.setSelected(true);
             findTab.setSelected(false);
             liveTab.setSelected(false);
             meTab.setSelected(false);
             fragment = showFragment(R.id.layout_campus);
             break;
         case R.id.layout_find:
             campusTab.setSelected(false);
             findTab.setSelected(true);
             liveTab.setSelected(false);
             meTab.setSelected(false);
             fragment = showFragment(R.id.layout_find);
             break;
         case R.id.layout_live:
             campusTab.setSelected(false);
             findTab.setSelected(false);
             liveTab.setSelected(true);
             meTab.setSelected(false);
             fragment = showFragment(R.id.layout_live);
             break;
         case R.id.layout_me:
             campusTab.setSelected(false);
             findTab.setSelected(false);
             liveTab.setSelected(false);
             meTab.setSelected(true);
             fragment = showFragment(R.id.layout_me);
             break;
     	}
    	return fragment;
    }

    private void checkForUpdate() {
	        // Each call creates its own checker, configures it and starts the check.
	        UpdateChecker updateChecker = new UpdateChecker(this);
	        updateChecker.setDirectUpdate(false);
	        updateChecker.setScene("2");
	        updateChecker.setFromMainCheckUpdate(true);
	        updateChecker.checkUpdate();
    }

    
    @Override
    public void onResume() {
        // Writes mainactivity_is_destroy to the default shared preferences: false here and true in
        // onDestroy, so other readers can tell whether this activity has been destroyed.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("mainactivity_is_destroy", false);
        editor.commit();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notification posted with id 111, if one is showing.
        notificationManager.cancel(111);
        super.onResume();
        MobclickAgent.onResume(this);
        if(messageReceiver == null){
        	messageReceiver = new MessageReceiver();
        	//注册一个广播接收者，当需要更改通知显示时接收广播
    		IntentFilter iFilter = new IntentFilter();
    		iFilter.addAction("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE");
    		this.registerReceiver(messageReceiver, iFilter);
        }
        // Runs after the receiver is registered, so an update broadcast sent by loadPrivateLetters
        // reaches it.
        getPrivateLetter();
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("mainactivity_is_destroy", true);
        editor.commit();
        if(messageReceiver != null){
        	this.unregisterReceiver(messageReceiver);
        	messageReceiver = null;
        }
    }

	public void sendSignRequest() {
		// Each sign request uses a fresh RequestHeader; MainTabSignCallback receives the reply
		// together with this activity.
		RequestHeader requestHeader = new RequestHeader();
		SignRequest signRequest = new SignRequest();
		signRequest.requestSign(requestHeader, new MainTabSignCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked. Result 1 with extras switches to the requested tab,
		// stores fromSource and re-broadcasts the same intent under action
		// com.ralretec.microcampus.find, so other receivers get the returned data. Result 5
		// returns to the campus tab, and any other result is ignored.
		if(resultCode == 1){
			if(data != null && data.getExtras() != null){
				Bundle bundle  = data.getExtras();
	    		selectedViewId = bundle.getInt("select_view_id", R.id.layout_campus);
	    		fromSource = bundle.getString(fromActivityKey);
	    		selectTab(selectedViewId);
	    		data.setAction("com.ralretec.microcampus.find");
				sendBroadcast(data);
	    	}
		}else if(resultCode == 5){
			selectedViewId = R.id.layout_campus;
    		selectTab(selectedViewId);
		}
	}

	/**
	 * Hides the overlay that onResult shows.
	 */
	public void hideShadow() {
		shadowView.setVisibility(View.GONE);
	}

	@Override
	public void onResult(CachedInfo cachedInfo) {
		// ShareResultListener callback; cachedInfo is not used, and the call only shows the shadow
		// overlay.
		shadowView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 判断用户资料是否填写完全，在没有填写的情况下，弹出提示框
	 */
	private void isUserDataCompleted(){
        String nickName = UserPreferences.getInstance().getUserName();
		String gender = UserPreferences.getInstance().getUserSex();
		if(TextUtils.isEmpty(nickName) || TextUtils.isEmpty(gender)){
			// setCancelable(false) stops the back key from closing the prompt; confirming opens
			// UserInfoActivity through CompleteProfileDialogListener, and the cancel button text
			// is empty.
			PromptDialog dialog = new PromptDialog(this, "提示", "亲爱的同学您的个人资料不完善，请点击确定完善", "确定", "");
			dialog.setMyDialogInterface(new CompleteProfileDialogListener(this));
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: an open publish menu is hidden first, then a showing guide is
		// closed, and only otherwise is the activity finished.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			//弹出菜单处理
	    	 if(sharePopup!=null && sharePopup.isShow()){
	    		 sharePopup.hideWithAnimation();
	    	 }else if(guideShowing){//新手引导页面处理
	    		 guideShowing = false;
	    		 guideLayout.setVisibility(View.GONE);
	    	 }else{
	    		 finish();
	    	 }
		}
		return false;
	}

	/**
	 * Recomputes the unread dot whenever the message-list update broadcast arrives.
	 * currentFragmentTag is already set by showFragment in onCreate, before onResume registers
	 * this receiver.
	 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//获取消息
			if("com.ralretec.microcampus.ui.fragment.ACTION_MESSAGE_LIST_UPDATE".equals(intent.getAction())){
				//当前为我的页面时不显示提醒
				if(!currentFragmentTag.equals(UserInfoFragment.class.getSimpleName())){
					//首页底部显示未读消息提醒
					List<RecentMessage> messages = MicroCampusApp.getInstance().getRecentMessage();
					// While the me tab is not current, any recent message with an unread count
					// above 0 sets this flag; for example, unread counts [0, 2] set it, while [0,
					// 0] leave it false and the dot is hidden.
					boolean needShow = false;
					for (RecentMessage recentMessage : messages) {
						//有未读消息时显示小红点
						if(recentMessage.getUnread() > 0){
							needShow = true;
							break;
						}
					}
					if(needShow){
						// The dot appears only for users with a tutor whose first private-letter
						// fetch is done. Before that fetch, getPrivateLetter below hides the dot
						// and runs the fetch; once the flag is set, that call does nothing.
						if (UserPreferences.getInstance().getHasTutor().equals("1")
								&& UserPreferences.getInstance().getIsFirstGetPrivateLetter()) {
							privateLetterBadge.setVisibility(View.VISIBLE);
						}
						getPrivateLetter();
					}else{
						privateLetterBadge.setVisibility(View.GONE);
					}
				}else{
					privateLetterBadge.setVisibility(View.GONE);
				}
			}
		}
	}
}
