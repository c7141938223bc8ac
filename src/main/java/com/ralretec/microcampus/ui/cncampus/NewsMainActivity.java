/*
 * Entry screen of the news section. It fetches categories and their headlines with one command-52
 * request (action "1") and shows them in an expandable list. CategoryResponseCallback decodes the
 * response and stores it in fields. handleResponse passes it to displayCategories, which parses it
 * with fastjson and flattens it into the title arrays NewsExpandableAdapter needs. The parsed list
 * of categories is kept because ChildClickListener uses it to map a tapped row back to its
 * headline's id.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.payment.CustomExpandableListView;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.microcampus.view.LoadingDialog;
import com.ralretec.zhangshangxiyou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewsMainActivity extends HeaderBaseActivity {
	private static final String TAG=NewsMainActivity.class.getSimpleName();
	
    private CustomExpandableListView expandableListView; 
    
    /**
     * Package-visible for ChildClickListener; its order matches the adapter's group and child
     * indexes.
     */
    List<NewsCategory> categories;
    private NewsExpandableAdapter adapter;
    
    RequestHeader request;
    private String responseResult="";
	private String responseMessage="";
	
	private LoadingDialog loadingDialog;
	
	@Override
	protected int getLayoutId() {
		return R.layout.infos_cncampus_main;
	}
	
	@Override
	protected void setTitleName(ActionBar bar) {
		actionBar.setTitle("校内新闻");
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		// Views are set up first so the list and its listener exist before the response is
		// displayed.
		initViews();
		requestCategories();
	}

	private void initViews() {
		expandableListView = (CustomExpandableListView) findViewById(R.id.expandable_list_view);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Places the expand indicator between 120 and 25 pixels from the right edge; on a
		// 720-pixel-wide display it spans 600 to 695.
		expandableListView.setIndicatorBounds(width - 120, width-25); 
		expandableListView.setOnChildClickListener(new ChildClickListener(this)); 
	}

	public void displayCategories(String responseResult,String responseMessage){
		// A non-empty message is shown instead of the list.
		if(!TextUtils.isEmpty(responseMessage)){
			ToastUtils.getInstance().showMessage(this, responseMessage);
		}else{
			categories=JSON.parseArray(responseResult, NewsCategory.class);
			
			String[] groups=getGroups(categories);
			String[][] children=getChildren(categories);
			
			adapter=new NewsExpandableAdapter(groups, children, this);
			expandableListView.setAdapter(adapter);
			// Opens the first category on load.
			expandableListView.expandGroup(0);
		}
	}
	
    /**
     * Builds a jagged array where row i holds the headline titles of category i in list order. For
     * example, two categories with 3 and 0 headlines give rows of length 3 and 0.
     */
    private String[][] getChildren(List<NewsCategory> categories) {  
        String[][] children=new String[categories.size()][];  
        int i=0;
        for(NewsCategory category:categories) {
        	children[i]=new String[category.getNewsHeadLines().size()];
        	int j=0;
        	for(NewsCategory headLine:category.getNewsHeadLines()){
        		children[i][j]=headLine.getTitle();
        		j++;
        	}
        	i++;
        }  
        return children;  
    } 
    
    /**
     * Group i is category i's title, so it keeps the same index as getChildren and categories.
     */
    private String[] getGroups(List<NewsCategory> categories){
    	String[] groups=new String[categories.size()];
    	int i=0;
    	for(NewsCategory category:categories){
    		groups[i]=category.getTitle();
    		i++;
    	}
		return groups;
    }

    public void requestCategories() {
		request = new RequestHeader();
		NewsRequester service = new NewsRequester();
		request.getExtra().put("action", "1");
		request.setCommand(52);
		// The dialog is shown before sending so it covers the whole request; both success and
		// failure dismiss it.
		showLoading();
		service.sendRequest(request, new CategoryResponseCallback());
	}
	
	public class CategoryResponseCallback extends RequestCallback {

		@Override
		protected Object onHandleResponse(ResponseBody response) {
			switch (response.getCommand()) {
			case 52:
				responseResult = Base64Codec.decodeToString((String) response.getExtra().get("result"));
				responseMessage = response.getMessage();
				break;
			default:
				break;
			}
			return null;
		}

		@Override
		protected void onSuccess(Object obj) {
			super.onSuccess(obj);
			dismissLoading();
			NewsMainActivity.this.handleResponse();
		}

		@Override
		protected void onFailure(AppExceptionHandler ex) {
			super.onFailure(ex);
			dismissLoading();
		}
	}
	
	protected void handleResponse() {
		// Only action "1" is handled here, which matches the single request this screen sends.
		if(((String)request.getExtra().get("action")).equals("1")){
			displayCategories(responseResult,responseMessage);
		}
	}
	
	public void showLoading() {
		loadingDialog = LoadingDialog.create(this);
		loadingDialog.setMessage(getString(R.string.download_status_doing));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public void dismissLoading() {
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
