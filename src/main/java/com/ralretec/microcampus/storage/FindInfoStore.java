/*
 * Caches feed items in a SQLite table named finds, using the database, the findColumns list and
 * closeCursor from the inherited helper. saveFindInfos upserts a batch inside one transaction: it
 * checks each server id with isFindInfoExist, then calls updateFindInfo or insertFindInfo. Image,
 * thumbnail and video URL lists are flattened to comma-joined strings and labels to JSON, and
 * readFindInfo reverses both when getFindInfoByType or getFindInfoById read rows back. The
 * remaining setters patch a few columns after a like, follow or profile change, matching either
 * the item's server id or its author's userId.
 */
package com.ralretec.microcampus.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.find.model.FindLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every write method except deleteByType is synchronized on this instance, so two such writes
 * through the same store never interleave. getFindInfoByType, deleteByType and getFindInfoById are
 * not synchronized.
 */
public class FindInfoStore extends CampusDatabaseHelper {
	
	public FindInfoStore(Context context) {
		super(context);
	}
	
	/**
	 * The whole list is one transaction. If any update or insert throws, setTransactionSuccessful
	 * is skipped and the catch only prints the trace. endTransaction then rolls back every row of
	 * the batch, so none of the list is kept. An empty list commits without writing anything.
	 */
	public synchronized void saveFindInfos(List<CachedInfo> findInfos){
		SQLiteDatabase db = getWritableDatabase();
		
		db.beginTransaction();
		
		try {
			
			for(int i=0; i<findInfos.size(); i++){
				CachedInfo cachedFind = findInfos.get(i);
				if(isFindInfoExist(db, cachedFind.getId())){
					updateFindInfo(db, cachedFind);
				}else
					insertFindInfo(db, cachedFind);
			}
			
			// Reached only when every item was written; it marks the batch to be committed when
			// endTransaction runs.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			
			db.endTransaction();
		}
	}
	
	/**
	 * Matches on userId, not on the item id, so every cached item by that author gets the same
	 * follow flag. The boolean is stored as 1 or 0, which readFindInfo reads back with getInt > 0.
	 * Zero matching rows is not an error.
	 */
	public synchronized void setFollow(long userId, boolean isFollow){
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("isFollow", isFollow);
			db.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches the server id column, so only one item changes. The count is written as given, not
	 * incremented.
	 */
	public synchronized void updatePraise(long findId, boolean isPraise, int praiseCount){
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("isPraised", isPraise);
			values.put("praiseCount", praiseCount);
			db.update("finds", values, "id =?", new String[]{String.valueOf(findId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites the author fields on every cached item whose userId matches, so the new profile
	 * shows on all of that user's items. A null argument is stored as NULL.
	 */
	public synchronized void updateUserInfo(long userId, String name, String sex, String campusName, String avatarUrl){
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("sex", sex);
			values.put("campusName", campusName);
			values.put("avatarUrl", avatarUrl);
			db.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Like the setters below, patches one author column on all rows with this userId and prints,
	 * rather than throws, any database error.
	 */
	public synchronized void setName(long userId, String name){
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("name", name);
			db.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void setSex(long userId, String sex){
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("sex", sex);
			db.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void setAvatarUrl(long userId, String avatarUrl){
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("avatarUrl", avatarUrl);
			db.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void setCampusName(long userId, String campusName){
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("campusName", campusName);
			db.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * isVerify is kept as a string here and read back as a string from position 20 in
	 * readFindInfo.
	 */
	public synchronized void setVerify(long userId, String isVerify){
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("isVerify", isVerify);
			db.update("finds", values, "userId =?", new String[]{String.valueOf(userId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新缓存中的赞状态、赞数量和评论数量。
	 */
	public synchronized void updatePraiseAndComment(long findId, boolean isPraise, int praiseCount, int commentCount){
		SQLiteDatabase db = getWritableDatabase();
		
		try {
			ContentValues values = new ContentValues();
			values.put("isPraised", isPraise);
			values.put("praiseCount", praiseCount);
			values.put("commentCount", commentCount);
			// Uses the same id match as updatePraise and also writes the comment count, all in one
			// update.
			db.update("finds", values, "id =?", new String[]{String.valueOf(findId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up the local _id of the row with this server id and returns true only when a row
	 * exists and that _id is above zero. A query error is printed and treated as absent, which
	 * sends saveFindInfos down the insert path.
	 */
	private boolean isFindInfoExist(SQLiteDatabase db, long id){
		Cursor cursor = null;
		
		try {
			
			cursor = db.query("finds", 
					new String[]{"_id"},
					"id =?", 
					new String[]{String.valueOf(id)}, 
					null, 
					null,
					null);
			
			if(null != cursor && cursor.getCount() > 0){
				
				cursor.moveToFirst();
				
				// Only the first matching row is checked when several share the server id.
				long findId = cursor.getLong(0);
				
				if(findId > 0) return true;
				else 
					return false;
			}else
				return false;
				
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			
			// Runs on every return path, including the early returns inside the try.
			closeCursor(cursor);
		}
	
		return false;
		
	}
	
	/**
	 * 按发现的种类，获取本地缓存的发现消息
	 */
	public List<CachedInfo> getFindInfoByType(String infoType){
		// Returns an empty list, never null, when nothing matches. Query errors are not caught
		// here and reach the caller, though the finally still closes the cursor.
		List<CachedInfo> finds = new ArrayList<CachedInfo>();
		
		Cursor cursor = null;
		
		try {
			
			SQLiteDatabase db = getReadableDatabase();
			
			// The limit "0,10" means offset 0 and at most ten rows. With no order-by clause,
			// SQLite decides which ten rows come back.
			cursor = db.query("finds", 
					findColumns, 
					"infoType =?", 
					new String[]{infoType}, 
					null, 
					null, 
					null, 
					"0,10");
			
			if(null != cursor && cursor.getCount()>0){
				
				// The cursor starts before the first row, so moveToNext visits each row exactly
				// once.
				while(cursor.moveToNext()){
					
					CachedInfo find = readFindInfo(cursor);
					
					finds.add(find);
				}
				
			}
				
		}finally{
			
			closeCursor(cursor);
		}
		
		
		return finds;
	}
	
	/**
	 * Removes every cached item of this type outside any transaction. Errors are only printed.
	 */
	public void deleteByType(String infoType){
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.delete("finds", "infoType =?", new String[]{infoType});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据数据库游标，封装一条发现消息
	 */
	private CachedInfo readFindInfo(Cursor cursor){
		
		// Reads by column position, so the cursor's columns must come in exactly the order read
		// below: local _id at 0, server id at 1, and so on to isVerify at 20.
		long sqlId = cursor.getLong(0);
		long findId = cursor.getLong(1);
		String infoType = cursor.getString(2);
		String content = cursor.getString(3);
		int commentCount = cursor.getInt(4);
		int praiseCount = cursor.getInt(5);
		// Booleans come back as integers because ContentValues stored them as 1 or 0.
		boolean isPraised = cursor.getInt(6)>0;
		boolean isAnonymous = cursor.getInt(7)>0;
		long createAt = cursor.getLong(8);
		String imgUrlsStr = cursor.getString(9);
		List<String> imgUrls = new ArrayList<String>();
		// Reverses the comma join done on write: "a,b" gives ["a","b"], and a stored "" gives
		// an empty list.
		String[] imgUrlsArrayStr = imgUrlsStr.split(",");
		if(null != imgUrlsArrayStr && imgUrlsArrayStr.length>0 && !imgUrlsStr.isEmpty()){
			for(int i=0; i<imgUrlsArrayStr.length; i++){
				imgUrls.add(imgUrlsArrayStr[i]);
			}
		}
		
		String minImgUrlsStr = cursor.getString(10);
		List<String> minImgUrls = new ArrayList<String>();
		// Same decoding as the image list, applied to the thumbnail column at 10 and the video
		// column at 11.
		String[] minImgUrlsArray = minImgUrlsStr.split(",");
		if(null != minImgUrlsArray && minImgUrlsArray.length>0 && !minImgUrlsStr.isEmpty()){
			for(int i=0; i<minImgUrlsArray.length; i++){
				minImgUrls.add(minImgUrlsArray[i]);
			}
		}
		
		String videoUrlStr = cursor.getString(11);
		List<String> videoUrls = new ArrayList<String>();
		String[] videoUrlsArray = videoUrlStr.split(",");
		if(null != videoUrlsArray && videoUrlsArray.length>0 && !videoUrlStr.isEmpty()){
			for(int i=0; i<videoUrlsArray.length; i++){
				videoUrls.add(videoUrlsArray[i]);
			}
		}
		
		long userId = cursor.getLong(12);
		String userName= cursor.getString(13);
		String campusName= cursor.getString(14);
		String sex= cursor.getString(15);
		String avatarUrl= cursor.getString(16);
		boolean isFollow = cursor.getInt(17)>0;
		int userType = cursor.getInt(18);
		String labelList = cursor.getString(19);
		// The save paths write labels as a fastjson array string, so they are parsed back into
		// FindLabel objects here.
		List<FindLabel> labels = JSON.parseArray(labelList, FindLabel.class);
		
		String isVerify = cursor.getString(20);
		
		return new CachedInfo(Long.valueOf(sqlId), findId, infoType, content, commentCount, praiseCount, isPraised, isAnonymous, createAt, 
				imgUrls, minImgUrls, videoUrls, userId, userName, campusName, sex, avatarUrl, isFollow, userType, labels, isVerify);
	}
	
	/**
	 * Overwrites every column of the existing row from the item, including id itself with the same
	 * value. The returned copy is built without a local row id.
	 */
	private CachedInfo updateFindInfo(SQLiteDatabase db, CachedInfo find){
		
		ContentValues values = new ContentValues();
		values.put("id", find.getId());
		values.put("infoType", find.getInfoType());
		values.put("content", find.getContent());
		values.put("commentCount", find.getCommentCount());
		values.put("praiseCount", find.getPraiseCount());
		values.put("isPraised", find.isPraised());
		values.put("isAnonymous", find.isAnonymous());
		values.put("createAt", find.getCreateAt());
		// The list is joined with a trailing comma and then the last character is cut: ["a","b"]
		// gives "a,b," and then "a,b". A null or empty list stays "", which readFindInfo turns
		// back into an empty list.
		String imagesStr = "";
		List<String> imgUrls = find.getImageUrls();
		if(null != imgUrls && imgUrls.size()>0){
			StringBuffer urlBuffer = new StringBuffer();
			for(int i=0; i<imgUrls.size(); i++){
				urlBuffer.append(imgUrls.get(i)).append(",");
			}
			imagesStr = urlBuffer.toString().substring(0, urlBuffer.toString().length()-1);
		}
		values.put("imageUrls", imagesStr);
		String minImagesStr = "";
		List<String> minImgUrls = find.getMiniImageUrls();
		if(null != minImgUrls && minImgUrls.size()>0){
			StringBuffer urlBuffer = new StringBuffer();
			for(int i=0; i<minImgUrls.size(); i++){
				urlBuffer.append(minImgUrls.get(i)).append(",");
			}
			minImagesStr = urlBuffer.toString().substring(0, urlBuffer.toString().length()-1);
		}
		values.put("miniPicUrls", minImagesStr);
		String videosStr = "";
		List<String> videoUrls = find.getVideoUrls();
		if(null != videoUrls && videoUrls.size()>0){
			StringBuffer urlBuffer = new StringBuffer();
			for(int i=0; i<videoUrls.size(); i++){
				urlBuffer.append(videoUrls.get(i)).append(",");
			}
			videosStr = urlBuffer.toString().substring(0, urlBuffer.toString().length()-1);
		}
		values.put("videoUrls", videosStr);
		values.put("userId", find.getUserId());
		values.put("name", find.getName());
		values.put("campusName", find.getCampusName());
		values.put("sex", find.getSex());
		values.put("avatarUrl", find.getAvatarUrl());
		values.put("isFollow", find.isFollow());
		values.put("userType", find.getUserType());
		// Labels go in as one JSON string so a single column can hold the whole list.
		values.put("labels", JSON.toJSONString(find.getLabels()));
		
		values.put("isVerify", find.getIsVerified());
		
		// Matches on the server id, as isFindInfoExist does: items fresh from the server carry no
		// sqlite id.
		db.update("finds", 
				values, 
				"id = ?", 
				new String[]{String.valueOf(find.getId())});
		return new CachedInfo(find.getId(), find.getInfoType(), find.getContent(),
									 find.getCommentCount(),
									 find.getPraiseCount(), find.isPraised(), find.isAnonymous(), find.getCreateAt(),
									 imgUrls, minImgUrls, videoUrls, find.getUserId(), find.getName(),
									 find.getCampusName(), find.getSex(), find.getAvatarUrl(), 
									 find.isFollow(), find.getUserType(), find.getLabels(), find.getIsVerified());
	}
	
	/**
	 * Builds the same column set as updateFindInfo but adds a new row. insertOrThrow raises
	 * SQLException on failure instead of returning -1; that ends the loop in saveFindInfos and
	 * rolls back the batch.
	 */
	private CachedInfo insertFindInfo(SQLiteDatabase db, CachedInfo find){
		ContentValues values = new ContentValues();
		values.put("id", find.getId());
		values.put("infoType", find.getInfoType());
		values.put("content", find.getContent());
		values.put("commentCount", find.getCommentCount());
		values.put("praiseCount", find.getPraiseCount());
		values.put("isPraised", find.isPraised());
		values.put("isAnonymous", find.isAnonymous());
		values.put("createAt", find.getCreateAt());
		// Same join as in updateFindInfo: a trailing comma is added after each URL and the final
		// one is removed.
		String imagesStr = "";
		List<String> imgUrls = find.getImageUrls();
		if(null != imgUrls && imgUrls.size()>0){
			StringBuffer urlBuffer = new StringBuffer();
			for(int i=0; i<imgUrls.size(); i++){
				urlBuffer.append(imgUrls.get(i)).append(",");
			}
			imagesStr = urlBuffer.toString().substring(0, urlBuffer.toString().length()-1);
		}
		values.put("imageUrls", imagesStr);
		String minImagesStr = "";
		List<String> minImgUrls = find.getMiniImageUrls();
		if(null != minImgUrls && minImgUrls.size()>0){
			StringBuffer urlBuffer = new StringBuffer();
			for(int i=0; i<minImgUrls.size(); i++){
				urlBuffer.append(minImgUrls.get(i)).append(",");
			}
			minImagesStr = urlBuffer.toString().substring(0, urlBuffer.toString().length()-1);
		}
		values.put("miniPicUrls", minImagesStr);
		String videosStr = "";
		List<String> videoUrls = find.getVideoUrls();
		if(null != videoUrls && videoUrls.size()>0){
			StringBuffer urlBuffer = new StringBuffer();
			for(int i=0; i<videoUrls.size(); i++){
				urlBuffer.append(videoUrls.get(i)).append(",");
			}
			videosStr = urlBuffer.toString().substring(0, urlBuffer.toString().length()-1);
		}
		values.put("videoUrls", videosStr);
		values.put("userId", find.getUserId());
		values.put("name", find.getName());
		values.put("campusName", find.getCampusName());
		values.put("sex", find.getSex());
		values.put("avatarUrl", find.getAvatarUrl());
		values.put("isFollow", find.isFollow());
		values.put("userType", find.getUserType());
		values.put("labels", JSON.toJSONString(find.getLabels()));
		
		values.put("isVerify", find.getIsVerified());
		
		Long sqliteId = db.insertOrThrow("finds", 
				null, 
				values);
		
		// Unlike updateFindInfo, the returned copy carries the new local row id.
		return new CachedInfo(sqliteId, find.getId(), find.getInfoType(), find.getContent(),
									 find.getCommentCount(),
									 find.getPraiseCount(), find.isPraised(), find.isAnonymous(), find.getCreateAt(),
									 imgUrls, minImgUrls, videoUrls, find.getUserId(), find.getName(),
									 find.getCampusName(), find.getSex(), find.getAvatarUrl(), 
									 find.isFollow(), find.getUserType(), find.getLabels(), find.getIsVerified()); 
	}
	/**
	 * 根据消息ID，获取消息实体
	 */
	public CachedInfo getFindInfoById(long infoId){
		
		// Returns null when no row has this server id; if several rows match, the first is used.
		// Query errors propagate to the caller, and the cursor is still closed in the finally.
		Cursor cursor = null;
		
		try {
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query("finds", 
					findColumns, 
					"id = ?", 
					new String[]{String.valueOf(infoId)},
					null,
					null,
					null);
			
			if(null != cursor &&
					cursor.getCount()>0 && 
					cursor.moveToFirst()){
				
				CachedInfo cachedInfo = readFindInfo(cursor);
				return cachedInfo;
			}
						
		}finally{
			
			closeCursor(cursor);
		}
		
		return null;
	}
}
