/*
 * Models one home-screen menu item read from JSON and turns a tap on it into an action. Gson fills
 * the fields. convert copies them into a HomeMenuInfoEntity row tagged with a device. The
 * visibility checks judge normal items by id and all other items by menu type. onClick maps a
 * HomeMenuType to an activity launch, a web page, a confirmation dialog or a printer routine.
 * onOutsideHandleClick flags the types that onClick has no branch for. The printer routines read
 * connection state and device info from shared singletons.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.homemenu.HomeMenuMode;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.resources.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galnotra.android.edit.ui.account.MaterialActivity;
import com.galnotra.android.edit.ui.account.SudokuActivity;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryListActivity;
import com.galnotra.android.edit.ui.aipaint.AIPaintMainActivity;
import com.galnotra.android.edit.ui.bean.CleaningStageModel;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.excel.WhiteBoardActivity;
import com.galnotra.android.edit.ui.gallery.SelectCollageStyleActivity;
import com.galnotra.android.edit.ui.pdf.PDFMainActivity;
import com.galnotra.android.edit.ui.picture.CombinedLayoutActivity;
import com.galnotra.android.edit.ui.print.BluetoothDetailActivity;
import com.galnotra.android.edit.ui.splitPrinting.SplitContentSelectionActivity;
import com.galnotra.android.edit.ui.temp.local.MyTempActivity;
import com.galnotra.android.edit.ui.temp.local.PrintHistoryActivity;
import com.galnotra.android.edit.ui.temp.online.OnLineTempActivity;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.MarketManager;
import com.galnotra.android.edit.ui.utils.AsrRecordCheckInvoker;
import com.galnotra.android.edit.ui.web.WebPrintMainActivity;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import log.Logger;

import toast.ToastUtils;

import app.print.aop.PrintHeadCleanManager;

import util.StringUtils2;

import app.bluetooth.impl.BTPrinterManager;

import app.locale.HelpUrls;

import printer.DeviceManager;

/**
 * 首页菜单列表Bean
 */
public class HomeMenuBean {

    /**
     * Menu id from JSON "id". It is boxed, so it stays null when the key is absent, and convert
     * unboxes it, so a null id makes convert throw NullPointerException.
     */
    @SerializedName("id")
    private Integer menuId;

    @SerializedName("functionName")
    private String menuName;

    /**
     * Menu mode from JSON "functionType", compared against HomeMenuMode type codes; because the
     * field is primitive, a missing key leaves it 0.
     */
    @SerializedName("functionType")
    private int menuType;

    /**
     * Mapped from JSON "link"; convert stores it as the entity's iconUrl, and the entity's convert
     * puts it back here.
     */
    @SerializedName("link")
    private String menuIcon;

    /**
     * Drawable resource id that neither convert copies, so a bean rebuilt from a stored row holds
     * 0 until setLocalIcon is called.
     */
    @Expose
    @DrawableRes
    private int localIcon;

    /**
     * Boxed like menuId and also unboxed in convert, so it must be non-null there.
     */
    @SerializedName("sort")
    private Integer sort;

    @SerializedName("isNew")
    private boolean isNew;

    /**
     * Builds a new row for the given device; id stays 0, so Room assigns one on insert. Example: a
     * bean with menuId 5 and a null sort throws at setSort, because the Integer is unboxed to int.
     */
    public HomeMenuInfoEntity convert(String device) {
        HomeMenuInfoEntity entity = new HomeMenuInfoEntity();
        entity.setMenuId(getMenuId());
        entity.setDevice(device);
        entity.setMenuName(getMenuName());
        entity.setMenuType(getMenuType());
        entity.setIconUrl(getMenuIcon());
        entity.setSort(getSort());
        entity.setNew(isNew());
        return entity;
    }

    public boolean isMaterialMenu() {
        return menuType == HomeMenuMode.MATERIAL.getType();
    }

    public boolean isValidMenuType() {
        return HomeMenuMode.isValidMenuMode(menuType);
    }

    public boolean isNormalValidMenuId() {
        return HomeMenuType.isValidMenuId(menuId);
    }

    /**
     * Normal-mode items must carry an id that HomeMenuType accepts; every other mode passes only
     * if HomeMenuMode accepts its type code, and the id is then not checked.
     */
    public boolean isHomeCanShowMenu() {
        return isNormalMenu() ? isNormalValidMenuId() : isValidMenuType();
    }

    public boolean isNormalMenu() {
        return menuType == HomeMenuMode.NORMAL.getType();
    }

    /**
     * Static so callers can check before using a bean; a null context counts as invalid, while a
     * non-Activity context such as the application context always counts as valid.
     */
    public static boolean isContextInvalid(Context context) {
        if (null == context) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity)context).isFinishing() || ((Activity)context).isDestroyed();
        }
        return false;
    }

    /**
     * Requires a connected printer. Pocket-command devices clean through PrintHeadCleanManager;
     * ESC-command devices first load cleaning stage 0 and then run AsrRecordCheckInvoker. Other device
     * kinds, or no device info, do nothing. When not connected, the user is toasted and sent to
     * Bluetooth setup.
     */
    private void onCleanPrintHead(Context context) {
        // Connection is checked once, before any device lookup.
        if (BTPrinterManager.getInstance().isConnect()) {
            Devices devices = DeviceManager.getInstance(context).getDevices();
            if (devices != null) {
                // Pocket-command is tested first, so a device reporting both command kinds takes
                // the PrintHeadCleanManager path.
                if (devices.isPocketCommand()) {
                    PrintHeadCleanManager.getInstance().beginCleanHead(context);
                } else if (devices.isPrintModelESCCommand()) {
                    // The stage is delivered to a listener, so the device-dependent work happens
                    // later, inside the callback.
                    TroubleRemovalManager.getInstance().getCleaningStageByType(context,
                            0, new TroubleRemovalManager.OnStageLoadedListener() {
                                @Override
                                public void onStageLoaded(@Nullable CleaningStageModel startStage) {
                                    // The outer devices value may be stale by the time the
                                    // listener runs, so it is fetched and null-checked again.
                                    Devices devices = DeviceManager.getInstance(context).getDevices();
                                    if (devices != null) {
                                        // The print count comes from the Bluetooth manager, while
                                        // the two thresholds come from the device profile.
                                        int printFrequency = BTPrinterManager.getInstance().getPrintFrequency();
                                        int cleaningFrequency = devices.getCleaningFrequency();
                                        int cleaningRemindersNumber = devices.getCleaningRemindersNumber();

                                        AsrRecordCheckInvoker printHeadCleaner = new AsrRecordCheckInvoker();
                                        // Casts the context to BaseActivity, so this path throws
                                        // ClassCastException for any other context. The arguments
                                        // go in the order cleaning frequency, print frequency,
                                        // reminder count.
                                        printHeadCleaner.startCleaning((BaseActivity) context,
                                                cleaningFrequency, printFrequency,
                                                cleaningRemindersNumber);
                                    }
                                }
                            });
                }
            }
        } else {
            ToastUtils.show(R.string.str_connect_printer_first);
            // This class's simple name is passed as the entry source for the Bluetooth screen.
            BluetoothActivity.entryBluetoothPaper(context, this.getClass().getSimpleName());
        }
    }

    private void onCombinedPrint(Context context) {
        CombinedLayoutActivity.start(context);
    }

    /**
     * Nothing is sent to the printer until the user confirms the dialog; cancelling closes it with
     * no effect.
     */
    private void onPrintSelfPage(Context context) {
        BluetoothDetailActivity.ConfirmCallback listener =
            new BluetoothDetailActivity.ConfirmCallback() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    PrintHeadCleanManager.getInstance().startPrintSelfTestPage(context,
                        new PrintHeadCleanManager.PrintResultCallback() {
                            @Override
                            public void getSuccess() {
                            }

                            @Override
                            public void getError(int result) {
                            }
                        });
                }
            };
        this.showCommonDialog(context, context.getString(R.string.str_print_self_test),
                context.getString(R.string.str_self_test_msg), listener);
    }

    /**
     * Adapts MessageDialog's two-button listener to the single ConfirmCallback. The listener must
     * be non-null, because confirm calls it without a check. The dialog is cancelable, so it can
     * close without either button.
     */
    private void showCommonDialog(Context context, String title, String msg,
                                  BluetoothDetailActivity.ConfirmCallback listener) {
        new MessageDialog.Builder(context).setTitle(title).setMessage(msg)
                .setConfirm(R.string.str_sure)
                .setCancel(context.getString(R.string.str_cancel)).setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialogs) {
                        listener.onConfirm(dialogs);
                    }

                    @Override
                    public void onCancel(BaseDialog dialogs) {
                    }
                })
                .show();
    }

    /**
     * Opens the material screen with this bean's id as the "functionId" extra, unlike the Material
     * branch of onClick, which starts the same activity with no extra.
     */
    public void onMaterialMenuClick(Context context) {
        Intent intent = new Intent(context, MaterialActivity.class);
        intent.putExtra("functionId", getMenuId());
        context.startActivity(intent);
    }


    /**
     * Dispatches on the HomeMenuType argument, not on this bean's menuId field. Branches are
     * tested in order, and a type with no branch, such as those in onOutsideHandleClick, falls
     * through and does nothing.
     */
    public void onClick(Context context, HomeMenuType menuId) {
        if (menuId == HomeMenuType.More) {
            ToastUtils.show("打开更多");
        }else if (menuId == HomeMenuType.System_Template) {
            context.startActivity(new Intent(context, OnLineTempActivity.class));
        } else if (menuId == HomeMenuType.Mall) {
            // When the market URL is empty, the store page is not opened and a not-developed toast
            // appears instead.
            String marketUrl = MarketManager.getInstance().getMarketUrl();
            if(!StringUtils2.isEmpty(marketUrl)) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // WIN_TITLE and URL carry the page title and address to WebViewActivity; the
                // Tutorial branch uses the same keys.
                intent.putExtra("WIN_TITLE", context.getString(R.string.str_store));
                intent.putExtra("URL", marketUrl);
                context.startActivity(intent);
            } else {
                ToastUtils.show(context.getResources().getString(R.string.str_in_undeveloped));
            }
        } else if (menuId == HomeMenuType.AI_Library) {
            Intent intent = new Intent(context, AIGalleryListActivity.class);
            intent.putExtra("intent_from", "HomeFragment");
            context.startActivity(intent);
        } else if (menuId == HomeMenuType.Documents_Print) {
            context.startActivity(new Intent(context, PDFMainActivity.class));
        } else if (menuId == HomeMenuType.Web_Page_Print) {
            context.startActivity(new Intent(context, WebPrintMainActivity.class));
        } else if (menuId == HomeMenuType.Tutorial) {
            // The help address depends on the current device and the help-center category code.
            String helpUrl = HelpUrls.getHelpUrlWithDevicesAndType(context,
                    FunctionCategory.HELP_CENTER.getCode());
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("WIN_TITLE", context.getString(R.string.str_tutorial));
            intent.putExtra("URL", helpUrl);
            context.startActivity(intent);
        } else if (menuId == HomeMenuType.Split_Print) {
            context.startActivity(new Intent(context, SplitContentSelectionActivity.class));
        } else if (menuId == HomeMenuType.Material) {
            context.startActivity(new Intent(context, MaterialActivity.class));
        } else if (menuId == HomeMenuType.Sudoku) {
            context.startActivity(new Intent(context, SudokuActivity.class));
        } else if (menuId == HomeMenuType.Picture_Puzzle) {
            context.startActivity(new Intent(context, SelectCollageStyleActivity.class));
        } else if (menuId == HomeMenuType.My_Template) {
            Intent myTempActivity = new Intent(context, MyTempActivity.class);
            myTempActivity.putExtra("intent_from", "HomeActivity");
            myTempActivity.putExtra("tablayout_current_position", 0);
            context.startActivity(myTempActivity);
        } else if (menuId == HomeMenuType.Print_History) {
            context.startActivity(new Intent(context, PrintHistoryActivity.class));
        } else if (menuId == HomeMenuType.Graffiti) {
            Intent intent = new Intent(context, WhiteBoardActivity.class);
            intent.putExtra("intent_source", "from_home");
            context.startActivity(intent);
        } else if (menuId == HomeMenuType.AI_Image_Generated) {
            // ai绘画
            context.startActivity(new Intent(context, AIPaintMainActivity.class));
        } else if (menuId == HomeMenuType.Print_Self_Test_Page) {
            // 打印自检页
            if (isContextInvalid(context)) {
                // Returns before building the self-test dialog when the context is null, finishing
                // or destroyed, since a dialog needs a live activity window.
                return;
            }
            onPrintSelfPage(context);
        } else if (menuId == HomeMenuType.Cleaning_Print_Head) {
            //清洗打印头
            if (isContextInvalid(context)) {
                // Same guard before the cleaning flow, which uses the context for device lookup,
                // navigation and the BaseActivity cast.
                return;
            }
            onCleanPrintHead(context);
        }else if (menuId == HomeMenuType.Combined_Print) {
            onCombinedPrint(context);
        }else if (menuId == HomeMenuType.AI_Image_Enhancement) {
            // Goes through the login-checked method below rather than acting directly.
            onAIImageEnhancement(context);
        }else if (menuId == HomeMenuType.UNKNOWN) {
            Logger.d("还未上线的首页菜单功能，无事件");
        }
    }

    /**
     * Join point for onAIImageEnhancement, built on first call. It is volatile so the
     * double-checked setup below publishes a fully configured object to other threads.
     */
    private volatile aop.AopJoinPoint onAIImageEnhancement$$bdb230cf970d8e53cea84e6f1e326c54$$AndroidAOPField;

    // Only guarded by the login check; the body itself does nothing.
    @LoginCheck
    @annotations.AopAnnotation(keepName = "onAIImageEnhancement")
    private void onAIImageEnhancement(Context context) {
        if (onAIImageEnhancement$$bdb230cf970d8e53cea84e6f1e326c54$$AndroidAOPField == null) {
            // Locks on this bean, so each bean instance builds its own join point at most once.
            synchronized (this) {
                if (onAIImageEnhancement$$bdb230cf970d8e53cea84e6f1e326c54$$AndroidAOPField == null) {
                    // Records the invoker class name, the declaring class, the public method name,
                    // the suffixed method name and this instance.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.bean.homemenu.OnAIImageEnhancementInvoker", HomeMenuBean.class, "onAIImageEnhancement", "onAIImageEnhancement$$bdb230cf970d8e53cea84e6f1e326c54$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    // Argument classes, parameter names and return type mirror the method
                    // signature: one Context named context, returning void.
                    joinPoint.setArgClasses(new Class[]{Context.class});
                    joinPoint.setParamNames(new String[]{"context"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.bean.homemenu.OnAIImageEnhancementInvoker(), false);
                    // Assigned only after every setter has run, so a thread that sees it non-null
                    // outside the lock gets a complete join point.
                    onAIImageEnhancement$$bdb230cf970d8e53cea84e6f1e326c54$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Every call, including the first, passes the context as the sole argument to the join
        // point.
        onAIImageEnhancement$$bdb230cf970d8e53cea84e6f1e326c54$$AndroidAOPField.joinPointExecute(new Object[]{context}, null);
    }

    @annotations.AopAnnotation(keepName = "onAIImageEnhancement$$bdb230cf970d8e53cea84e6f1e326c54$$AndroidAOP")
    public void onAIImageEnhancement$$bdb230cf970d8e53cea84e6f1e326c54$$AndroidAOP(Context context) {

    }

    /**
     * Returns true for exactly the five types that onClick has no branch for, so the caller must
     * handle that tap itself; every other type, including null, returns false.
     */
    public boolean onOutsideHandleClick(HomeMenuType menuId) {
        if(menuId == HomeMenuType.Picture_Print || menuId == HomeMenuType.Speech_Recognition ||
                menuId == HomeMenuType.Image_Recognition || menuId == HomeMenuType.Document_Scanning ||
                menuId == HomeMenuType.AI_Image_Cutout) {
            return true;
        }
        return false;
    }

    @DrawableRes
    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(@DrawableRes int localIcon) {
        this.localIcon = localIcon;
    }

    public Integer getMenuId() { return menuId; }

    public void setMenuId(Integer menuId) { this.menuId = menuId; }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @NonNull
    @Override
    public String toString() {
        return "HomeMenuBean{" +
                "menuId=" + menuId +
                ", sort=" + sort +
                ", menuName='" + menuName + '\'' +
                ", menuType=" + menuType +
                ", menuIcon='" + menuIcon + '\'' +
                ", isNew=" + isNew +
                '}';
    }
}
