/*
 * Shows the empty classrooms that match a date, class time and room type passed in by intent,
 * fetched from the server page by page. initData reads the intent, fills the header labels, adds a
 * load-more footer and requests the first page with an empty orderId. RoomQueryCallback parses
 * each page, appends it to the adapter's accumulated list and regroups that list into three-room
 * rows through getEmptyRoomData. LoadMoreClickListener requests the next page, using the last
 * room's orderId as the cursor. The firstLoad flag, shared with both classes, decides whether a
 * blocking dialog or the footer spinner marks a request in flight.
 */
package com.ralretec.microcampus.ui.phemptyroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class PhEmptyRoomResultActivity extends HeaderBaseActivity {

    static final String TAG = PhEmptyRoomResultActivity.class.getSimpleName();
    
    /**
     * Names and codes of the chosen filters, read from intent extras. The names fill the header
     * labels, and the codes are sent with every page request.
     */
    private String dateName;
    private String dateCode;
    private String timeName;
    private String timeCode;
    private String roomTypeName;
    private String roomTypeCode;
    
    
    private TextView campusText;
    private TextView dayText;
    private TextView jieciText;
    private TextView typeText;
    
    
    /**
     * These fields are package-private so the listener and callback classes can update the list,
     * footer and adapter directly.
     */
    ListView listView;
    ProgressBar loadMoreProgress;
    /**
     * Holds only the most recently parsed page, because RoomQueryCallback replaces it on each
     * reply. The full set lives in the adapter's accumulated list.
     */
    List<RoomInfo> emptyRooms = new ArrayList<RoomInfo>();
    /**
     * Null until the first non-empty page arrives. LoadMoreClickListener checks for null before
     * paging.
     */
    RoomRowAdapter roomAdapter;
    /**
     * Load-more footer. It is removed once a page of fewer than 20 rooms arrives, and hidden when
     * the first page is empty.
     */
    View footerView;
    
    /**
     * Cleared after the first successful reply, but stays true after an empty first page or a
     * failure, so the next request shows the dialog again.
     */
    boolean firstLoad = true;
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent values are read first because initViews writes dateName, timeName and
        // roomTypeName into the labels.
        getIntentValue();
        super.initData(savedInstanceState);
        // initFooter must follow initViews, which finds the list view that the footer is attached
        // to.
        initViews();
        initFooter();
        // An empty orderId asks for the first page.
        loadRooms("");
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.ph_empty_room_result;
    }
    
    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("空教室查询");
    }
    
    
    private void getIntentValue(){
        Intent intent = getIntent();
        // With no intent or a missing extra, the field stays null, and the label built in
        // initViews then reads as the word null after the padding.
        if(intent != null){
            dateCode = intent.getStringExtra("ph_empty_date_code");
            dateName = intent.getStringExtra("ph_empty_date_name");
            timeCode = intent.getStringExtra("ph_empty_time_code");
            timeName = intent.getStringExtra("ph_empty_time_name");
            roomTypeCode = intent.getStringExtra("ph_empty_room_type_code");
            roomTypeName = intent.getStringExtra("ph_empty_room_type_name");
        }
    }
    
    
    
    private void initViews(){
        listView = (ListView) findViewById(R.id.ph_empty_room_result_list_view);
        campusText = (TextView) findViewById(R.id.ph_empty_room_campus);
        dayText = (TextView) findViewById(R.id.ph_empty_room_day);
        jieciText = (TextView) findViewById(R.id.ph_empty_room_jieci);
        typeText = (TextView) findViewById(R.id.ph_empty_room_type);
        
        // Three leading spaces pad each value. The campus label is fixed text, not an intent
        // value.
        campusText.setText("   "+"本校");
        dayText.setText("   "+dateName);
        jieciText.setText("   "+timeName);
        typeText.setText("   "+roomTypeName);
        
    }
    
    private void initFooter(){
        footerView  = LayoutInflater.from(this).inflate(R.layout.load_more, null);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.load_more_progressbar);
        footerView.setOnClickListener(new LoadMoreClickListener(this));
        // The footer is added while the list has no adapter yet, which addFooterView requires on
        // older Android versions.
        listView.addFooterView(footerView, null, true);
    }
    
    /**
     * Every call sets replyWanted to true, because the callback applies its result only while
     * that flag is true.
     */
    void loadRooms(String orderId){
        replyWanted = true;
        // Only the first page shows the blocking dialog; later pages rely on the footer spinner
        // that LoadMoreClickListener turns on.
        if(firstLoad){
            showProgressDialog(getResources().getString(R.string.download_status_doing), false, true);
        }
        
        RequestHeader requestHeader = new RequestHeader();
        // The action value is the same on every request. date, classType and classTime carry the
        // codes read from the intent.
        requestHeader.getExtra().put("action", "2");
        requestHeader.getExtra().put("date", dateCode);
        requestHeader.getExtra().put("classType", roomTypeCode);
        requestHeader.getExtra().put("classTime", timeCode);
        requestHeader.getExtra().put("orderId", orderId);
        // A new callback is made per request, and it reads firstLoad when the reply arrives, not
        // when the request was sent.
        new EmptyRoomRequest().requestEmptyRooms(requestHeader, new RoomQueryCallback(this));
    }
    
    
    // Groups the rooms into rows of three; the last row may be partly empty.
    public List<RoomRow> getEmptyRoomData(List<RoomInfo> list) {
        List<RoomRow> rooms = null;
        // Example: 7 rooms give 7 % 3 = 1, so size is 7 / 3 + 1 = 3 rows; rows 0 and 1 take
        // indices 0 to 5, and row 2 takes only index 6. 6 rooms give exactly 2 full rows, and an
        // empty list gives no rows.
        final int count = list.size();
        int size;
        if((count%3) == 0){
            size = count/3;
        }else{
            size = count/3+1;
        }
        
        rooms = new ArrayList<RoomRow>();
        for(int position=0; position<size; position++){
            RoomRow room = new RoomRow();
            // When the count divides by three, every row is full and indices position*3 to
            // position*3+2 always exist.
            if((count%3) == 0){
                String item1 = list.get(position*3).getClassroom();
                String place1 = list.get(position*3).getPlace();
                String roomId1 = list.get(position*3).getOrderId();
                
                String item2 = list.get(position*3 + 1).getClassroom();
                String place2 = list.get(position*3 + 1).getPlace();
                String roomId2 = list.get(position*3 + 1).getOrderId();

                String item3 = list.get(position*3 + 2).getClassroom();
                String place3 = list.get(position*3 + 2).getPlace();
                String roomId3 = list.get(position*3 + 2).getOrderId();
                
                // Each slot's id is the room's orderId. A room whose orderId is null or empty is
                // hidden by RoomRowAdapter.
                room.setRoomId1(roomId1);
                room.setRoomId2(roomId2);
                room.setRoomId3(roomId3);
                
                room.setRoomItem1(item1);
                room.setRoomItem2(item2);
                room.setRoomItem3(item3);
                
                room.setRoomPlace1(place1);
                room.setRoomPlace2(place2);
                room.setRoomPlace3(place3);
                
                rooms.add(room);
            }else{
                 // In the remainder branch, only rows before the last are full; the last row is
                 // filled below.
                 if(position < (size-1)){
                     String item1 = list.get(position*3).getClassroom();
                     String place1 = list.get(position*3).getPlace();
                     String roomId1 = list.get(position*3).getOrderId();
                     
                     String item2 = list.get(position*3 + 1).getClassroom();
                     String place2 = list.get(position*3 + 1).getPlace();
                     String roomId2 = list.get(position*3 + 1).getOrderId();

                     String item3 = list.get(position*3 + 2).getClassroom();
                     String place3 = list.get(position*3 + 2).getPlace();
                     String roomId3 = list.get(position*3 + 2).getOrderId();
                     
                     
                     
                     room.setRoomId1(roomId1);
                     room.setRoomId2(roomId2);
                     room.setRoomId3(roomId3);
                     
                     room.setRoomItem1(item1);
                     room.setRoomItem2(item2);
                     room.setRoomItem3(item3);
                     
                     room.setRoomPlace1(place1);
                     room.setRoomPlace2(place2);
                     room.setRoomPlace3(place3);
                     
                     rooms.add(room);
                 }
                 
                 // The last row holds one or two rooms, depending on the remainder. For 8 rooms it
                 // takes indices 6 and 7.
                 if (position == (size - 1)){
                     if((count%3) == 1){
                         String item1 = list.get(position*3 ).getClassroom();
                         String place1 = list.get(position*3 ).getPlace();
                         String roomId1 = list.get(position*3 ).getOrderId();
                         
                        
                         
                         room.setRoomId1(roomId1);
                         room.setRoomItem1(item1);
                         room.setRoomPlace1(place1);
                         
                         // Empty ids mark the unused slots, which RoomRowAdapter hides because it
                         // shows a slot only when its id is non-empty.
                         room.setRoomId2("");
                         room.setRoomItem2("");
                         room.setRoomPlace2("");
                         
                         room.setRoomId3("");
                         room.setRoomItem3("");
                         room.setRoomPlace3("");
                         
                         rooms.add(room);
                     }
                     
                     if((count%3) == 2){
                         String item1 = list.get(position*3 ).getClassroom();
                         String place1 = list.get(position*3 ).getPlace();
                         String roomId1 = list.get(position*3 ).getOrderId();
                         
                         String item2 = list.get(position*3 + 1).getClassroom();
                         String place2 = list.get(position*3 + 1).getPlace();
                         String roomId2 = list.get(position*3 + 1).getOrderId();
                         
                         
                         
                         room.setRoomId1(roomId1);
                         room.setRoomItem1(item1);
                         room.setRoomPlace1(place1);
                         
                         room.setRoomId2(roomId2);
                         room.setRoomItem2(item2);
                         room.setRoomPlace2(place2);
                         
                         room.setRoomId3("");
                         room.setRoomItem3("");
                         room.setRoomPlace3("");
                         
                         rooms.add(room);
                     }
                 }
            }
        }
        return rooms;
    }


}
