package com.galnotra.android.edit.ui.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.talranex.data.HttpBookmarkDto;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.enums.WebPrintAction;
import com.talranex.resources.R;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.InputBoxCoolDialog;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import app.locale.HelpUrls;

import toast.ToastUtils;

import util.StringUtils2;

import http.AppHttp;

import app.api.ApiUrls;

/**
 * WebPrinting 用浏览器
 */
public class WebPrintBrowserActivity  extends WebBaseActivity {

    /**
     * Input dialog from the latest showConfirmCollectionDialog call; it is null until that runs,
     * and both the dialog's sure handler and the delayed keyboard task read it back through
     * getInputBoxDialog.
     */
    private InputBoxCoolDialog inputBoxCoolDialog;

    /**
     * Selects the collection button when WebPageHelper.isUrlCollected finds the current url in
     * mBookmarkList; url is passed unchanged here.
     */
    private void controlCollectionButton() {
        boolean isExit = WebPageHelper.isUrlCollected(mBookmarkList, url);
        mBtnCollection.setSelected(isExit);
    }

    /**
     * Routes typed text to one of three loads and sets isNeedCacheHistory to match: true for the
     * two direct-address branches, false for the search branch.
     */
    private void filterData(String searchStr){
        Logger.d("filterData:"+searchStr);

        if (UrlUtils.isUrlWithoutScheme(searchStr)){
            //判断为简易地址，则补齐
            Logger.d("简易:"+searchStr);
            String fullUrl="https://"+searchStr;
            isNeedCacheHistory=true;

            UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.open_web,1,searchStr,-1,null,"web_print");
            mAgentWeb.getUrlLoader().loadUrl(fullUrl);
        }else if (UrlUtils.isUrlExact(searchStr)){
            //判断为精准地址
            Logger.d("精准:"+searchStr);
            // Text accepted by isUrlExact is loaded unchanged, with no scheme added.
            isNeedCacheHistory=true;

            UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.open_web,1,searchStr,-1,null,"web_print");
            mAgentWeb.getUrlLoader().loadUrl(searchStr);
        }else{
            //调用Google搜索
            Logger.d("调用Google搜索:"+searchStr);
            isNeedCacheHistory=false;
            // Any text not recognised as an address is treated as search words, and the page loads
            // only once the server returns the search prefix.
            getSeoLink(searchStr,false);
        }
    }

    /**
     * Refreshes mBookmarkList from the server; when the user is not logged in it returns without a
     * request, so dataCallback is not called and the list keeps its old contents.
     */
    private void getBookmarkData(final BookmarkDataCallback dataCallback) {
        if (!UserManager.getInstance(mContext).isLogin()) {
            return;
        }
        WebPageHelper.getInstance().listBookmarking(new WebPageHelper.BookmarkListCallback() {
            @Override
            public void onData(List<HttpBookmarkDto> data) {
                // clear followed by addAll replaces the contents in place, so the same list object
                // that other methods read stays current.
                mBookmarkList.clear();
                mBookmarkList.addAll(data);
                // dataCallback may be null, as in the reload after a bookmark is added, where only
                // the list refresh is wanted.
                if (dataCallback != null) {
                    dataCallback.onDataReceived(data);
                }
            }
        });
    }

    /**
     * Deletes the bookmark by its id; every outcome dismisses the progress dialog opened before
     * the call, and only success changes the button and the local list.
     */
    private void handleCancelCollection(HttpBookmarkDto httpBookmarkDto, String url) {
        WebPageHelper.getInstance().deleteBookmarking(httpBookmarkDto.getId(), new WebPageHelper.BookmarkActionCallback() {
            @Override
            public void onError(String msg) {
                runOnUiThread(() -> dismissMessageDialog());
                ToastUtils.showLong(R.string.str_cancel_failed);
            }

            @Override
            public void onFailure(AppResponse appResponse) {
                runOnUiThread(() -> dismissMessageDialog());
                ToastUtils.showLong(R.string.str_cancel_failed);
            }

            @Override
            public void onSuccess(Boolean o) {
                // On success the button is unselected and the url is dropped from mBookmarkList,
                // so a later tap offers to add the page instead of cancelling it.
                runOnUiThread(() -> {
                    mBtnCollection.setSelected(false);
                    WebPageHelper.getCollectedUrlAndRemove(mBookmarkList, url);
                    dismissMessageDialog();
                    ToastUtils.showLong(R.string.str_cancel_successfully);
                    UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.Opera_area_function,-1,"",-1,
                            UmengDocumentPrintReportUtils.WebActions.UNBOOKMARK, "web_print");
                });
            }
        });
    }

    /**
     * Wires the search field, search button, clear icon, help link and collection button; initView
     * calls it before the web view is set up.
     */
    private void initSearchLayout() {
        // Makes the keyboard show a search action, which the editor-action listener below checks
        // for.
        mViewEtContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getWindow());
                // Input that is null or only spaces shows a prompt toast and starts no search;
                // other text is trimmed before filterData sees it.
                if (mViewEtContent.getText() == null || StringUtils.isBlank(mViewEtContent.getText().toString().trim())) {
                    toastIOS(getString(R.string.str_input_url));
                } else {
                    String searchStr = mViewEtContent.getText().toString().trim();
                    Logger.d("searchStr:"+searchStr);
                    searchText(WebPrintBrowserActivity.this,searchStr);
                }
            }
        });

        mViewEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(getWindow());
                    if (StringUtils.isBlank(mViewEtContent.getText().toString().trim())) {
                        toastIOS(getString(R.string.str_please_input_search_content));
                    } else {
                        String searchStr = mViewEtContent.getText().toString().trim();
                        WebPrintBrowserActivity.searchText(WebPrintBrowserActivity.this, searchStr);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });

        mViewEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                String strUrl = s.toString().trim();
                // The clear icon becomes INVISIBLE rather than GONE, so it keeps its space in the
                // layout and the field does not shift as text appears or disappears.
                if (StringUtils.isBlank(strUrl)) {
                    mViewIvDelete.setVisibility(View.INVISIBLE);
                } else {
                    mViewIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        mViewIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewEtContent.setText("");
            }
        });

        mSearchGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQAPage();
            }
        });

        mBtnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除url的末尾“/”,进行匹配
                String removeUrl = WebPageHelper.removeTrailingSlash(url);
                // A non-null result means the page is already bookmarked and leads to the removal
                // prompt; null leads to the add prompt with a guessed favicon.
                HttpBookmarkDto collectedUrl = WebPageHelper.getCollectedUrl(mBookmarkList, removeUrl);

                if (collectedUrl != null) {  //判断是否已收藏
                    showConfirmCancelCollectionDialog(removeUrl, collectedUrl);
                } else {
                    String defaultIcon = UrlUtils.extractDomain(removeUrl) + "/favicon.ico";
                    String domain = UrlUtils.extractDomain(removeUrl);
                    String iconPre = "";
                    if (domain != null) {
                        // indexOf finds the first occurrence of the domain, so everything before
                        // it becomes iconPre.
                        iconPre = StringUtils.substring(removeUrl, 0, removeUrl.indexOf(domain));
                        defaultIcon = iconPre + domain + "/favicon.ico";
                        defaultIcon = WebPageHelper.removeMobilePrefix(defaultIcon);
                        Logger.d("url:" + removeUrl, "Domain:" + domain, defaultIcon);
                    }
                    //显示确认收藏对话框
                    showConfirmCollectionDialog(defaultIcon,mTitle);
                }
            }
        });
    }

    /**
     * Static forwarders like this one let code that holds an instance call the private bookmark,
     * search and button methods.
     */
    public static void loadBookmarkData(WebPrintBrowserActivity webPrintBrowserActivity, BookmarkDataCallback dataCallback) {
        webPrintBrowserActivity.getBookmarkData(dataCallback);
    }

    public static void cancelCollection(WebPrintBrowserActivity webPrintBrowserActivity, HttpBookmarkDto bookmarkDto, String collectionUrl) {
        webPrintBrowserActivity.handleCancelCollection(bookmarkDto,collectionUrl);
    }

    /**
     * Called from getBookmarkData after mBookmarkList has been replaced, with no switch to the UI
     * thread made before the call.
     */
    public interface BookmarkDataCallback {
        void onDataReceived(List<HttpBookmarkDto> data);
    }

    public static void searchText(WebPrintBrowserActivity webPrintBrowserActivity,String text) {
        webPrintBrowserActivity.filterData(text);
    }

    public static void refreshCollectionButton(WebPrintBrowserActivity webPrintBrowserActivity) {
        webPrintBrowserActivity.controlCollectionButton();
    }

    /**
     * Returns null until showConfirmCollectionDialog has created the dialog at least once.
     */
    public static InputBoxCoolDialog getInputBoxDialog(WebPrintBrowserActivity webPrintBrowserActivity){
        return webPrintBrowserActivity.inputBoxCoolDialog;
    }

    /**
     * The layout comes from the common module's R class, not from the resources R imported above.
     */
    @Override
    public int getLayoutResourceID()  {
        return com.talranex.app.common.R.layout.activity_web_print_browser;
    }

    /**
     * *名称：WebPrintBrowserActivity.java
     * *功能：获取真正的链接
     */
    public void getSeoLink(String searchStr,boolean isNeedCacheHistory){
        // No query parameters are sent; the search text goes only into the URL built on success.
        HashMap<String, Object> params = new HashMap<>();
        AppHttp.getAppRequest().get(ApiUrls.BOOKMARKING_GET_SEO_LINK, params, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String errorMsg) {
                // On error or failure the search words are not opened as an address.
                runOnUiThread(() -> ToastUtils.showLong(R.string.str_please_enter_website_address));
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                runOnUiThread(() -> ToastUtils.showLong(R.string.str_please_enter_website_address));
            }

            @Override
            public void OnRequestSuccess(String data) {
                Logger.d("OnRequestSuccess:"+data);
                // The server returns a query prefix; the search text is appended URL-encoded.
                String fullUrl=data+Uri.encode(searchStr);

                // For the search words "cat food", Uri.encode yields "cat%20food", which is
                // appended after the prefix; the report records the raw words.
                UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.open_web,1,searchStr,-1,null,"web_print");
                mAgentWeb.getUrlLoader().loadUrl(fullUrl);
            }
        });
    }

    @Override
    public void handleVPScrollEvent() {

    }

    @Override
    public void initView() {
        // super.initView runs first, and the listeners are attached before anything loads.
        super.initView();
        initSearchLayout();

        // url and isNeedCacheHistory are read from the "URL" and "allowed_cache_history" extras
        // and set before initWebView is called; a missing flag defaults to false.
        url = getIntent().getStringExtra("URL");
        isNeedCacheHistory=getIntent().getBooleanExtra("allowed_cache_history",false);
        initWebView();
        // The button state is refreshed only after the list arrives, and the refresh is posted to
        // the UI thread; for a logged-out user the callback never fires and the button keeps its
        // current state.
        getBookmarkData(new BookmarkDataCallback() {
            @Override
            public void onDataReceived(List<HttpBookmarkDto> data) {
                runOnUiThread(() -> refreshCollectionButton(WebPrintBrowserActivity.this));
            }
        });
    }

    @Override
    public void openEvaluate() {

    }

    @Override
    public void onTroubleshooting() {

    }

    public void onQAPage(){
        // The help page URL is built from the web-print category code and opened in
        // WebViewActivity, with the common-question string as the window title.
        String qaUrl = HelpUrls.getHelpUrlWithDevicesAndType(mContext, FunctionCategory.WEB_PRINT.getCode());
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("URL",qaUrl );
        intent.putExtra("WIN_TITLE", getString(R.string.common_question));
        startActivity(intent);
    }

    /**
     * 显示确认取消收藏
     */
    public void showConfirmCancelCollectionDialog(String collectionUrl, HttpBookmarkDto bookmarkDto) {
        // On confirm the prompt is dismissed, the progress dialog is shown and the delete starts;
        // handleCancelCollection's callbacks close that progress dialog.
        Dialog coolDialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_confirm_to_cancel_the_collection))
                .setCancel(getString(R.string.str_cancel), mContext.getResources().getColor(R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(R.string.str_sure), mContext.getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showMessageDialog();
                        cancelCollection(WebPrintBrowserActivity.this, bookmarkDto ,collectionUrl);
                    }
                }).build();
        //设置点击空白处不能消除对话框
        coolDialog.setCanceledOnTouchOutside(false);
        //点击返回键消除对话框
        coolDialog.setCancelable(true);
        coolDialog.show();
    }

    /**
     * Asks for a bookmark title, prefilled with the page title, then saves faviconUrl, that title
     * and the finished page address through WebPageHelper.addBookmarking.
     */
    public void showConfirmCollectionDialog(String faviconUrl,String name) {
        // A name that StringUtils2.isEmpty reports as empty prefills an empty field.
        String inputMsg="";
        if (StringUtils2.isEmpty(name)){
            inputMsg="";
        }else{
            inputMsg=name;
        }

        // The built dialog is kept in the field so the sure handler and the delayed keyboard task
        // can reach its input box.
        inputBoxCoolDialog=new InputBoxCoolDialog.Builder(this)
                .setTitle(getString(R.string.string_web_print_collection_url_title))
                .setMessage(inputMsg)
                .setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The title is read through getInputBoxDialog after null checks on the
                        // dialog and on its Editable.
                        if (WebPrintBrowserActivity.getInputBoxDialog(WebPrintBrowserActivity.this)!=null && WebPrintBrowserActivity.getInputBoxDialog(WebPrintBrowserActivity.this).getEtMessage().getText()!=null){//拿到输入框输入的值
                            String inputTitle=WebPrintBrowserActivity.getInputBoxDialog(WebPrintBrowserActivity.this).getEtMessage().getText().toString();
                            // An empty title shows a toast and returns without dismissing, so the
                            // user can type one in the dialog, which stays open.
                            if (StringUtils2.isEmpty(inputTitle)){
                                ToastUtils.show(R.string.account_input_content);
                                return;
                            }
                            showMessageDialog();
                            if (!UserManager.getInstance(mContext).isLogin()) {
                                toastMsg(R.string.str_login_in_first);
                            }
                            // The saved address is mPageFinishUrl rather than url, with its
                            // trailing slash removed as in the collection-button lookup.
                            WebPageHelper.getInstance().addBookmarking(faviconUrl,inputTitle, WebPageHelper.removeTrailingSlash(mPageFinishUrl), new WebPageHelper.AddBookmarkCallback() {
                                @Override
                                public void onData(int i) {
                                    runOnUiThread(() -> {
                                        // The list is reloaded with no callback so the new
                                        // bookmark reaches mBookmarkList, while the button is
                                        // selected at once without waiting for that reload.
                                        loadBookmarkData(WebPrintBrowserActivity.this, null);
                                        mBtnCollection.setSelected(true);
                                        dismissMessageDialog();
                                        UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.Opera_area_function,-1,"",-1,
                                                UmengDocumentPrintReportUtils.WebActions.BOOKMARK, "web_print");
                                        dialog.dismiss();

                                    });
                                }

                                @Override
                                public void onError(int i, String s) {
                                    // WebPageHelper shows the failure toast; both dialogs close.
                                    runOnUiThread(() -> {
                                        dismissMessageDialog();
                                        dialog.dismiss();
                                    });
                                }
                            });
                        }
                    }
                })
                .build();
        inputBoxCoolDialog.show();

        //延时弹出软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 100 ms delay the input field is focused and the keyboard is requested
                // with SHOW_IMPLICIT; the keyboard request is skipped if getSystemService returns
                // no InputMethodManager.
                if (WebPrintBrowserActivity.getInputBoxDialog(WebPrintBrowserActivity.this)!=null){
                    WebPrintBrowserActivity.getInputBoxDialog(WebPrintBrowserActivity.this).getEtMessage().requestFocus();
                    final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(WebPrintBrowserActivity.getInputBoxDialog(WebPrintBrowserActivity.this).getEtMessage(), InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        }, 100);
    }
}
