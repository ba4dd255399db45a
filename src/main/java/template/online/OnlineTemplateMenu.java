/*
 * Shows a paged list of online system templates inside the editor, filtered by paper size,
 * category and search text, and passes a chosen template's full detail to a listener. initView
 * works out the paper dimensions, builds the size filter (the size label plus its swapped "AxB"
 * form) and loads page one. Pull-to-refresh, a size choice and a category choice all go through
 * reloadTemplates, which resets the page and the accumulated list. Load-more raises pageNo before
 * requesting, and the requestTemplates callback rolls it back when the request fails or returns an
 * empty later page. The filters, page number, template list and category selection are fields
 * shared by the listeners and the network callbacks.
 */
package template.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talranex.app.common.R;
import com.talranex.data.BorderResourceTypeModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.enums.TemplateFilterType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.view.FeedbackBottomSheetDialogFragment;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.edit.ui.widget.ExpandableMenuDialog;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.expandable.RecyclerViewData;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import refreshlistener.LoadMoreListener;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import log.LogUtil;

import printer.DeviceManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import ui.base.BaseEditView;

import util.StringUtils2;

import http.AppHttp;

import app.api.ApiUrls;

/**
 * 分页分类管理
 */
public class OnlineTemplateMenu extends BaseEditView implements TemplateView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "OnLineTempNewActivity";


    /**
     * Rebuilt from the category response in fetchTemplateTypes and cleared before each rebuild so
     * that repeated openings don't pile up entries.
     */
    private List<BorderResourceTypeModel> borderTypeList;
    /**
     * Category tree shown in the expandable dialog; getTypeId scans it when no category has been
     * explicitly picked.
     */
    private List<RecyclerViewData<BorderResourceTypeModel, BorderResourceTypeModel>> expandableGroups;


    private TemplateView templateListView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page index sent to the server: reset to 1 by reloadTemplates, raised by loadMore,
     * lowered again by finishFailedLoad when above 1.
     */
    private int pageNo = 1;
    /**
     * Sent as the page size and compared with each page's length to spot the last page.
     */
    private final int pageSize = 10;
    /**
     * Sent as sizeIdStrings; initView and the size popup replace it, and requestTemplates
     * overwrites it with {"0"} whenever paperCode is set.
     */
    private String[] sizeIds = {String.valueOf(TemplateFilterType.ALL.getTemplateFilterType())};
    /**
     * Sent only when not blank, and handed to the search popup as its starting text.
     */
    private String searchName = "";
    private TemplateFilterType filterType = TemplateFilterType.ALL;
    private StateLayout stateLayout;
    /**
     * Size string without a trailing "mm", or "-1" for all sizes; passed to the feedback dialog
     * and the search popup.
     */
    private String sizeFilter = String.valueOf(TemplateFilterType.ALL.getTemplateFilterType());
    private BaseTextView allScenesText;
    private ImageView searchIcon;
    private LinearLayout allScenesLayout;
    private Devices devices;


    private LinearLayout sizeLayout;

    private BaseTextView sizeText;
    /**
     * Held only while the search popup is open; its dismiss callback sets it back to null.
     */
    private TemplateSearchPopup searchDialog;
    /**
     * After initView this holds the label with a trailing "mm" stripped (or "-1"), and the size
     * popup shows it as its first option.
     */
    private String sizeLabel;
    /**
     * When non-empty it is sent as paperCode and takes the place of the size filter in
     * requestTemplates.
     */
    private String paperCode;

    /**
     * paperInfo is stored before initView runs because initView reads it to pick the dimensions.
     */
    public OnlineTemplateMenu(Context context, ViewGroup rootView, EditMainLayout printEditLayoutNew, PaperInfo paperInfo) {
        super(context, rootView, printEditLayoutNew);
        this.paperInfo = paperInfo;
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.menu_template;
    }

    private CardView feedbackCard;
    private ConstraintLayout noContentLayout;

    /**
     * Views, listeners, the size filter and the first page request are set up here in that order,
     * and the first request reads the lists created at the start.
     */
    @Override
    public void initView() {
        devices = DeviceManager.getInstance(context).getDevices();
        if (paperInfo != null) {
            // Device defaults are used only when the paper has neither a paper code nor
            // initialised parameters; with a null paperInfo the width, height and paper type stay
            // 0.
            boolean useDefault = !paperInfo.isHadPaperCode() && !paperInfo.isInitParams();
            widthValue = useDefault ? devices.getDefaultWidth() : paperInfo.getTempWidth();
            heightValue = useDefault ? devices.getDefaultLength() : paperInfo.getTempHeight();
            paperType = paperInfo.getPaperType();
        }

        // These lists must exist before any request, because getTypeId and the request callbacks
        // read them.
        expandableGroups = new ArrayList<>();
        templates = new ArrayList<>();
        borderTypeList = new ArrayList<>();
        refreshLayout = findViewById(R.id.fol_refresh);
        stateLayout = findViewById(R.id.fol_template_state_layout);
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        // Refresh starts again from page one with whatever category is currently in effect.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                int typeId = getTypeId();
                LogUtil.d("changeCategoryListItem typeId:" + typeId);
                reloadTemplates(typeId);
            }
        });


        noContentLayout = findViewById(R.id.no_content);
        feedbackCard = noContentLayout.findViewById(R.id.act_feedback);


        // Feedback opens only when the host is an EditorActivity; once feedback is submitted the
        // card is disabled for the life of this view.
        feedbackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(context instanceof Activity)) {
                    return;
                }
                if (context instanceof EditorActivity) {
                    FragmentActivity activity = (EditorActivity) context;
                    int templateTypeId = getTypeId();
                    FeedbackBottomSheetDialogFragment feedbackDialog = FeedbackBottomSheetDialogFragment.newInstance(1, 3, templateTypeId, "", Collections.singletonList(sizeFilter));

                    // The tag is how onActivityResult finds this dialog again to forward results.
                    feedbackDialog.show(
                            activity.getSupportFragmentManager(),
                            "feedback_dialog"
                    );
                    feedbackDialog.setOnFeedbackSubmitListener(new FeedbackBottomSheetDialogFragment.OnFeedbackSubmitListener() {
                        @Override
                        public void onFeedbackSubmitted() {
                            feedbackCard.setEnabled(false);
                            feedbackCard.setClickable(false);
                        }
                    });
                }
            }
        });


        templateListView = findViewById(R.id.fol_template_list);


        templateListView.setOnItemClickListener(this);

        sizeLayout = findViewById(R.id.template_size);
        allScenesLayout = findViewById(R.id.line_all_scenes);
        sizeText = findViewById(R.id.text_size);

        searchIcon = findViewById(R.id.view_iv_search);
        searchIcon.setOnClickListener(this);


        // Continuous paper shows a single length: the height when the device feeds left or right,
        // otherwise the width; with width 50, height 30 and a horizontal feed the label is built
        // from 30.
        boolean isContinuous = (paperType == new PaperTypeContinuous().getType());
        boolean isHorizontal = isHorizontalPaper(devices);


        if (isContinuous) {
            String length = StringUtils2.showValidDecimals(isHorizontal ? heightValue : widthValue);
            sizeLabel = context.getString(com.talranex.resources.R.string.format_label_single_dimension, length);
        } else {
            String width = StringUtils2.showValidDecimals(widthValue);
            String height = StringUtils2.showValidDecimals(heightValue);
            sizeLabel = context.getString(com.talranex.resources.R.string.format_label_dimensions, width, height);
        }

        sizeText.setText(sizeLabel);


        // A trailing "mm" and spaces are stripped so the label can act as a size id; a label of
        // "40x30mm" gives sizeFilter "40x30", and an empty or all-sizes label becomes "-1".
        if (!TextUtils.isEmpty(sizeLabel) && !sizeLabel.equals(context.getString(com.talranex.resources.R.string.str_template_all_size))) {
            sizeLabel = sizeLabel.replaceAll("mm\\s*$", "");
        } else {
            sizeLabel = "-1";
        }
        sizeFilter = sizeLabel;
        List<String> sizeIdList = new ArrayList<>();
        sizeIdList.add(sizeFilter);
        if (!StringUtils.isEmpty(sizeFilter)) {
            // Only a two-part "AxB" value adds its swapped form, so "40x30" yields {"40x30",
            // "30x40"}; "30x30" stays single because the swap is a duplicate, and "-1" or a single
            // length has no swap.
            String[] parts = sizeFilter.split("x");
            if (parts.length == 2) {
                String reversed = parts[1] + "x" + parts[0];
                if (!sizeIdList.contains(reversed)) {
                    sizeIdList.add(reversed);
                }
            }
        }
        sizeIds = sizeIdList.toArray(new String[0]);

        sizeLayout.setOnClickListener(this);

        allScenesLayout.setOnClickListener(this);


        // The loading state covers the view until the first callback switches it to content or
        // error.
        stateLayout.showLoading();
        refreshCurrentTemplates();


        // Looked up after the first request starts, but read only in the category dialog callback,
        // which runs later.
        allScenesText = findViewById(R.id.tv_all_scenes);


    }


    /**
     * The context must be an EditorActivity here for the cast to succeed; the result is passed on
     * only if the feedback dialog is currently attached.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (context == null) {
            return;
        }
        EditorActivity activity = (EditorActivity) context;
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("feedback_dialog");
        if (fragment instanceof FeedbackBottomSheetDialogFragment) {
            ((FeedbackBottomSheetDialogFragment) fragment).onHostActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(int position, Template template) {
        LogUtil.d("position:" + position + template.toString());
        downloadTemplateDetail(template.getTemplateId());
    }


    @Override
    public void update(ViewParamsBean viewParamsBean) {

    }

    public void showFrame(int isVisible) {

    }

    /**
     * Receives full templates both from downloadTemplateDetail and from the search popup.
     */
    private EditMainLayout.OnTemplateClickListener onTemplateClickListener;


    public void setOnTemplateClickListener(EditMainLayout.OnTemplateClickListener onTemplateClickListener) {
        this.onTemplateClickListener = onTemplateClickListener;
    }

    private ActivityResultLauncher<Intent> activityResultLauncher;


    /**
     * Both refresh and load-more are finished as unsuccessful because either one may be in
     * progress. For example, loadMore raised pageNo from 2 to 3; after a failure it goes back to
     * 2, so the next attempt asks for page 3 again.
     */
    private void finishFailedLoad() {
        if (pageNo > 1) {
            pageNo--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * pageNo is incremented before the request; the callback steps it back when the request fails
     * or returns nothing, so a retry asks for the same page.
     */
    private void loadMore() {
        pageNo++;
        LogUtil.d("loadMoreOnlineTemplates:" + pageNo);
        requestTemplates(getTypeId());
        // The empty view stays hidden while a page loads; the callback shows it again only for an
        // empty first page.
        noContentLayout.setVisibility(View.GONE);
        feedbackCard.setVisibility(View.GONE);
    }


    /**
     * Text of the option last picked in the size popup; while it is empty the popup marks the
     * first option.
     */
    private String selectedSizeLabel = "";

    /**
     * Kept so that tapping the size bar while the popup is showing closes it instead of opening a
     * second one.
     */
    private PopupWindow sizePopup;
    /**
     * Set in initView from paperInfo or the device defaults, and used to build the size label.
     */
    private float widthValue = 0;
    private float heightValue = 0;

    /**
     * Opens a two-option size picker over the size bar; picking an option rewrites the size filter
     * and reloads from page one.
     */
    private void showSizePopup(View anchorView) {
        if (sizePopup != null && sizePopup.isShowing()) {
            sizePopup.dismiss();
            return;
        }

        Context context = anchorView.getContext();

        // Inflate the custom popup layout
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_template_size_selector, null, false);

        // Get the current size label from anchor view
        String label = ((TextView) anchorView.findViewById(R.id.text_size)).getText().toString();

        // Set the label into popup title
        BaseTextView title = popupView.findViewById(R.id.text_size);
        // The title repeats the anchor's current text, which is the label as shown, while the
        // first option shows the stripped sizeLabel.
        title.setText(label);

        // Create PopupWindow with exact width from anchorView and wrap height
        sizePopup = new PopupWindow(popupView,
                anchorView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        sizePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sizePopup.setOutsideTouchable(true);
        sizePopup.setFocusable(true);
        sizePopup.setElevation(20);

        TextView optionA4 = popupView.findViewById(R.id.option_a4);
        TextView optionA5 = popupView.findViewById(R.id.option_a5);

        // Prepare the check icon
        Drawable checkIcon = ContextCompat.getDrawable(context, com.talranex.resources.R.mipmap.icon_picture_save);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon gets its intrinsic
        // size here.
        checkIcon.setBounds(0, 0, checkIcon.getIntrinsicWidth(), checkIcon.getIntrinsicHeight());

        // optionA4 displays sizeLabel; optionA5 remains unchanged
        optionA4.setText(sizeLabel);

        // Set initial selected state
        if (optionA4.getText().toString().equals(selectedSizeLabel)) {
            // The option matching the previous choice gets the check mark; if neither matches, the
            // first option is marked.
            optionA4.setSelected(true);
            optionA4.setCompoundDrawables(null, null, checkIcon, null);
        } else if (optionA5.getText().toString().equals(selectedSizeLabel)) {
            optionA5.setSelected(true);
            optionA5.setCompoundDrawables(null, null, checkIcon, null);
        } else {
            // Default select optionA4 if none matches
            optionA4.setSelected(true);
            optionA4.setCompoundDrawables(null, null, checkIcon, null);
        }

        // Option click selection logic
        View.OnClickListener listener = v -> {
            // Reset all options
            optionA4.setSelected(false);
            optionA5.setSelected(false);
            optionA4.setCompoundDrawables(null, null, null, null);
            optionA5.setCompoundDrawables(null, null, null, null);

            TextView selectedView = (TextView) v;
            selectedView.setSelected(true);
            selectedView.setCompoundDrawables(null, null, checkIcon, null);

            // Update anchor view text and selectedSizeLabel
            String selectedText = selectedView.getText().toString();
            ((TextView) anchorView.findViewById(R.id.text_size)).setText(selectedText);
            selectedSizeLabel = selectedText;

            // This local shadows the sizeLabel field, which stays unchanged; here "all" is
            // detected by the str_all string, and that choice becomes "-1".
            String sizeLabel = !TextUtils.isEmpty(selectedSizeLabel) && !selectedSizeLabel.equals(OnlineTemplateMenu.this.context.getString(com.talranex.resources.R.string.str_all))
                    ? selectedSizeLabel.replaceAll("mm\\s*$", "")
                    : "-1";

            sizeFilter = sizeLabel;
            List<String> sizeIdList = new ArrayList<>();
            sizeIdList.add(sizeFilter);

            if (!StringUtils.isEmpty(sizeFilter)) {
                String[] parts = sizeFilter.split("x");
                if (parts.length == 2) {
                    String reversed = parts[1] + "x" + parts[0];
                    if (!sizeIdList.contains(reversed)) {
                        sizeIdList.add(reversed);
                    }
                }
            }

            // The new size ids replace the old ones before reloading from page one with the
            // current category.
            sizeIds = sizeIdList.toArray(new String[0]);

            stateLayout.showLoading();
            refreshCurrentTemplates();
            sizePopup.dismiss();
        };

        optionA4.setOnClickListener(listener);
        optionA5.setOnClickListener(listener);

        // Show the popup at the anchor's screen location
        int[] location = new int[2];
        // The popup is placed with its top-left corner at the anchor's screen position, so it
        // covers the size bar.
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        sizePopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Loads the category tree for the current device, rebuilds both category lists and opens the
     * expandable dialog at the last selected positions; the context must be a BaseActivity.
     */
    private void fetchTemplateTypes() {
        BaseActivity activity = (BaseActivity) context;
        Devices devices = DeviceManager.getInstance(context).getDevices();


        // The device name fills the {dev} placeholder in the path.
        String url = ApiUrls.GET_SYSTEM_TEMPLATE_TYPE_VIP_LIST.replace("{dev}", devices.getDevicesName());

        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(ArrayList.class), new IAppRequestCallBack<ArrayList>() {
            @Override
            public void OnRequestError(String msg) {
                stateLayout.showError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {

                stateLayout.showError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(ArrayList data) {
                borderTypeList.clear();
                expandableGroups.clear();

                TemplateConverter.convertTemplateCategoryList(data,borderTypeList, expandableGroups);

                stateLayout.showContent();
                // The dialog is built on the UI thread and skipped if the activity is finishing or
                // already destroyed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        View topView = activity.getWindow().getDecorView();
                        ExpandableMenuDialog dialog = new ExpandableMenuDialog(
                                activity,
                                topView,
                                expandableGroups,
                                leftIndex,
                                rightIndex,
                                true // showAllOption
                        );

                        dialog.setOnItemClickListener(new ExpandableMenuDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int groupIndex, BorderResourceTypeModel selectedChild) {
                                // Update leftIndex and rightIndex
                                leftIndex = dialog.getSelectedLeftIndex();
                                rightIndex = dialog.getSelectedRightIndex();

                                String targetText;

                                // A child in group 0 with a positive id shows its parent's name on
                                // the bar; any other choice shows its own name.
                                if (groupIndex == 0 && selectedChild.getId() > 0) {
                                    // Selecting a subcategory (not placeholder)
                                    targetText = selectedChild.getParentName();
                                } else {
                                    // Selecting a parent category or placeholder
                                    targetText = selectedChild.getName();
                                }
                                allScenesText.setText(targetText);

                                // Once this is set, getTypeId returns its id instead of scanning
                                // the tree.
                                selectedBorderType = selectedChild;
                                reloadTemplates(selectedChild.getId());
                            }
                        });

                        activity.showDialogSafe(dialog);
                    }
                });

            }
        });


    }


    // Uses the explicitly chosen category, otherwise the first selected entry of the category tree
    private int getTypeId() {
        // Returns 0 when nothing is selected, and requestTemplates then sends no typeId. With
        // groups [A (no children, unselected), B (children b1 unselected, b2 selected with id 7)]
        // the scan returns 7.
        int typeId = 0;
        if (null == selectedBorderType) {
            for (int i = 0; i < expandableGroups.size(); i++) {
                // The inner break exits only the child loop, so this check ends the outer loop
                // once a child has matched.
                if (typeId > 0) {
                    break;
                }
                BorderResourceTypeModel category = expandableGroups.get(i).getGroupData();
                // A group without children counts as selectable on its own.
                if (category.getChildren().size() == 0) {
                    if (category.isSelected()) {
                        typeId = category.getId();
                        break;
                    }
                }
                for (BorderResourceTypeModel childBorder : category.getChildren()) {
                    if (childBorder.isSelected()) {
                        typeId = childBorder.getId();
                        break;
                    }
                }
            }
        } else {
            typeId = selectedBorderType.getId();
        }
        LogUtil.d("getTypeId:" + typeId);
        return typeId;
    }

    private void refreshCurrentTemplates() {
        reloadTemplates(getTypeId());
    }

    private void reloadTemplates(int typeId) {
        // The page and the accumulated list are reset before the request so that the callback's
        // addAll starts from an empty list.
        pageNo = 1;
        templates.clear();
        requestTemplates(typeId);
        noContentLayout.setVisibility(View.GONE);
        feedbackCard.setVisibility(View.GONE);
    }


    private int paperType;

    private boolean isHorizontalPaper(Devices devices) {
        // Left or right feed direction counts as horizontal; every other direction counts as
        // vertical.
        return devices.getDevicesPaperDirection() == PaperInfo.DIRECTION_LEFT || devices.getDevicesPaperDirection() == PaperInfo.DIRECTION_RIGHT;
    }

    private void clearSearchDialog() {
        searchDialog = null;
    }

    /**
     * Builds the query from the device, page, size filter, optional paper code, search text and
     * category; the callback updates the list, the paging state and the empty view.
     */
    private void requestTemplates(int typeId) {
        HashMap<String, Object> params = new HashMap<>();
        Devices devices = DeviceManager.getInstance(context).getDevices();
        if (devices != null) {
            params.put("dev", devices.getDevicesName());
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        if (!StringUtils.isEmpty(paperCode)) {
            params.put("paperCode", paperCode);
            // The field itself is overwritten, so it stays {"0"} until the size popup assigns it
            // again.
            sizeIds = new String[]{"0"};

        }
        params.put("sizeIdStrings", sizeIds);
        if (!StringUtils.isBlank(searchName)) {
            params.put("searchName", searchName);
        }

        // A type id of 0 or less means no category filter.
        if (typeId > 0) {
            params.put("typeId", typeId);
        }
        AppHttp.getAppRequest().post(ApiUrls.GET_SYSTEM_TEMPLATE_VIP_LIST, params, new AppDataBeanConvert(TemplateListDto.class), new IAppRequestCallBack<TemplateListDto>() {
            @Override
            public void OnRequestError(String msg) {
                LogUtil.w("OnRequestError:" + msg);
                finishFailedLoad();
                stateLayout.showError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                LogUtil.w("response:" + response.toString());
                finishFailedLoad();
                stateLayout.showError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(TemplateListDto data) {
                // The content state is shown and refresh is finished as soon as the call succeeds,
                // even when the page turns out to be empty.
                stateLayout.showContent();

                refreshLayout.finishRefresh();
                if (null != data) {


                    List<Template> templatesTemp = TemplateConverter.handleOnLineTemplate(data);
                    for (Template template : templatesTemp) {
                        // Every converted item is flagged as a system template before it is added.
                        template.setSystemTemplate(true);
                    }

                    LogUtil.d("加载系统mTypeName:" + typeId + "\t\tindex:" + pageNo + "\t\t分类云模板完成~~~~~size:" + templatesTemp.size());
                    if (templatesTemp.size() > 0) {
                        templates.addAll(templatesTemp);
                        // The whole accumulated list is passed to the list view, not only the new
                        // page.
                        templateListView.setDataWithoutSort(templates);
                        // For example, with a total of 25 and a page size of 10, page 3 brings 5
                        // items, so the count reaches 25 and paging stops.
                        int total = data.getTotal();
                        // Paging ends when the count reaches the server total or a page comes
                        // back short, as the total may change between pages.
                        if (templates.size() >= total || templatesTemp.size() < pageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                            // The no-more-data flag is cleared in case an earlier end state was
                            // still set.
                            refreshLayout.setNoMoreData(false);
                        }
                        // Load-more is turned back on here because an empty first page turns it
                        // off.
                        refreshLayout.setEnableLoadMore(true);
                        noContentLayout.setVisibility(View.GONE);
                        feedbackCard.setVisibility(View.GONE);
                        templateListView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page swaps the list for the no-content view with its
                        // feedback card; an empty later page rolls back pageNo.
                        if (pageNo == 1) {
                            refreshLayout.setEnableLoadMore(false);
                            noContentLayout.setVisibility(View.VISIBLE);
                            feedbackCard.setVisibility(View.VISIBLE);
                            templateListView.setVisibility(View.GONE);
                        } else {
                            finishFailedLoad();
                        }
                    }
                } else {
                    LogUtil.w("加载系统mTypeName分类云模板为空~~~~~");
                    // A null body on page one disables load-more but leaves the refresh and empty
                    // views unchanged. On later pages load-more ends as failed.
                    if (pageNo == 1) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        finishFailedLoad();
                    }
                }
            }
        });

    }

    private PaperInfo paperInfo;

    /**
     * The context must be an EditorActivity; the progress dialog is dismissed on every outcome,
     * and a null body notifies no one.
     */
    private void downloadTemplateDetail(long templateId) {
        EditorActivity editorActivity = (EditorActivity) context;
        editorActivity.showMessageDialog();
        LogUtil.d("开始加载系统云模板详情");
        // The template id fills the {id} placeholder in the path.
        String url = ApiUrls.GET_SYSTEM_TEMPLATE_VIP_DETAIL.replace("{id}", String.valueOf(templateId));
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
            @Override
            public void OnRequestError(String msg) {
                editorActivity.dismissMessageDialog();
                editorActivity.toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                editorActivity.dismissMessageDialog();
                editorActivity.toastError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(TemplateDetailDTO data) {
                LogUtil.d("开始加载系统云模板详情成功" + data);
                editorActivity.dismissMessageDialog();
                if (data != null) {
                    // The converted detail is flagged as a system template before it is handed to
                    // the listener.
                    Template template = TemplateConverter.convertOnlineTemplateDetail(data);
                    template.setSystemTemplate(true);
                    if (onTemplateClickListener != null) {
                        onTemplateClickListener.onTemplateClick(template);
                    }

                }
            }
        });
    }

    /**
     * Holds every page loaded since the last reload; requestTemplates appends to it and
     * reloadTemplates clears it.
     */
    private List<Template> templates;

    @Override
    public void onClick(View v) {
        // The search icon opens a search popup with the current text, size and paper code; the
        // scenes bar fetches the categories again on each tap; the size bar opens the size picker.
        int id = v.getId();
        if (id == R.id.view_iv_search) {
            searchDialog = new TemplateSearchPopup(this.context, searchName, new String[]{sizeFilter}, paperCode, new TemplateSearchPopup.OnTemplateSelectListener() {
                @Override
                public void onTemplateSelected(Template template) {
                    if (onTemplateClickListener != null) {
                        onTemplateClickListener.onTemplateClick(template);
                    }
                }
            });

            // Dropping the reference on dismiss keeps no finished popup around.
            searchDialog.setOnDismissCallback(() -> clearSearchDialog()); // Clean up reference
            searchDialog.show();
        } else if (id == R.id.line_all_scenes) {
            fetchTemplateTypes();

        } else if (id == R.id.template_size) {
            showSizePopup(v);
        }
    }


    /**
     * Null until a category is picked in the dialog.
     */
    private BorderResourceTypeModel selectedBorderType;

    /**
     * Last selected positions in the two columns of the category dialog, passed back in to
     * preselect them the next time it opens.
     */
    private int leftIndex = 0;
    private int rightIndex = 0;

}
