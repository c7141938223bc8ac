/*
 * Describes one resource entry (id, name, verification settings, type and class, icon and target
 * URL, usage and availability flags) and orders entries by orderId through compareTo. Almost every
 * flag is a String rather than a boolean, so callers decide what its text means. Only orderId and
 * iconId are ints, and both default to 0 when never set. UserAccount keeps lists of these items in
 * its resource map, and sorting such a list with the natural ordering puts lower orderId values
 * first.
 */
package com.ralretec.microcampus.ui.account.model;

public class ResourceItem implements Comparable{

	private  String resourceId;

	private  String name;

	/**
	 * The flags named is... here and below are plain Strings. An unset flag is null, so a test
	 * written as literal.equals(flag) handles it without throwing.
	 */
	private  String isVerified;

	/**
	 * Sort key read by compareByOrderId. It stays 0 when never set, so unset items tie with each
	 * other.
	 */
	private  int orderId;

	private  String sign;

	private  String verifyType;

	private  String verifyTip;

	private  String resourceType;

	private  String classType;

	private  String isActivity;
	
	private  String resourcePackageName;

	private  String iconUrl;

	private  String iconName;

	private  String resourceUrl;

	private  String resourceDescription;

	private  String openResourceType;

	private  String isUsed;

	private  String isFunctionAll;

	private  String isVerifyAll;
	
	private  String available;
	
	/**
	 * Numeric icon id, kept apart from the iconUrl and iconName strings; it defaults to 0.
	 */
	private int iconId;
	
	/**
	 * This is a raw Comparable, so the argument must be a ResourceItem; any other object makes the
	 * cast throw ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		return this.compareByOrderId((ResourceItem) o);
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getIsFunctionAll() {
		return isFunctionAll;
	}

	public void setIsFunctionAll(String isFunctionAll) {
		this.isFunctionAll = isFunctionAll;
	}

	public String getIsVerifyAll() {
		return isVerifyAll;
	}

	public void setIsVerifyAll(String isVerifyAll) {
		this.isVerifyAll = isVerifyAll;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public String getClassType() {
		return classType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public String getVerifyTip() {
		return verifyTip;
	}

	public void setVerifyTip(String verifyTip) {
		this.verifyTip = verifyTip;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setClassType(String classType) {
		this.classType = classType;
	}

	public String getResourcePackageName() {
		return resourcePackageName;
	}

	public void setResourcePackageName(String resourcePackageName) {
		this.resourcePackageName = resourcePackageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getResourceDescription() {
		return resourceDescription;
	}

	public void setResourceDescription(String resourceDescription) {
		this.resourceDescription = resourceDescription;
	}

	public String getOpenResourceType() {
		return openResourceType;
	}

	public void setOpenResourceType(String openResourceType) {
		this.openResourceType = openResourceType;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getIsActivity() {
		return isActivity;
	}

	public void setIsActivity(String isActivity) {
		this.isActivity = isActivity;
	}
	
	/**
	 * Sorts ascending: orderId 3 against 7 gives a negative result, 7 against 3 a positive one,
	 * and equal ids return 0. Boxed comparison cannot overflow the way subtracting the two ints
	 * could.
	 */
	public int compareByOrderId(ResourceItem resourceItem){
        return  new Integer(orderId).compareTo(new Integer(resourceItem.getOrderId()));
	}

}
