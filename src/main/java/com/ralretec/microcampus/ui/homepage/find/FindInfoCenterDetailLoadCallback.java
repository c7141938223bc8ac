/*
 * Handles the network replies on the post detail screen, keyed by the type string the callback was
 * built with. onHandleResponse turns the result into data: a CommentSummary for type 4, a
 * FindPraiseSummary for type 7, and the plain string for other types. It returns a map with
 * "message" and "data". onSuccess acts only while replyWanted is set. It refreshes the comment or
 * praise list, or, for types 5, 6 and 8, reacts to a data value of "0" by requesting again or
 * editing local state. Both success and failure first dismiss the progress dialog and end the
 * pull-to-refresh.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.homepage.find.model.CommentSummary;
import com.ralretec.microcampus.ui.homepage.find.model.FindPraiseSummary;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;

import java.util.HashMap;

class FindInfoCenterDetailLoadCallback extends RequestCallback {
  /**
   * When true, a non-empty page is added after the current entries. When false, the list is
   * cleared first.
   */
  private final boolean append;
  final FindInfoCenterDetailActivity activity;
  /**
   * Lets an empty comment or praise page still update counts and replace the list, instead of
   * being treated as "nothing found".
   */
  private final boolean forceShow;
  /**
   * Request type code that chooses both how the result is decoded and how onSuccess reacts.
   */
  private final String type;

  FindInfoCenterDetailLoadCallback(FindInfoCenterDetailActivity paramFindInfoCenterDetailActivity, String paramString, boolean paramBoolean1, boolean paramBoolean2) {
    this.activity = paramFindInfoCenterDetailActivity;
    this.type = paramString;
    this.forceShow = paramBoolean1;
    this.append = paramBoolean2;
  }

  protected Object onHandleResponse(ResponseBody paramResponseBody) {
    // A missing or empty result becomes "", so the map then carries no "data" key.
    String str1 = (String)paramResponseBody.getExtra().get("result");
    if (!TextUtils.isEmpty(str1)) {
      // results of types 5, 6 and 8 are not encoded
      if ((!this.type.equals("5")) && (!this.type.equals("8")) && (!this.type.equals("6"))) {
        str1 = Base64Codec.decodeToString(str1);
      }
    }
    else {
      str1 = "";
    }
    // The map always holds "message". "data" is present only when the result text is non-empty.
    HashMap localHashMap = new HashMap();
    localHashMap.put("message", paramResponseBody.getMessage());
    if (!TextUtils.isEmpty(str1)) {
      if (this.type.equals("4"))
        localHashMap.put("data", JSON.parseObject(str1, CommentSummary.class));
      else if (this.type.equals("7"))
        localHashMap.put("data", JSON.parseObject(str1, FindPraiseSummary.class));
      else
        localHashMap.put("data", str1);
    }
    return localHashMap;
  }

  protected void onFailure(AppExceptionHandler paramAppExceptionHandler)
  {
    this.activity.dismissProgressDialog();
    this.activity.pullToRefreshList.onRefreshComplete();
    // The dialog and refresh state are reset before the base class handles the error, so the
    // screen leaves its loading state whatever that handling does.
    super.onFailure(paramAppExceptionHandler);
  }

  protected void onSuccess(Object paramObject)
  {
    this.activity.dismissProgressDialog();
    this.activity.pullToRefreshList.onRefreshComplete();
    // Same replyWanted gate as the list screen: without it the response is dropped.
    if ( this.activity.replyWanted) {
      HashMap localHashMap1 = (HashMap)paramObject;
      String str1 = (String)localHashMap1.get("message");
      if (this.type.equals("4")) {
        CommentSummary localObject1 = (CommentSummary)localHashMap1.get("data");
        // A null summary, or an empty page without forceShow, takes the else branch. For example,
        // paging that returns 0 comments keeps the current list and shows the server message.
        if ((localObject1 != null) && ((((CommentSummary)localObject1).getCommentList().size() != 0) || (this.forceShow))) {
          this.activity.setCommentAndPraiseCount(((CommentSummary)localObject1).getCommentCount(), ((CommentSummary)localObject1).getPraiseCount());
          if (this.append)
            this.activity.commentList.addAll(((CommentSummary)localObject1).getCommentList());
          else {
            this.activity.commentList.clear();
            this.activity.commentList.addAll(((CommentSummary)localObject1).getCommentList());
          }
        }
        else {
          // An empty page while paging keeps the list and shows the message. An empty first load
          // clears the list without a message.
          if (this.append) {
            ToastUtils.getInstance().showMessage( this.activity, str1);
          }
          if (!this.append) {
            this.activity.commentList.clear();
          }
        }
        // Type 4 always selects view 0, and type 7 selects view 1, before setViewShow redraws.
        this.activity.setSelectedView(0);
        this.activity.setViewShow();
        // initialized works as a one-shot flag. Clearing it here means the delayed task is posted
        // only after the first comment load with openComment equal to 1.
        if ((this.activity.openComment == 1) && ( this.activity.initialized)) {
          this.activity.initialized = false;
          // ScrollToTopTask runs 500 ms later on this thread's looper and calls
          // toggleCommentInput(0) through this callback.
          new Handler().postDelayed(new ScrollToTopTask(this), 500L);
        }
      }
      else if (this.type.equals("7")) {
        FindPraiseSummary localObject2 = (FindPraiseSummary)localHashMap1.get("data");
        // Same rules as the comment branch, applied to praiseList and the praise counts.
        if (((FindPraiseSummary)localObject2 != null) && ((((FindPraiseSummary)localObject2).getPraiseList().size() != 0) || (this.forceShow))) {
          this.activity.setCommentAndPraiseCount(((FindPraiseSummary)localObject2).getCommentCount(), ((FindPraiseSummary)localObject2).getPraiseCount());
          if (this.append)
            this.activity.praiseList.addAll(((FindPraiseSummary)localObject2).getPraiseList());
          else {
            this.activity.praiseList.clear();
            this.activity.praiseList.addAll(((FindPraiseSummary)localObject2).getPraiseList());
          }
        }
        else {
          if (this.append) {
            ToastUtils.getInstance().showMessage( this.activity, str1);
          }
          if (!this.append) {
            this.activity.praiseList.clear();
          }
        }
        this.activity.setSelectedView(1);
        this.activity.setViewShow();
      }
      else {
        HashMap localHashMap2 = (HashMap)paramObject;
        // For other types, data is the result string. Only the exact value "0" triggers follow-up
        // work, and any other non-empty value just shows the server message.
        String str3 = (String)localHashMap2.get("data");
        if (!TextUtils.isEmpty(str3)) {
          if (str3.equals("0")) {
            if (this.type.equals("6")) {
              if (!TextUtils.isEmpty(str1)) {
                ToastUtils.getInstance().showMessage(this.activity, str1);
              }
              // Requests type 7 for this post again, so the praise list and counts are reloaded
              // after the change.
              this.activity.requestInfoCenterData("7", "", String.valueOf(this.activity.findInfo.getId()), false, "", "", true);
              FindInfoCenterDetailActivity localFindInfoCenterDetailActivity = this.activity;
              // praised is set to the opposite of the model's current state. A praised post
              // becomes unpraised and the reverse. The model, the praise view and the count
              // broadcast then follow that new value.
              if (!localFindInfoCenterDetailActivity.findInfoModel.isPraised()) {
                localFindInfoCenterDetailActivity.praised = true;
              }
              else {
                localFindInfoCenterDetailActivity.praised = false;
              }
              localFindInfoCenterDetailActivity.findInfoModel.setPraised(localFindInfoCenterDetailActivity.praised);
              this.activity.setPraiseView();
              this.activity.broadcastCountUpdate();
            }
            else if (this.type.equals("5")) {
              // Requests type 4 for this post again, so the comment list and counts are reloaded.
              this.activity.requestInfoCenterData("4", "", String.valueOf(this.activity.findInfo.getId()), false, "", "", true);
            }
            else if (this.type.equals("8")) {
              // Removes the comment at lastIndex and lowers the comment count by one, for example
              // from 5 to 4. lastIndex must still point at the row chosen before the request was
              // sent.
              this.activity.commentList.remove(this.activity.lastIndex);
              this.activity.setCommentAndPraiseCount(this.activity.findInfoModel.getCommentCount() - 1, this.activity.findInfoModel.getPraiseCount());
              this.activity.setViewShow();
            }
          }
          else if (!TextUtils.isEmpty(str1)) {
            // Any data value other than "0" shows the server message, when there is one.
            ToastUtils.getInstance().showMessage(this.activity, str1);
          }
        }
      }
    }
  }
}
