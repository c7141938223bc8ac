/*
 * One list row of up to three rooms, built by getEmptyRoomData and drawn by RoomRowAdapter. For
 * slot n, roomIdn holds the room's orderId, roomItemn its classroom and roomPlacen its place. A
 * slot whose id is null or empty is hidden by the adapter. getEmptyRoomData sets all three fields
 * of an unused slot in the last row to empty strings.
 */
package com.ralretec.microcampus.ui.phemptyroom;

public class RoomRow {

    /**
     * The id decides whether a slot is visible; item and place only supply the label text.
     */
    private String roomId1;
    private String roomId2;
    private String roomId3;
    
    
    private String roomPlace1;
    private String roomPlace2;
    private String roomPlace3;
    
    private String roomItem1;
    private String roomItem2;
    private String roomItem3;
    
    public String getRoomId1() {
        return roomId1;
    }
    public void setRoomId1(String roomId1) {
        this.roomId1 = roomId1;
    }
    public String getRoomId2() {
        return roomId2;
    }
    public void setRoomId2(String roomId2) {
        this.roomId2 = roomId2;
    }
    public String getRoomId3() {
        return roomId3;
    }
    public void setRoomId3(String roomId3) {
        this.roomId3 = roomId3;
    }
    public String getRoomPlace1() {
        return roomPlace1;
    }
    public void setRoomPlace1(String roomPlace1) {
        this.roomPlace1 = roomPlace1;
    }
    public String getRoomPlace2() {
        return roomPlace2;
    }
    public void setRoomPlace2(String roomPlace2) {
        this.roomPlace2 = roomPlace2;
    }
    public String getRoomPlace3() {
        return roomPlace3;
    }
    public void setRoomPlace3(String roomPlace3) {
        this.roomPlace3 = roomPlace3;
    }
    public String getRoomItem1() {
        return roomItem1;
    }
    public void setRoomItem1(String roomItem1) {
        this.roomItem1 = roomItem1;
    }
    public String getRoomItem2() {
        return roomItem2;
    }
    public void setRoomItem2(String roomItem2) {
        this.roomItem2 = roomItem2;
    }
    public String getRoomItem3() {
        return roomItem3;
    }
    public void setRoomItem3(String roomItem3) {
        this.roomItem3 = roomItem3;
    }
    
    
}
