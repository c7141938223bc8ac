/*
 * Lazily created singleton over the private SharedPreferences file "user_zsxy", with one typed
 * getter and setter per user setting. Every setter writes with commit, so it blocks until the
 * write finishes. Password and user number pass through XorCipher.xorString with XORENCRYPTKEY
 * both when stored and when read back. Many keys end with the current user id, the user id string
 * or the permit. Those values are therefore kept per user, and the suffix value must be set before
 * they are read or written.
 */
package com.ralretec.microcampus.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.util.XorCipher;

/**
 * 用户通用信息持久化
 *
 * @ClassName UserPreferences
 */
public class UserPreferences extends BasePreferences{
    /**
     * Created on the first getInstance call. MicroCampusApp.getAppContext must already return a
     * usable context at that point.
     */
    private static UserPreferences instance = null;
    private SharedPreferences prefs = null;
    
    private UserPreferences(){
        prefs = MicroCampusApp.getAppContext().getSharedPreferences("user_zsxy", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so two threads calling it first at the same time cannot create two instances.
     */
    public synchronized static UserPreferences getInstance() {
        if (null == instance) {
            instance = new UserPreferences();
        }
        return instance;
    }
    
    /**
     * Returns 0 when no id has been stored. The keys built from this id then end in "0", for
     * example "access_token0".
     */
    public long getCurrentUserId() {
        return prefs.getLong("current_user_id", 0);
    }

    public void setCurrentUserId(long currentUserId) {
        // Every setter follows this pattern: a fresh editor, one put, then commit.
        prefs.edit().putLong("current_user_id", currentUserId).commit();
    }

    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    /**
     * When nothing is stored, the empty default also passes through xorString before it is
     * returned.
     */
    public String getUserPassword() {
    	return XorCipher.xorString(prefs.getString("user_password", ""), XORENCRYPTKEY);
    }

    public String getUserNumber() {
    	return XorCipher.xorString(prefs.getString("user_number", ""), XORENCRYPTKEY);
    }

    public String getCampusCode() {
        return prefs.getString("user_campus_code", "");
    }
    
    public void setUserId(String userId) {
        prefs.edit().putString("user_id", userId).commit();
    }
    
    /**
     * Stores the value only after xorString with the shared key. getUserPassword applies the same
     * call with the same key when reading.
     */
    public void setUserPassword(String password) {
        prefs.edit().putString("user_password", XorCipher.xorString(password, XORENCRYPTKEY)).commit();
    }
    
    public void setUserNumber(String userNumber) {
        prefs.edit().putString("user_number", XorCipher.xorString(userNumber, XORENCRYPTKEY)).commit();
    }

    public void setCampusCode(String campusCode) {
        prefs.edit().putString("user_campus_code", campusCode).commit();
    }
    
    public void setCampusName(String campusName) {
        prefs.edit().putString("user_campus_name", campusName).commit();
    }
    
    public String getCampusName() {
        return prefs.getString("user_campus_name", "");
    }
    
    public void setUserName(String userName) {
        prefs.edit().putString("user_name", userName).commit();
    }
    
    public String getUserName() {
        return prefs.getString("user_name", "");
    }
    
    public void setUserSex(String userSex) {
        prefs.edit().putString("user_sex", userSex).commit();
    }
    
    public String getUserSex() {
        return prefs.getString("user_sex", "");
    }

    public void setUserAge(String userAge) {
        prefs.edit().putString("user_age", userAge).commit();
    }
    
    public String getUserAge() {
        return prefs.getString("user_age", "");
    }
    
    public void setUserPermit(String userPermit) {
        prefs.edit().putString("user_permit", userPermit).commit();
    }
    
    public String getUserPermit() {
        return prefs.getString("user_permit", "");
    }
    
    public String getUserCity() {
        return prefs.getString("user_city", "");
    }

    public void setUserCity(String userPermit) {
        prefs.edit().putString("user_city", userPermit).commit();
    }

    public void setUserGrade(String userStudentOfYear) {
        prefs.edit().putString("user_student_of_year", userStudentOfYear).commit();
    }

    public String getUserGrade() {
        return prefs.getString("user_student_of_year", "");
    }

    public void setUserFaculty(String userFaculty) {
        prefs.edit().putString("user_faculty", userFaculty).commit();
    }

    public String getUserFaculty() {
        return prefs.getString("user_faculty", "");
    }
    public void setUserClass(String userClass) {
        prefs.edit().putString("user_class_number", userClass).commit();
    }

    public String getUserClass() {
        return prefs.getString("user_class_number", "");
    }

    public void setCampuscsbURL(String campuscsbURL){
    	prefs.edit().putString("user_campus_url", campuscsbURL).commit();
    }
    
    public String getCampuscsbURL(){
    	return prefs.getString("user_campus_url", "");
    }
    
    public void setUserPhotoUrl(String userPhotoUrl) {
        prefs.edit().putString("user_photo_url", userPhotoUrl).commit();
    }
    
    public String getUserPhotoUrl() {
        return prefs.getString("user_photo_url", "");
    }

    /**
     * Defaults to false, so a fresh install does not remember the password.
     */
    public void setIsRememberPassword(boolean isRemember) {
        prefs.edit().putBoolean("is_remember_login_password", isRemember).commit();
    }

    public boolean getIsRememberPassword() {
        return prefs.getBoolean("is_remember_login_password", false);
    }

    public void setLoginSuccess(boolean success) {
        prefs.edit().putBoolean("lastest_login_success", success).commit();
    }

    public boolean getLoginSuccess() {
        return prefs.getBoolean("lastest_login_success", false);
    }

    /**
     * Reads any caller-chosen string key, with "" when the key is absent.
     */
    public String getJsonObjectText(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Description:true表示正在下载
     * @param isDownloading
     */
    public void setWelcomePicIsDownloading(boolean isDownloading) {
        prefs.edit().putBoolean("is_welcome_pic_downloading", isDownloading).commit();
    }
    /**
     * Reads a separate flag from the welcome-picture flag. Both default to false.
     */
    public boolean isHomePageBgDownloading() {
        return prefs.getBoolean("is_homepage_bg_downloading", false);
    }

    public boolean isWelcomePicDownloading() {
        return prefs.getBoolean("is_welcome_pic_downloading", false);
    }


    public void setPhoneType(String phoneType) {
        prefs.edit().putString("user_phonetype", phoneType).commit();
    }

    public String getPhoneType() {
        // Defaults to "0" rather than the "" that most string getters here return.
        return prefs.getString("user_phonetype", "0");
    }

    public void setUserMobile(String mobile) {
        prefs.edit().putString("user_mobile", mobile).commit();
    }

    public String getUserMobile() {
        return prefs.getString("user_mobile", "");
    }
    /**
     * The key ends with the permit value. Permit "A12" stores under "user_last_sign_dateA12", and
     * an empty permit stores under plain "user_last_sign_date".
     */
    public void setUserLastSignDate(String date) {
        prefs.edit().putString("user_last_sign_date" + getInstance().getUserPermit(), date).commit();
    }

    public String getUserLastSignDate() {
        return prefs.getString("user_last_sign_date" + getInstance().getUserPermit(), "");
    }




    /**
     * One unread count shared by every user on the device, 0 when unset.
     */
    public void setFindInfoUnRead(int count) {
        prefs.edit().putInt("find_info_unread", count).commit();
    }

    public int getFindInfoUnRead() {
        return prefs.getInt("find_info_unread", 0);
    }
    
    
    /**
     * The located city name and code are global. The chosen city below is kept per user.
     */
    public void setLatitudeCityName(String latitudeCityName) {
        prefs.edit().putString("latitude_city_name", latitudeCityName).commit();
    }
    public void setLatitudeCityCode(String latitudeCityCode) {
        prefs.edit().putString("latitude_city_code", latitudeCityCode).commit();
    }
    /**
     * The chosen city is keyed by the userId string, so userId "42" writes "choose_city_name42".
     * Changing userId hides the old choice without removing it.
     */
    public void setChooseCityName(String chooseCityName) {
        prefs.edit().putString("choose_city_name"+getInstance().getUserId(), chooseCityName).commit();
    }
    public void setChooseCityCode(String chooseCityCode) {
        prefs.edit().putString("choose_city_code"+getInstance().getUserId(), chooseCityCode).commit();
    }
    
    
    
    
    public String getLatitudeCityName() {
        return prefs.getString("latitude_city_name", "");
    }
    public String getLatitudeCityCode() {
        return prefs.getString("latitude_city_code", "");
    }
    
    public String getChooseCityName() {
        return prefs.getString("choose_city_name"+getInstance().getUserId(), "");
    }
    public String getChooseCityCode() {
        return prefs.getString("choose_city_code"+getInstance().getUserId(), "");
    }
    
    public void setUserType(String userType) {
        prefs.edit().putString("user_type", userType).commit();
    }
    public String getUserType() {
        return prefs.getString("user_type", "");
    }
    
    
    /**
     * Keyed by the userId string, like the chosen city, not by the numeric current user id.
     */
    public void setVirtualCampusCode(String virtualCampusCode) {
        prefs.edit().putString("virtualCampusCode"+getInstance().getUserId(), virtualCampusCode).commit();
    }
    public String getVirtualCampusCode() {
        return prefs.getString("virtualCampusCode"+getInstance().getUserId(), "");
    }
    
    
    public void setIsStudentVerify(String isStudentVerify) {
    	// From here on, keys end with getCurrentUserId, a long, which is a different suffix source
    	// from the userId-keyed entries above. Current user id 7 gives "is_student_verify7".
    	prefs.edit().putString("is_student_verify"+UserPreferences.getInstance().getCurrentUserId(), isStudentVerify).commit();
    }
    public String getIsStudentVerify() {
        // Defaults to the string "false", not "".
        return prefs.getString("is_student_verify"+UserPreferences.getInstance().getCurrentUserId(), "false");
    }
    public void setEntranceYear(String entranceYear) {
    	prefs.edit().putString("entrance_year"+UserPreferences.getInstance().getCurrentUserId(), entranceYear).commit();
    }
    public String getEntranceYear() {
        return prefs.getString("entrance_year"+UserPreferences.getInstance().getCurrentUserId(), "");
    }
    public void setEducationBG(String educationBG) {
    	prefs.edit().putString("education_bg"+UserPreferences.getInstance().getCurrentUserId(), educationBG).commit();
    }
    public String getEducationBG() {
        return prefs.getString("education_bg"+UserPreferences.getInstance().getCurrentUserId(), "");
    }
    /**
     * Stored per current user id like the other entries in this group.
     */
    public void setEducationCenterId(String educationCenterId) {
    	prefs.edit().putString("education_center_id"+UserPreferences.getInstance().getCurrentUserId(), educationCenterId).commit();
    }
    
    
    
    
    public void setLoginName(String loginName) {
    	prefs.edit().putString("login_name"+UserPreferences.getInstance().getCurrentUserId(), loginName).commit();
    }
    public String getLoginName() {
        return prefs.getString("login_name"+UserPreferences.getInstance().getCurrentUserId(), "");
    }
    
    
    
    
    /**
     * The token is kept per current user id, so switching setCurrentUserId switches which token is
     * returned.
     */
    public void setAccessToken(String token) {
    	prefs.edit().putString("access_token"+UserPreferences.getInstance().getCurrentUserId(), token).commit();
    }
    
    public String getAccessToken() {
        return prefs.getString("access_token"+UserPreferences.getInstance().getCurrentUserId(), "");
    }
    
    /**
     * Writes "" instead of removing the key, so getAccessToken returns "" both after clearing and
     * when nothing was ever stored.
     */
    public void clearAccessToken(){
    	prefs.edit().putString("access_token"+UserPreferences.getInstance().getCurrentUserId(), "").commit();
    }
    
    public void setLastMessageCount(String count) {
    	prefs.edit().putString("last_message_count"+UserPreferences.getInstance().getCurrentUserId(), count).commit();
    }
    
    public String getLastMessageCount() {
        // The default "-1" tells a count that was never stored apart from a stored "0".
        return prefs.getString("last_message_count"+UserPreferences.getInstance().getCurrentUserId(), "-1");
    }

    
    public void setHasTutor(String hasTutor) {
    	prefs.edit().putString("has_publish_tutor"+UserPreferences.getInstance().getCurrentUserId(), hasTutor).commit();
    }
    
    public String getHasTutor() {
        return prefs.getString("has_publish_tutor"+UserPreferences.getInstance().getCurrentUserId(), "");
    }
    
    /**
     * Keyed only by the given key, not by user: key 5 maps to "is_talk_message_top_5" for every
     * user.
     */
    public void setTalkMsgToTop(long key,boolean istop){
    	prefs.edit().putBoolean("is_talk_message_top_"+key, istop).commit();
    }
    public boolean isTalkMsgTop(long key) {
    	return prefs.getBoolean("is_talk_message_top_"+key, false);
    }

    public void setIsFirstGetPrivateLetter(boolean isFirstGetPrivateLetter) {
    	// The key has a trailing underscore before the id, for example
    	// "is_first_get_private_letter_7".
    	prefs.edit().putBoolean("is_first_get_private_letter_"+UserPreferences.getInstance().getCurrentUserId(), isFirstGetPrivateLetter).commit();
    }
    public boolean getIsFirstGetPrivateLetter() {
    	return prefs.getBoolean("is_first_get_private_letter_"+UserPreferences.getInstance().getCurrentUserId(),false);
    }


    public void setWisdomOrientationBarCode(String barCode) {

        // Bar code and student code are both stored per current user id.
        prefs.edit().putString("bar_code"+UserPreferences.getInstance().getCurrentUserId(), barCode).commit();
    }

    public String getWisdomOrientationBarCode() {
        return prefs.getString("bar_code"+UserPreferences.getInstance().getCurrentUserId(), "");
    }

    public void setWisdomOrientationStudentCode(String studentCode) {

        prefs.edit().putString("student_code"+UserPreferences.getInstance().getCurrentUserId(), studentCode).commit();
    }

    public String getWisdomOrientationStudentCode() {
        return prefs.getString("student_code"+UserPreferences.getInstance().getCurrentUserId(), "");
    }

    /**
     * Province and city ids are global, not per user, and read as 0 when unset.
     */
    public void setCampusProvinceId(long campusProvinceId) {
        prefs.edit().putLong("campus_province_id", campusProvinceId).commit();
    }

    public long getCampusProvinceId() {
        return prefs.getLong("campus_province_id", 0);
    }

    public void setCampusCityId(long campusCityId) {
        prefs.edit().putLong("campus_city_id", campusCityId).commit();
    }

    public long getCampusCityId() {
        return prefs.getLong("campus_city_id", 0);
    }



}
