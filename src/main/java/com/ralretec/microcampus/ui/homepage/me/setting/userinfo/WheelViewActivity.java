/*
 * Dialog-style picker that fills a wheel with one of four fixed lists. The "type" extra chooses
 * the list: 0 for years, 1 for relationship status, 2 for star signs, and 3 or absent for
 * education level. setWheelView then finds the start position from the "valua" extra and builds a
 * WheelViewAdapter over the list. A touch on the outer layout, the confirm button and wheel
 * changes are handled by listeners that receive this activity.
 */
package com.ralretec.microcampus.ui.homepage.me.setting.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.ralretec.microcampus.view.WheelView;
import com.ralretec.microcampus.view.WheelViewAdapter;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelViewActivity extends Activity {

    WheelView wheelView = null;
    private Button confirmButton;
    /**
     * Position the wheel opens at. It is reset on each setWheelView call.
     */
    int selectedIndex = 0;
    /**
     * Holds the entries for the chosen type; each case clears it before refilling it.
     */
    List<String> items = new ArrayList<String>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.wheel_date);
        // This applies after setContentView, so the window spans the screen width but only wraps
        // its content in height.
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        wheelView = (WheelView) findViewById(R.id.wheel_date);
        confirmButton = (Button) findViewById(R.id.button_sure);
        findViewById(R.id.main_layout).setOnTouchListener(new FinishTouchListener(this));
        
        // This runs before the confirm and change listeners are attached, so the wheel is already
        // filled when they are set.
        getIntents();
        
        confirmButton.setOnClickListener(new WheelConfirmListener(this));
        wheelView.addChangingListener(new WheelChangeListener(this));
    }
    
    public void getIntents() {
    	Intent intent = getIntent();
    	if (intent != null) {
    		// A missing type gives 3, the education list. Types outside 0–3 leave the list empty
    		// and build no adapter.
    		int type = intent.getIntExtra("type", 3);
        	switch (type) {
        	case 0:
        		items.clear();
        		Calendar calendar = Calendar.getInstance();
        		int year = calendar.get(Calendar.YEAR);
        		// For year Y this gives 11 entries, from Y-10 through Y in ascending order.
        		for (int i = year - 10; i <= year; i++) {
        			items.add(String.valueOf(i));
        		}
        		setWheelView(); 
        		break;
        	case 1:
        		items.clear();
        		items.add("单身");
        		items.add("分手");
        		items.add("暗恋");
        		items.add("恋爱");
        		items.add("已婚");
        		items.add("离异");
        		items.add("保密");
        		items.add("校友");
        		setWheelView(); 
        		break;
        	case 2:
        		items.clear();
        		items.add("处女");
        		items.add("摩羯");
        		items.add("天秤");
        		items.add("天蝎");
        		items.add("射手");
        		items.add("水瓶");
        		items.add("双子");
        		items.add("双鱼");
        		items.add("白羊");
        		items.add("金牛");
        		items.add("巨蟹");
        		items.add("狮子");
        		setWheelView(); 
        		break;
        	case 3:
        		items.clear();
        		items.add("专科");
        		items.add("本科");
        		items.add("研究生");
        		setWheelView(); 
        		break;
        	}
    	}
    }
    
    public void setWheelView() {
    	wheelView.setIsShowCenterRect(false);
        // The extra is read under the key "valua".
        String value = this.getIntent().getStringExtra("valua");
        
        selectedIndex = 0;
		if (!TextUtils.isEmpty(value)) {
			// The whole list is scanned with no break, and a value that isn't found keeps index 0.
			for (int i = 0; i < items.size(); i++) {
				if (value.equals(items.get(i))) {
					selectedIndex = i;
				}
			}
			// The adapter is built with the list and the start index; the new object is not
			// stored.
			new WheelViewAdapter(WheelViewActivity.this, wheelView, items, selectedIndex);
		} else {
			// With no value the wheel starts in the middle: 3 items give 1 ("本科"), 8 give 4, 11
			// give 5 and 12 give 6.
			selectedIndex = items.size() / 2;
			new WheelViewAdapter(WheelViewActivity.this, wheelView, items, selectedIndex);
		}
    }
}
