/*
 * Turns a list of resource items into stored flags and a saved app list, and routes a tap on an
 * app to a screen, a web page or a verification prompt. setResources writes a validity flag plus
 * activity and availability strings per resource id into AppPreferences, has getSignResource
 * create ResourceAccount records for items that need an account, then has setAppData filter,
 * decorate and save the list as JSON. setResourceOnClick splits taps by open type; openResource
 * gates each type 0 item on the saved strings and the phone type before logging an analytics event
 * and launching. All paths use the static activity.
 */
package com.ralretec.microcampus.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.listener.AccountLoginListener;
import com.ralretec.microcampus.listener.StudentVerifier;
import com.ralretec.microcampus.storage.AppPreferences;
import com.ralretec.microcampus.storage.UserPreferences;
import com.ralretec.microcampus.ui.account.model.ResourceItem;
import com.ralretec.microcampus.ui.activity.ActivityNewActivity;
import com.ralretec.microcampus.ui.ahyjlibrary.LibraryMainActivity;
import com.ralretec.microcampus.ui.anhui.onjob.JobActivity;
import com.ralretec.microcampus.ui.announcement.AnnounceMentMainNewActivity;
import com.ralretec.microcampus.ui.campuscard.CampusCardNewActivity;
import com.ralretec.microcampus.ui.cncampus.NewsMainActivity;
import com.ralretec.microcampus.ui.coursetable.CourseListActivity;
import com.ralretec.microcampus.ui.delivery.DeliveryActivity;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungActivity;
import com.ralretec.microcampus.ui.homepage.apps.HomeBannerApi;
import com.ralretec.microcampus.ui.jdemptyroom.JdEmptyRoomActivity;
import com.ralretec.microcampus.ui.jdhottips.HotTopicsActivity;
import com.ralretec.microcampus.ui.jdsectrade.SecTradeActivity;
import com.ralretec.microcampus.ui.library.LibraryActivity;
import com.ralretec.microcampus.ui.payment.PaymentActivity;
import com.ralretec.microcampus.ui.phemptyroom.PhEmptyRoomActivity;
import com.ralretec.microcampus.ui.recruit.RecruitActivity;
import com.ralretec.microcampus.ui.score.ScoreQueryActivity;
import com.ralretec.microcampus.ui.tutor.FindTutorActivity;
import com.ralretec.microcampus.ui.vote.VoteActivity;
import com.ralretec.microcampus.ui.wisdomorientation.WisdomOrientationActivity;
import com.ralretec.microcampus.ui.yellowpage.YellowPageActivity;
import com.ralretec.microcampus.ui.yixuncard.YixunActivity;
import com.ralretec.microcampus.ui.zhangting.ZhangTingActivity;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.PromptDialog;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Combines static routines that run on a new resource list with instance routines that handle
 * taps. Every dialog, toast, database lookup and screen launch goes through the single static
 * activity.
 */
public class ResourceManager {
    /**
     * Static, so each construction replaces it for every instance and for the static
     * getSignResource. Whichever ResourceManager was built last decides which Activity starts
     * screens and which one is passed as context to the ResourceAccount lookups.
     */
    static Activity activity;
    /**
     * Overwritten on every openResource call, so it refers to the item of the most recent tap
     * routed there.
     */
    ResourceItem resource;
    /**
     * Listener from the most recent openResource call; launchWisdomOrientation passes it on to
     * StudentVerifier when an account still has to be verified.
     */
    AccountLoginListener callback;

    /**
     * Writes the shared static field, so building a manager with another Activity redirects every
     * existing manager as well. With null here, the dialog helpers throw NullPointerException when
     * they call getString.
     */
    public ResourceManager(Activity activity) {
        this.activity = activity;
    }


    /**
     * Builds the displayed app list from the validity flags that setResources has just written, so
     * it must run after that loop. Items of open type 0 are kept only when their id has a case
     * below and that case's flag is true; each kept item gets a local icon and a fixed name. Items
     * of any other open type are always kept, and a few known ids get icons. The result is saved
     * as JSON under locitem, together with a code telling whether ids 30 and 59 were kept.
     */
    private static void setAppData(List<ResourceItem> list, String locitem) {

        // Collects kept items in list order, except ids 70 and 71, which are pushed to the front.
        List<ResourceItem> resourceList = new ArrayList<ResourceItem>();
        AppPreferences pt = AppPreferences.getInstance();
        // Receives entries only for ids 30 and 59, keyed as orderId plus the id string, so its
        // size shows whether both were kept.
        Map<String, String> pay = new HashMap<String, String>();
        // A null or empty list skips the loop, so an empty JSON array is saved and the presence
        // code stays 3.
        if (list != null && list.size() > 0) {
            for (ResourceItem item : list) {
                // getOpenResourceType must be non-null, or equals throws. Type 0 items are the
                // ones setResourceOnClick later sends to openResource.
                if (item.getOpenResourceType().equals("0")) {
                    // The id must parse as an int. A non-numeric id throws NumberFormatException
                    // before either write at the end, so neither the presence code nor the list is
                    // stored.
                    switch (Integer.parseInt(item.getResourceId())) {
                        case 1:
                            // Each case reads the flag that setResources set for the same id, and
                            // a false flag drops the item. Example: id 1 with is_coursetable_valid
                            // true gets the course icon and a fixed name and is appended; with the
                            // flag false it is left out.
                            if (pt.getResourceState("is_coursetable_valid")) {
                                item.setIconId(R.drawable.icon_course_normal);
                                item.setName("今日课表");
                                resourceList.add(item);
                            }
                            break;
                        case 11:
                            if (pt.getResourceState("is_library_valid")) {
                                item.setIconId(R.drawable.icon_library_normal);
                                item.setName("图书馆");
                                resourceList.add(item);
                            }
                            break;
                        case 8:
                            // The phone-list entry needs is_yellowpage_valid. When it is opened
                            // later it has no account step.
                            if (pt.getResourceState("is_yellowpage_valid")) {
                                item.setIconId(R.drawable.icon_yellow_page_normal);
                                item.setName("校园电话");
                                resourceList.add(item);
                            }
                            break;
                        case 9:
                            // Id 9 shows only under is_campuscard_valid, which setResources case 9
                            // sets; id 46 has a flag of its own further down.
                            if (pt.getResourceState("is_campuscard_valid")) {
                                item.setIconId(R.drawable.icon_campus_card_normal);
                                item.setName("校园卡");
                                resourceList.add(item);
                            }
                            break;
                        case 10:
                            // Id 10 and id 44 both show as scores, each under its own flag, so
                            // both can be listed at once.
                            if (pt.getResourceState("is_scoresearch_valid")) {
                                item.setIconId(R.drawable.icon_score_normal);
                                item.setName("我的成绩");
                                resourceList.add(item);
                            }
                            break;
                        case 13:
                            // Id 13 and id 52 both show as news under different flags, so both can
                            // appear.
                            if (pt.getResourceState("is_campusnews_valid")) {
                                item.setIconId(R.drawable.icon_inbox_normal);
                                item.setName("校内新闻");
                                resourceList.add(item);
                            }
                            break;
                        case 36:
                            // Id 36 is listed here, but openResource opens it as a web view after
                            // replacing its URL with the stored portalUrl.
                            if (pt.getResourceState("is_university_valid")) {
                                item.setIconId(R.drawable.icon_campus_normal);
                                item.setName("校园官网");
                                resourceList.add(item);
                            }
                            break;
                        case 20:
                            // Shown only under its flag; openResource starts its screen without
                            // any account check.
                            if (pt.getResourceState("is_yixunka_valid")) {
                                item.setIconId(R.drawable.icon_yixunka_normal);
                                item.setName("翼讯卡");
                                resourceList.add(item);
                            }
                            break;
                        case 23:
                            if (pt.getResourceState("is_delivery_valid")) {
                                item.setIconId(R.drawable.icon_delivery_normal);
                                item.setName("快递查询");
                                resourceList.add(item);
                            }
                            break;
                        case 30:
                            // Id 30 is one of the two ids tracked in pay. Keeping it here is what
                            // later yields code 1, or code 0 when id 59 is kept too.
                            if (pt.getResourceState("is_feiyoung_valid")) {
                                item.setIconId(R.drawable.icon_feiyoung_normal);
                                item.setName("飞Young礼包");
                                resourceList.add(item);
                                pay.put("orderId" + item.getResourceId(), item.getResourceId());
                            }
                            break;
                        case 21:
                            // Ids 1, 21 and 45 share one icon and name. Which of them survive
                            // depends on the order in which setResources met them; see its case 1.
                            if (pt.getResourceState("is_jiaowu_course_valid")) {
                                item.setIconId(R.drawable.icon_course_normal);
                                item.setName("今日课表");
                                resourceList.add(item);
                            }
                            break;
                        case 35:
                            // Payment is listed under is_payment_valid, but opening it also needs
                            // isVerified to pass.
                            if (pt.getResourceState("is_payment_valid")) {
                                item.setIconId(R.drawable.icon_paymeny_normal);
                                item.setName("交费查询");
                                resourceList.add(item);
                            }
                            break;
                        case 45:
                            // Id 45 is checked against is_new_course_valid, which setResources
                            // sets for id 45 while it also clears is_coursetable_valid.
                            if (pt.getResourceState("is_new_course_valid")) {
                                item.setIconId(R.drawable.icon_course_normal);
                                item.setName("今日课表");
                                resourceList.add(item);
                            }
                            break;
                        case 46:
                            // Id 46 uses its own flag. When it is opened, launchCampusCard reads
                            // the same flag to choose the type 46 path.
                            if (pt.getResourceState("is_new_campuscard_valid")) {
                                item.setIconId(R.drawable.icon_campus_card_normal);
                                item.setName("校园卡");
                                resourceList.add(item);
                            }
                            break;
                        case 44:
                            if (pt.getResourceState("is_new_score_valid")) {
                                item.setIconId(R.drawable.icon_score_normal);
                                item.setName("我的成绩");
                                resourceList.add(item);
                            }
                            break;
                        case 43:
                            // Id 43 uses is_new_library_valid, the same flag that launchLibrary
                            // reads to pick the type 43 path.
                            if (pt.getResourceState("is_new_library_valid")) {
                                item.setIconId(R.drawable.icon_library_normal);
                                item.setName("图书馆");
                                resourceList.add(item);
                            }
                            break;
                        case 38:
                            if (pt.getResourceState("is_recruit_valid")) {
                                item.setIconId(R.drawable.icon_recruit_normal);
                                item.setName("招聘信息");
                                resourceList.add(item);
                            }
                            break;
                        case 37:
                            // Ids 37 and 40 both become an empty-room entry, each under its own
                            // flag, so both can be listed.
                            if (pt.getResourceState("is_ph_empty_class_valid")) {
                                item.setIconId(R.drawable.icon_empty_room_normal);
                                item.setName("空教室");
                                resourceList.add(item);
                            }
                            break;
                        case 40:
                            if (pt.getResourceState("is_jd_empty_class_valid")) {
                                item.setIconId(R.drawable.icon_empty_room_normal);
                                item.setName("空教室");
                                resourceList.add(item);
                            }
                            break;
                        case 41:
                            // Second-hand trade and hot topics each depend on their own flag only.
                            if (pt.getResourceState("is_sec_trade_valid")) {
                                item.setIconId(R.drawable.icon_sec_trade_normal);
                                item.setName("跳蚤市场");
                                resourceList.add(item);
                            }
                            break;
                        case 42:
                            if (pt.getResourceState("is_hot_topics_valid")) {
                                item.setIconId(R.drawable.icon_hot_topic_normal);
                                item.setName("热门话题");
                                resourceList.add(item);
                            }
                            break;
                        case 59:
                            // Id 59 is the second id tracked in pay, and it yields code 2 on its
                            // own.
                            if (pt.getResourceState("is_new_zhang_ting_valid")) {
                                item.setIconId(R.drawable.icon_zhangting_normal);
                                item.setName("天翼掌厅");
                                resourceList.add(item);
                                pay.put("orderId" + item.getResourceId(), item.getResourceId());
                            }
                            break;
                        case 39:
                            // Announcements are listed under is_announcement_valid, which
                            // setResources case 39 sets.
                            if (pt.getResourceState("is_announcement_valid")) {
                                item.setIconId(R.drawable.icon_announcement_normal);
                                item.setName("我的消息");
                                resourceList.add(item);
                            }
                            break;
                        case 52:
                            // Id 52 reads the id_ prefixed key, the same spelling that
                            // setResources and resetResourceStates use for it.
                            if (pt.getResourceState("id_cncampus_news_valid")) {
                                item.setIconId(R.drawable.icon_inbox_normal);
                                item.setName("校内新闻");
                                resourceList.add(item);
                            }
                            break;
                        case 54:
                            // Listed only while is_on_job_valid is true; when opened it starts the
                            // job screen directly.
                            if (pt.getResourceState("is_on_job_valid")) {
                                item.setName("在职培训");
                                item.setIconId(R.drawable.icon_on_job_normal);
                                resourceList.add(item);
                            }
                            break;
                        case 55:
                            // Id 55 is a third library entry with its own flag and its own library
                            // screen.
                            if (pt.getResourceState("is_anhui_libray_valid")) {
                                item.setIconId(R.drawable.icon_library_normal);
                                item.setName("图书馆");
                                resourceList.add(item);
                            }
                            break;
                        case 6701:
                            // Ids 6701 and 6702 pass through the same int switch as the short ids;
                            // each has its own flag.
                            if (pt.getResourceState("is_activity_valid")) {
                                item.setIconId(R.drawable.icon_activity_normal);
                                item.setName("校园活动");
                                resourceList.add(item);
                            }
                            break;
                        case 63:
                            // Id 63 can arrive with open type 0 or another type. Here it needs
                            // is_feiyoung_quan_valid, while in the else branch it is kept without
                            // any check.
                            if (pt.getResourceState("is_feiyoung_quan_valid")) {
                                item.setIconId(R.drawable.icon_feiyoung_quan_normal);
                                item.setName("飞Young圈");
                                resourceList.add(item);
                            }
                            break;
                        case 6702:
                            if (pt.getResourceState("is_vote_valid")) {
                                item.setIconId(R.drawable.icon_vote_normal);
                                item.setName("投票");
                                resourceList.add(item);
                            }
                            break;
                        /**
                         * 找家教
                         */
                        case 70:
                            // Ids 70 and 71 are inserted at index 0 instead of appended, so when
                            // both are kept the one met later in the list ends up first. Example:
                            // input order 70, 71 gives saved order 71, 70, followed by the rest.
                            if (AppPreferences.getInstance().getResourceState("is_tutor_valid")) {
                                item.setName("找家教");
                                item.setIconId(R.drawable.icon_tutor);
                                resourceList.add(0, item);
                                // Sets a flag in UserPreferences, which is outside the keys that
                                // resetResourceStates clears.
                                UserPreferences.getInstance().setHasTutor("1");
                            }
                            break;
                        case 71:
                            // Wisdom orientation, like the tutor entry, goes to the front of the
                            // list.
                            if (AppPreferences.getInstance().getResourceState("is_wisdomorientation_valid")) {
                                item.setName("智慧迎新");
                                item.setIconId(R.drawable.icon_wisdom_orentation);
                                resourceList.add(0, item);
                            }
                            break;
                        // Type 0 items whose id has no case above are dropped from the saved list.
                        default:
                            break;
                    }

                } else {
                    // Items of a non-zero open type are kept whatever their flags say. Only these
                    // ids get a local icon, id 68 also gets a fixed name, and any other id is
                    // added unchanged.
                    if (item.getResourceId().equals("62")) {
                        item.setIconId(R.drawable.icon_tianyiyuedu_normal);
                        resourceList.add(item);
                    } else if (item.getResourceId().equals("63")) {
                        item.setIconId(R.drawable.icon_feiyoung_quan_normal);
                        resourceList.add(item);
                    } else if (item.getResourceId().equals("64")) {
                        item.setIconId(R.drawable.icon_feifan_normal);
                        resourceList.add(item);
                    } else if (item.getResourceId().equals("65")) {
                        item.setIconId(R.drawable.icon_2048_normal);
                        resourceList.add(item);
                    } else if (item.getResourceId().equals("68")) {
                        item.setName("校园直通车");
                        item.setIconId(R.drawable.icon_campusfeadback_normal);
                        resourceList.add(item);
                    } else {
                        resourceList.add(item);
                    }
                }
            }
        }
        // 0: FeiYoung and Zhangting both present, 1: FeiYoung only, 2: Zhangting only, 3: neither
        String pos = "3";
        // Only ids 30 and 59 are ever put into pay, so a size of 2 means both were kept. Otherwise
        // both checks run, and since at most one key is present, at most one of them changes pos.
        // Example: only id 59 kept, size 1, first check misses, second sets 2.
        if (pay.size() == 2) {
            pos = "0";
        } else {
            if (pay.get("orderId30") != null) {
                pos = "1";
            }
            if (pay.get("orderId59") != null) {
                pos = "2";
            }
        }
        // Written before the list. Both writes happen only when the loop finished without an
        // exception.
        AppPreferences.getInstance().setClientResourceContainFeiYoungOrZhangting(pos);
        // Stores the decorated list, with the local icon ids and names set above, as fastjson text
        // under the caller's key.
        AppPreferences.getInstance().setExternalInformation(locitem, JSON.toJSONString(resourceList));
    }

    //各项业务分流
    public void setResourceOnClick(ResourceItem resourceItem, AccountLoginListener callback) {
        // Dispatches by open type. Type 0 goes through openResource with the listener, type 1
        // opens a web page unless the stored availability string is 1, and type 2 hands the item
        // to AppCenterManager. Any other type, including an empty string, does nothing, and a null
        // type throws.
        String openType = resourceItem.getOpenResourceType();
        if (openType.equals("0")) {
            openResource(resourceItem, callback);
        } else if (openType.equals("1")) {
            // Type 1 items are gated only by the availability strings that setResources stored;
            // unlike openResource, the phone type is not read here.
            AppPreferences preferences = AppPreferences.getInstance();
            switch (Integer.parseInt(resourceItem.getResourceId())) {
                case 62:
                    // Id 62 reads the tianyiyuedu_available key, the name that setResources case
                    // 62 writes, rather than the is_..._activity_available pattern.
                    if (preferences.getExternalInformation("tianyiyuedu_available").equals("1")) {
                        showPhoneOnlyToast();
                    } else {
                        AppCenterManager.getInstance().openWebView(activity, resourceItem);
                    }
                    break;
                case 63:
                    // Id 63 reads is_new_feiyang_activity_available, which setResources case 63
                    // writes.
                    if (preferences.getExternalInformation("is_new_feiyang_activity_available").equals("1")) {
                        showPhoneOnlyToast();
                    } else {
                        AppCenterManager.getInstance().openWebView(activity, resourceItem);
                    }
                    break;
                case 64:
                    if (preferences.getExternalInformation("is_feifan_activity_available").equals("1")) {
                        showPhoneOnlyToast();
                    } else {
                        // Only id 64 reports an action to HomeBannerApi before opening. From this
                        // case on openBaseWebView is used, while 62 and 63 use openWebView.
                        new HomeBannerApi().sendAction("1");
                        AppCenterManager.getInstance().openBaseWebView(activity, resourceItem);
                    }
                    break;
                case 65:
                    if (preferences.getExternalInformation("is_2048_activity_available").equals("1")) {
                        showPhoneOnlyToast();
                    } else {
                        AppCenterManager.getInstance().openBaseWebView(activity, resourceItem);
                    }
                    break;
                case 68:
                    if (preferences.getExternalInformation("is_campusfeadback_activity_available").equals("1")) {
                        showPhoneOnlyToast();
                    } else {
                        // Renames the item before opening so the web view gets the fixed name, the
                        // same one setAppData gives id 68.
                        resourceItem.setName("校园直通车");
                        AppCenterManager.getInstance().openBaseWebView(activity, resourceItem);
                    }
                    break;
                default:
                    // Builds the key from the raw id, the same way the default branch of
                    // setResources writes it. Example: id 80 reads is_80_activity_available.
                    if (preferences.getExternalInformation("is_" + resourceItem.getResourceId() + "_activity_available").equals("1")) {
                        showPhoneOnlyToast();
                    } else {
                        AppCenterManager.getInstance().openBaseWebView(activity, resourceItem);
                    }
                    break;
            }

        } else if (openType.equals("2")) {
            // Type 2 skips every flag check in this class.
            AppCenterManager.getInstance().openResource(activity, resourceItem);
        }
    }

    /**
     * Opens a type 0 resource. Each case follows one pattern. If the stored availability string is
     * 1 and the phone type is 1, a toast is shown. Otherwise, if the stored activity string is 1
     * and the phone type is 0, a not-open dialog is shown. Otherwise an analytics event tagged
     * with the campus name is sent and the screen starts, often through a launch helper that may
     * ask for verification instead. Ids with no case do nothing.
     */
    public void openResource(ResourceItem resourceItem, AccountLoginListener callback) {
        // Stored before any checks. launchWisdomOrientation reads callback from here, and the next
        // tap overwrites both fields.
        this.resource = resourceItem;
        this.callback = callback;
        // Created fresh on each call; it holds the attributes for the one analytics event this
        // call may send.
        HashMap<String, String> map = new HashMap<String, String>();
        String compus = UserPreferences.getInstance().getCampusName();
        AppPreferences preferences = AppPreferences.getInstance();
        UserPreferences userPreferences = UserPreferences.getInstance();
        // A null or empty campus name is replaced, so the analytics attribute is never empty.
        if (TextUtils.isEmpty(compus)) {
            compus = "无绑定学校";
        }
        // Throws NumberFormatException for a non-numeric id.
        switch (Integer.parseInt(resourceItem.getResourceId())) {
            case 1:
                // The stored strings and getPhoneType are compared through equals, so they must be
                // non-null. Example: availability 1 with phone type 1 gives the toast;
                // availability 0, activity 1 and phone type 0 gives the dialog; a phone type other
                // than 0 or 1 passes both gates.
                if (preferences.getExternalInformation("is_coursetable_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_coursetable_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        // The event id also serves as a map key whose value names the resource,
                        // and a second key named after the resource holds the campus.
                        map.put("Public_01", "CourseTable");
                        map.put("CourseTable", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Public_01", map);
                        // Ids 1, 21 and 45 all reach launchCourseTable, which picks the course
                        // type from the stored flags, not from this id.
                        launchCourseTable(resourceItem);
                    }
                }

                break;
            // Ids 9 and 46 share this case and the is_campuscard_activity keys, which setResources
            // writes for both, so the later of the two in the list decides the gate.
            case 9:
            case 46:
                if (preferences.getExternalInformation("is_campuscard_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_campuscard_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_01", "CampusCard");
                        map.put("CampusCard", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_01", map);
                        // launchCampusCard then chooses variant 46 or 9 by
                        // is_new_campuscard_valid, not by the tapped id.
                        launchCampusCard(resourceItem);
                    }
                }

                break;
            case 10:
                // Ids 10 and 44 are gated by separate keys; launchScore then picks variant 44 or
                // 10 by is_new_score_valid.
                if (preferences.getExternalInformation("is_scoresearch_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_scoresearch_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_01", "Score");
                        map.put("Score", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_01", map);
                        launchScore(resourceItem);
                    }
                }
                break;
            case 11:
                // Ids 11 and 43 are gated by separate keys but both call launchLibrary, which
                // chooses between them by is_new_library_valid.
                if (preferences.getExternalInformation("is_library_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_library_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_01", "Library");
                        map.put("Library", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_01", map);
                        launchLibrary(resourceItem);
                    }
                }
                break;
            case 43:
                // The id 43 gate keys come from setResources case 43, which also stores the
                // isVerifyall value that launchLibrary reads.
                if (preferences.getExternalInformation("is_new_library_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_new_library_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_01", "Library");
                        map.put("Library", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_01", map);
                        launchLibrary(resourceItem);
                    }
                }
                break;
            case 8:
                // Yellow page and most of the cases that follow start their activity straight
                // after the gates, with no account check.
                if (preferences.getExternalInformation("is_yellowpage_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_yellowpage_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Public_01", "YellowPage");
                        map.put("YellowPage", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Public_01", map);
                        Intent intent = new Intent(activity, YellowPageActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;

            case 20:
                // Yixunka logs under the DianXin_01 event id, shared with FeiYoung and Zhangting;
                // the map value tells them apart.
                if (preferences.getExternalInformation("is_yixunka_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_yixunka_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("DianXin_01", "Yixunka");
                        map.put("Yixunka", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "DianXin_01", map);
                        Intent intent = new Intent(activity, YixunActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 23:
                if (preferences.getExternalInformation("is_delivery_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_delivery_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Public_01", "Delivery");
                        map.put("Delivery", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Public_01", map);
                        Intent intent = new Intent(activity, DeliveryActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;

            case 30:
                if (preferences.getExternalInformation("is_feiyoung_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_feiyoung_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("DianXin_01", "FeiYoung");
                        map.put("FeiYoung", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "DianXin_01", map);
                        Intent intent = new Intent(activity, FeiYoungActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 21:
                // Id 21 is gated by the jiaowu keys, but launchCourseTable may still open type 45
                // or 1 when those flags are set.
                if (preferences.getExternalInformation("is_jiaowu_course_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_jiaowu_course_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Public_01", "CourseTable");
                        map.put("CourseTable", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Public_01", map);
                        launchCourseTable(resourceItem);
                    }
                }

                break;
            case 35:
                // Payment passes the gates and then launchPayment, which may show the verify
                // dialog instead.
                if (preferences.getExternalInformation("is_payment_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_payment_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_02", "Payment");
                        map.put("Payment", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_02", map);
                        launchPayment(resourceItem);
                    }
                }

                break;
            case 36:
                // The portal entry is gated by the is_university keys written by setResources case
                // 36.
                if (preferences.getExternalInformation("is_university_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_university_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_01", "MyUniversity");
                        map.put("MyUniversity", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_01", map);
                        // Replaces the item's own URL with the stored portalUrl before opening.
                        // The item object passed in is changed, so the caller sees the new URL as
                        // well.
                        resourceItem.setResourceUrl(AppPreferences.getInstance()
                                .getExternalInformation("portalUrl"));
                        AppCenterManager.getInstance().openWebView(activity, resourceItem);
                    }
                }

                break;
            case 44:
                if (preferences.getExternalInformation("is_new_score_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_new_score_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_01", "Score");
                        map.put("Score", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_01", map);
                        launchScore(resourceItem);
                    }
                }

                break;
            case 37:
                // Only id 37 goes through launchPhEmptyRoom and its isVerified check; id 40 starts
                // its screen directly.
                if (preferences.getExternalInformation("is_ph_empty_class_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_ph_empty_class_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_02", "PhEmptyClass");
                        map.put("PhEmptyClass", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_02", map);
                        launchPhEmptyRoom(resourceItem);
                    }
                }

                break;
            case 38:
                if (preferences.getExternalInformation("is_recruit_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_recruit_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_02", "Recruit");
                        map.put("Recruit", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_02", map);
                        Intent intent = new Intent(activity, RecruitActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;
            case 39:
                // Announcements open directly once both gates pass.
                if (preferences.getExternalInformation("is_announcement_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_announcement_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_02", "Announcement");
                        map.put("Announcement", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_02", map);
                        Intent intent = new Intent(activity, AnnounceMentMainNewActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 40:
                if (preferences.getExternalInformation("is_jd_empty_class_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_jd_empty_class_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_02", "JdEmptyClass");
                        map.put("JdEmptyClass", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_02", map);
                        Intent intent = new Intent(activity, JdEmptyRoomActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;
            case 41:
                if (preferences.getExternalInformation("is_sec_trade_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_sec_trade_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_02", "SecTrade");
                        map.put("SecTrade", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_02", map);
                        Intent intent = new Intent(activity, SecTradeActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;
            case 42:
                if (preferences.getExternalInformation("is_hot_topics_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_hot_topics_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_02", "HotTopics");
                        map.put("HotTopics", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_02", map);
                        Intent intent = new Intent(activity, HotTopicsActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;

            case 59:
                // Zhangting logs under DianXin_01 with Zhangting as the value, next to Yixunka and
                // FeiYoung.
                if (preferences.getExternalInformation("is_new_zhang_ting_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_new_zhang_ting_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("DianXin_01", "Zhangting");
                        map.put("Zhangting", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "DianXin_01", map);
                        Intent intent = new Intent(activity, ZhangTingActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;
            case 52:
                // Id 52 reads the same is_campusnews_activity keys as id 13, because setResources
                // writes them for both ids.
                if (preferences.getExternalInformation("is_campusnews_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_campusnews_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private", "CnCampusNews");
                        map.put("CnCampusNews", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private", map);
                        Intent intent = new Intent(activity, NewsMainActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;
            case 54:
                if (preferences.getExternalInformation("is_on_job_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_on_job_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("OnJob", "OnJob");
                        map.put("OnJob", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "OnJob", map);
                        Intent intent = new Intent(activity, JobActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;
            case 55:
                // The keys use the libray spelling, the same one setResources case 55 writes.
                if (preferences.getExternalInformation("is_anhui_libray_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_anhui_libray_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("OnAnHuiLibrary", "OnAnHuiLibrary");
                        map.put("OnAnHuiLibrary", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "OnAnHuiLibrary", map);
                        Intent intent = new Intent(activity, LibraryMainActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;
            case 6701:
                // Id 6701 reads the is_activity_activity keys written by setResources case 6701.
                if (preferences.getExternalInformation("is_activity_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_activity_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Public_01", "Actvity");
                        map.put("Actvity", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Actvity", map);
                        Intent intent = new Intent(activity, ActivityNewActivity.class);
                        activity.startActivity(intent);
                    }
                }
                break;
            case 6702:
                if (preferences.getExternalInformation("is_vote_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_vote_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Public_01", "Vote");
                        map.put("Vote", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "onVote", map);
                        Intent intent = new Intent(activity, VoteActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;
            case 45:
                // Id 45 opens through launchCourseTable, which for type 45 needs an account with a
                // name stored under id 45.
                if (preferences.getExternalInformation("is_new_course_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_new_course_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Public_01", "CourseTable");
                        map.put("CourseTable", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Public_01", map);
                        launchCourseTable(resourceItem);
                    }
                }
                break;
            /**
             * 找家教
             */
            case 70:
                // Tutor has its own gate keys but sends the same Actvity analytics event as 6701.
                if (preferences.getExternalInformation("is_tutor_activity_available").equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_tutor_activity").equals("1") && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Public_01", "Actvity");
                        map.put("Actvity", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Actvity", map);
                        Intent intent = new Intent(activity, FindTutorActivity.class);
                        activity.startActivity(intent);
                    }
                }

                break;
            case 71:
                // The condition is split over two lines but follows the same two-gate pattern as
                // the other cases.
                if (preferences.getExternalInformation("is_wisdomorientation_activity_available")
                        .equals("1") && userPreferences.getPhoneType().equals("1")) {
                    showPhoneOnlyToast();
                } else {
                    if (preferences.getExternalInformation("is_wisdomorientation_activity").equals("1")
                            && userPreferences.getPhoneType().equals("0")) {
                        showNotOpenDialog();
                    } else {
                        map.put("Private_01", "Score");
                        map.put("WisdomOrientation", compus);
                        com.umeng.analytics.MobclickAgent.onEvent(activity, "Private_01", map);
                        // Wisdom orientation goes through launchWisdomOrientation, the one helper
                        // that can end without any launch, dialog or toast.
                        launchWisdomOrientation(resourceItem);
                    }
                }
                break;
            default:
                break;
        }


    }


    /**
     * Opens wisdom orientation only while is_wisdomorientation_valid is true. If the record for id
     * 71 has an account name, the screen starts; if the record lacks one, StudentVerifier's dialog
     * opens with the listener from openResource; with no record or a false flag nothing happens.
     */
    private void launchWisdomOrientation(ResourceItem item) {
        Intent intent = new Intent();
        intent.setClass(activity, WisdomOrientationActivity.class);
        if (AppPreferences.getInstance().getResourceState("is_wisdomorientation_valid")) {
            // Always looks up id 71, whatever id the item carries.
            ResourceAccount account = ResourceAccount.findByResourceId(activity, String.valueOf(71));
            if (account != null && !TextUtils.isEmpty(account.getAccount())) {
                this.activity.startActivity(intent);
            } else {
                if (account != null) {
                    // Hands on the callback field that openResource set just before calling here,
                    // together with the item and its id.
                    StudentVerifier.showVerifyDialog(activity, callback, item, item.getResourceId());
                }
            }
        }
    }

    /**
     * Picks the course variant from flags in a fixed priority. is_new_course_valid comes first
     * (type 45, needs an account with a name under id 45), then is_coursetable_valid (type 1, no
     * check), then is_jiaowu_course_valid (type 21, needs isVerified on the tapped id). With none
     * set, nothing happens. Example: tapping id 1 while id 45 is valid still opens type 45.
     */
    private void launchCourseTable(ResourceItem item) {
        Intent intent = new Intent();
        intent.setClass(activity, CourseListActivity.class);
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences.getResourceState("is_new_course_valid")) {
            ResourceAccount account = ResourceAccount.findByResourceId(activity, String.valueOf(45));
            if (account != null && !TextUtils.isEmpty(account.getAccount())) {
                // The course_type extra tells CourseListActivity which variant to load; only 45, 1
                // or 21 are ever sent.
                intent.putExtra("course_type", 45);
                this.activity.startActivity(intent);
            } else {
                // The verify dialog gets the tapped item's id.
                showVerifyDialog(item.getResourceId());
            }
        } else if (preferences.getResourceState("is_coursetable_valid")) {
            intent.putExtra("course_type", 1);
            this.activity.startActivity(intent);
        } else if (preferences.getResourceState("is_jiaowu_course_valid")) {
            // A missing record counts as verified here (see isVerified), so only a record without
            // an account name blocks the launch.
            if (!isVerified(item.getResourceId())) {
                showVerifyDialog(item.getResourceId());
            } else {
                intent.putExtra("course_type", 21);
                this.activity.startActivity(intent);
            }
        }
    }

    //缴费查询

    private void launchPayment(ResourceItem item) {
        // Opens payment unless isVerified finds a record for this id whose account name is empty
        // or null.
        if (!isVerified(item.getResourceId())) {
            showVerifyDialog(item.getResourceId());
        } else {
            Intent intent = new Intent(activity, PaymentActivity.class);
            this.activity.startActivity(intent);
        }
    }

    private void launchPhEmptyRoom(ResourceItem item) {
        // Same rule as launchPayment: only a stored record without an account name leads to the
        // verify dialog.
        if (!isVerified(item.getResourceId())) {
            showVerifyDialog(item.getResourceId());
        } else {
            Intent intent = new Intent(activity, PhEmptyRoomActivity.class);
            this.activity.startActivity(intent);
        }
    }

    /**
     * Works like launchScore. With is_new_campuscard_valid true it needs an account with a name
     * under id 46 and passes type 46; otherwise the isVerified rule applies to the tapped id and
     * type 9 is passed.
     */
    private void launchCampusCard(ResourceItem item) {

        Intent intent = new Intent(activity, CampusCardNewActivity.class);
        if (AppPreferences.getInstance().getResourceState("is_new_campuscard_valid")) {

            ResourceAccount account = ResourceAccount.findByResourceId(activity, String.valueOf(46));
            if (account != null && !TextUtils.isEmpty(account.getAccount())) {
                intent.putExtra("campuscard_type", 46);
                this.activity.startActivity(intent);
            } else {
                showVerifyDialog(item.getResourceId());
            }
        } else {
            if (!isVerified(item.getResourceId())) {
                showVerifyDialog(item.getResourceId());
            } else {
                intent.putExtra("campuscard_type", 9);
                this.activity.startActivity(intent);
            }
        }


    }

    /**
     * Opens the library screen as type 43 or 11 depending on is_new_library_valid. The type 43
     * path also passes the tapped item, serialized with fastjson, under the uiaclientcesource
     * extra.
     */
    private void launchLibrary(ResourceItem item) {
        Intent intent = new Intent();
        intent.setClass(activity, LibraryActivity.class);
        UserPreferences userPreferences = UserPreferences.getInstance();
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences.getResourceState("is_new_library_valid")) {

            ResourceAccount account = null;
            // With an empty user id the account stays null, so only the isVerifyall rule below can
            // let the launch through.
            if (!TextUtils.isEmpty(userPreferences.getUserId())) {
                if (userPreferences.getUserId().equals("13800000001")) {
                    account = new ResourceAccount("2", "ACCOUNT_PLACEHOLDER_1", "PASSWORD_PLACEHOLDER_1");
                } else if (userPreferences.getUserId().equals("13800000002")) {
                    account = new ResourceAccount("2", "ACCOUNT_PLACEHOLDER_2", "PASSWORD_PLACEHOLDER_2");
                } else
                    account = ResourceAccount.findByResourceId(activity, String.valueOf(43));
            }
            // Launches when an account with a name exists, or when isVerifyall is non-empty and
            // not 1. Example: no account and isVerifyall 3 launches; no account and isVerifyall 1
            // or empty shows the verify dialog. getSignResource also skips creating the id 43
            // record when isVerifyall is 3.
            if (!(account != null && !TextUtils.isEmpty(account.getAccount())
                    || !TextUtils.isEmpty(preferences.getExternalInformation("isVerifyall"))
                    && !preferences.getExternalInformation("isVerifyall").equals("1"))) {
                showVerifyDialog(item.getResourceId());
            } else {
                intent.putExtra("library_type", 43);
                intent.putExtra("uiaclientcesource", JSON.toJSONString(item));
                this.activity.startActivity(intent);
            }
        } else {
            // The older type 11 path uses the isVerified rule on the tapped id instead.
            if (!isVerified(item.getResourceId())) {
                showVerifyDialog(item.getResourceId());
            } else {
                intent.putExtra("library_type", 11);
                this.activity.startActivity(intent);
            }
        }

    }

    /**
     * Chooses between score variants 44 and 10 by is_new_score_valid. Variant 44 needs an account
     * with a name under id 44; variant 10 uses isVerified on the tapped id.
     */
    private void launchScore(ResourceItem item) {
        Intent intent = new Intent();
        intent.setClass(activity, ScoreQueryActivity.class);
        if (AppPreferences.getInstance().getResourceState("is_new_score_valid")) {
            ResourceAccount account = ResourceAccount.findByResourceId(activity, String.valueOf(44));
            if (account != null && !TextUtils.isEmpty(account.getAccount())) {
                intent.putExtra("score_type", 44);
                this.activity.startActivity(intent);
            } else {
                showVerifyDialog(item.getResourceId());
            }
        } else {
            if (!isVerified(item.getResourceId())) {
                showVerifyDialog(item.getResourceId());
            } else {
                intent.putExtra("score_type", 10);
                this.activity.startActivity(intent);
            }
        }
    }

    /**
     * Returns false only when a record exists for the id and its account name is empty or null. A
     * missing record returns true, so resources with no stored record open without a prompt.
     * Example: a record with an empty account gives false and the caller shows the verify dialog.
     */
    private boolean isVerified(String nameResId) {
        ResourceAccount account = ResourceAccount.findByResourceId(activity, nameResId);
        if (account != null && !TextUtils.isEmpty(account.getAccount())) {
            return true;
        } else if (account == null) {
            return true;
        } else {
            return false;
        }
    }

    private void showVerifyDialog(String nameResId) {
        // The title, message and both button labels come from string resources.
        PromptDialog dialog = new PromptDialog(activity, activity.getString(R.string.title_tip),
                activity.getString(R.string.verify_tip), activity.getString(R.string.no), activity.getString(R.string.goto_verify));
        // ResourceVerifyCallback gets this manager and the id, and the dialog shows at once, so
        // the caller returns before the user answers.
        ResourceVerifyCallback callback = new ResourceVerifyCallback(this, nameResId);
        dialog.setMyDialogInterface(callback);
        dialog.show();
    }


    private void showNotOpenDialog() {
        // No dialog interface is attached, unlike showVerifyDialog, and the second button label is
        // empty.
        PromptDialog dialog = new PromptDialog(activity, activity.getString(R.string.title_tip),
                "您暂未开通此功能，请到当地营业厅开通加强版。", "知道了", "");
        dialog.show();
    }

    private void showPhoneOnlyToast() {
        // Uses the shared activity as context for a fixed message.
        ToastUtils.getInstance().showMessage(activity, "该功能只支持电信用户使用");
    }


    /**
     * Sets a fixed list of validity flags to false. Left unchanged are the is_<id>_valid keys that
     * the default branch of setResources writes, the activity and availability strings, the saved
     * app list and the UserPreferences tutor flag. Some keys cleared here, such as
     * is_zhangting_valid, are not written by any case in setResources.
     */
    public static void resetResourceStates() {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setResourceState("is_coursetable_valid", false);
        preferences.setResourceState("is_library_valid", false);
        preferences.setResourceState("is_yellowpage_valid", false);
        preferences.setResourceState("is_campuscard_valid", false);
        preferences.setResourceState("is_scoresearch_valid", false);
        preferences.setResourceState("is_campusnews_valid", false);
        preferences.setResourceState("is_inbox_valid", false);
        preferences.setResourceState("is_zhangting_valid", false);
        preferences.setResourceState("is_yixunka_valid", false);
        preferences.setResourceState("is_jiaowu_course_valid", false);
        preferences.setResourceState("is_delivery_valid", false);
        preferences.setResourceState("is_remind_valid", false);
        preferences.setResourceState("is_yiqilai_valid", false);
        preferences.setResourceState("is_bus_valid", false);
        preferences.setResourceState("is_feiyoung_valid", false);
        preferences.setResourceState("is_tyapp_valid", false);
        preferences.setResourceState("is_payment_valid", false);
        preferences.setResourceState("is_university_valid", false);
        preferences.setResourceState("is_ph_empty_class_valid", false);
        preferences.setResourceState("is_recruit_valid", false);
        preferences.setResourceState("is_jd_empty_class_valid", false);
        preferences.setResourceState("is_sec_trade_valid", false);
        preferences.setResourceState("is_hot_topics_valid", false);
        preferences.setResourceState("is_announcement_valid", false);
        preferences.setResourceState("is_new_library_valid", false);
        preferences.setResourceState("is_new_score_valid", false);
        preferences.setResourceState("is_new_campuscard_valid", false);
        preferences.setResourceState("is_new_course_valid", false);
        preferences.setResourceState("is_push_message_valid", false);
        preferences.setResourceState("is_new_zhang_ting_valid", false);
        preferences.setResourceState("id_cncampus_news_valid", false);
        preferences.setResourceState("is_on_job_valid", false);
        preferences.setResourceState("is_anhui_libray_valid", false);
        preferences.setResourceState("is_shiyiwang_valid", false);
        preferences.setResourceState("is_feiyoung_quan_valid", false);
        preferences.setResourceState("is_activity_valid", false);
        preferences.setResourceState("is_vote_valid", false);
        preferences.setResourceState("is_feifan_valid", false);
        preferences.setResourceState("is_aiyouxi_valid", false);
        preferences.setResourceState("is_aidongman_valid", false);
        preferences.setResourceState("is_tianyiyuedu_valid", false);
        preferences.setResourceState("is_2048_valid", false);
        preferences.setResourceState("is_tutor_valid", false);
        preferences.setResourceState("is_campusfeadback_valid", false);
        preferences.setResourceState("is_wisdomorientation_valid", false);

    }

    /**
     * Creates a ResourceAccount for each item that needs an account, copying any account, password
     * and security-code value found in the temporary table, then drops that table. An item
     * qualifies when isActivity is not 1, sign is 1, verifyType is 1 or 2, and it is not id 43
     * while isVerifyall is 3. Uses the static activity, so a manager must have been constructed
     * first.
     */
    private static void getSignResource(List<ResourceItem> list) {

        // isTableExit returns a non-empty string when the temporary table is present; this is
        // checked once, before the loop.
        boolean exits = !TextUtils.isEmpty(ResourceAccount.isTableExit(activity, "_temp_resource_table"));
        for (int i = 0; i < list.size(); i++) {
            ResourceItem item = list.get(i);
            boolean verifystu = true;
            // Items flagged isActivity 1 are skipped even when they carry a sign.
            if (!TextUtils.isEmpty(item.getIsActivity()) && item.getIsActivity().equals("1")) {
                verifystu = false;
            }
            if (verifystu && !TextUtils.isEmpty(item.getSign())) {
                if (!TextUtils.isEmpty(item.getSign()) && "1".equals(item.getSign())) {
                    if (!TextUtils.isEmpty(item.getVerifyType()) && (item.getVerifyType().equals("2") || item.getVerifyType().equals("1"))) {
                        // isVerifyall comes from setResources case 43, and that loop finishes
                        // before this method runs, so an id 43 item in the same list has already
                        // stored it.
                        if (!(item.getResourceId().equals("43") && AppPreferences.getInstance().getExternalInformation("isVerifyall").equals("3"))) {
                            // The credentials start as empty strings, so a record is built even
                            // when nothing is copied over.
                            String verifytype = "1";
                            String pwd = "";
                            String account = "";
                            String code = "";
                            if (!TextUtils.isEmpty(item.getVerifyType())) {
                                verifytype = item.getVerifyType();
                            }

                            if (exits) {
                                // The temporary table is keyed by resource type and the user
                                // permit joined with a dash. Example: type 3 and permit abc look
                                // up 3-abc.
                                ResourceAccount accountpwd = ResourceAccount.getOrCreate(item.getResourceType() + "-" + UserPreferences.getInstance().getUserPermit(), "_temp_resource_table", activity);
                                // Each field is copied only when non-empty, so a missing value
                                // keeps the empty default.
                                if (accountpwd != null) {
                                    if (!TextUtils.isEmpty(accountpwd.getAccount()))
                                        account = accountpwd.getAccount();
                                    if (!TextUtils.isEmpty(accountpwd.getPassword()))
                                        pwd = accountpwd.getPassword();
                                    if (!TextUtils.isEmpty(accountpwd.getHasSecurityCode())) {
                                        code = accountpwd.getHasSecurityCode();
                                    }
                                }
                            }

                            // The new record carries the same type-permit key, the item's id, the
                            // verify type, the availability string and the activity flag.
                            ResourceAccount account1 = new ResourceAccount(item.getResourceId(),
                                    item.getResourceType() + "-" + UserPreferences.getInstance().getUserPermit(), account, pwd, code, verifytype,item.getAvailable(),item.getIsActivity());
                            // Written through insertIfAbsent, once for each qualifying item.
                            account1.insertIfAbsent(activity);
                        }
                    }
                }
            }
        }
        // The temporary table is dropped after every run, so a later call finds exits false unless
        // the table has been created again, and builds records with empty credentials.
        ResourceAccount.dropTable(activity, "_temp_resource_table");
    }

    /**
     * Entry point for a fresh list. Each item's id decides which validity flag is set true and
     * which keys get its isActivity and available strings; each id is then mapped to its resource
     * type and user id, getSignResource builds account records, and setAppData saves the display
     * list under locationitem. A null list throws. Flags from earlier calls stay true unless
     * resetResourceStates runs first.
     */
    public static void setResources(List<ResourceItem> list, String locationitem) {

        AppPreferences preferences = AppPreferences.getInstance();
        // Both become true once id 21 or 45 is seen; case 1 sets the plain course table flag only
        // while they are false.
        boolean isSet = false;
        boolean isJWSet = false;
        for (ResourceItem item : list) {

            // A non-numeric id throws here, the remaining items are not handled, and neither
            // getSignResource nor setAppData runs.
            switch (Integer.parseInt(item.getResourceId())) {
                case 63:
                    // Id 63 writes the is_new_feiyang_activity keys, the names setResourceOnClick
                    // reads for it.
                    preferences.setResourceState("is_feiyoung_quan_valid", true);
                    preferences.setExternalInformation("is_new_feiyang_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_new_feiyang_activity_available", item.getAvailable());
                    break;
                case 6701:
                    preferences.setResourceState("is_activity_valid", true);
                    preferences.setExternalInformation("is_activity_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_activity_activity_available", item.getAvailable());
                    break;
                case 6702:
                    preferences.setResourceState("is_vote_valid", true);
                    preferences.setExternalInformation("is_vote_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_vote_activity_available", item.getAvailable());
                    break;
                case 64:
                    preferences.setResourceState("is_feifan_valid", true);
                    preferences.setExternalInformation("is_feifan_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_feifan_activity_available", item.getAvailable());
                    break;
                case 65:
                    preferences.setResourceState("is_2048_valid", true);
                    preferences.setExternalInformation("is_2048_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_2048_activity_available", item.getAvailable());
                    break;
                case 62:
                    // Id 62 uses the short tianyiyuedu keys rather than the is_..._activity
                    // pattern.
                    preferences.setResourceState("is_tianyiyuedu_valid", true);
                    preferences.setExternalInformation("tianyiyuedu", item.getIsActivity());
                    preferences.setExternalInformation("tianyiyuedu_available", item.getAvailable());
                    break;
                case 68:
                    preferences.setResourceState("is_campusfeadback_valid", true);
                    preferences.setExternalInformation("is_campusfeadback_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_campusfeadback_activity_available", item.getAvailable());
                    break;
                case 70:
                    preferences.setResourceState("is_tutor_valid", true);
                    preferences.setExternalInformation("is_tutor_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_tutor_activity_available", item.getAvailable());
                    break;
                case 1:
                    // Order matters. With 1 before 21 or 45 in the list, this sets
                    // is_coursetable_valid true and the later case clears it; with 21 or 45 first,
                    // both flags are already true and it stays false. In every case
                    // setCourseCommand holds whichever course id came last.
                    if (!isSet) {
                        preferences.setResourceState("is_coursetable_valid", true);
                        preferences.setExternalInformation("course_resource_sign", item.getSign());
                    }
                    if (!isJWSet) {
                        preferences.setResourceState("is_coursetable_valid", true);
                        preferences.setExternalInformation("course_resource_sign", item.getSign());
                    }
                    preferences.setCourseCommand(item.getResourceId());
                    preferences.setExternalInformation("is_coursetable_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_coursetable_activity_available", item.getAvailable());
                    break;
                case 11:
                    preferences.setResourceState("is_library_valid", true);
                    preferences.setExternalInformation("is_library_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_library_activity_available", item.getAvailable());
                    break;
                case 8:
                    preferences.setResourceState("is_yellowpage_valid", true);
                    preferences.setExternalInformation("is_yellowpage_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_yellowpage_activity_available", item.getAvailable());
                    break;
                case 9:
                    preferences.setResourceState("is_campuscard_valid", true);
                    preferences.setExternalInformation("is_campuscard_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_campuscard_activity_available", item.getAvailable());
                    break;
                case 10:
                    preferences.setResourceState("is_scoresearch_valid", true);
                    preferences.setExternalInformation("is_scoresearch_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_scoresearch_activity_available", item.getAvailable());
                    break;
                case 13:
                    preferences.setResourceState("is_campusnews_valid", true);
                    preferences.setExternalInformation("is_campusnews_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_campusnews_activity_available", item.getAvailable());
                    break;
                case 14:
                    preferences.setResourceState("is_inbox_valid", true);
                    preferences.setExternalInformation("is_inbox_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_inbox_activity_available", item.getAvailable());
                    break;
                case 20:
                    preferences.setResourceState("is_yixunka_valid", true);
                    preferences.setExternalInformation("is_yixunka_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_yixunka_activity_available", item.getAvailable());
                    break;

                case 21:
                    // The course command, sign and flags set here replace those of an earlier id
                    // 1. is_coursetable_valid is forced false, so setAppData drops an id 1 entry.
                    preferences.setCourseCommand(item.getResourceId());
                    preferences.setResourceState("is_jiaowu_course_valid", true);
                    preferences.setResourceState("is_coursetable_valid", false);
                    isJWSet = true;
                    isSet = true;
                    preferences.setExternalInformation("course_resource_sign", item.getSign());
                    preferences.setExternalInformation("is_jiaowu_course_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_jiaowu_course_activity_available", item.getAvailable());
                    break;
                case 23:
                    preferences.setResourceState("is_delivery_valid", true);
                    preferences.setExternalInformation("is_delivery_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_delivery_activity_available", item.getAvailable());
                    break;
                case 24:
                    preferences.setResourceState("is_remind_valid", true);
                    preferences.setExternalInformation("is_remind_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_remind_activity_available", item.getAvailable());
                    break;
                case 31:
                    preferences.setResourceState("is_bus_valid", true);
                    preferences.setExternalInformation("is_bus_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_bus_activity_available", item.getAvailable());
                    break;
                case 30:
                    preferences.setResourceState("is_feiyoung_valid", true);
                    preferences.setExternalInformation("is_feiyoung_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_feiyoung_activity_available", item.getAvailable());
                    break;
                case 35:
                    preferences.setResourceState("is_payment_valid", true);
                    preferences.setExternalInformation("is_payment_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_payment_activity_available", item.getAvailable());
                    break;
                case 36:
                    preferences.setResourceState("is_university_valid", true);
                    preferences.setExternalInformation("is_university_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_university_activity_available", item.getAvailable());
                    break;
                case 37:
                    preferences.setResourceState("is_ph_empty_class_valid", true);
                    preferences.setExternalInformation("is_ph_empty_class_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_ph_empty_class_activity_available", item.getAvailable());
                    break;
                case 38:
                    preferences.setResourceState("is_recruit_valid", true);
                    preferences.setExternalInformation("is_recruit_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_recruit_activity_available", item.getAvailable());
                    break;
                case 40:
                    preferences.setResourceState("is_jd_empty_class_valid", true);
                    preferences.setExternalInformation("is_jd_empty_class_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_jd_empty_class_activity_available", item.getAvailable());
                    break;
                case 41:
                    preferences.setResourceState("is_sec_trade_valid", true);
                    preferences.setExternalInformation("is_sec_trade_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_sec_trade_activity_available", item.getAvailable());
                    break;
                case 42:
                    preferences.setResourceState("is_hot_topics_valid", true);
                    preferences.setExternalInformation("is_hot_topics_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_hot_topics_activity_available", item.getAvailable());
                    break;
                case 39:
                    preferences.setResourceState("is_announcement_valid", true);
                    preferences.setExternalInformation("is_announcement_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_announcement_activity_available", item.getAvailable());
                    break;
                case 43:
                    preferences.setResourceState("is_new_library_valid", true);
                    preferences.setExternalInformation("is_new_library_activity", item.getIsActivity());
                    // Besides the usual keys, id 43 stores isVerifyall, which launchLibrary and
                    // getSignResource read, and isfunctionall.
                    preferences.setExternalInformation("isVerifyall",item.getIsVerifyAll());
                    preferences.setExternalInformation("isfunctionall",item.getIsFunctionAll());
                    preferences.setExternalInformation("is_new_library_activity_available", item.getAvailable());
                    break;
                case 44:
                    preferences.setResourceState("is_new_score_valid", true);
                    preferences.setExternalInformation("is_new_score_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_new_score_activity_available", item.getAvailable());
                    break;

                case 46:
                    // Id 46 writes the same is_campuscard_activity keys as id 9, so whichever
                    // comes later in the list wins.
                    preferences.setResourceState("is_new_campuscard_valid", true);
                    preferences.setExternalInformation("is_campuscard_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_campuscard_activity_available", item.getAvailable());
                    break;

                case 45:
                    // Same course override as id 21, but it sets is_new_course_valid, which
                    // launchCourseTable checks first.
                    preferences.setResourceState("is_new_course_valid", true);
                    preferences.setCourseCommand(item.getResourceId());
                    preferences.setResourceState("is_coursetable_valid", false);
                    isJWSet = true;
                    isSet = true;
                    preferences.setExternalInformation("course_resource_sign", item.getSign());
                    preferences.setExternalInformation("is_new_course_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_new_course_activity_available", item.getAvailable());
                    break;

                case 47:
                    preferences.setResourceState("is_push_message_valid", true);
                    preferences.setExternalInformation("is_push_message_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_push_message_activity_available", item.getAvailable());
                    break;

                case 59:
                    preferences.setResourceState("is_new_zhang_ting_valid", true);
                    preferences.setExternalInformation("is_new_zhang_ting_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_new_zhang_ting_activity_available", item.getAvailable());
                    break;

                case 52:
                    // Id 52 sets the id_ prefixed flag and shares the is_campusnews_activity keys
                    // with id 13.
                    preferences.setResourceState("id_cncampus_news_valid", true);
                    preferences.setExternalInformation("is_campusnews_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_campusnews_activity_available", item.getAvailable());
                    break;

                case 54:
                    preferences.setResourceState("is_on_job_valid", true);
                    preferences.setExternalInformation("is_on_job_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_on_job_activity_available", item.getAvailable());
                    break;

                case 55:
                    preferences.setResourceState("is_anhui_libray_valid", true);
                    preferences.setExternalInformation("is_anhui_libray_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_anhui_libray_activity_available", item.getAvailable());
                    break;

                case 71:
                    preferences.setResourceState("is_wisdomorientation_valid", true);
                    preferences.setExternalInformation("is_wisdomorientation_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_wisdomorientation_activity_available", item.getAvailable());
                    break;

                default:
                    // Ids with no case get generated keys, which the default branch of
                    // setResourceOnClick reads back. Example: id 80 sets is_80_valid and
                    // is_80_activity_available. resetResourceStates does not clear these generated
                    // flags.
                    preferences.setResourceState("is_" + item.getResourceId() + "_valid", true);
                    preferences.setExternalInformation("is_" + item.getResourceId() + "_activity", item.getIsActivity());
                    preferences.setExternalInformation("is_" + item.getResourceId() + "_activity_available", item.getAvailable());
                    break;
            }

            // Runs for every item after its case, storing the resource type and user id joined by
            // a dash under the bare id string.
            preferences.setExternalInformation(item.getResourceId(), item.getResourceType() + "-" + UserPreferences.getInstance().getUserId());
        }
        // Runs after the loop so that isVerifyall is already stored when getSignResource reads it.
        getSignResource(list);
        // Runs after the loop because its filtering reads the validity flags the loop has just
        // set.
        setAppData(list, locationitem);

    }
}
