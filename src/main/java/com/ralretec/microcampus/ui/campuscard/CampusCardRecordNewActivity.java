/*
 * Shows the consumption records that CampusCardNewActivity passes as JSON in the "RESULT" extra.
 * The JSON is parsed into a CampusCard. The header shows the record count and the total of all
 * sums. The list starts with at most ten records, and loadMore adds up to ten more on each call.
 */
package com.ralretec.microcampus.ui.campuscard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CampusCardRecordNewActivity extends HeaderBaseActivity {

    CampusCardDetailAdapter adapter;
    private CampusCard campusCard;
    List<CampusCardRecord> recordList ;
    private TextView countView;
    private ListView listView;
    private String resultJson;
    private TextView totalSumView;
    /**
     * This counter is not read here; paging uses the adapter count instead.
     */
    int loadedCount = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        recordList = new ArrayList<>();
        initViews();
        setListeners();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.campus_card_detail;
    }
    
    @Override
    protected void setTitleName(ActionBar _actionbar) {
        _actionbar.setTitle(getString(R.string.campus_card_detail));
    }
    
    
    private void initViews(){
        Intent intent = getIntent();
        resultJson = intent.getStringExtra("RESULT");
        // The screen expects a valid JSON extra. campusCard and its record list are used right
        // after this without a null check.
        campusCard = JSON.parseObject(resultJson,CampusCard.class);
        
        listView = (ListView) findViewById(R.id.campus_card_detail_list);

        totalSumView = (TextView) findViewById(R.id.campus_card_detail_count2);

        countView = (TextView) findViewById(R.id.campus_card_detail_count);
        
        // The count is shown in green and the label in grey, built as HTML font tags.
        countView.setText(Html.fromHtml("<font color=" + "#97d053" + ">" + campusCard.getCardRecord().size()  + "</font>" + "<font color=" + "#717171" + ">"  + "条记录"  + "</font>"));
        totalSumView.setText(""+ calculateTotal());
        
        initAdapter();
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        // The scroll listener gets this activity, so it can page in more records.
        listView.setOnScrollListener(new RecordScrollListener(this));
    }

    /**
     * Adds every record sum as a float and formats it with "#.##". This gives at most two decimals
     * and drops trailing zeros; for example, 12.5 plus 3.2 shows "15.7", and a whole total of 15
     * shows "15".
     */
    private String calculateTotal() {
        float total = 0f;
        if(campusCard != null) {
            for(int i = 0; i < campusCard.getCardRecord().size(); i++) {
                total+=campusCard.getCardRecord().get(i).getSum();
            }
        }
        DecimalFormat df =new DecimalFormat("#.##");
        return df.format(total);
    }

    /**
     * Copies at most the first ten records into a new list, so the adapter does not hold the
     * card's own list. A null list gives an empty adapter.
     */
    private void initAdapter() {
        List<CampusCardRecord> list = campusCard.getCardRecord();
        List<CampusCardRecord> temps = new ArrayList<>();

        if (list != null) {
            if (list.size() >= 10) {
                for (int i = 0; i < 10; i++) {
                    temps.add(list.get(i));
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    temps.add(list.get(i));
                }
            }
        }
        adapter = new CampusCardDetailAdapter(this, temps);
    }

    /**
     * Continues from the adapter count, which works because records are always added in list order
     * from the start. For example, with 23 records the first call adds indices 10 to 19, the next
     * adds 20 to 22, and later calls add nothing.
     */
    final void loadMore() {
        int adapterCount = adapter.getCount();
        // 剩余的多余10条的情况：
        if (campusCard.getCardRecord().size() > adapterCount) {

            if (campusCard.getCardRecord().size() - adapterCount >= 10) {

                for (int i = adapterCount; i < adapterCount + 10; i++) {
                    adapter.addRecord(campusCard.getCardRecord().get(i));
                }
            } else { // 剩余的少于10条记录的情况：
                for (int j = adapterCount; j < campusCard.getCardRecord().size(); j++) {
                    adapter.addRecord(campusCard.getCardRecord().get(j));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
