/*
 * Lets the user pick a city and bind it on the server. initData loads the city list from the saved
 * user file or the city.txt asset, sorts it by pinyin initial, puts a located-city header row on
 * top and shows it through CityListAdapter, then asks the server (action 2 with the file digest)
 * whether the list changed; an update is written to the file and a new adapter is installed. A
 * letter bar jumps through the list using the index the adapter builds, briefly showing a floating
 * overlay added to the WindowManager, and typed non-Latin text swaps the list for search results.
 * Choosing a city calls bindCity, whose reply BindCityCallback handles.
 */
package com.ralretec.microcampus.ui.zhongxuesheng;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.util.ImageFileUtils;
import com.ralretec.microcampus.util.StringDateUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ChosseCityActivity extends HeaderBaseActivity {
	
	public interface LocationCallback{
		public void getCityName(String name);
	}
	
	/**
	 * Sorted full list; item i appears at row i + 1 of cityListView because of the header row,
	 * which the click listener corrects for.
	 */
	List<CityInfo> cityList;
	/**
	 * Maps an initial letter to the index of its first city; each CityListAdapter constructor
	 * replaces it.
	 */
	private HashMap<String, Integer> letterIndexMap;
	private BaseAdapter cityAdapter;
	/**
	 * Same length as the city list, with only the first index of each letter group filled and
	 * every other slot null.
	 */
	private String[] letterArray;
	private HideOverlayTask hideOverlayTask;
	private Handler handler;
	WindowManager windowManager;
	TextView headerView;
	ListView searchListView;
	private EditText searchEdit;
	/**
	 * From the come_from extra, 0 when absent; picks the back behaviour and what BindCityCallback
	 * does after binding.
	 */
	int comeFrom;
	/**
	 * The same list object is held by searchAdapter, so filling it and notifying is enough to
	 * refresh the search view.
	 */
	List<CityInfo> searchResults = new ArrayList<CityInfo>();
	private SearchResultAdapter searchAdapter;
	FrameLayout searchLayout;
	MyLetterListView letterListView;
	ListView cityListView;
	/**
	 * Static so setLocateIn can be called without an instance; it holds LocateCallbackImpl, which
	 * references this activity, so onDestroy clears it.
	 */
	static LocationCallback locationCallback;
	Comparator cityComparator = new PinyinComparator(this);
	
	private TextView overlayText;
	
	/**
	 * Shown while locating; once LocateCallbackImpl receives a name it holds that name, so later
	 * refresh taps show the last known city.
	 */
	String locatingText = "正在定位所在位置...";
	String bindMessage;
	String searchText;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Must be read before the back button or any bind reply can use it.
		comeFrom = getIntent().getIntExtra("come_from", 0);
		cityListView = (ListView) findViewById(R.id.list_view);
		// Placeholder only; getCityInitView replaces it with the loaded list.
		cityList = new ArrayList<CityInfo>();
		//注册自定义view中的字母快速定位回调
		letterListView = (MyLetterListView) findViewById(R.id.myletterlistView);
		letterListView.setOnTouchingLetterChangedListener(new LetterChangedListener());
		
		//搜索相关
		searchListView = (ListView) findViewById(R.id.label_list);
		searchLayout = (FrameLayout) findViewById(R.id.label_framlayout);
		searchEdit =  (EditText) findViewById(R.id.search_ed);
		
		/**
		 * 注册定位城市名称回调
		 */
		setLocateIn(new LocateCallbackImpl());
		letterIndexMap = new HashMap<String, Integer>();
		handler = new Handler();
		// One shared instance so removeCallbacks can cancel an earlier pending hide.
		hideOverlayTask = new HideOverlayTask();
		cityListView.setOnItemClickListener(
				new CityItemClickListener(this));
		searchListView.setOnItemClickListener(new SearchItemClickListener(this));
		//初始化浮层文本
		initOverlay();
		//得到全部城市列表
		getCityInitView();
	 
		//先从本地文件夹取得数据
		setAdapter(cityList);
		//请求服务器检查城市列表是否有更新
		requestCityList();
		
		// Registered last, after cityList and the views it toggles are ready.
		addSearchWatcher();
	}
	@Override
	protected void onActionBarReady(ActionBar actionBar) {
		super.onActionBarReady(actionBar);
		actionBar.setBackView(R.drawable.actionbar_back,"",new BackClickListener(this));
	}
	/**
	 * 获取城市相关信息
	 */
	private void requestCityList(){
		RequestHeader header = new RequestHeader();
		// The digest of the saved city file goes with action 2; CityListCallback rewrites the file
		// only when the reply reports hasUpdate.
		header.getExtra().put("digest", ImageFileUtils.getDigest(this,R.string.city_file));
		header.getExtra().put("action", "2");
		CityRequest cityRequest = new CityRequest();
		cityRequest.sendCityRequest(header, new CityListCallback());
	}
	
	/**
	 * 输入框的监听实现搜索城市
	 */
	private void addSearchWatcher(){
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	/**
	 * 搜索城市的名称
	 * @param name
	 */
	final void searchCity(String name){
		// Appends to searchResults without clearing it, so the caller must clear first; a plain
		// substring test, e.g. "安" matches "西安".
		for (final CityInfo city : cityList) {
			if (city.getCityName().contains(name)){
				searchResults.add(city);
			}
		}
		if (searchResults.size() == 0){
			// Placeholder row with id 0 so the list is never empty; SearchItemClickListener treats
			// an id of 0 or less as "not a city".
			CityInfo temp = new CityInfo();
			temp.setCityName("没有你搜索的城市，请重新输入");
			temp.setCityId(0L);
			searchResults.add(temp);
		}
		if (searchResults.size() > 0){
			// The adapter is created once around searchResults; later searches mutate that list
			// and only notify.
			if (searchAdapter == null){
				searchAdapter = new SearchResultAdapter(this,searchResults,true,name);
				searchListView.setAdapter(searchAdapter);
			}else{
				searchAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 选择城市执行绑定城市的操作
	 */
	public void bindCity(final String cityCode){
		showProgressDialog("正在绑定城市信息...", false, true);
		RequestHeader requestHeader = new RequestHeader();
		// Action 1 marks a bind, as opposed to action 2 for the list check.
		requestHeader.getExtra().put("action", "1");
		requestHeader.getExtra().put("cityId", cityCode);
		
		final CityRequest cityRequest = new CityRequest();
		cityRequest.sendCityRequest(requestHeader, new BindCityCallback(this));
	}
	
	/**
	 * 加载城市列表和定位城市的头部视图
	 */
	public void getCityInitView(){
		// Loads the list first so getCityList can also record the located city's code before the
		// header text is chosen.
		cityList = getCityList();
	    //加载定位城市头部
		final View locatView = LayoutInflater.from(this).inflate(R.layout.frist_list_item, null);
		//定位
		final TextView tvAlpha = (TextView) locatView.findViewById(R.id.alpha);
		final ImageView refreshImage = (ImageView)locatView.findViewById(R.id.refresh_iv);
		final TextView locationView = (TextView) locatView.findViewById(R.id.lng_city);
//		初始化刷新位置
		refreshImage.setOnClickListener(new RefreshLocationClickListener(this, locationView));
		tvAlpha.setVisibility(View.VISIBLE);
		tvAlpha.setText("定位城市");
		// With no located city name stored the header shows locatingText until a location arrives.
		if(TextUtils.isEmpty(UserPreferences.getInstance().getLatitudeCityName())){
			locationView.setText(locatingText);//正在定位所在位置...
		}else{
			locationView.setText(UserPreferences.getInstance().getLatitudeCityName());
		}
		locationView.setTextSize(20);
		// Kept so LocateCallbackImpl can update the header text later.
		headerView = locationView;
		// Added before setAdapter is called in initData, which shifts every city row down by one.
		cityListView.addHeaderView(locatView);//加入到主列表中
		locatView.setOnClickListener(new LocateCityClickListener(this));
	}
	/**
	 * 从文件获得城市列表，如果没有文件再从asset中读如文件
	 * @return
	 */
	private List<CityInfo> getCityList(){
		List<CityInfo> jsonData_json;
		// Uses the city.txt asset only when no city file has been saved yet.
		if(!ImageFileUtils.userFileExists(this, R.string.city_file)) {
			jsonData_json = JSON.parseArray(StringDateUtils.getFromAssets(this,"city.txt"), CityInfo.class);
		}else{
			jsonData_json = StringDateUtils.readUserJsonList(this,R.string.city_file,CityInfo.class); 
		}
		// Sorted by pinyin initial so each letter group is contiguous, which the adapter's group
		// headers and letter index depend on.
		Collections.sort(jsonData_json, cityComparator);
		
		// Stores the id of the first city whose name exactly equals the located name; no match
		// leaves the stored code unchanged.
		for(CityInfo temp : jsonData_json){
			if(temp.getCityName().equals(UserPreferences.getInstance().getLatitudeCityName())){
				UserPreferences.getInstance().setLatitudeCityCode(String.valueOf(temp.getCityId()));
				break;
			}
		}
		return jsonData_json;
	}
	
	/**
	 * 城市适配器
	 * @param list
	 */
	private void setAdapter(List<CityInfo> list) {
		// A new adapter also rebuilds letterIndexMap and letterArray for this list.
		cityAdapter = new CityListAdapter(this, list);
		cityListView.setAdapter(cityAdapter);
	}
	
	private class LocateCallbackImpl implements LocationCallback{
		@Override
		public void getCityName(String name) {
			// Stored as well as shown, so a later refresh tap starts from this name.
			locatingText = name;
			headerView.setText(name);
			cityAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 注册自定义view中的字母快速定位回调
	 */
	private class LetterChangedListener implements MyLetterListView.OnTouchingLetterChangedListener{
		@Override
		public void onTouchingLetterChanged(String s) {
			// A letter with no city scrolls to the top of the list.
			if(letterIndexMap.get(s) != null){
				int position = letterIndexMap.get(s);
				// 列表带有一个头部视图，所以位置加一
				cityListView.setSelection(position + 1);
				// letterArray[position] holds the same letter, since position is the first index
				// of its group.
				overlayText.setText(letterArray[position]);
				overlayText.setVisibility(View.VISIBLE);
				// Cancelling before posting keeps the overlay up until 1500 ms after the last
				// letter touched.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1500);
				
			}else{
				cityListView.setSelection(0);
			}
		}
	}
	/**
	 * 初始化overlay浮层
	 */
	private void initOverlay(){
		overlayText = (TextView)LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlayText.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so touches pass through the overlay to the list
		// beneath.
		WindowManager.LayoutParams lParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 2,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		// The overlay lives in the window, not the layout, so onDestroy must remove it.
		windowManager.addView(overlayText, lParams);
	}
	/**
	 * 城市列表适配器
	 */
	public class CityListAdapter extends BaseAdapter {
		final int viewTypeCount = 3;
		private LayoutInflater apater;
		//这个集合有所有的城市
		private List<CityInfo> listCities;
		public CityListAdapter(Context ctx,List<CityInfo> list){
			this.apater = LayoutInflater.from(ctx);
			this.listCities = list;
			//这个map里面所有的字母
			letterIndexMap = new HashMap<String, Integer>();
			//字母数组;不重复的
			letterArray = new String[list.size()];
			  for(int i=0; i< list.size(); i++){
				String name = list.get(i).getPinyin();
				String currentStr = getAlpha(name);
				// The first item compares with " ", so it always starts a group; e.g. pinyin
				// beijing, baoding, chengdu gives B at 0 and C at 2.
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i-1).getPinyin()) : " ";
				if(!previewStr.equals(currentStr)){
					String key = getAlpha(list.get(i).getPinyin());
					letterIndexMap.put(key, i);
					letterArray[i] = key;
				}
			}
		}
		@Override
		public int getCount() {
			return this.listCities.size();
		}
		@Override
		public Object getItem(int position) {
			return this.listCities.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Every row still inflates the same list_item layout whatever type is returned.
			if(position == 1){
				return 1;
			}
			return 0;
		}
		@Override
		public int getViewTypeCount() {
			return viewTypeCount;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			 CityViewHolder holder;
			 // Recycled rows reuse their holder, so both text views are set on every call.
			 if(convertView == null){
				convertView = apater.inflate(R.layout.list_item, null);
				holder = new CityViewHolder();
				holder.tvAlpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.tvLetter = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}else{
				holder = (CityViewHolder) convertView.getTag();
			}
			 
			holder.tvLetter.setText(this.listCities.get(position).getCityName());
			String currentStr = getAlpha(this.listCities.get(position).getPinyin());
			String previewStr = (position - 1) >= 0 ?  getAlpha(this.listCities.get(position-1).getPinyin()) : " ";
			// A letter heading is shown only on the first city of each group and hidden on the
			// rest.
			if (!previewStr.equals(currentStr)) {
				holder.tvAlpha.setVisibility(View.VISIBLE);
				// Cities whose pinyin does not start with a Latin letter share the "#" group,
				// labelled as hot cities.
				if(currentStr.equals("#")){
					currentStr = "热门城市";
				}
				holder.tvAlpha.setText(currentStr);
			} else {
				holder.tvAlpha.setVisibility(View.GONE);
			}
			return convertView;
		}
		private class CityViewHolder{
			TextView tvLetter;
			TextView tvAlpha;
		}
	}
	
	/**
	 * 获取汉语拼音首字母
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {  
	    // "-" maps to "&"; null or blank maps to "#"; a leading Latin letter is upper-cased, e.g.
	    // " xian" gives "X"; anything else gives "#".
	    if ("-".equals(str)){  
	        return "&";  
	    }
	    if (str == null) {  
	        return "#";  
	    }  
	    if (str.trim().length() == 0) {  
	        return "#";  
	    }  
	    char c = str.trim().substring(0, 1).charAt(0);  
	    Pattern pattern = Pattern.compile("^[A-Za-z]+$");  
	    if (pattern.matcher(c + "").matches()) {  
	        return (c + "").toUpperCase();  
	    } else {  
	        return "#";  
	    }  
	}
	
	private class HideOverlayTask implements Runnable{
		@Override
		public void run() {
			// Hiding the overlay also rewrites the header with the stored located city name
			// through the registered callback.
			locationCallback.getCityName(UserPreferences.getInstance().getLatitudeCityName());
			overlayText.setVisibility(View.GONE);
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.chossecity_actvitity;
	}
	@Override
	protected void setTitleName(ActionBar actionBar) {
		actionBar.setTitle("选择城市");
	}
	/**
	 * 搜索城市结果适配器
	 */
	public class SearchResultAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private List<CityInfo> results;
		private String keyword;
		private boolean hasHeader;
		public SearchResultAdapter(Context context,List<CityInfo> results,boolean hasHeader,String keyword){
			inflater = LayoutInflater.from(context);
			this.results = results;
			this.hasHeader = hasHeader;
			this.keyword = keyword;
		}
		
		public void setData(List<CityInfo> result,String keyword){
			this.results = result;
			this.keyword = keyword;
			notifyDataSetChanged();
		}
		
		public List<CityInfo> getData(){
			return results;
		}
		
		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the city; SearchItemClickListener reads searchResults
			// directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchResultHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new SearchResultHolder();
				holder.nameView =  (TextView) convertView.findViewById(R.id.name);
				holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
				convertView.setTag(holder);
			} else {
				holder = (SearchResultHolder) convertView.getTag();
			}
			CityInfo city = results.get(position);
			holder.nameView.setText(city.getCityName());
			// Search rows never show a letter heading.
			holder.alphaView.setVisibility(View.GONE);

			return convertView;
		}
		class SearchResultHolder {
			TextView alphaView;
			TextView nameView; // 搜索条目名称
		}
	}
	public void goToCityActivity(View view){
		
	}
	public static void setLocateIn(LocationCallback ca){
		locationCallback = ca;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finishing, the event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (comeFrom == 5){
	    		finish();
	    	}else{
	    		AppManager.getAppManager().finishAll((Context) this);
	    	}
        }
		return super.onKeyDown(keyCode,event);
	}
	
	/**
	 * 销毁onDestroy执行后就销毁了浮标
	 */
	@Override
	protected void onDestroy() {
		// The pending hide task is cancelled before locationCallback is cleared, since that task
		// calls it.
		windowManager.removeView(overlayText);
		handler.removeCallbacks(hideOverlayTask);
		locationCallback = null;
		super.onDestroy();
	}
	/**
	 * 获取城市相关信息-回调
	 */
	private class CityListCallback extends RequestCallback{
		/**
		 * Set off the UI thread in onHandleResponse and read in onSuccess.
		 */
		private boolean listEmpty = false;
		@Override
		protected Object onHandleResponse(ResponseBody responseBody) {
			boolean hasUpdate = responseBody.getHasUpdate();
			String clist = (String)responseBody.getExtra().get("result");
			if (hasUpdate){
				// The reply is saved first and then read back from the file, so the file and the
				// list come from the same data.
				ImageFileUtils.saveUserFile(ChosseCityActivity.this,R.string.city_file, clist);
				List<CityInfo> clistCopy = (List<CityInfo>)StringDateUtils.readUserJsonList(ChosseCityActivity.this,R.string.city_file,CityInfo.class); 
				Collections.sort(clistCopy, cityComparator);
				// Off the UI thread the list the current adapter holds is left as it is. onSuccess installs a
				// new adapter over the new list.
				if (cityList != null){
					cityList = clistCopy;
				}
				if (cityList.size() == 0){
					listEmpty = true;
				}
			}
			// The Boolean hasUpdate becomes the result onSuccess casts back.
			return hasUpdate;
		}

		@Override
		protected void onSuccess(Object result) {
			super.onSuccess(result);
			// Rebuilds the adapter only when replyWanted is set, an update arrived, and the
			// new list is not empty.
			if (replyWanted) {
				// hasUpdate as returned by onHandleResponse.
				Boolean has = (Boolean)result;
				if (!listEmpty && has){
					//有数据的话，再重新加载一次
					setAdapter(cityList);
				}
			}
		}

		@Override
		protected void onFailure(AppExceptionHandler exceptionHandler) {
			super.onFailure(exceptionHandler);
		}
	}
}
