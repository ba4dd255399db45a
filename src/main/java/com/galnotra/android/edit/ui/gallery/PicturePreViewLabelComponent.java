/*
 * Builds the bottom control bar of a paged picture preview and keeps the label paper size, in
 * millimetres, for the host screen. The constructor inflates the bar into the given ViewGroup and
 * wires its buttons. Rotate goes to OnRatioListener. Crop, adjust and multi-select start
 * activities on the host Activity with the request codes below, so their results reach the host,
 * not this class. Add asks for media permissions and then opens the picker, and delete confirms
 * and then calls OnDeletePageListener. The size is either typed into two edits, which are clamped
 * to MIN/MAX when focus is lost, the keyboard closes or a getter runs, or taken from a PaperInfo
 * returned by the label selection activity through mSetLabelLauncher. Every accepted size is
 * pushed out through onPaperChangeListener. setPageList must be called before any button or
 * onActivityResult reads pageList.
 */
package com.galnotra.android.edit.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.print.interfaceCall.OnDeletePageListener;
import com.galnotra.android.base_lib.print.interfaceCall.OnRatioListener;
import com.galnotra.android.base_lib.print.util.BitmapCompressUtils;
import com.talranex.uitils.ImageUtils;
import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.util.RomUtil;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.base_lib.util.StringUtils;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.widget.MBottomDialog;
import com.talranex.data.BitmapBinder;
import com.talranex.data.GalleryModel;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.pdf.PDFAdjustActivity;
import com.galnotra.android.edit.ui.utils.MatisseUtil;
import com.galnotra.android.edit.ui.widget.SettingBar;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.internal.utils.ExifInterfaceCompat;
import interceptor.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicturePreViewLabelComponent implements View.OnClickListener {
    /**
     * Request codes passed to mContext.startActivityForResult, so the matching results arrive in
     * the host Activity's onActivityResult.
     */
    public static final int RequestCodeCrop=1;
    public static final int RequestCodeFilter=2;
    public static final int ALBUM=3;
    public static final int RequestCodeMultiple=4;
    public static final int STORAGE_PERMISSION_CODE=5;
    /**
     * Bounds in mm for typed label sizes: width 10 to 150, height 10 to 1200.
     */
    public static final int MAX_WIDTH=150;
    public static final int MAX_HEIGHT=1200;
    public static final int MIN_WIDTH=10;
    public static final int MIN_HEIGHT=10;

    private LayoutInflater inflater;
    private View root;
    private final ViewGroup viewGroup;
    private final Activity mContext;
    private final ViewPager viewPager;
    private OnDeletePageListener listener;
    private List<GalleryModel> pageList;


    private SettingBar labelBar;//标签纸所在SettingBar
    private BaseEditText label_width_edit;
    private BaseEditText label_height_edit;
    private SettingBar widthBar;//标签纸宽度所在SettingBar
    private SettingBar heightBar;//标签纸高度所在SettingBar
    //所选标签纸的信息
    private PaperInfo mPaperInfo;
    /**
     * Label size in whole millimetres; 0 means not yet set, and paperLabelCustom replaces 0 with
     * 100 × 150.
     */
    private int labelWidth=0;
    private int labelHeight=0;
    private ActivityResultLauncher<Intent> mSetLabelLauncher;
    private OnRatioListener ratioListener;
    /**
     * Pairs each size edit with its watcher; filled in initBottomControl.
     */
    private final Map<EditText,TextWatcher> mEdtWatcherMap=new HashMap<>();
    /**
     * Returns the same list reference the host passed in, not a copy.
     */
    public List<GalleryModel> getPageList() {
        return pageList;
    }

    /**
     * Keeps the caller's list by reference and immediately refreshes add/delete enablement from
     * its size.
     */
    public void setPageList(List<GalleryModel> pageList) {
        this.pageList = pageList;
        handlePictureCount();
    }

    public void setListener(OnDeletePageListener listener) {
        this.listener = listener;
    }

    public OnRatioListener getRatioListener() {
        return ratioListener;
    }

    public void setRatioListener(OnRatioListener ratioListener) {
        this.ratioListener = ratioListener;
    }

    /**
     * initUI runs here, so the view group must accept children and mContext must be a
     * ComponentActivity when the object is built.
     */
    public PicturePreViewLabelComponent(ViewGroup viewGroup, Activity mContext, ViewPager viewPager) {
        this.viewGroup = viewGroup;
        this.mContext = mContext;
        this.viewPager = viewPager;
        this.initUI();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void initUI() {
        // The inflater is built from the context returned by LoggerUtils.getApp() rather than from
        // mContext.
        inflater = LayoutInflater.from(LoggerUtils.getApp());
        // With a null parent the layout's own root layout params are not applied; addView then
        // gives the view the ViewGroup's default params.
        root = inflater.inflate(R.layout.item_picture_preview_bottom, null);
        initBottomControl();
        viewGroup.addView(root);
    }

    /**
     * Only logs both sizes and recomputes button states; resPathList is not merged, so pageList
     * must already hold the new pages, e.g. by the host changing the list it passed to
     * setPageList.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onActivityResult(List<String> resPathList) {
        Logger.d("pageSize:"+resPathList.size(),"pageList:"+pageList.size());
       handlePictureCount();
    }



    /**
     * Order matters here: mPaperInfo is created before paperLabelCustom, which only seeds the
     * default size while mPaperInfo is non-null.
     */
    private void initBottomControl() {
        label_width_edit = root.findViewById(R.id.label_width_edit);
        label_height_edit = root.findViewById(R.id.label_height_edit);
        labelBar = root.findViewById(R.id.label_paper);
        widthBar = root.findViewById(R.id.label_width);
        heightBar = root.findViewById(R.id.label_height);
        root.findViewById(R.id.ratio).setOnClickListener(this);
        root.findViewById(R.id.cut_paper).setOnClickListener(this);
        root.findViewById(R.id.adjust).setOnClickListener(this);
        root.findViewById(R.id.add_picture).setOnClickListener(this);
        root.findViewById(R.id.mulitple).setOnClickListener(this);
        root.findViewById(R.id.delete).setOnClickListener(this);
        root.findViewById(R.id.btn_print).setOnClickListener(this);
        // The same view is held in labelBar; tapping it opens the paper choice dialog.
        root.findViewById(R.id.label_paper).setOnClickListener(this);

        widthBar.setOnClickListener(this);
        heightBar.setOnClickListener(this);
        mEdtWatcherMap.put(label_width_edit,new WidthTextWatcher());
        mEdtWatcherMap.put(label_height_edit,new HeightTextWatcher());
        // Focus loss clamps each edit to its own range and updates the matching size field.
        setEditTextRange(label_width_edit,MIN_WIDTH,MAX_WIDTH);
        setEditTextRange(label_height_edit,MIN_HEIGHT,MAX_HEIGHT);
        initLauncher();
        mPaperInfo=new PaperInfo();

        // Seeds 100 × 150 mm and notifies; at construction no paper listener is set yet, so that
        // first notification is dropped.
        paperLabelCustom();
        KeyboardUtils.registerSoftInputChangedListener(mContext, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                Logger.d("onSoftInputChanged:"+height,height==0?"软键盘关闭":"软键盘弹出");
                // A height of 0 means the keyboard has closed, which is when both typed sizes are
                // revalidated.
                if(height==0){
                    checkLabelWidth();
                    checkLabelHeight();
                }
            }
        });
    }

    private void initLauncher() {
        // The cast throws ClassCastException unless the Activity is a ComponentActivity, and
        // registerForActivityResult must be called before that activity reaches STARTED.
        mSetLabelLauncher= ((ComponentActivity)mContext).registerForActivityResult(
                new ActivityResultContracts.
                        StartActivityForResult(),
                result -> {
                    // Results other than RESULT_OK are ignored, leaving the current size and edits
                    // unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data=result.getData();
                        onResultHandle(data);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ratio:
                // Each tap asks the listener for a fixed 90 degree rotation.
                ratioListener.onRatio(90);
                break;
            case R.id.cut_paper://裁剪
                // The current page is found by the ViewPager index, which must stay within
                // pageList.
                Logger.d("cut_paper"+pageList.get(viewPager.getCurrentItem()));
                Intent cropIntent=new Intent(mContext, GalleryCropActivity.class);
                // Only the file path is passed; the cropped result comes back to the host under
                // RequestCodeCrop.
                cropIntent.putExtra("image_file_crop",pageList.get(viewPager.getCurrentItem()).getLocalPath());
                mContext.startActivityForResult(cropIntent, RequestCodeCrop);
                break;
            case R.id.adjust://调节
                Logger.d("adjust"+pageList.get(viewPager.getCurrentItem()));
                Intent intent=new Intent(mContext, PDFAdjustActivity.class);
                Logger.d("pageList:"+pageList.size());
                // Declares one bitmap; the bitmap itself goes into the bundle under
                // pdf_bitmap_key0 below.
                intent.putExtra("pdf_bitmap_size",1);
                Bundle bundle=new Bundle();
                String localPath=pageList.get(viewPager.getCurrentItem()).getLocalPath();
                Bitmap bitmap;
                int degree= ExifInterfaceCompat.getExifOrientation(localPath);
                // When RomUtil.is三星() is true and EXIF reports a non-zero orientation, the image
                // is decoded with the screen dimensions as bounds and rotated by that degree;
                // otherwise it is read as stored.
                if(RomUtil.is三星()&&degree>0) {
                    Logger.w("三星手机上拍出的照片是旋转了90度的  手机拍照的图片的旋转角度，三星的是90度，而其他的手机旋转角度为0   degree:" + degree);
                    int[] size=    SizeUtils.getScreen(mContext);
                    bitmap  = BitmapCompressUtils.rotateBitmapByDegree(ImageUtils.getBitmap(localPath, size[1], size[0]), degree,true);

                }else{
                    bitmap=BitmapUtils.readBitMap(localPath);
                }

                // The decoded bitmap travels in a BitmapBinder inside the Bundle rather than as a
                // plain extra.
                bundle.putBinder("pdf_bitmap_key0", new BitmapBinder(bitmap));
                intent.putExtras(bundle);
                mContext.startActivityForResult(intent, RequestCodeFilter);
                break;

            case R.id.add_picture://添加照片
                checkPermissions();
                break;
            case R.id.mulitple://多選
                Logger.d("mulitple 当前选中"+pageList.get(viewPager.getCurrentItem()),"pageList size:"+pageList.size());
                Intent mainIntent=new Intent(mContext, GalleryMainActivity.class);
                // The extra needs an ArrayList, so the pages are copied into a new one;
                // GalleryModel must therefore be Parcelable.
                mainIntent.putParcelableArrayListExtra("intent_image_list",new ArrayList<>(pageList));
                mContext.startActivityForResult(mainIntent, RequestCodeMultiple);
                break;
            case R.id.delete://刪除
                showDeleteDialog();
                break;
            case R.id.label_paper:
                mPaperInfo=new PaperInfo();
                showLabelDialog();
                break;
            case R.id.label_width:
                KeyboardUtils.showSoftInput(label_width_edit);
                break;
            case R.id.label_height:
                KeyboardUtils.showSoftInput(label_height_edit);
                break;
        }
    }

    public void checkPermissions() {
        // Both media permissions are requested together; the picker opens only when every one is
        // granted, and partial grants or denials do nothing.
        String[] PERMISSION_IMAGE=new String[]{
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
        };
        XXPermissions.with(mContext)
                .permission(PERMISSION_IMAGE)
                .interceptor(new AppContext())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        if (allGranted) {
                            openGalleryFormPicture();
                        }
                    }
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                    }
                });
    }

    private void openGalleryFormPicture() {
        // The remaining allowance keeps the total at 100 pages: with 97 pages the picker allows at
        // most 3 more.
        MatisseUtil.getDefault(mContext).openGalleryFormPicture(mContext,null,ALBUM, 100-pageList.size());
    }

    /**
     * On confirm, OnDeletePageListener must already have removed the page from the shared list
     * before handlePictureCount reads its size; cancel does nothing.
     */
    private void showDeleteDialog(){
        ((MessageDialog.Builder) new MessageDialog.Builder(mContext)
                .setTitle(R.string.str_hint)
                .setMessage(R.string.str_del_page_message)
                // 确定按钮文本
                .setConfirm(R.string.str_sure)
                .setCancel(mContext.getString(R.string.str_cancel))
                .setCancelable(true))
                .setListener(new MessageDialog.OnListener() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Logger.e(mContext.getString(R.string.str_del_page_message));
                        listener.onDeletePage();
                        handlePictureCount();
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();
    }
    /**
     * The three branches are exclusive. At 100 pages only add is disabled, and at 1 page only
     * delete is disabled; each branch re-enables the other button.
     */
    private void handlePictureCount() {
       // Sizes other than exactly 100 or 1, including 0 or above 100, fall through to the last
       // branch and enable both buttons.
       if(pageList.size()==100) {
           root.findViewById(R.id.add_picture).setEnabled(false);
           root.findViewById(R.id.add_picture).setAlpha(0.4f);
           root.findViewById(R.id.delete).setEnabled(true);
           root.findViewById(R.id.delete).setAlpha(1f);
       }else if(pageList.size()==1) {
           //只有一张时，不能再刪除
           root.findViewById(R.id.delete).setEnabled(false);
           root.findViewById(R.id.delete).setAlpha(0.4f);
           root.findViewById(R.id.add_picture).setEnabled(true);
           root.findViewById(R.id.add_picture).setAlpha(1f);
       }else{
           //大于1张时
           root.findViewById(R.id.delete).setEnabled(true);
           root.findViewById(R.id.add_picture).setEnabled(true);

           root.findViewById(R.id.delete).setAlpha(1f);
           root.findViewById(R.id.add_picture).setAlpha(1f);
       }


    }



    /**
     * Bottom sheet with three actions: pick a stored label paper, switch back to a typed custom
     * size, or cancel.
     */
    public void showLabelDialog() {
        MBottomDialog dialog=new MBottomDialog(mContext);
        dialog.setContentView(R.layout.dialog_new_label);
        TextView dialog_label_paper_title = dialog.findViewById(R.id.dialog_label_paper_title);
        dialog_label_paper_title.setText(R.string.str_select_label_paper);
        dialog.findViewById(R.id.dialog_label_paper_select).setOnClickListener(view -> {
            dialog.dismiss();
            paperLabelSelect();
        });
        dialog.findViewById(R.id.dialog_label_paper_custom).setOnClickListener(view -> {
            dialog.dismiss();
            // Re-enables the bars that onResultHandle made unclickable, so tapping them opens the
            // keyboard again.
            widthBar.setClickable(true);
            heightBar.setClickable(true);
            paperLabelCustom();

        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();

    }
    /**
     * Sends the current PaperInfo and the host's simple class name to the selection screen; the
     * chosen paper comes back through mSetLabelLauncher to onResultHandle.
     */
    public void paperLabelSelect() {
        if(mPaperInfo!=null) {
            Intent intent=SelectLabelPaperActivity.createIntentWithPaperInfo(mContext,mPaperInfo,true);
            intent.putExtra("intent_from",mContext.getClass().getSimpleName());
            //传当前自定义的宽高给标签纸选择页面
            //页面返回选中标签纸的宽度和高度,以及标签纸名称
            if(mSetLabelLauncher!=null){
                mSetLabelLauncher.launch(intent);
            }

        }
    }
    /**
     * Shows both edits and defaults only fields that are still 0; otherwise the current size is
     * reported with an empty background path.
     */
    public void paperLabelCustom() {
        label_width_edit.setVisibility(View.VISIBLE);
        label_height_edit.setVisibility(View.VISIBLE);
        if(mPaperInfo!=null){
            labelBar.setRightText(mContext.getString(R.string.str_custom));
            if(labelWidth==0){
                labelWidth=100;
                setTextInEditText(label_width_edit,100);
            }
            if(labelHeight==0){
                labelHeight=150;
                setTextInEditText(label_height_edit,150);
            }
            widthBar.setRightText("mm");
            heightBar.setRightText("mm");
            notifyPaperChange("");
        }

    }
    /**
     * Applies a paper chosen on the selection screen. The edits are hidden before the extra is
     * checked, so a result without editor_paper_info still hides them.
     */
    private void onResultHandle(Intent data){
        label_width_edit.setVisibility(View.GONE);
        label_height_edit.setVisibility(View.GONE);
        if(data!=null&&data.hasExtra("editor_paper_info")){
            // From API 33 the typed getSerializableExtra overload is used; older versions use the
            // untyped call and a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
            }
            labelBar.setRightText(mPaperInfo.getLabelName());
            widthBar.setRightText(StringUtils.showValidDecimals(mPaperInfo.getTempWidth())+"mm");
            heightBar.setRightText(StringUtils.showValidDecimals(mPaperInfo.getTempHeight())+"mm");
            // The int cast truncates the paper size: a width of 57.5 is stored as 57, while
            // widthBar shows the StringUtils.showValidDecimals text.
            labelWidth= (int)mPaperInfo.getTempWidth();
            labelHeight= (int) mPaperInfo.getTempHeight();
            String path;
            List<String> bgList=mPaperInfo.getPaperBg();
            // Only the first background path is reported; with no backgrounds an empty path is
            // sent.
            if(bgList!=null&&bgList.size()>0){
                 path=bgList.get(0);
            }else{
                 path="";
            }
            notifyPaperChange(path);
            // The edits are hidden now, so the bars stop responding to taps that would open the
            // keyboard.
            widthBar.setClickable(false);
            heightBar.setClickable(false);
        }
    }
    /**
     * On focus loss, blank text is ignored. Otherwise the text is parsed with Integer.parseInt,
     * which throws NumberFormatException for text like "12.5". Out-of-range values are clamped and
     * written back, e.g. a width of 200 becomes 150.
     */
    private void setEditTextRange(EditText editText, int min, int max) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d("hasFocus:"+hasFocus);
                if(!hasFocus){
                    Editable editable = editText.getEditableText();
                    String input = editable.toString();
                    if(org.apache.commons.lang3.StringUtils.isBlank(input.toString())) {
                        return;
                    }
                    int value = Integer.parseInt(input);
                    Logger.d("value:"+value);
                    if (value < min) {
                        // The edit is matched by view id to decide which size field receives the
                        // value.
                        if(editText.getId()==label_width_edit.getId()){
                            labelWidth=min;
                        } else if(editText.getId()==label_height_edit.getId()){
                            labelHeight=min;
                        }
                        setTextInEditText(editText,min);
                    } else if (value > max) {

                        if(editText.getId()==label_width_edit.getId()){
                            labelWidth=max;
                        } else if(editText.getId()==label_height_edit.getId()){
                            labelHeight=max;
                        }
                        setTextInEditText(editText,max);
                    }else{
                        if(editText.getId()==label_width_edit.getId()){
                            labelWidth=Integer.parseInt(input);
                        } else if(editText.getId()==label_height_edit.getId()){
                            labelHeight=Integer.parseInt(input);
                        }
                    }
                    // Notifies on every focus loss with valid text, even when the value did not
                    // change.
                    notifyPaperChange("");
                }
            }
        });

    }
    /**
     * Skipped while the edits are hidden, so a selected paper's size is not overwritten by stale
     * edit text.
     */
    private void checkLabelWidth(){
        if(label_width_edit.getVisibility()!=View.VISIBLE){
            return;
        }
        Editable editable = label_width_edit.getEditableText();
        String input = editable.toString();
        // Blank text resets the width to the 100 mm default without notifying.
        if(org.apache.commons.lang3.StringUtils.isBlank(input.toString())) {
            labelWidth=100;
            setTextInEditText(label_width_edit,100);
            return;
        }
        // While the height is still 0 it is seeded to 150 and the method returns here without
        // reading the width text or notifying.
        if(labelHeight==0){
            labelHeight=150;
            return;
        }
        // The parsed value is stored first and then clamped, e.g. "5" becomes 10 and "300" becomes
        // 150.
        int value = Integer.parseInt(input);
        labelWidth=value;
        if (value < MIN_WIDTH) {
            labelWidth=MIN_WIDTH;
            setTextInEditText(label_width_edit,MIN_WIDTH);
        } else if (value > MAX_WIDTH) {
            labelWidth=MAX_WIDTH;
            setTextInEditText(label_width_edit,MAX_WIDTH);
        }
        notifyPaperChange("");
    }
    /**
     * Same steps as checkLabelWidth for the height: hidden edits are skipped, blank text resets to
     * 150, and out-of-range values are clamped, e.g. "1500" becomes 1200.
     */
    private void checkLabelHeight(){
        if(label_height_edit.getVisibility()!=View.VISIBLE){
            return;
        }
        Editable editable = label_height_edit.getEditableText();
        String input = editable.toString();
        if(org.apache.commons.lang3.StringUtils.isBlank(input.toString())) {
            labelHeight=150;
            setTextInEditText(label_height_edit,150);
            return;
        }
        int value = Integer.parseInt(input);
        labelHeight=value;
        if (value < MIN_HEIGHT) {
            labelHeight=MIN_HEIGHT;
            setTextInEditText(label_height_edit,MIN_HEIGHT);
        } else if (value > MAX_HEIGHT) {
            labelHeight=MAX_HEIGHT;
            setTextInEditText(label_height_edit,MAX_HEIGHT);
        }

        notifyPaperChange("");
    }

    /**
     * 标签纸宽度
     * @return 单位是mm
     */
    public float getLabelWidth(){
        checkLabelWidth();
        Logger.d("labelWidth:"+labelWidth);
        return labelWidth;
    }
    /**
     * Same as getLabelWidth for the height, including the possible edit rewrite and notification.
     */
    public float getLabelHeight(){
        checkLabelHeight();
        Logger.d("labelHeight:"+labelHeight);
        return labelHeight;
    }

    /**
     * 设置EditText的文本
     */
    private void setTextInEditText(EditText editText,int value){
        editText.setText(String.valueOf(value));
        // Places the cursor after the new text so further typing appends.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * 此处的宽高单位是mm
     */
    private void notifyPaperChange(String path) {
        // Without a listener this does nothing; typed sizes report an empty path, and a selected
        // paper reports its first background.
        if(mPaperChangeListener!=null){
            Logger.d("改变pdf纸张："+"width："+labelWidth+" height:"+labelHeight+" bg:"+path);
            mPaperChangeListener.onPaperChange(labelWidth,labelHeight,path);
        }

    }
    /**
     * Receiver of every size change; it may be null, and set only after construction.
     */
    private onPaperChangeListener mPaperChangeListener;
    public interface onPaperChangeListener{
        void onPaperChange(float width, float height,String path);
    }

    public void setPaperChangeListener(onPaperChangeListener paperChangeListener) {
        this.mPaperChangeListener = paperChangeListener;
    }

    /**
     * Both watchers only log the text after each change.
     */
    public static class WidthTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Logger.d("WidthTextWatcher afterTextChanged:"+s.toString());
        }
    }

    public static class HeightTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override

        public void afterTextChanged(Editable s) {
            Logger.d("HeightTextWatcher afterTextChanged:"+s.toString());
        }
    }

}
