/*
 * Lets the user find a school by keyword, then either binds the account to it or hands it back to
 * the caller. SearchCallback Base64-decodes the reply and parses it as a PagedResult. It appends
 * each page to campuses and refreshes the list through setData2List, advancing pageNumber while
 * pages remain. When resolvingSchool is set, the same callback instead looks up the entry named
 * "高考毕业季", then calls bindCampus or returns the name and code with RESULT_OK, depending on
 * comeFrom. Most state lives in package-visible fields, and every listener is constructed with
 * this activity.
 */
package com.ralretec.microcampus.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.AppExceptionHandler;
import com.ralretec.microcampus.http.RequestCallback;
import com.ralretec.microcampus.http.RequestHeader;
import com.ralretec.microcampus.http.ResponseBody;
import com.ralretec.microcampus.ui.base.HeaderBaseActivity;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.CodeNameItem;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.PagedResult;
import com.ralretec.microcampus.util.Base64Codec;
import com.ralretec.microcampus.util.ToastUtils;
import com.ralretec.microcampus.view.ActionBar;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;

/**
 * <p>
 * 注册选择学校
 * </p>
 */
public class RegisterChooseCampusActivity extends HeaderBaseActivity {

    /**
     * Filled in initViews; set up before any listener that touches it.
     */
    ListView universityList;// 选择学校的ListView
    EditText searchEdit;// 搜索框
    ProgressBar searchProgressBar;// 搜索进度条
    LinearLayout nextProgressBar;// 加载下一页进度条
    ImageView bottomLine;// 结果分割线
    String phone;// 注册时的手机号
    /**
     * Assigned from the "type" extra in getIntentValue, so this "" default becomes null when that
     * extra is absent.
     */
    String type = "";// 使用的网络类型
    /**
     * Set only when a search reply has a non-empty result; SearchCallback treats an empty value as
     * "no results".
     */
    private String responseJson = "";// 选择学校的接口返回的json串
    String keyword;// 搜索关键字
    /**
     * Starts at 0; sent as a string by searchCampus and advanced by SearchCallback only while
     * another page exists.
     */
    int pageNumber;// 选择学校请求，加载的页数号
    ArrayList<CodeNameItem> campuses = new ArrayList<CodeNameItem>();// 选择学校的结果
    String schoolName;// 学校名称
    String schoolCode;// 学校id
    UniversityListAdapter campusAdapter;// 学校列表适配器
    /**
     * true until setData2List has run once; from then on a new page only triggers a notify.
     */
    boolean firstLoad = true;// 是否第一次加载数据
    /**
     * Only ever set to false in this class, when SearchCallback reaches the last page.
     */
    boolean hasMore = false;// 是否有更多数据
    boolean loaded = false;// 是否加载过数据
    private Button actionButton;
    /**
     * 0 when the extra is absent. Values 1, 3 and 4 make a resolved school bind at once, and 4
     * also opens the login screen on back. Any other value returns the school to the caller.
     */
    int comeFrom; // 跳转来源，1-注册 4-返回时跳转登录界面
    RelativeLayout listLayout;// 列表布局
    private AbsListView.OnScrollListener scrollListener = new CampusListScrollListener(
            this);
    /**
     * Cleared by BindCallback when the bind reply ends in "0".
     */
    boolean bindable = true;/* 是否可绑定 */
    private String message = "";/* 绑定校园返回的信息 */
    /**
     * Makes the next search reply a lookup for that single school rather than a page of the list;
     * cleared as soon as that reply is handled.
     */
    boolean resolvingSchool = false;/* 是否在查找“高考毕业季” */

    /**
     * Reply handler for a bind request. It decodes the "result" extra from Base64 and keeps the
     * server message for the fallback toast.
     */
    public class BindCallback extends RequestCallback {

        @Override
        protected Object onHandleResponse(ResponseBody response) {
            message = response.getMessage();
            String res = (String) response.getExtra().get("result");
            return Base64Codec.decodeToString(res);
        }

        @Override
        protected void onSuccess(Object data) {
            super.onSuccess(data);
            dismissProgressDialog();

            String res = (String) data;
            // Only the last character of the decoded reply matters. "…0" fills the search box with
            // the chosen school and clears bindable; "…1" reports that non-telecom users can't
            // register with this school; anything else shows the stored server message.
            if (res.endsWith("0")) {
                searchEdit.setText(schoolName);
                bindable = false;
            } else if (res.endsWith("1")) {
                ToastUtils.getInstance().showMessage(
                        RegisterChooseCampusActivity.this,
                        "您所选的学校暂不支持非电信用户注册");
            } else {
                ToastUtils.getInstance().showMessage(
                        RegisterChooseCampusActivity.this, message);
            }
        }

        @Override
        protected void onFailure(AppExceptionHandler error) {
            super.onFailure(error);
            // Closes the dialog that bindCampus may have opened, on failure as on success.
            dismissProgressDialog();
            error.printStackTrace();
        }
    }

    /**
     * <p>
     * 搜索学校
     * </p>
     *
     */
    private class SearchCallback extends RequestCallback {

        @Override
        protected Object onHandleResponse(ResponseBody response) {
            // An empty result yields an empty PagedResult and leaves responseJson untouched.
            String res = (String) response.getExtra().get("result");
            PagedResult user = new PagedResult();
            if (!TextUtils.isEmpty(res)) {
                responseJson = Base64Codec.decodeToString(res);
                user = JSON.parseObject(responseJson, PagedResult.class);
            }
            return user;
        }

        @Override
        protected void onSuccess(Object data) {
            PagedResult list = (PagedResult) data;
            searchProgressBar.setVisibility(View.GONE);
            nextProgressBar.setVisibility(View.GONE);
            // No decoded reply yet: hide the list and return early, which also skips
            // super.onSuccess.
            if (TextUtils.isEmpty(responseJson)) {
                universityList.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.GONE);
                return;
            }
            universityList.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);

            if (resolvingSchool) {
                resolvingSchool = false;

                // The first entry whose trimmed name is exactly "高考毕业季" wins; if none matches,
                // schoolName and schoolCode keep their earlier values.
                for (CodeNameItem school : list.getData()) {
                    if (school.getName().trim().equals("高考毕业季")) {
                        schoolName = school.getName();
                        schoolCode = school.getCode();
                        break;
                    }
                }
                // Passes false so no progress dialog appears for this automatic bind.
                if (comeFrom == 1 || comeFrom == 3 || comeFrom == 4) {
                    bindCampus(false);
                } else {
                    // Reuses the launching intent as the result; RegisterNewActivityD reads these
                    // two extras for request code 7.
                    Intent intent = getIntent();
                    intent.putExtra("schoolname", schoolName);
                    intent.putExtra("schoolcode", schoolCode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // 判断是否还有下一页
                if (pageNumber + 1 == list.getTotalPage()) {
                    hasMore = false;
                } else if (pageNumber + 1 > list.getTotalPage()) {
                    hasMore = false;
                } else {
                    // Only reached while pageNumber + 1 is below totalPage. Example: totalPage 3
                    // and pageNumber 0 gives 1 < 3, so pageNumber becomes 1; at pageNumber 2, 3
                    // equals totalPage, so hasMore is cleared and pageNumber stops.
                    pageNumber++;
                }
                // Marks that at least one page of results has arrived.
                loaded = true;
                if (list != null && list.getData() != null) {
                    // A trailing item whose name contains "联系客服" is removed before the next page
                    // is appended, so it never ends up between two pages of schools.
                    if (campuses != null && campuses.size() > 0
                            && campuses.get(campuses.size() - 1).getName()
                            .contains("联系客服")) {
                        campuses.remove(campuses.size() - 1);// 若是最后一个item是联系客服，则先移除掉。
                    }
                    campuses.addAll(list.getData());
                    setData2List();
                } else {
                    // 数据为空则清空列表
                    campusAdapter.getData().clear();
                    campusAdapter.notifyDataSetChanged();
                }
            }
            // Runs after the list is updated, in both the lookup and paging branches.
            super.onSuccess(data);
        }

        @Override
        protected void onFailure(AppExceptionHandler error) {
            super.onFailure(error);
            // replyWanted is inherited; when it is false a failure only hides the search spinner.
            if (replyWanted) {
                error.showError();
            }
            searchProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * 关联到界面上
     * </p>
     *
     */
    private synchronized void setData2List() {
        // On the first page, either create the adapter from campuses and the current keyword, or
        // give the existing adapter both again. Later pages were already appended to campuses, so
        // only a notify is needed.
        if (firstLoad) {
            if (campusAdapter == null) {
                campusAdapter = new UniversityListAdapter(this, campuses, false,
                        keyword);
                universityList.setAdapter(campusAdapter);
            } else {
                campusAdapter.setData(campuses, keyword);
            }
            firstLoad = false;
        } else {
            campusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * <p>
     * 执行请求
     * </p>
     *
     */
    final void searchCampus() {
        // Action "1" is a search. keyword and pageNumber are read from the fields, so the caller
        // must set them before calling.
        RequestHeader header = new RequestHeader();
        header.getExtra().put("action", "1");
        header.getExtra().put("keyword", keyword);
        header.getExtra().put("pageNumber", String.valueOf(pageNumber));
        PasswordResetRequest request = new PasswordResetRequest();
        request.send(header, new SearchCallback());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_university;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Views are looked up first, because the scroll, item-click and text listeners below
        // attach to them.
        initViews();
        getIntentValue();
        universityList.setOnScrollListener(scrollListener);
        universityList.setOnItemClickListener(new CampusItemClickListener(this));
        bindSearchListener();
    }

    @Override
    protected void setTitleName(ActionBar actionBar) {
        actionBar.setTitle("选择学校");
    }

    @Override
    protected void onActionBarReady(ActionBar actionBar) {
        actionBar.setRightView(R.drawable.actionbar_right, "确定", new CampusConfirmClickListener(this));
    }

    @Override
    public boolean isBackToFinish() {
        // With comeFrom 4, going back also opens LoginActivity; true is returned in every case.
        if (comeFrom == 4) {
            startActivity(new Intent(RegisterChooseCampusActivity.this, LoginActivity.class));
        }
        return true;
    }

    private void initViews() {
        universityList = (ListView) findViewById(R.id.university_list);
        searchEdit = (EditText) findViewById(R.id.search_edit_text);
        searchProgressBar = (ProgressBar) findViewById(R.id.search_prog_bar);
        nextProgressBar = (LinearLayout) findViewById(R.id.search_next_prog_bar);
        bottomLine = (ImageView) findViewById(R.id.guide_choose_university_bottom_line);
        actionButton = (Button) findViewById(R.id.gkbyj_btn);
        actionButton.setOnClickListener(new BindClickListener(this));
        listLayout = (RelativeLayout) findViewById(R.id.list_layout);
    }

    /**
     * <p>
     * 解析intent
     * </p>
     *
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        type = intent.getStringExtra("type");
        // Defaults to 0 when no "come_from" extra was sent, as from RegisterNewActivityD.
        comeFrom = intent.getIntExtra("come_from", 0);
    }

    /**
     * <p>
     * 绑定搜索框的监听
     * </p>
     *
     */
    private void bindSearchListener() {
        searchEdit.addTextChangedListener(new CampusSearchTextWatcher(this));
    }

    /**
     * <p>
     * 绑定学校
     * </p>
     *
     * @param showDialog 是否显示对话框
     */
    void bindCampus(boolean showDialog) {

        // The dialog is optional; the automatic bind after a lookup passes false.
        if (showDialog)
            showProgressDialog("正在绑定...", false, true);

        RequestHeader header = new RequestHeader();
        // Action "3" binds to the current schoolCode; the reply goes to CampusRegisterCallback.
        header.getExtra().put("action", "3");
        header.getExtra().put("campusCode", schoolCode);
        PasswordResetRequest request = new PasswordResetRequest();
        request.send(header, new CampusRegisterCallback(this));
    }

}
