/*
 * Holds one stored login for a campus resource and acts as a thin front for ResourceDao. Each
 * persistence method, static or instance, gets a DAO from the shared DAOManager, makes one call
 * and closes the DAO in finally, so callers never handle the connection. Account and password are
 * kept in transformed form: constructors and setters pass them through XorCipher.xorString with a
 * fixed key, and getters apply the same call when reading. sqliteId is filled only by the
 * constructor that takes it or by setSQLiteId.
 */
package com.ralretec.microcampus.action;

import android.content.Context;

import com.ralretec.microcampus.storage.DAOManager;
import com.ralretec.microcampus.storage.ResourceDao;
import com.ralretec.microcampus.util.XorCipher;

import java.util.List;

public class ResourceAccount {

	/**
	 * Lookup key for the findByType queries in getOrCreate.
	 */
	private String type;
	
	/**
	 * Holds the value after XorCipher.xorString, not the plain value given to a constructor or
	 * setter; password is stored the same way.
	 */
	private String account;
	
	private String password;
	
	private String hasSecurityCode;
	
	private String resourceId;
	
	private String verifyType;
	
	private String available;
	
	private String isactivity;
	
	/**
	 * Shared by all instances and static methods; each call still opens its own DAO from it.
	 */
	private static DAOManager dbHelper = DAOManager.getInstance();
	
	/**
	 * Database row id; null unless set by the nine-argument constructor or by setSQLiteId.
	 */
	private Long sqliteId;
	
	/**
	 * If no row of this type exists in resourceTable, inserts a blank account carrying only the
	 * type, then queries again so the returned object comes from the DAO. Any exception is printed
	 * and null is returned.
	 */
	public static ResourceAccount getOrCreate(String type, String resourceTable, Context context) {
		ResourceDao dao = null;
		ResourceAccount card=null;
		try {
			dao = dbHelper.getResourceDAO(context); 
			if(dao.findByType(type, resourceTable)==null){
				ResourceAccount newCard = new ResourceAccount();
				newCard.setType(type);
				
				dao.insertIfAbsent(newCard);
			}
			
			card = dao.findByType(type, resourceTable);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
		
		return card;
	}
	
	/**
	 * Returns the DAO's answer as a string, or an empty string if the DAO call throws.
	 */
	public static String isTableExit(Context context,String resourceTable){
		ResourceDao dao = null;
		String tableExit="";
		try {
			dao = dbHelper.getResourceDAO(context);
			tableExit=dao.isTableEixt(resourceTable);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
		return tableExit;
	}
	
	/**
	 * Unlike getOrCreate, this and the static methods below let DAO exceptions propagate to the
	 * caller; finally still closes the DAO.
	 */
	public static boolean dropTable(Context context, String resourceTable){
		ResourceDao dao = null;
		try {
			dao = dbHelper.getResourceDAO(context);
			return dao.dropTable(resourceTable);
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}
	
	
	public static List<ResourceAccount> listAll(Context context) {
		ResourceDao dao = null;
		try {
			dao = dbHelper.getResourceDAO(context);
			List<ResourceAccount> cards = dao.findAll();
			return cards;
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}
	
	
	public static void deleteAll(Context context) {
		ResourceDao dao = null;
		try {
			dao = dbHelper.getResourceDAO(context);
			dao.deleteAll();
		} finally {
			if (dao != null) {
				dao.close();
			}
		}
	}
	
	public static ResourceAccount findByResourceId(Context context,String resourceId){
		ResourceDao dao=null;
		try{
			dao=dbHelper.getResourceDAO(context);
			ResourceAccount card=dao.findByResourceId(resourceId);
			return card;
		}finally{
			if(dao!=null){
				dao.close();
			}
		}
	}
	
	/**
	 * Each instance method hands this object to the DAO method of the same name and returns
	 * whatever the DAO returns.
	 */
	public ResourceAccount insertIfAbsent(Context context){
		ResourceDao dao=null;
		try{
			dao=dbHelper.getResourceDAO(context);
			ResourceAccount card=dao.insertIfAbsent(this);
			return card;
		}finally{
			if(dao!=null){
				dao.close();
			}
		}		
	}

	public ResourceAccount updateByType(Context context){
		ResourceDao dao=null;
		try{
			dao=dbHelper.getResourceDAO(context);
			ResourceAccount card=dao.updateByType(this);			
			return card;
		}finally{
			if(dao!=null){
				dao.close();
			}
		}
	}
	public ResourceAccount updateByVerifyType(Context context){
		ResourceDao dao=null;
		try{
			dao=dbHelper.getResourceDAO(context);
			ResourceAccount card=dao.updateByVerifyType(this);			
			return card;
		}finally{
			if(dao!=null){
				dao.close();
			}
		}
	}
	public ResourceAccount saveByVerifyType(Context context){
		ResourceDao dao=null;
		try{
			dao=dbHelper.getResourceDAO(context);
			ResourceAccount card=dao.saveByVerifyType(this);			
			return card;
		}finally{
			if(dao!=null){
				dao.close();
			}
		}
	}
	public void updateIfTypeExists(Context context){
		ResourceDao dao=null;
		try{
			dao=dbHelper.getResourceDAO(context);
			dao.updateIfTypeExists(this);
		}finally{
			if(dao!=null){
				dao.close();
			}
		}
	}
	
	public Long getSQLiteId() {
		return sqliteId;
	}

	public void setSQLiteId(Long sqliteId) {
		this.sqliteId = sqliteId;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Runs the stored field back through xorString with the same key the setter used.
	 */
	public String getAccount() {
		return XorCipher.xorString(account, "xor-key-placeholder");
	}
	public void setAccount(String account) {
		this.account = XorCipher.xorString(account, "xor-key-placeholder");
	}
	public String getPassword() {
		return XorCipher.xorString(password, "xor-key-placeholder");
	}
	public void setPassword(String password) {
		this.password = XorCipher.xorString(password, "xor-key-placeholder");
	}
	
	public String getHasSecurityCode() {
		return hasSecurityCode;
	}
	public void setHasSecurityCode(String hasSecurityCode) {
		this.hasSecurityCode = hasSecurityCode;
	}

	/**
	 * Sets the four fields to empty strings directly, without the cipher; resourceId, verifyType,
	 * available, isactivity and sqliteId stay null.
	 */
	public ResourceAccount(){
		this.type="";
		this.account="";
		this.password="";
		this.hasSecurityCode="";
	}
	
	/**
	 * Leaves resourceId, verifyType and hasSecurityCode null; account and password are ciphered
	 * before storage.
	 */
	public ResourceAccount(String type,String account,String password){
		this.type=type;
		this.account=XorCipher.xorString(account, "xor-key-placeholder");
		this.password=XorCipher.xorString(password, "xor-key-placeholder");
	
	}
	
	public ResourceAccount(String resourceId,String type,String account,String password, String verifyType) {
		this.resourceId=resourceId;
		this.type=type;
		this.account=XorCipher.xorString(account, "xor-key-placeholder");
		this.password=XorCipher.xorString(password, "xor-key-placeholder");
		this.verifyType = verifyType;
	}
	
	/**
	 * Parameters are assigned by name rather than in order, and account and password go through
	 * the cipher here as well.
	 */
	public ResourceAccount(String resourceId,String type, String account, String password, String hasSecurityCode, String verifyType, String available, String isactivity){
		this.type=type;
		this.verifyType = verifyType;
		this.resourceId = resourceId;
		this.account=XorCipher.xorString(account, "xor-key-placeholder");
		this.password=XorCipher.xorString(password, "xor-key-placeholder");
		this.hasSecurityCode=hasSecurityCode;
		this.available = available;
		this.isactivity = isactivity;
	}
	
	/**
	 * Chains to the eight-argument constructor, then records the row id.
	 */
	public ResourceAccount(Long sqliteId,String resourceId,String type, String account, String password, String hasSecurityCode, String verifyType, String available, String isactivity){
		this(resourceId,type,account,password,hasSecurityCode, verifyType, available, isactivity);
		this.sqliteId=sqliteId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getIsactivity() {
		return isactivity;
	}

	public void setIsactivity(String isactivity) {
		this.isactivity = isactivity;
	}

	
}
