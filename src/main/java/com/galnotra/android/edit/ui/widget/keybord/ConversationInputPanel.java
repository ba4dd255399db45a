/*
 * Provides the bottom composer for image generation: a prompt field, cue-word shortcuts, an
 * image-size panel, an image-count picker and a cost label. The host calls init() first, because
 * that is where every view, adapter and listener is created, then pushes server data in through
 * setSettingDTO, setSizeDTOS and setQuantityLimit. All clicks go through onClick, which either
 * toggles one of the panels hosted by the shared InputAwareLayout or runs the generate checks.
 * When those checks pass, it hands the count, the comma-joined cue-word ids, the size id, the
 * prompt and a fresh UUID to OnGeneratePictureListener. The image size is held twice:
 * newAigcSizeDTO is the pending pick, and confirmedSizeDTO is the one last confirmed or loaded
 * from settings.
 */
package com.galnotra.android.edit.ui.widget.keybord;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.NewAigcSettingDTO;
import com.talranex.data.NewAigcSizeDTO;
import com.talranex.data.devices.Devices;
import com.talranex.resources.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.adapter.ImageSizeAdapter;
import com.galnotra.android.edit.ui.aipaint.AIPaintingImageFragment;
import com.galnotra.android.edit.ui.bean.LimitCoefficientSetting;
import com.galnotra.android.edit.ui.dto.AIPaintDTO;
import com.galnotra.android.edit.ui.dto.VipRechargeDTO;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.PickerView;
import com.galnotra.android.edit.ui.view.PromptLayout;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import log.Logger;

import toast.ToastUtils;

import util.StringUtils2;

import printer.DeviceManager;

import uuid.UuidUtil;

/**
 * Description: 底部信息面板（包括表情显示框和多功能按钮框）
 */
public class ConversationInputPanel extends FrameLayout implements View.OnClickListener {

    private ImageButton btEmoji, btFunction;
    private Context mContext;
    private EditText etInputText;
    private EditText editTextDetail;
    /**
     * 将高度通过 XML 属性自定义，初始化时分别对应两个框框
     */
    private int emotionHeight, functionHeight;
    private KeyboardHeightFrameLayout emojiKeyBordHeightFrameLayout;
    private KeyboardHeightFrameLayout functionKeyBordHeightFrameLayout;
    private LinearLayout btAiPictureSize;
    private BaseTextView tvPictureSize;

    private ImageSizeAdapter imageSizeAdapter;

    private InputAwareLayout rootLinearLayout;
    private LinearLayout llAiPrompt;
    private AppCompatImageView imageAiPrompt;
    private AppCompatImageView imageAiClear;
    private BaseTextView tvAiPrompt;
    private OnConversationInputPanelStateChangeListener onConversationInputPanelStateChangeListener;
    private View layoutAiPictureSizeCurrent;
    private LinearLayout mLlAiPictureNumber;
    private BaseTextView mTextAiPictureNumber;
    private Devices mDevices;
    private View inputPanelView;
    private PromptLayout promptLayout;
    /**
     * Ids of the normal cue words clicked since the prompt was last cleared. The LinkedHashSet
     * keeps click order and drops repeats, so the joined request string lists each id once.
     */
    private final Set<Integer> clickedCueWordIds = new LinkedHashSet<>();
    /**
     * Digit string from "1" up to the maximum count. It is parsed with Integer.parseInt when
     * generating, so it must stay numeric.
     */
    private String selectedCount = "2";
    private LinearLayout mLineTitle;
    private ImageView mImgAiImageClose;
    private ImageView mImgAiImageConfirm;
    private OnGeneratePictureListener generatePictureListener;

    private LoginCallback loginCallback;
    private List<VipRechargeDTO> mCodeNameList;
    /**
     * Remaining balance. Generate compares it with the per-image price and with count × price.
     */
    private double mQuantityLimit;
    private NewAigcSettingDTO settingDTO;
    /**
     * Size list supplied by setSizeDTOS. fetchAigcSizeList takes its selected entry from here by
     * position, not from the freshly fetched list.
     */
    private List<NewAigcSizeDTO> sizeDTOS = new ArrayList<>();
    /**
     * Pending size. The adapter click and setSettingDTO write it. Confirm copies it into
     * confirmedSizeDTO, and close overwrites it from there.
     */
    private NewAigcSizeDTO newAigcSizeDTO;
    private NewAigcSizeDTO confirmedSizeDTO;
    /**
     * Id of the one selected single-choice cue word (type 1), or null when none is shown.
     */
    private Integer singleSelectedCueWordId = null;
    private BaseTextView tvConsumptionValue;

    public ConversationInputPanel(Context context) {
        this(context, null);
    }

    public ConversationInputPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both panel heights come from XML attributes, falling back to dp220 and dp175. Without attrs
     * they stay at 0.
     */
    public ConversationInputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.talranex.app.common.R.styleable.ConversationInputPanel, defStyleAttr, 0);
            emotionHeight = ta.getDimensionPixelOffset(com.talranex.app.common.R.styleable.ConversationInputPanel_conversation_emoji_height, context.getResources().getDimensionPixelOffset(R.dimen.dp220));
            functionHeight = ta.getDimensionPixelOffset(com.talranex.app.common.R.styleable.ConversationInputPanel_conversation_function_height, context.getResources().getDimensionPixelOffset(R.dimen.dp175));
            ta.recycle();
        }
    }

    /**
     * Called after a generate request is handed off. The null check covers calls made before
     * init() has found the EditText.
     */
    private void clearInputText() {
        if (null != etInputText) {
            etInputText.setText("");
        }
    }

    /**
     * Reverses showConversationExtension: closes the size panel through the InputAwareLayout and
     * brings back the title line and the current-size row.
     */
    private void hideConversationExtension() {
        rootLinearLayout.hideCurrentInput(etInputText);
        mLineTitle.setVisibility(VISIBLE);
        layoutAiPictureSizeCurrent.setVisibility(VISIBLE);
        if (null != onConversationInputPanelStateChangeListener) {
            onConversationInputPanelStateChangeListener.onInputPanelCollapsed();
        }
    }

    /**
     * Only notifies the listener. The emoji toggle in onClick calls showSoftkey next, which
     * replaces the emoji panel with the keyboard.
     */
    private void hideEmotionLayout() {
        if (null != onConversationInputPanelStateChangeListener) {
            onConversationInputPanelStateChangeListener.onInputPanelCollapsed();
        }
    }

    /**
     * Opens the size panel at functionHeight and hides the title line and the current-size row
     * while it is open.
     */
    private void showConversationExtension() {
        rootLinearLayout.show(etInputText, functionKeyBordHeightFrameLayout, functionHeight);
        mLineTitle.setVisibility(GONE);
        layoutAiPictureSizeCurrent.setVisibility(GONE);
        if (null != onConversationInputPanelStateChangeListener) {
            onConversationInputPanelStateChangeListener.onInputPanelExpanded();
        }
    }

    private void showEmotionLayout() {
        Logger.d("showEmotionLayout");
        rootLinearLayout.show(etInputText, emojiKeyBordHeightFrameLayout, emotionHeight);
        if (null != onConversationInputPanelStateChangeListener) {
            onConversationInputPanelStateChangeListener.onInputPanelExpanded();
        }
    }

    /**
     * The callback is posted with Activity.runOnUiThread, so mContext must be an Activity;
     * otherwise the cast throws ClassCastException.
     */
    private void fetchAigcSizeList() {
        AigcRequestHelper.getInstance().listNewAigcSize(new AigcRequestHelper.SizeListCallback() {

            @Override
            public void onSuccess(List<NewAigcSizeDTO> aigcSizeDTOList) {
                ((Activity) mContext).runOnUiThread(() -> {

                    if (null != imageSizeAdapter) {
                        imageSizeAdapter.setData(aigcSizeDTOList);
                        imageSizeAdapter.notifyDataSetChanged();

                        // Pre-selects the size named by the settings, where a missing settingDTO
                        // means id 0. For example, sizeId 7 at index 2 selects position 2. An id
                        // that is not found yields -1, and then both the selection and the label
                        // stay as they were.
                        int sizeId = (settingDTO != null) ? settingDTO.getSizeId() : 0;
                        int position = imageSizeAdapter.getPositionById(sizeId);
                        if (position != -1) {
                            imageSizeAdapter.setSelectedPosition(position);

                            String showName = aigcSizeDTOList.get(position).getName();

                            // 同步更新被选中的 sizeDTO
                            if (sizeDTOS.size() > position) {
                                // Only the pending size changes here; confirmedSizeDTO does not.
                                // If sizeDTOS has fewer entries than the position, the label uses
                                // the fetched entry's name and the pending size stays unchanged.
                                newAigcSizeDTO = sizeDTOS.get(position);
                                showName = newAigcSizeDTO.getName();
                            }

                            tvPictureSize.setText(showName);

                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {
                ((Activity) mContext).runOnUiThread(() -> {
                    // On failure the adapter, the selection and the label all stay as they were,
                    // and only a toast appears.
                    Toast.makeText(mContext, mContext.getString(R.string.xb_NetworkError1), Toast.LENGTH_SHORT).show();
                });
            }
        });
    }


    /**
     * Despite its name, this wheel dialog picks the image count. The list it receives is expected
     * to be "1".."maxCount", as built in onClick.
     */
    private void showSelectedImageSizeDialog(Context context, List<String> selectedCountList) {
        BottomDialog dialog = new BottomDialog(context);
        dialog.setContentView(com.talranex.app.common.R.layout.dialog_wheel_ai_image_size);
        PickerView mPickerView = dialog.findViewById(com.talranex.app.common.R.id.pickerview);
        mPickerView.setData(selectedCountList);
        mPickerView.setSelectedColor(ContextUtils.getColor(com.talranex.resources.R.color.app_color));
        mPickerView.setDefaultColor(ContextUtils.getColor(com.talranex.resources.R.color.color_282828));
        mPickerView.setMinTextSize(DensityUtils.sp2px(13));
        mPickerView.setMaxTextSize(DensityUtils.sp2px(18));
        // Captured so that both the cancel button and a dismiss-by-cancel can restore the count
        // that was in place before scrolling began.
        String previousCount = selectedCount;
        mPickerView.setOnSelectListener(position -> {
            // Scrolling updates selectedCount right away and cancel restores the previous value,
            // while the label and the cost only refresh on confirm.
            selectedCount = selectedCountList.get(position);
        });
        // Scrolls the wheel to the current count so that the dialog opens on the existing choice.
        mPickerView.setSelectedItem(selectedCount);
        dialog.findViewById(com.talranex.app.common.R.id.btv_cancel).setOnClickListener(view -> {
            selectedCount = previousCount;
            dialog.dismiss();
        });
        // A back press or an outside tap cancels the dialog and restores the count, just as the
        // cancel button does.
        dialog.setOnCancelListener(d -> selectedCount = previousCount);
        dialog.findViewById(com.talranex.app.common.R.id.btv_sure).setOnClickListener(view -> {
            // The count is rebuilt from the wheel index instead of being read from the list, which
            // only works because the list starts at "1". For example, index 2 gives "3".
            int selectedIndex = mPickerView.getSelected() + 1;
            selectedCount = String.valueOf(selectedIndex);
            mTextAiPictureNumber.setText(selectedCount);
            updateConsumption(selectedCount, tvConsumptionValue);
            dialog.dismiss();
        });
        dialog.show();
    }
    /**
     * Estimated cost is the count times the per-image price from TroubleRemovalManager's setting.
     * For example, "3" × 1.5 shows "4.50". Without a setting, or with an empty count, the label
     * shows "0.00".
     */
    private void updateConsumption(String selectedCountStr, BaseTextView tvConsumptionValue) {
        LimitCoefficientSetting setting = com.galnotra.android.edit.ui.utils.TroubleRemovalManager.getInstance().getLimitCoefficientSetting();
        if (setting == null || selectedCountStr == null || selectedCountStr.isEmpty()) {
            tvConsumptionValue.setText("0.00");
            return;
        }

        try {
            double selectedCount = Double.parseDouble(selectedCountStr); // 当前选择数量
            double pricePerImage = setting.getAiCreatePhoto();        // 单张价格
            double total = selectedCount * pricePerImage;             // 总金额

            // 设置到 TextView，保留两位小数
            tvConsumptionValue.setText(String.format(Locale.getDefault(), "%.2f", total));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // A count that is not numeric shows "0.00" instead of crashing.
            tvConsumptionValue.setText("0.00");
        }
    }


    /**
     * Dispatches on the clicked view's id. Each view was registered to this listener in init().
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.talranex.app.common.R.id.bt_chat_detail_emoticon) {
            // Works as a toggle: with the emoji panel open, a click switches to the keyboard;
            // otherwise the emoji panel opens.
            if (rootLinearLayout.getCurrentInput() == emojiKeyBordHeightFrameLayout) {
                hideEmotionLayout();
                rootLinearLayout.showSoftkey(etInputText);
            } else {
                showEmotionLayout();
            }
        } else if (id == com.talranex.app.common.R.id.bt_chat_detail_ext) {
            // Generation runs only with a listener set. Checks run in order: in progress, empty
            // prompt, login, balance for one image, then balance for the full count. Each failing
            // check shows a toast and returns.
            if (generatePictureListener != null) {
                if (generatePictureListener.isGenerating()) {
                    ToastUtils.showLong(mContext.getString(R.string.str_image_generation_in_progress));
                    return;
                }

                String prompt = etInputText != null ? etInputText.getText().toString().trim() : "";
                if (StringUtils2.isEmpty(prompt)) {
                    ToastUtils.showLong(mContext.getString(R.string.account_input_content));
                    return;
                }

                if (!com.galnotra.android.zhprint.manager.UserManager.getInstance(mContext).isLogin()) {
                    ToastUtils.showLong(mContext.getString(R.string.str_login_in_first));
                    if (loginCallback != null) {
                        loginCallback.onLogin();
                    }
                    return;
                }

                LimitCoefficientSetting setting = TroubleRemovalManager.getInstance().getLimitCoefficientSetting();
                // Without a setting the price is 0, so the balance checks block only when
                // mQuantityLimit is negative.
                double aiCreatePhotoValue = 0;//每张创建ai图片费
                if (setting != null) {
                    aiCreatePhotoValue = setting.getAiCreatePhoto();
                }
                // 已经是Vip，但是 mQuantityLimit < 哪怕一张图的扣费也无法生成
                if (UserManager.getInstance(mContext).isUserVip() && mQuantityLimit < aiCreatePhotoValue) {
                    ToastUtils.showLong(mContext.getString(R.string.str_insufficient_remaining_points));
                    return;
                }

                // 非VIP，并且mQuantityLimit < 哪怕一张图的扣费也无法生成
                if (!UserManager.getInstance(mContext).isUserVip() && mQuantityLimit < aiCreatePhotoValue) {
                    ToastUtils.showLong(mContext.getString(R.string.str_please_activate_vip_first));
                    return;
                }

                int count = Integer.parseInt(selectedCount);
                // Checks the full order. With a balance of 5 and a price of 2, a count of 3 costs
                // 6 and is refused, while a count of 2 costs 4 and passes.
                if (mQuantityLimit < count * aiCreatePhotoValue) {
                    ToastUtils.showLong(R.string.str_insufficient_remaining_points);
                    return;
                }

                // A copy is used so that the single-choice id never enters clickedCueWordIds.
                Set<Integer> requestCueWordIds = new LinkedHashSet<>(clickedCueWordIds);
                if (singleSelectedCueWordId != null) {
                    // The single-choice cue word is merged into a copy only at generate time, so
                    // it does not stay in the set; the set is cleared only by the clear-text
                    // button.
                    requestCueWordIds.add(singleSelectedCueWordId); // 加入单选提示词 ID
                }
                // For example, clicks on 4 and 9 plus single choice 12 give "4,9,12". With no cue
                // words the string is empty.
                String cueWordIds = TextUtils.join(",", requestCueWordIds);

                // Same fallback as getSizeId: the pending size, else the adapter's first item,
                // else 0.
                int sizeId = newAigcSizeDTO != null ? newAigcSizeDTO.getId() : 0;
                if (newAigcSizeDTO == null) {

                    sizeId = (imageSizeAdapter.getData() != null && imageSizeAdapter.getData().size() > 0)
                            ? imageSizeAdapter.getData().get(0).getId()
                            : 0;
                }

                // A new id is made per request, so two identical prompts still produce two
                // separate requests.
                String uuid = UuidUtil.randomUUID();  // Generate a unique ID

                if (generatePictureListener != null) {
                    generatePictureListener.onGenerate(count, cueWordIds, sizeId, prompt, uuid);
                }

                // Only the text is cleared here. The cue-word ids carry over into the next request
                // until the clear-text button is used.
                clearInputText();
            }

        } else if (id == com.talranex.app.common.R.id.ll_ai_picture_size) {
            Logger.d("选择图片尺寸");
            // Works as a toggle. Opening refetches the size list each time, so the selection is
            // re-synced from settingDTO and sizeDTOS.
            if (rootLinearLayout.getCurrentInput() == functionKeyBordHeightFrameLayout) {
                hideConversationExtension();
                rootLinearLayout.showSoftkey(etInputText);
                mLineTitle.setVisibility(VISIBLE);
            } else {
                fetchAigcSizeList();
                showConversationExtension();
                mLineTitle.setVisibility(GONE);
            }
        } else if (id == com.talranex.app.common.R.id.ll_ai_picture_number) {
            Logger.d("选择图片数量");
            List<String> selectedCountList = new ArrayList<>();
            // Offers counts from 1 to maxCount, which defaults to 4 without settings. For example,
            // a maxCount of 3 gives "1","2","3".
            int maxCount = settingDTO != null ? settingDTO.getMaxCount() : 4;
            for (int i = 1; i <= maxCount; i++) {
                selectedCountList.add(String.valueOf(i));
            }
            showSelectedImageSizeDialog(getContext(), selectedCountList);
        } else if (id == com.talranex.app.common.R.id.text_vip_top_up) {
            // Routes by user state: signed out goes to login, signed in without VIP goes to VIP
            // purchase, and a VIP goes to product purchase.
            if (!com.galnotra.android.zhprint.manager.UserManager.getInstance(mContext).isLogin()) {
                if (loginCallback != null) {
                    loginCallback.onLogin();
                }
            } else if (!com.galnotra.android.zhprint.manager.UserManager.getInstance(mContext).isUserVip()) {
                if (loginCallback != null) {
                    loginCallback.onOpenVip();
                }
            } else {
                if (loginCallback != null) {
                    loginCallback.onBuyProduct();
                }
            }
        } else if (id == com.talranex.app.common.R.id.img_ai_image_close) {
            closeConversationInputPanel();
            // Closing goes back to the last confirmed size, while confirm keeps the pending choice
            // and shows its name.
            newAigcSizeDTO = confirmedSizeDTO;
            // With no confirmed size this passes -1, and the label keeps its current text.
            imageSizeAdapter.setSelectedPosition(confirmedSizeDTO != null ? imageSizeAdapter.getPositionById(confirmedSizeDTO.getId()) : -1);
            if (confirmedSizeDTO != null) {
                tvPictureSize.setText(confirmedSizeDTO.getName());
            }

        } else if (id == com.talranex.app.common.R.id.img_ai_image_confirm) {
            closeConversationInputPanel();
            // Confirm with no pending size only closes the panel, leaving the confirmed size as it
            // was.
            if (newAigcSizeDTO != null) {
                confirmedSizeDTO = newAigcSizeDTO;
                tvPictureSize.setText(newAigcSizeDTO.getName());
            }
        } else if (id == com.talranex.app.common.R.id.iv_clear) {
            // Removes the single-choice cue word and resets its selection in every
            // AIPaintingImageFragment shown by the prompt layout. The normal cue-word ids stay.
            singleSelectedCueWordId = null;
            for (Fragment fragment : promptLayout.getFragments()) {
                if (fragment instanceof AIPaintingImageFragment) {
                    ((AIPaintingImageFragment) fragment).clearSingleSelection();
                }
            }
            llAiPrompt.setVisibility(GONE);
        }
    }


    /**
     * 关闭输入面板
     */
    public void closeConversationInputPanel() {
        // Unlike hideConversationExtension, this does not call onInputPanelCollapsed, so the state
        // listener is not told.
        rootLinearLayout.hideAttachedInput(true);
        rootLinearLayout.hideCurrentInput(etInputText);
        mLineTitle.setVisibility(VISIBLE);
        layoutAiPictureSizeCurrent.setVisibility(VISIBLE);
    }

    public double getQuantityLimit() {
        return mQuantityLimit;
    }

    public String getSelectedCount() {
        return selectedCount;
    }

    public NewAigcSettingDTO getSettingDTO() {
        return settingDTO;
    }

    /**
     * Returns the field list itself, which is the copy kept by setSizeDTOS.
     */
    public List<NewAigcSizeDTO> getSizeDTOS() {
        return sizeDTOS;
    }

    /**
     * Same fallback chain as the generate path, so callers see the same id that a request would
     * use. Calling it before init() throws, because imageSizeAdapter is still null.
     */
    public int getSizeId() {
        if (newAigcSizeDTO != null) {
            return newAigcSizeDTO.getId();
        } else if (imageSizeAdapter.getData() != null && imageSizeAdapter.getData().size() > 0) {
            return imageSizeAdapter.getData().get(0).getId();
        }
        return 0;
    }

    /**
     * Trimmed prompt, or an empty string before init().
     */
    public String getUserInput() {
        return etInputText != null ? etInputText.getText().toString().trim() : "";
    }

    /**
     * Must run before setSettingDTO and the click handlers, which use views and the adapter
     * created here. With attachToRoot set to true, inflate returns this panel, so etInputText and
     * editTextDetail are the same EditText.
     */
    public void init(AppCompatActivity activity, InputAwareLayout rootInputAwareLayout) {
        inputPanelView = LayoutInflater.from(activity).inflate(com.talranex.app.common.R.layout.view_conversation_input_panel, this, true);
        rootLinearLayout = rootInputAwareLayout;
        mDevices = DeviceManager.getInstance(activity).getDevices();
        etInputText = (EditText) inputPanelView.findViewById(com.talranex.app.common.R.id.et_chat_detail_input);
        editTextDetail = findViewById(com.talranex.app.common.R.id.et_chat_detail_input);
        ImageView ivClearText = findViewById(com.talranex.app.common.R.id.iv_clear_text);

        // Empties the prompt and forgets the normal cue words. A single-choice cue word stays
        // until its own clear button is used.
        ivClearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDetail.setText("");
                clickedCueWordIds.clear();
            }
        });
        editTextDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also fires for programmatic setText, so the button follows cue-word appends and
                // the clear after generation.
                ivClearText.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        emojiKeyBordHeightFrameLayout = (KeyboardHeightFrameLayout) inputPanelView.findViewById(com.talranex.app.common.R.id.keybord_height_conversation_input_panel_emoji);
        promptLayout = (PromptLayout) inputPanelView.findViewById(com.talranex.app.common.R.id.keybord_height_conversation_input_panel_prompt);
        // The lambda uses llAiPrompt, tvAiPrompt and imageAiPrompt, which are assigned below. This
        // works only because it runs on a later click, after init() has finished.
        promptLayout.setOnCueWordClickListener(cueWord -> {
            String currentText = etInputText.getText().toString().trim();
            String tips = cueWord.getTips().trim();
            int cueWordId = cueWord.getId(); // 获取提示词 ID
            if (cueWord.getTypeIds() == 1) {
                llAiPrompt.setVisibility(VISIBLE);
                // Clicking the already-selected single-choice cue word again changes nothing
                // beyond keeping the chip visible.
                if (singleSelectedCueWordId != null && singleSelectedCueWordId == cueWordId) {
                    return;
                }
                singleSelectedCueWordId = cueWordId;
                tvAiPrompt.setText(cueWord.getName()) ;
                ImageLoaderUtils.loadPaperImage(mContext, cueWord.getImage(), imageAiPrompt, R.color.white);

            } else {
                // 普通提示词
                clickedCueWordIds.add(cueWordId);
                if (currentText.isEmpty()) {
                    etInputText.setText(tips);
                } else {
                    // Appends with a comma to the trimmed text. For example, "a cat" plus "oil
                    // painting" gives "a cat, oil painting".
                    etInputText.setText(currentText + ", " + tips);
                }
                // 移动光标到末尾
                etInputText.setSelection(etInputText.getText().length());
            }

        });
        llAiPrompt = (LinearLayout) inputPanelView.findViewById(com.talranex.app.common.R.id.ll_ai_prompt);
        imageAiPrompt = (AppCompatImageView) inputPanelView.findViewById(com.talranex.app.common.R.id.image_ai_prompt);
        imageAiClear = (AppCompatImageView) inputPanelView.findViewById(com.talranex.app.common.R.id.iv_clear);
        tvAiPrompt = (BaseTextView) inputPanelView.findViewById(com.talranex.app.common.R.id.tv_ai_prompt);
        functionKeyBordHeightFrameLayout = (KeyboardHeightFrameLayout) inputPanelView.findViewById(com.talranex.app.common.R.id.keybord_height_conversation_input_panel_function);
        btEmoji = (ImageButton) inputPanelView.findViewById(com.talranex.app.common.R.id.bt_chat_detail_emoticon);
        btFunction = (ImageButton) inputPanelView.findViewById(com.talranex.app.common.R.id.bt_chat_detail_ext);
        btAiPictureSize = (LinearLayout) inputPanelView.findViewById(com.talranex.app.common.R.id.ll_ai_picture_size);
        tvPictureSize = btAiPictureSize.findViewById(com.talranex.app.common.R.id.text_ai_picture_size);
        layoutAiPictureSizeCurrent = inputPanelView.findViewById(com.talranex.app.common.R.id.layout_ai_picture_size_current);
        mLlAiPictureNumber = inputPanelView.findViewById(com.talranex.app.common.R.id.ll_ai_picture_number);
        mTextAiPictureNumber = inputPanelView.findViewById(com.talranex.app.common.R.id.text_ai_picture_number);
        RecyclerView rvImageSize = findViewById(com.talranex.app.common.R.id.rv_image_size);
        rvImageSize.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Tapping a size only sets the pending size. The label changes on confirm, and close
        // discards the pick.
        imageSizeAdapter = new ImageSizeAdapter(mContext, sizeDTOS, (sizeDTO, position) -> {
            newAigcSizeDTO = sizeDTO;
        });
        rvImageSize.setAdapter(imageSizeAdapter);
        // Shows the default count of "2" and its cost until setSettingDTO provides real values.
        mTextAiPictureNumber.setText(selectedCount);
        mLineTitle = inputPanelView.findViewById(com.talranex.app.common.R.id.line_title);
        mImgAiImageClose = findViewById(com.talranex.app.common.R.id.img_ai_image_close);
        mImgAiImageConfirm = findViewById(com.talranex.app.common.R.id.img_ai_image_confirm);
        tvConsumptionValue = inputPanelView.findViewById(com.talranex.app.common.R.id.tv_consumption_value);
        updateConsumption(selectedCount, tvConsumptionValue);
        btEmoji.setOnClickListener(this);
        btFunction.setOnClickListener(this);
        btAiPictureSize.setOnClickListener(this);
        mLlAiPictureNumber.setOnClickListener(this);
        mImgAiImageClose.setOnClickListener(this);
        mImgAiImageConfirm.setOnClickListener(this);
        imageAiClear.setOnClickListener(this);
        // First fetch of the sizes. It may finish before or after setSettingDTO, and both paths
        // sync the selection.
        fetchAigcSizeList();
    }

    /**
     * Only an empty list focuses the prompt and asks for the keyboard; a non-empty list does
     * nothing. Posting defers the request until the view is processed on the UI thread.
     */
    public void setAIPaintDTOList(ArrayList<AIPaintDTO> selectData) {
        if (editTextDetail != null && selectData.isEmpty()) {
            editTextDetail.post(() -> {
                editTextDetail.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editTextDetail, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    public void setLogin(LoginCallback callback) {
        this.loginCallback = callback;
    }

    public void setOnConversationInputPanelStateChangeListener(OnConversationInputPanelStateChangeListener onConversationInputPanelStateChangeListener) {
        this.onConversationInputPanelStateChangeListener = onConversationInputPanelStateChangeListener;
    }

    public void setOnGeneratePictureListener(OnGeneratePictureListener listener) {
        generatePictureListener = listener;
    }

    public void setQuantityLimit(double mQuantityLimit) {
        this.mQuantityLimit = mQuantityLimit;
    }

    /**
     * Requires init() first, because it uses imageSizeAdapter and the labels. A sizeId found in
     * the adapter sets both the pending and the confirmed size. An id that is not found leaves
     * both unchanged.
     */
    public void setSettingDTO(NewAigcSettingDTO settingDTO) {
        this.settingDTO = settingDTO;

        // 尺寸选中同步
        int sizeId = (settingDTO != null) ? settingDTO.getSizeId() : 0;
        int position = imageSizeAdapter.getPositionById(sizeId);

        if (position != -1) {
            NewAigcSizeDTO selected = imageSizeAdapter.getItemById(sizeId);
            newAigcSizeDTO = selected;
            confirmedSizeDTO = selected;
            if (selected != null) {
                imageSizeAdapter.setSelectedPosition(position);

                tvPictureSize.setText(selected.getName());
            }
        }

        // 图片数量
        if (settingDTO != null) {
            selectedCount = String.valueOf(settingDTO.getCount());
            // With maxCount at 1 or below the count picker is hidden, because there is nothing to
            // choose.
            mLlAiPictureNumber.setVisibility(settingDTO.getMaxCount() <= 1 ? GONE : VISIBLE);
        }

        // 设置 UI 显示
        mTextAiPictureNumber.setText(selectedCount);

        // 关键点：重新更新消费金额
        updateConsumption(selectedCount, tvConsumptionValue);
    }


    /**
     * The field keeps its own copy, while the adapter receives the caller's list. Before init()
     * only the field is updated.
     */
    public void setSizeDTOS(List<NewAigcSizeDTO> sizeDTOS) {
        this.sizeDTOS = new ArrayList<>(sizeDTOS);
        if (imageSizeAdapter != null) {
            imageSizeAdapter.setData(sizeDTOS);
        }
    }

    /**
     * Calls for the top-up button, and the login call also comes from the generate path. Which
     * call is used depends on the login and VIP state.
     */
    public interface LoginCallback {

        void onBuyProduct();

        void onLogin();

        void onOpenVip();
    }

    /**
     * Fired when the emoji or size panel opens or collapses, but not by
     * closeConversationInputPanel.
     */
    public interface OnConversationInputPanelStateChangeListener {

        void onInputPanelCollapsed();

        void onInputPanelExpanded();
    }

    /**
     * isGenerating blocks a second request while one is running. onGenerate receives the trimmed
     * prompt as displayContent.
     */
    public interface OnGeneratePictureListener {

        boolean isGenerating();

        void onGenerate(int count, String cueWordIds, int sizeId, String displayContent, String uuid);
    }

}
