/*
 * Runs a print-preview panel: a pager of page bitmaps plus density, copies and mode controls
 * shaped by the connected printer's capabilities. initPanel binds the views and restores the
 * density saved per device name. init then builds the pager, whose adapter reads bitmapList live
 * and caches shown bitmaps in previewBitmaps, so pages must be set before init. onDevicesChange
 * re-applies the controls and shows a loading dialog that the body of refreshRFIDSuccess
 * dismisses. Several methods run through lazily built join points, including a delayed tooltip
 * chain that onDestroy cancels by id. It also saves printed pages to history and may prompt for a
 * rating.
 */
package com.galnotra.android.edit.ui.inch4mall;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.constant.CmdConstant;
import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.app.common.R;
import com.talranex.app.common.aop.annotation.DelayAway;
import com.talranex.data.BitmapInfo;
import com.talranex.data.DocumentHistory;
import com.talranex.data.FileItemBean;
import com.talranex.data.devices.Devices;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FileNameUtils;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.PreferenceStore;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothCodes;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.segment.SegmentedButtonGroup;
import com.galnotra.android.edit.ui.account.SudokuActivity;
import com.galnotra.android.edit.ui.adapter.WrapContentViewPager;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.pdf.PDFPreviewActivity;
import com.galnotra.android.edit.ui.pdf.TxtPreviewActivity;
import com.galnotra.android.edit.ui.pdf.ViewPagerIndexComponent;
import com.galnotra.android.edit.ui.splitPrinting.SplitPrintingSegmentActivity;
import com.galnotra.android.edit.ui.temp.database.DocumentHistoryDao;
import com.galnotra.android.edit.ui.temp.database.DocumentPrintHistoryDB;
import com.galnotra.android.edit.ui.utils.EvaluateManager;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.oss.OssFileManager;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageListenerDefaults;
import com.galnotra.android.edit.ui.widget.dialog.NumberInputRectDialog;
import com.galnotra.android.widget.NumberIncreaseView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import app.api.ApiUrls;
import app.bluetooth.impl.BTPrinterManager;
import app.guide2.PrintGuide;
import app.id.IdWorker;
import app.ocr.PaperEditorLauncher;
import deviceinfo.AppInfo;
import printer.DeviceManager;
import printer.PrinterManager;
import util.StringUtils2;
import http.AppHttp;
import toast.ToastUtils;
import log.Logger;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class Print4InchComponent {

    /**
     * Static, so one generator with worker id 1 is shared by every instance; insertOrUpdate
     * appends its generate() result to each saved history image name.
     */
    public static IdWorker uniqueIdGenerator = new IdWorker(1L);
    /**
     * Source of the pages: the adapter's count and each page image are read from this list at the
     * moment they are needed, and setBitmapList swaps the reference. initViewPager also hands this
     * same list object to indexComponent and sizes the offscreen limit from it, so a list swapped
     * in after init is not seen by either of those.
     */
    public List<BitmapInfo> bitmapList = new ArrayList<>();

    /**
     * The host screen; used for every dialog, device lookup, database access and navigation the
     * component triggers.
     */
    public final BaseActivity activity;
    /**
     * All views bound in initPanel and initViewPager are looked up under this container, so it
     * must already hold the print panel layout.
     */
    public final ViewGroup rootView;

    /**
     * Created in initViewPager; null before that, which is why setMirror and release check it.
     */
    public PDFPrintPreViewPagerAdapter pagerAdapter;
    public ViewPagerIndexComponent indexComponent;
    public WrapContentViewPager viewPager;

    public PageSelectedListener pageSelectedListener;
    public BitmapRenderListener previewListener;

    public int paperType;
    public String paperBg;

    /**
     * Print density sent with a job; the density tab yields only 4, 10 or 15, and the default 10
     * matches tab position 1, the position restored when nothing has been saved.
     */
    public int density = 10;

    /**
     * Last text given to setRangeText, also shown in rangeTextView.
     */
    public String rangeText;

    /**
     * Copy count, starting at 1; changed by the copies input listener and held at or below the
     * device maximum by copiesNumberChange.
     */
    public int copies = 1;

    public boolean printPicture;

    /**
     * These view fields stay null until initPanel runs; methods that touch them, such as
     * controlDensity, controlPrintModel and setRangeText, need initPanel to have run first.
     */
    public BaseTextView printButton;
    public BaseTextView rangeTextView;
    public SegmentedButtonGroup densityTab;
    public NumberIncreaseView copiesInput;
    public RelativeLayout densityControl;
    public RelativeLayout printScopeLayout;
    public LinearLayout multiPrintModeParent;
    public LinearLayout multiPrintModeLayout;
    /**
     * Set by the tooltip-showing body and read by the dismiss body and onDestroy; null until a
     * tooltip has been shown.
     */
    public PopupWindow tooltipPopup;
    public LinearLayout pocketModeParent;
    public ImageView rightSecondImage;

    /**
     * Per-position copy of the bitmap each page displays, filled as pages are instantiated,
     * rebuilt by setMirror and emptied by release; page taps read their preview image from here.
     */
    public List<Bitmap> previewBitmaps;

    /**
     * Static accessors let the inner adapter and anonymous listeners reach instance state through
     * an explicit instance argument.
     */
    public static int getDensityValue(Print4InchComponent print4InchComponent) {
        return print4InchComponent.density;
    }

    public static void setDensity(Print4InchComponent print4InchComponent, int density) {
        print4InchComponent.density = density;
    }

    public static void setCopies(Print4InchComponent print4InchComponent, int copies) {
        print4InchComponent.copies = copies;
    }

    public static BaseActivity getActivity(Print4InchComponent print4InchComponent) {
        return print4InchComponent.activity;
    }

    /**
     * Returns a raw List, so callers cast elements back to Bitmap.
     */
    public static List getPreviewBitmaps(Print4InchComponent print4InchComponent) {
        return print4InchComponent.previewBitmaps;
    }

    /**
     * Also raw; the adapter casts each element to BitmapInfo.
     */
    public static List getBitmapInfoList(Print4InchComponent print4InchComponent) {
        return print4InchComponent.bitmapList;
    }

    public static BitmapRenderListener getPreviewListener(Print4InchComponent print4InchComponent) {
        return print4InchComponent.previewListener;
    }

    public static PageSelectedListener getPageSelectedListener(Print4InchComponent print4InchComponent) {
        return print4InchComponent.pageSelectedListener;
    }

    /**
     * Used from the rating check callback to open the evaluation prompt with the print count.
     */
    public static void showEvaluatePrompt(Print4InchComponent print4InchComponent, int info) {
        print4InchComponent.openEvaluate(info);
    }

    /**
     * Only stores references and creates an empty preview cache; no views are bound here, so
     * initPanel and init must follow before the panel can be used.
     */
    public Print4InchComponent(BaseActivity activity, ViewGroup viewGroup, ViewPagerIndexComponent indexComponent, int paperType) {
        this.rootView = viewGroup;
        this.activity = activity;
        this.indexComponent = indexComponent;
        this.paperType = paperType;
        previewBitmaps = new ArrayList<>();
    }

    /**
     * Maps a pocket-mode tab index to a PocketMode constant. Index 1 gives PHOTO; index 0 and any
     * other index give FAST, because the initial value is kept when no case matches.
     */
    public int controlPocketBitmapMode(int positon) {

        int PocketMode = CmdConstant.PocketMode.FAST;

        switch (positon) {
            case 0:
                PocketMode = CmdConstant.PocketMode.FAST;
                break;
            case 1:
                PocketMode = CmdConstant.PocketMode.PHOTO;
                break;
        }

        Logger.d("PocketBitmapMode position:" + positon + "mPocketMode:" + PocketMode);
        return PocketMode;
    }

    /**
     * Maps a processing-mode tab index to a BitmapProcessingMode and returns it. The caller passes
     * its current mode so the method can hand it back unchanged when a choice is refused. The gray
     * tips text is always hidden first. Examples: index 0 gives IMAGE, 2 gives ORIGINAL, and an
     * index such as 7 falls to LABEL.
     */
    public int controlBitmapMode(int position, SegmentedButtonGroup mode_tab, BaseTextView textGrayTips, int mBitmapMode) {

        textGrayTips.setVisibility(View.GONE);

        switch (position) {
            case 0:
                mBitmapMode = BitmapProcessingMode.IMAGE;
                break;
            case 1:
                mBitmapMode = BitmapProcessingMode.LABEL;
                break;
            case 2:
                mBitmapMode = BitmapProcessingMode.ORIGINAL;
                break;
            // Index 3 depends on an int the caller stored in the tab's tag. With tag 1 the user is
            // sent either to Bluetooth pairing, when no printer is connected, or to a firmware
            // tip. The tab is then put back, and the incoming mode is returned unchanged. With tag
            // 2, GRAY is returned. Any other tag value returns the incoming mode.
            case 3: {
                if (mode_tab.getTag() != null) {

                    // The tag holds whether the printer supports grayscale
                    int customMode = (int) mode_tab.getTag();
                    if (customMode == 1) {
                        if (!BTPrinterManager.getInstance().isConnect()) {
                            BluetoothActivity.entryBluetoothPaper(activity, activity.getClass().getSimpleName());
                        } else {
                            PrintHelper.showGrayFirmwareTipsDialog(activity);
                        }
                        // Asks for the tab position of the mode in use before this change, within
                        // the printer's mode list; a negative result leaves the tab on index 3
                        // even though the returned mode is the old one.
                        int lastPosition = PathUtils.getPreviousPosition(DeviceManager.getInstance(activity).getDevices().getPrinterBitmapMode(), mBitmapMode);
                        if (lastPosition >= 0) {
                            // Passing false moves the tab without firing its listener, so this
                            // call does not re-enter mode selection.
                            mode_tab.setPosition(lastPosition, false);
                        }
                    } else if (customMode == 2) {
                        mBitmapMode = BitmapProcessingMode.GRAY;
                    }
                } else {
                    // Without a tag, only an error is logged and the incoming mode is returned, so
                    // the tab shows index 3 while the returned mode stays the previous one.
                    Logger.e("无法读取到控件tag区域保存的是否支持灰阶参数 这种情况不允许出现 会导致发送的Mode 与 界面选中的mode不一致");
                }
            }
            break;
            default:
                mBitmapMode = BitmapProcessingMode.LABEL;
                break;
        }

        Logger.d("radioPrintDensity position:" + position + "mBitmapMode:" + mBitmapMode);

        return mBitmapMode;
    }

    /**
     * Picks the initial mode tab from the calling screen's simple class name, compared
     * case-insensitively and null-safely. Gallery and split-printing screens get 0, the PDF and
     * text previews get 1, the sudoku screen gets 2, and any other name, including null, gets 0.
     */
    public void controlBitmapModePosition(SegmentedButtonGroup mode_tab, String currentActivity) {
        if (StringUtils.equalsIgnoreCase(currentActivity, GalleryPreviewActivity.class.getSimpleName())) {
            mode_tab.setPosition(0, false);
        } else if (StringUtils.equalsIgnoreCase(currentActivity, PDFPreviewActivity.class.getSimpleName())) {
            mode_tab.setPosition(1, false);
        } else if (StringUtils.equalsIgnoreCase(currentActivity, SudokuActivity.class.getSimpleName())) {
            mode_tab.setPosition(2, false);
        } else if (StringUtils.equalsIgnoreCase(currentActivity, TxtPreviewActivity.class.getSimpleName())) {
            mode_tab.setPosition(1, false);
        } else if (StringUtils.equalsIgnoreCase(currentActivity, SplitPrintingSegmentActivity.class.getSimpleName())) {
            mode_tab.setPosition(0, false);
        } else {
            mode_tab.setPosition(0, false);
        }
    }

    /**
     * Only logs when the device reports horizontal offset support; no state or view changes here.
     */
    public void controlBitmpOffset() {
        if (DeviceManager.getInstance(activity).getDevices().isOffsetEnabled()) {
            Logger.d("支持水平偏移量设置");
        }
    }

    /**
     * Shows the density row only for devices with manual density. It then restores the tab
     * position saved under this device's name through setDensityTabPosition, defaulting to
     * position 1, which is density 10. Otherwise the row is hidden and the density field keeps its
     * current value.
     */
    public void controlDensity() {
        if (DeviceManager.getInstance(activity).getDevices().isManualDensity()) {
            densityControl.setVisibility(View.VISIBLE);
            setDensityTabPosition(PreferenceStore.getInstance().getInt(DeviceManager.getInstance(activity).getDevices().getDevicesName(), 1));
        } else {
            densityControl.setVisibility(View.GONE);
        }
    }

    /**
     * The page index strip is shown only for more than one item: 1 hides it, 2 shows it.
     */
    public void controlIndexComponent(int nowScreenSize) {
        indexComponent.setVisibility(nowScreenSize > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The device colour flag picks which mode row to show: 0 shows the multi-mode row, 1 the
     * pocket-mode row, and any other value hides both.
     */
    public void controlPrintModel() {
        multiPrintModeParent.setVisibility(DeviceManager.getInstance(activity).getDevices().getColor() == 0 ? View.VISIBLE : View.GONE);
        pocketModeParent.setVisibility(DeviceManager.getInstance(activity).getDevices().getColor() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The print range row only makes sense with more than one page, so a single page hides it.
     */
    public void controlPrintRange(int pageSize) {
        if (pageSize > 1) {
            printScopeLayout.setVisibility(View.VISIBLE);
        } else {
            printScopeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clamps from above only: copies 12 with max 9 stores 9, while 0 or negative values pass
     * through unchanged.
     */
    public void copiesNumberChange(int max, int copies) {
        if (copies > max) {
            setCopies(this, max);
        } else {
            setCopies(this, copies);
        }
    }

    /**
     * Crops vertically around the centre while keeping the full width. Example: a 400x1000 bitmap
     * with target 600 gives startY = (1000 - 600) / 2 = 200 and keeps rows 200 to 799. A target
     * taller than the bitmap keeps every row from 0. A negative target makes the crop height
     * negative, and createBitmap throws.
     */
    public Bitmap cropBitmapByHeight(Bitmap originalBitmap, int targetHeight) {
        int targetWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        int startY = 0;
        int cropHeight = originalHeight;

        if (targetHeight <= originalHeight) {
            startY = (originalHeight - targetHeight) / 2;
            cropHeight = targetHeight;
        }

        return Bitmap.createBitmap(originalBitmap, 0, startY, targetWidth, cropHeight);
    }

    public List<BitmapInfo> getBitmapList() {
        return bitmapList;
    }

    public int getCopies() {
        return copies;
    }

    public int getDensity() {
        return density;
    }

    public String getPaperBg() {
        return paperBg;
    }

    /**
     * Probes the history table until a name is free, appending "(n)" to the original name. If
     * "report" and "report(1)" exist, it returns "report(2)". The suffix is always built from
     * originName, so suffixes never stack like "report(1)(2)". Each probe is one database query on
     * the calling thread.
     */
    public String getUniqueFileName(String originName) {
        DocumentHistoryDao documentHistoryDao = DocumentPrintHistoryDB.getInstance(activity).tempDao();
        String baseName = originName;
        int count = 1;
        while (documentHistoryDao.isFileNameExists(baseName) > 0) {
            baseName = originName + "(" + count + ")";
            count++;
        }
        return baseName;
    }

    /**
     * Starts the density guide, and when that guide reports it is done, chains straight into the
     * printing-mode guide on the same guide page.
     */
    public void guidPrintDensity(RelativeLayout relaPrintDensity, ConstraintLayout guidePage) {

        PrintGuide.guidPrintDensity(activity, relaPrintDensity, null, guidePage, new PrintGuide.GuidePageListener() {
            @Override
            public void onGuidePagePrintingMode() {
                guidePagePrintingMode(guidePage);
            }
        });
    }

    /**
     * Returns quietly until initPanel has bound both mode rows, so the guide cannot anchor to null
     * views.
     */
    public void guidePagePrintingMode(ConstraintLayout constraintLayout) {
        if (multiPrintModeLayout == null || multiPrintModeParent == null) return;
        PrintGuide.guidePagePrintingMode(activity, multiPrintModeLayout, multiPrintModeParent, constraintLayout);
    }

    /**
     * Shows the printer state error dialog; both buttons close it, and cancel first applies the
     * shared default listener behaviour. The last argument tells the dialog whether the device
     * uses pocket commands.
     */
    public void handleStatusError(int state) {
        PrintHelper.showErrorDialog(activity, state, new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                MessageListenerDefaults.applyDefaults(this, dialog);
                dialog.dismiss();
            }
        },DeviceManager.getInstance(activity).getDevices().isPocketCommand());
    }

    /**
     * The print button is re-enabled first so the user can retry whatever the error was. Known
     * Bluetooth codes build a message, and not-responding messages carry the code, e.g. "... 5". A
     * disconnect also shows a toast, while a timeout message omits the code.
     */
    public void handlerGetStateErrorResult(int errorCode) {
        printButton.setEnabled(true);
        String errorMsg = "";

        switch (errorCode) {
            case BluetoothCodes.BluetoothErrorCode.ErrorNotResponse:
                errorMsg = ContextUtils.getString(com.talranex.resources.R.string.str_printer_not_responding) + " " + errorCode;
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorResponseException:
                errorMsg = ContextUtils.getString(com.talranex.resources.R.string.str_printer_not_responding) + " " + errorCode;
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected:
                ToastUtils.show(com.talranex.resources.R.string.str_bluetooth_disconnected);
                errorMsg = ContextUtils.getString(com.talranex.resources.R.string.str_bluetooth_disconnected);
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorDataError:
                errorMsg = ContextUtils.getString(com.talranex.resources.R.string.str_rfid_illegal);
                break;
            case BluetoothCodes.BluetoothErrorCode.ErrorTimeout:
                errorMsg = ContextUtils.getString(com.talranex.resources.R.string.str_printer_not_responding);
                break;
            default:
                // Any other code is treated as a printer state and shown through
                // handleStatusError; errorMsg stays empty, so the generic message dialog is
                // dismissed below instead of shown.
                handleStatusError(errorCode);
                break;
        }

        // A blank message means no fail dialog is needed, so any open message dialog, such as a
        // loading one, is closed.
        if (!StringUtils.isBlank(errorMsg)) {
            activity.showFailMessageDialog(errorMsg);
        } else {
            activity.dismissMessageDialog();
        }
    }

    /**
     * Only builds the pager; bitmapList should already hold the pages, since the offscreen limit
     * and index component are taken from it here.
     */
    public void init() {
        initViewPager();
    }

    /**
     * Binds every panel view from rootView, wires the copies and density listeners, and applies
     * device-dependent visibility. It must run before any method that touches these views. The
     * copies input is limited to 1 through the device maximum and starts at 1.
     */
    public void initPanel(SegmentedButtonGroup mode_tab, String currentActivity) {
        printScopeLayout = rootView.findViewById(R.id.rl_print_scope);
        multiPrintModeLayout = rootView.findViewById(R.id.act_print_mult_print_mode_layout);
        rangeTextView = rootView.findViewById(R.id.text_range);
        densityTab = rootView.findViewById(R.id.act_print_density_tab);
        copiesInput = rootView.findViewById(R.id.text_copies);
        printButton = rootView.findViewById(R.id.tv_print);
        multiPrintModeParent = rootView.findViewById(R.id.act_print_mult_print_mode_layout_parent);
        densityControl = rootView.findViewById(R.id.rela_print_density_control);
        pocketModeParent = rootView.findViewById(R.id.act_print_pocket_print_mode_layout_parent);
        rightSecondImage = rootView.findViewById(R.id.image_right_second);

        // Gives the copies control a rectangular number dialog for typed entry.
        copiesInput.setInputDialog(new NumberInputRectDialog(activity));
        copiesInput.setRange(1,DeviceManager.getInstance(activity).getDevices().getMaximumNumberPrintCopies());
        copiesInput.setValue(1);

        copiesInput.setOnValueChangeListener(new NumberIncreaseView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value, boolean isIncrease, int changeValue) {
                Logger.d("on copies Change:" + value);
                // Every change of the copies control, by step or typed value, lands in the copies
                // field.
                setCopies(Print4InchComponent.this, value);
            }
        });

        // Tab positions map to densities 0 to 4, 1 to 10 and 2 to 15, with any other position also
        // giving 4. The position, not the density, is saved under the device name, so initPanel
        // and controlDensity restore the same tab per printer.
        densityTab.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int position) {
                if (position == 0) {
                    setDensity(Print4InchComponent.this, 4);
                } else if (position == 1) {
                    setDensity(Print4InchComponent.this, 10);
                } else if (position == 2) {
                    setDensity(Print4InchComponent.this, 15);
                } else {
                    setDensity(Print4InchComponent.this, 4);
                }

                Devices devices = DeviceManager.getInstance(getActivity(Print4InchComponent.this)).getDevices();

                if (devices != null) {
                    PreferenceStore.getInstance().put(devices.getDevicesName(), position);
                }

                Logger.d("radioPrintDensity position:" + position + "mPrintDensity:" + getDensityValue(Print4InchComponent.this));
            }
        });

        // With no device, the saved density is looked up under an empty name.
        String deviceName = "";
        Devices devices = DeviceManager.getInstance(activity).getDevices();
        if (devices != null) {
            deviceName = devices.getDevicesName();
        }
        controlBitmapModePosition(mode_tab, currentActivity);

        // The stored value is a tab position; the default 1 yields density 10.
        int density = PreferenceStore.getInstance().getInt(deviceName, 1);
        // This moves the tab without firing its listener, so the density field is set here from
        // the restored position using the same mapping as the listener.
        densityTab.setPosition(density, false);
        setDensity(this, density == 1 ? 10 : (density == 2 ? 15 : 4));

        // Device visibility is applied last; controlDensity restores the saved position again for
        // manual-density devices or hides the row for others.
        controlPrintModel();
        controlDensity();
    }

    /**
     * Saves each page's current bitmap as a JPEG into a new history folder named after the current
     * millisecond, then writes a history record whose code is that same millisecond value. The
     * index offset keeps the index part five digits wide: page 0 becomes history_10000_<id>.jpg
     * and page 12 becomes history_10012_<id>.jpg. String order therefore matches page order while
     * the index stays below 90000.
     */
    public void insertOrUpdate(int value, List<BitmapInfo> saveBitmapList, String fileName) {
        long timestamp = System.currentTimeMillis();
        String dirPath = UriFileHelper.getFileDirPath(activity, "history" + File.separator + timestamp);
        for (int i = 0; i < saveBitmapList.size(); i++) {
            BitmapUtils.saveBitmapJPEG(saveBitmapList.get(i).getBitmapPair().getCurrentBitmap(), "history_" + (10000 + i) + "_" + uniqueIdGenerator.generate() + ".jpg", dirPath);
        }
        DocumentPrintHistoryDB db = DocumentPrintHistoryDB.getInstance(activity);
        DocumentHistory history = new DocumentHistory();
        history.setCreateTimestamp(timestamp);
        String tstamp = PathUtils.convertTimestampToDateString(timestamp);
        history.setCode(String.valueOf(timestamp));
        // Measured after all writes, so the recorded size covers every saved image in the folder.
        long size = FileUtils.sizeOf(new File(dirPath));
        history.setFileSize(size);
        // With a file name, the suffix comes from that name and the base name is made unique
        // against existing history. Without one, the suffix is "pdf" and the name is a localized
        // multi-file label plus the date string; that name is not checked for uniqueness.
        if (!StringUtils.isEmpty(fileName)) {
            String nameNotSuffix = FileNameUtils.trimSuffix(fileName);
            String suffix = OssFileManager.getFileExtension(fileName);
            history.setFileSuffix(suffix);
            history.setOriginalName(getUniqueFileName(nameNotSuffix));
        } else {
            history.setFileSuffix("pdf");
            history.setOriginalName(ContextUtils.getString(com.talranex.resources.R.string.str_multi_file) + "_" + tstamp);
        }
        // The first argument is passed through unchanged to the database call, together with the
        // built record.
        db.insertOrUpdateTemplate(value, history);
    }

    public boolean isPrintPicture() {
        return printPicture;
    }

    /**
     * Posts a signed request carrying the device id. Only a false reply opens the rating prompt,
     * passing printCount on. Failures and errors are ignored, so they never show a prompt.
     */
    public void isRate(int printCount) {

        Map<String, Object> dataPramsMap = new HashMap<>();
        dataPramsMap.put("devId", AppInfo.getDeviceUUId());
        Map<String, Object> params = RequestSigner.sign(dataPramsMap);

        AppHttp.getAppRequest().post(ApiUrls.ACTIVITY_IS_RATE, params, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestSuccess(Boolean aBoolean) {
                Logger.d("是否评价过 = " + aBoolean);
                if (!aBoolean) {
                    showEvaluatePrompt(Print4InchComponent.this, printCount);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse response) {

            }

            @Override
            public void OnRequestError(String msg) {

            }
        });
    }

    /**
     * Cancels both pending delayed tasks by their ids before closing any visible tooltip, so
     * neither a queued show nor a queued dismiss runs after teardown.
     */
    public void onDestroy() {
        cancelShowDelay();
        cancelDismissDelay();
        if (tooltipPopup != null) {
            PrintGuide.dismissTooltip(tooltipPopup);
        }
    }

    /**
     * Re-applies device-dependent controls, then clamps the current copies to the new maximum
     * before narrowing the input range to it. The loading dialog opened here is closed at the end
     * of the refreshRFIDSuccess body, which the join point reaches after its delay.
     */
    public void onDevicesChange(Devices devices,PaperInfo mNewPaperInfo,int mRecentPrintQty) throws Throwable {
        controlDensity();
        controlPrintModel();

        controlIndexComponent(mRecentPrintQty);
        int maximumNumberPrintCopies = devices.getMaximumNumberPrintCopies();
        copiesNumberChange(maximumNumberPrintCopies, copies);
        changeMaxPrintNumber(maximumNumberPrintCopies);

        activity.showMessageDialog(com.talranex.resources.R.string.loading);
        refreshRFID(mNewPaperInfo);
    }

    /**
     * Empties the preview cache, or creates it if missing, and notifies the adapter; its notify
     * override makes the pager rebuild every page, refilling the cache.
     */
    public void release() {
        if (previewBitmaps != null) {
            previewBitmaps.clear();
        } else {
            previewBitmaps = new ArrayList<>();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches the join point for refreshRFID; built at most once under a lock with a second null
     * check, and volatile so other threads see it fully set.
     */
    private volatile aop.AopJoinPoint refreshRFID$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField;

    @Delay(id = "refreshRFID", delay = 2 * 1000)
    @annotations.AopAnnotation(keepName = "refreshRFID")
    public void refreshRFID(PaperInfo mNewPaperInfo) {
        if (refreshRFID$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField == null) {
            synchronized (this) {
                if (refreshRFID$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.inch4mall.RefreshRfidInvoker", Print4InchComponent.class, "refreshRFID", "refreshRFID$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{PaperInfo.class});
                    joinPoint.setParamNames(new String[]{"mNewPaperInfo"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.inch4mall.RefreshRfidInvoker(), false);
                    refreshRFID$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField = joinPoint;
                }
            }
        }
        refreshRFID$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField.joinPointExecute(new Object[]{mNewPaperInfo}, null);
    }

    @annotations.AopAnnotation(keepName = "refreshRFID$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOP")
    public void refreshRFID$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOP(PaperInfo mNewPaperInfo) {
        // The body only hands the paper info on to refreshRFIDSuccess, so the success path always
        // follows a refresh.
        refreshRFIDSuccess(mNewPaperInfo);
    }

    private volatile aop.AopJoinPoint refreshRFIDSuccess$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "refreshRFIDSuccess")
    void refreshRFIDSuccess(PaperInfo mNewPaperInfo) {
        if (refreshRFIDSuccess$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField == null) {
            synchronized (this) {
                if (refreshRFIDSuccess$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.inch4mall.RefreshRfidSuccessInvoker", Print4InchComponent.class, "refreshRFIDSuccess", "refreshRFIDSuccess$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{PaperInfo.class});
                    joinPoint.setParamNames(new String[]{"mNewPaperInfo"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.inch4mall.RefreshRfidSuccessInvoker(), false);
                    refreshRFIDSuccess$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField = joinPoint;
                }
            }
        }
        refreshRFIDSuccess$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOPField.joinPointExecute(new Object[]{mNewPaperInfo}, null);
    }

    @annotations.AopAnnotation(keepName = "refreshRFIDSuccess$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOP")
    void refreshRFIDSuccess$$67e5271d6eb045bd580a55d1d1464fcb$$AndroidAOP(PaperInfo mNewPaperInfo) {
        // Starts from a default paper setting. When the printer reports a non-empty RFID, it fills
        // that setting from the locally parsed RFID data and the device name. The loading dialog
        // is dismissed whether or not an RFID was present.
        PaperInfo nowPaperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        PrinterInfo printerInfo = PrinterManager.getInstance(activity).getPrinterInfo();
        if (printerInfo != null && !StringUtils2.isEmpty(printerInfo.getRfid())) {
            PaperEditorLauncher app = PaperEditorLauncher.getInstance();
            com.galnotra.android.edit.ui.bean.LabelPaperListItem info = app.analysisLocalRFIDInfoIntoPaperInfo();
            nowPaperInfo.conversionTagData(info);
            nowPaperInfo.setLabelDevices(DeviceManager.getInstance(activity).getDevices().getDevicesName());
        }
        activity.dismissMessageDialog();
    }

    /**
     * Implemented by the host: onImagePreview receives the cached bitmap of a tapped page, and
     * onRenderBitmap is told after each page with a non-null image is built.
     */
    public interface BitmapRenderListener {
        void onImagePreview(Bitmap previewBitmap);

        void onRenderBitmap(int position, BitmapInfo bitmapInfo, ViewPager viewPager);
    }

    /**
     * Called on each page change, and once at the end of initViewPager with position 0 if a
     * listener is already set.
     */
    public interface PageSelectedListener {
        void onPageSelected(int position, WrapContentViewPager viewPager);
    }

    /**
     * Builds one inflated page per entry of bitmapList, keeps previewBitmaps in step with what
     * pages display, and can mirror all pages at once.
     */
    public class PDFPrintPreViewPagerAdapter extends PagerAdapter {

        /**
         * Number of upcoming position lookups that must answer POSITION_NONE; set by
         * notifyDataSetChanged so existing pages get rebuilt.
         */
        private int mChildCount = 0;
        private View mCurrentView;
        private boolean isMirror = false;

        @Override
        public int getCount() {
            // Reads the live list size, so a swapped or resized bitmapList changes the count on
            // the next pager update.
            return getBitmapInfoList(Print4InchComponent.this).size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // The tag "page_<position>" lets other code find a page view by position, e.g.
            // "page_2".
            LinearLayout pagePrinterView = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_pdf_printer_view, container, false);
            pagePrinterView.setTag("page_" + position);
            PhotoView imagePrinterView = pagePrinterView.findViewById(R.id.ivSource);
            Bitmap image = ((BitmapInfo) getBitmapInfoList(Print4InchComponent.this).get(position)).getBitmapPair().getCurrentBitmap();
            // Replaces the cache entry when the cache already reaches this position; otherwise
            // appends.
            if (getPreviewBitmaps(Print4InchComponent.this).size() > position) {
                getPreviewBitmaps(Print4InchComponent.this).set(position, image);
            } else {
                getPreviewBitmaps(Print4InchComponent.this).add(image);
            }
            new PhotoViewAttacher(imagePrinterView).setZoomable(false);

            // A tap forwards the cached bitmap only when a listener exists and the cache holds an
            // entry for this position.
            pagePrinterView.setOnClickListener(v -> {
                if (getPreviewListener(Print4InchComponent.this) != null) {
                    if (getPreviewBitmaps(Print4InchComponent.this).size() > position) {
                        getPreviewListener(Print4InchComponent.this).onImagePreview((Bitmap) getPreviewBitmaps(Print4InchComponent.this).get(position));
                    }
                }
            });

            // The view shows a scaled copy, while the cache and callbacks keep the full bitmap.
            imagePrinterView.setImageBitmap(BitmapUtils.scaleBitmapWithoutView(image));

            // Sets the page height to keep the image's aspect ratio at the view width, or at the
            // pager width before the view is laid out. Example: a 576x1200 image at width 1080
            // gets 1200 * 1080 / 576 = 2250 px. Multiplying before dividing keeps integer
            // precision. When both widths are 0, the inflated height stays.
            if (image != null) {
                int bitmapWidth = image.getWidth();
                int bitmapHeight = image.getHeight();
                int targetWidth = imagePrinterView.getWidth() > 0 ? imagePrinterView.getWidth() : viewPager.getWidth();
                if (bitmapWidth > 0 && targetWidth > 0) {
                    int newHeight = bitmapHeight * targetWidth / bitmapWidth;
                    ViewGroup.LayoutParams layoutParams = imagePrinterView.getLayoutParams();
                    layoutParams.height = newHeight;
                    imagePrinterView.setLayoutParams(layoutParams);
                }
            }

            // Lets the host draw extras onto the page only when there is an image to render.
            if (getPreviewListener(Print4InchComponent.this) != null && image != null) {
                getPreviewListener(Print4InchComponent.this).onRenderBitmap(position, (BitmapInfo) getBitmapInfoList(Print4InchComponent.this).get(position), viewPager);
            }

            container.addView(pagePrinterView);

            return pagePrinterView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Records the page currently shown so getPrimaryItem can return its view.
            mCurrentView = (View) object;
        }

        public View getPrimaryItem() {
            return mCurrentView;
        }

        /**
         * Right after notifyDataSetChanged, the first mChildCount lookups answer POSITION_NONE, so
         * the pager destroys and re-instantiates those pages with fresh bitmaps. Later lookups
         * fall back to the default. Example: with 3 pages, the next 3 lookups answer NONE and the
         * fourth uses the default.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * The count is captured before the base call, because the pager's lookups during that call
         * read it.
         */
        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * Returns a horizontally flipped copy: the -1 x-scale mirrors across the vertical axis,
         * and createBitmap with the matrix produces the new bitmap; null passes through as null.
         */
        private Bitmap createMirrorBitmap(Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        /**
         * Each page's current bitmap is replaced in its BitmapInfo by a flipped copy and the cache
         * is rebuilt in list order. The flip happens on every call whatever the argument, so two
         * calls bring pages back to their original orientation. Pages are then rebuilt through the
         * notify override.
         */
        public void setMirror(boolean mirror) {
            isMirror = mirror;
            getPreviewBitmaps(Print4InchComponent.this).clear();
            for (BitmapInfo bitmapInfo : (List<BitmapInfo>) getBitmapInfoList(Print4InchComponent.this)) {
                Bitmap mirroredBitmap = createMirrorBitmap(bitmapInfo.getBitmapPair().getCurrentBitmap());
                bitmapInfo.getBitmapPair().setCurrentBitmap(mirroredBitmap);
                getPreviewBitmaps(Print4InchComponent.this).add(mirroredBitmap);
            }
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Static cache for a static method, so the join point is built under the class lock and
     * carries no target object.
     */
    private static volatile aop.AopJoinPoint cancelDismissDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField;

    @DelayAway(id = "taskPopupWindowDismiss")
    @annotations.AopAnnotation(keepName = "cancelDismissDelay")
    public static void cancelDismissDelay() {
        if (cancelDismissDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
            synchronized (Print4InchComponent.class) {
                if (cancelDismissDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.inch4mall.CancelDismissDelayInvoker", Print4InchComponent.class, "cancelDismissDelay", "cancelDismissDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.inch4mall.CancelDismissDelayInvoker(), false);
                    cancelDismissDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField = joinPoint;
                }
            }
        }
        cancelDismissDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField.joinPointExecute(null, null);
    }

    // Cancels a pending delayed taskPopupWindowDismiss call
    @annotations.AopAnnotation(keepName = "cancelDismissDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP")
    public static void cancelDismissDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP() {
        Logger.d("taskPopupWindowDismiss: >>>>");
    }

    private static volatile aop.AopJoinPoint cancelShowDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField;

    @DelayAway(id = "troubleshootingShow")
    @annotations.AopAnnotation(keepName = "cancelShowDelay")
    public static void cancelShowDelay() {
        if (cancelShowDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
            synchronized (Print4InchComponent.class) {
                if (cancelShowDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.inch4mall.CancelShowDelayInvoker", Print4InchComponent.class, "cancelShowDelay", "cancelShowDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.inch4mall.CancelShowDelayInvoker(), false);
                    cancelShowDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField = joinPoint;
                }
            }
        }
        cancelShowDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField.joinPointExecute(null, null);
    }

    // Cancels a pending delayed troubleshootingShow call
    @annotations.AopAnnotation(keepName = "cancelShowDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP")
    public static void cancelShowDelay$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP() {
        Logger.d("cancelShowDelay: >>>>");
    }

    /**
     * Converts dp to whole pixels by truncation: 8 dp at density 2.75 gives 22 px.
     */
    public final int dpToPx(Activity activity, float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    private volatile aop.AopJoinPoint popupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "popupWindowDismiss")
    void popupWindowDismiss() {
        if (popupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
            synchronized (this) {
                if (popupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.inch4mall.PopupWindowDismissInvoker", Print4InchComponent.class, "popupWindowDismiss", "popupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.inch4mall.PopupWindowDismissInvoker(), false);
                    popupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField = joinPoint;
                }
            }
        }
        popupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "popupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP")
    void popupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP() {
        // Closes whichever popup the last show stored.
        PrintGuide.dismissTooltip(tooltipPopup);
    }

    private volatile aop.AopJoinPoint showTooltip$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showTooltip")
    void showTooltip() {
        if (showTooltip$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showTooltip$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.inch4mall.ShowTooltipInvoker", Print4InchComponent.class, "showTooltip", "showTooltip$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.inch4mall.ShowTooltipInvoker(), false);
                    showTooltip$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showTooltip$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showTooltip$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP")
    void showTooltip$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP() {
        // Keeps the returned popup so later dismissal and onDestroy can reach it; anchored to
        // rightSecondImage, which initPanel binds.
        tooltipPopup = PrintGuide.showTooltip(activity, rightSecondImage);
    }

    /**
     * Loads the full-size image from the given source and sets it as the layout background once it
     * arrives; a blank source leaves the current background. The argument is used, not the paperBg
     * field.
     */
    public final void loadPaperBackground(final LinearLayout paperLayout, String paperBg) {
        if (!StringUtils.isBlank(paperBg)) {
            ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), paperBg, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    paperLayout.setBackground(bitmapDrawable);
                }
            });
        }
    }

    public final void openEvaluate(int printCount) {
        EvaluateManager.getInstance().openEvaluate(activity, printCount);
    }

    /**
     * Returns the pager to page 0 and asks for a new layout so its size can follow the first page.
     */
    public final void resetPagerPosition() {
        this.viewPager.setCurrentPagePosition(0);
        this.viewPager.requestLayout();
    }

    /**
     * Keeps RGB and scales only alpha, truncating: alpha 255 with fraction 0.5 gives 127, so
     * 0xFF336699 becomes 0x7F336699.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb((int) ((Color.alpha(color)) * fraction), red, green, blue);
    }

    /**
     * Narrows the copies input range to 1 through the given count; onDevicesChange passes the
     * device maximum.
     */
    public void changeMaxPrintNumber(int mRecentPrintQty) {
        copiesInput.setRange(1,mRecentPrintQty);
    }

    private volatile aop.AopJoinPoint troubleshootingShow$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField;

    @Delay(id = "troubleshootingShow", delay = 1000L)
    @annotations.AopAnnotation(keepName = "troubleshootingShow")
    public void troubleshootingShow() {
        if (troubleshootingShow$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
            synchronized (this) {
                if (troubleshootingShow$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.inch4mall.TroubleshootingShowInvoker", Print4InchComponent.class, "troubleshootingShow", "troubleshootingShow$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.inch4mall.TroubleshootingShowInvoker(), false);
                    troubleshootingShow$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField = joinPoint;
                }
            }
        }
        troubleshootingShow$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "troubleshootingShow$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP")
    public void troubleshootingShow$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP() {
        // Shows first, then queues the 7 s dismiss, so the tooltip stays up about 7 seconds unless
        // onDestroy cancels it.
        showTooltip();
        taskPopupWindowDismiss();
    }

    private volatile aop.AopJoinPoint taskPopupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField;

    @Delay(id = "taskPopupWindowDismiss", delay = 7 * 1000L)
    @annotations.AopAnnotation(keepName = "taskPopupWindowDismiss")
    public void taskPopupWindowDismiss() {
        if (taskPopupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
            synchronized (this) {
                if (taskPopupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.inch4mall.TaskPopupDismissInvoker", Print4InchComponent.class, "taskPopupWindowDismiss", "taskPopupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.inch4mall.TaskPopupDismissInvoker(), false);
                    taskPopupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField = joinPoint;
                }
            }
        }
        taskPopupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "taskPopupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP")
    public void taskPopupWindowDismiss$$a9fca4db3c2308be5d342bbac56f948d$$AndroidAOP() {
        popupWindowDismiss();
    }

    /**
     * Replaces the list by reference, so later edits to the caller's list reach the adapter
     * directly; the pager only redraws after a notify, e.g. through release.
     */
    public void setBitmapList(List<BitmapInfo> backBitmaps) {
        bitmapList = backBitmaps;
    }

    /**
     * Takes a tab position, not a density: 1 sets 10, 2 sets 15, and any other value sets 4,
     * matching the tab listener so the field stays right even though the listener is not fired.
     */
    public void setDensityTabPosition(int density) {
        densityTab.setPosition(density, false);
        setDensity(this, density == 1 ? 10 : (density == 2 ? 15 : 4));
    }

    public void setListener(BitmapRenderListener listener) {
        this.previewListener = listener;
    }

    /**
     * Does nothing before init, as the adapter is created there.
     */
    public void setMirror(boolean isMirror) {
        if (pagerAdapter != null) {
            pagerAdapter.setMirror(isMirror);
        }
    }

    public void setOnPageSelectedListener(PageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    public void setPaperBg(String paperBg) {
        this.paperBg = paperBg;
    }

    /**
     * Sets the value shown in the copies input.
     */
    public void setPrintCount(int maximumNumberPrintCopies) {
        copiesInput.setValue(maximumNumberPrintCopies);
    }

    /**
     * Moves the mode tab without firing its listener, so the caller must update its own mode
     * value.
     */
    public void setPrintModeTab(SegmentedButtonGroup mCurrentModeTab, int mode) {
        mCurrentModeTab.setPosition(mode, false);
    }

    public void setPrintPicture(boolean printPicture) {
        this.printPicture = printPicture;
    }

    /**
     * Needs initPanel first, since the range text view is bound there.
     */
    public void setRangeText(String printRangeText) {
        this.rangeText = printRangeText;
        rangeTextView.setText(rangeText);
    }

    /**
     * Keeps every page alive by setting the offscreen limit to the page count. ViewPager treats a
     * limit below 1 as 1, so an empty list still gets the default.
     */
    public final void initViewPager() {
        viewPager = rootView.findViewById(R.id.viewpager);

        viewPager.setOffscreenPageLimit(bitmapList.size());

        pagerAdapter = new PDFPrintPreViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The reset to page 0 is queued 100 ms later on the view's handler, after the adapter has
        // been set and the first layout pass can run.
        viewPager.postDelayed(this::resetPagerPosition, 100);

        // The index component receives this same list object, so its page dots follow later edits
        // to it but not a replacement list.
        indexComponent.bindViewPaperAndDataList(viewPager, bitmapList);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Tells the wrap-content pager which page is current before notifying the host, so
                // sizing and the host's reaction see the same position.
                viewPager.setCurrentPagePosition(position);
                if (getPageSelectedListener(Print4InchComponent.this) != null)
                    getPageSelectedListener(Print4InchComponent.this).onPageSelected(position, viewPager);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Only fires when the listener was set before init; a listener set later first hears of a
        // real page change.
        if (pageSelectedListener != null)
            pageSelectedListener.onPageSelected(0, viewPager);
    }

    /**
     * Touches the last-modified time of printed source files so they read as recently used. Type 1
     * uses the file item paths, and a null list there only logs. Type 2 uses the File list and
     * returns on null. Missing or blank paths are skipped, and any other type changes nothing.
     */
    public void upgradePDFFileLastModifyMills(int pngType, List<FileItemBean> allLocalPaths, List<File> allLocalPngs) {
        if (pngType == 1) {
            if (allLocalPaths == null) {
                Logger.d("打印的是图片 非PDF:");
            } else{
                for (FileItemBean fileItemBean : allLocalPaths) {
                    if (fileItemBean != null && !StringUtils.isBlank(fileItemBean.getFileItem().getFilePath())) {
                        if (new File(fileItemBean.getFileItem().getFilePath()).exists()){
                            long lastModify = System.currentTimeMillis();
                            boolean isModify = new File(fileItemBean.getFileItem().getFilePath()).setLastModified(lastModify);
                            Logger.d("修改文件最后修改时间:" + isModify);
                        }
                    }
                }
            }
        } else if (pngType == 2) {
            if (allLocalPngs == null) return;
            for (File localPng : allLocalPngs) {
                if (localPng != null && !StringUtils.isBlank(localPng.getAbsolutePath())) {
                    if (new File(localPng.getAbsolutePath()).exists()){
                        long lastModify = System.currentTimeMillis();
                        boolean isModify = new File(localPng.getAbsolutePath()).setLastModified(lastModify);
                        Logger.d("修改文件最后修改时间:" + isModify);
                    }
                }
            }
        }
    }

    /**
     * Resizes the preview pager to fit the screen while keeping the image's aspect ratio. The
     * smaller of the two screen-to-image ratios is used. Example: a 1080x2340 screen and a 576x400
     * image give min(1.875, 5.85) = 1.875, so the pager becomes 1080x750. A null bitmap hides the
     * preview layout and leaves the pager size as it was.
     */
    public void adjustImagePreviewLayout(Activity activity, Bitmap previewBitmap, ViewPager viewPager,
                                         View tempLayout, TextView templateName,
                                         AppBarLayout appBarLayout, FrameLayout viewPagerLayout) {

        if (previewBitmap != null) {
            tempLayout.setVisibility(View.VISIBLE);
        } else {
            tempLayout.setVisibility(View.GONE);
            return;
        }

        // Uses the raw display size, not the size of the pager's parent.
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        int imageWidth = previewBitmap.getWidth();
        int imageHeight = previewBitmap.getHeight();

        float scaleFactor = Math.min((float) screenWidth / imageWidth, (float) screenHeight / imageHeight);

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();

        int calculatedWidth = (int) (imageWidth * scaleFactor);
        int calculatedHeight = (int) (imageHeight * scaleFactor);
        // Both dimensions come from the same factor, so neither exceeds the screen and the ratio
        // is kept apart from truncation.
        layoutParams.height = calculatedHeight;
        layoutParams.width = calculatedWidth;

        viewPager.setLayoutParams(layoutParams);

    }

}
