/*
 * Drives the editor's action bar and the property panel shown for the selected element on an
 * EditMainLayout canvas. getInstance returns one shared instance and stores the canvas in a static
 * field. init then binds the buttons and attaches their listeners, and it reads that field, so
 * getInstance must run first. showMenu picks a panel by Menu value and swaps it into the menu
 * frame, tracking it in currentComponent and isShowing. The button handlers forward actions to the
 * canvas, while clear and dismiss reset the panel state and return the buttons to the no-selection
 * layout.
 */
package com.galnotra.android.edit.ui.edit.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.superLei.aoparms.annotation.Statistics;

import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.util.ClickHelper;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.talranex.data.Menu;
import com.galnotra.android.edit.ui.edit.coding.barcode.BarcodeComponentNew;
import com.galnotra.android.edit.ui.edit.coding.qrcode.QrCodeComponentNew;
import com.galnotra.android.edit.ui.edit.frame.FrameComponentNew;
import com.galnotra.android.edit.ui.edit.image.logo.LogoComponentNew;
import com.galnotra.android.edit.ui.edit.image.picture.PictureComponent;
import com.galnotra.android.edit.ui.edit.line.LineComponent;
import com.galnotra.android.edit.ui.edit.move.PositionComponentNew;
import com.galnotra.android.edit.ui.edit.serial.SerialNumberComponent;
import com.galnotra.android.edit.ui.edit.shape.ShapeComponent;
import com.galnotra.android.edit.ui.edit.table.TableComponent;
import com.galnotra.android.edit.ui.edit.text.TextComponentNew;
import com.galnotra.android.edit.ui.edit.time.TimeComponentNew;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.edit.ui.widget.ProgressDialog;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

/**
 * 菜单组件
 */
public class MenuComponentNew {
    //当前显示的视图
    public Menu currentShowMenu;
    //选择节点的View
    public View selectedView;
    //当前显示的组件视图
    public View currentComponent;
    /**
     * Set in init; of the panel builders, only showPictureComponent reads it, so that panel needs
     * init to have run.
     */
    public Context context;
    //标识当前是否显示组件视图
    public volatile boolean isShowing;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static MenuComponentNew menuComponent;
    /**
     * Replaced on every getInstance call, even when the instance already exists. The click
     * handlers read this field when clicked, so actions go to the most recently passed canvas.
     */
    public static EditMainLayout printLayout;
    /**
     * Container passed to init; all action buttons are looked up inside it.
     */
    public LinearLayout mActionAndMenuLayout;
    /**
     * Frame that hosts the property panel; removeComponent detaches the current panel from here.
     */
    public FrameLayout mMenuLayout;

    /**
     * Bound by findViewById in init and null before init runs, so updateLockUI or the state
     * methods below need init first.
     */
    public NormalButton mActionMenu;
    public NormalButton mActionDelete;
    public NormalButton mActionClear;
    public NormalButton mActionMulti;
    public NormalButton mActionRotate;
    public NormalButton mActionLock;
    public NormalButton mActionCopy;
    public NormalButton mActionCenter;


    /**
     * Does not check editRelativeLayout for null before storing it, so a null argument clears the
     * canvas used by the handlers and by showMenu's guard.
     */
    public static MenuComponentNew getInstance(EditMainLayout editRelativeLayout) {
        if (menuComponent == null) {
            menuComponent = new MenuComponentNew();
        }
        printLayout = editRelativeLayout;
        return menuComponent;
    }

    /**
     * 初始化
     */
    public void init(Context context, LinearLayout layout) {
        // The container must be stored before the button lookups that search inside it.
        this.mActionAndMenuLayout = layout;
        this.context = context;
        this.mMenuLayout = layout.findViewById(R.id.act_edit_menu_layout);
        this.mActionMenu = mActionAndMenuLayout.findViewById(R.id.act_edit_action_menu_img);
        this.mActionDelete = mActionAndMenuLayout.findViewById(R.id.act_edit_action_delete_btn);
        this.mActionClear = mActionAndMenuLayout.findViewById(R.id.act_edit_action_clear_btn);
        this.mActionMulti = mActionAndMenuLayout.findViewById(R.id.act_edit_action_multi_btn);
        this.mActionRotate = mActionAndMenuLayout.findViewById(R.id.act_edit_action_rotate_btn);
        this.mActionLock = mActionAndMenuLayout.findViewById(R.id.act_edit_action_lock_btn);
        this.mActionCenter = mActionAndMenuLayout.findViewById(R.id.act_edit_action_center_btn);
        this.mActionCopy = mActionAndMenuLayout.findViewById(R.id.act_edit_action_copy_btn);
        // Runs after every button is bound, because it calls setOnClickListener on each one.
        initListener();
    }

    //按钮点击监听
    private void initListener() {
        //隐藏菜单视图
        this.mActionMenu.setOnClickListener(view -> {
            // Only closes the panel; currentShowMenu and the button states are left as they were.
            removeComponent();
        });
        //删除按钮
        this.mActionDelete.setOnClickListener(view -> {
            // In multi-select mode, clears the chosen views and switches to the no-handles layout
            // with clear-all shown. It then closes any panel and resets currentShowMenu. In single
            // mode it deletes only when there is a current view, then clear() resets the panel and
            // buttons.
            if (printLayout.isMultipleChoiceType()) {
                printLayout.clearChoseView();
                changeHandleLayoutState(false);
                changeClearState(true);
                if (isShowing) {
                    removeComponent();
                }
                currentShowMenu = Menu.Default;
            } else {
                if (printLayout.isNowView())
                    printLayout.delView();
                MenuComponentNew.this.clear();
            }
            // Runs after either branch: records the delete, then drops the old border before
            // recomputing it from the remaining elements.
            printLayout.onOperationDelete();
            printLayout.clearBorder();
            printLayout.calculateBorderFormElements();
        });
        //清除所有按钮
        this.mActionClear.setOnClickListener(view -> {
            // Empties the canvas, then takes the same reset and border recompute path as a delete.
            printLayout.clearView();
            MenuComponentNew.this.clear();
            printLayout.onOperationDelete();
            printLayout.clearBorder();
            printLayout.calculateBorderFormElements();
        });
        //多选按钮
        this.mActionMulti.setOnClickListener(view -> {
            // Toggles the mode, then reads it back from the canvas so the UI follows the value the
            // canvas actually holds.
            printLayout.setMultipleChoiceType(!printLayout.isMultipleChoiceType());
            setInMultipleType(printLayout.isMultipleChoiceType());

        });
        //锁定
        this.mActionLock.setOnClickListener(view -> {
            if (printLayout != null) {
                // The new lock state is the inverse of the button's selected state, so the button
                // acts as the source of truth. The button is updated before the canvas.
                boolean isLock = !mActionLock.isSelected();
                updateLockUI(isLock);
                printLayout.setLock(isLock);
            }
        });
        //旋转
        this.mActionRotate.setOnClickListener(view -> {
            if (printLayout != null) {
                printLayout.setRotate();
            }
        });
        //居中对齐
        this.mActionCenter.setOnClickListener(view -> {
            if (printLayout != null) {
                // Centers on both axes, then records a single move operation for the undo history.
                printLayout.alignHorizontalCenter();
                printLayout.alignVerticalCenter();
                printLayout.onOperationMove();
            }
        });
        //复制
        this.mActionCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickHelper.onlyFirstSameView(mActionCopy, new ClickHelper.Callback() {
                    @Override
                    public void onClick(View view) {
                        if (printLayout != null) {
                            // Copies the checked view, then records it as a create operation.
                            printLayout.copyCheckView();
                            printLayout.onOperationCreate();
                        }
                    }
                });

            }
        });


        // Registered on the canvas that is current when init runs; a canvas passed to a later
        // getInstance call does not receive this listener from here.
        printLayout.setOnCancelMultiMode(new EditMainLayout.OnCancelMultiMode() {
            @Override
            public void onCancelMulti() {
                // Only shows the single-select message; button states are not changed here.
                showOnMultipleStatusMsg(false);
            }
        });

    }


    /**
     * Both branches call clear() first, and clear() leaves the multi button selected, so the
     * selection is set afterwards. Entering multi mode ends with the button unselected and
     * isShowing true even though no panel is attached. The delete handler relies on that flag to
     * call removeComponent.
     */
    public void setInMultipleType(boolean setItIn) {
        if (setItIn) {
            MenuComponentNew.this.clear();
            isShowing = true;
            changeMultiState(false);
            showOnMultipleStatusMsg(true);
        } else {
            MenuComponentNew.this.clear();
            changeMultiState(true);
            showOnMultipleStatusMsg(false);
        }
    }


    public void showOnMultipleStatusMsg(boolean isOnMultiple) {
        if (isOnMultiple) {
            // Builds a new ProgressDialog on each call, using the canvas context and an app string
            // for the message.
            new ProgressDialog(printLayout.getContext()).
                    showSuccess(LoggerUtils.getApp().getString(R.string.str_enter_multiple_choice_mode));
        } else {
            new ProgressDialog(printLayout.getContext()).
                    showSuccess(LoggerUtils.getApp().getString(R.string.str_enter_exclusive_choice_mode));
        }
    }

    /**
     * 检查功能选项卡选中状态
     *
     * @param menu 当前点击的选项
     */
    public void checkMenuCheckState(Menu menu) {
        // Acts only when the current element's type maps to the clicked menu. Example: a text
        // element with Menu.Text stores the view and shows delete and the handle buttons. With
        // Menu.Logo nothing changes, and selectedView keeps its previous value.
        ViewParamsBean cNowViewBean = printLayout.getNowParams();
        if (cNowViewBean != null) {
            if (printLayout.viewTypeToMenu(cNowViewBean.getViewType()) == menu) {
                selectedView = printLayout.getNowView();
                if (selectedView != null) {
                    changeHandleLayoutState(true);
                    changeClearState(false);
                    // Selects the multi button, unlike changeFuncAreaState(true), which unselects
                    // it.
                    changeMultiState(true);
                }
            }
        }
    }


    /**
     * 显示组件视图
     *
     * @param menu 当前点击的选项
     */
    public void showMenu(Menu menu, boolean isEditMode) {
        // Dereferences menu, so a null menu throws here.
        Logger.d("currentShowMenu:" + menu.getValue() + "\t\tisEditMode:" + isEditMode);
        // Skips rebuilding when the same menu's panel is already open for the same selected view.
        // The comparison uses selectedView from the previous call, before checkMenuCheckState
        // updates it.
        if (printLayout != null && isShowing() && selectedView == printLayout.getNowView() && currentShowMenu == menu) {
            // Logo is excluded: tapping Logo twice on the same element rebuilds its panel, while
            // tapping Text twice returns early the second time.
            if (!menu.getValue().equals(Menu.Logo.getValue())) {//logo特殊
                return;
            }
        }


        //检查界面功能选项卡选中状态
        checkMenuCheckState(menu);
        // Recorded before the switch, so Default is stored as well even though removeComponent
        // does not touch this field.
        currentShowMenu = menu;

        //选择对应视图
        switch (menu) {
            case Logo:
                showLogoComponent(mMenuLayout, printLayout, isEditMode);
                break;//显示logo组件视图
            case Text:
                showTextComponent(mMenuLayout, printLayout);
                break;//显示文字组件视图
            case Barcode:
                showBarcodeComponent(mMenuLayout, printLayout);
                break;//显示一维码组件视图
            case QrCode:
                showQrCodeComponent(mMenuLayout, printLayout);
                break;//显示二维码组件视图
            case Picture:
                showPictureComponent(mMenuLayout, printLayout);
                break;//显示图片组件视图
            case Time:
                showTimeComponent(mMenuLayout, printLayout);
                break;//显示时间组件视图
            case Frame:
                showFrameComponent(mMenuLayout, printLayout);
                break;//显示框选组件视图
            case MOVE:
                showPosition(mMenuLayout, printLayout);
                break;//显示对齐组件视图
            // Unlike the other panels, the table panel is built without a showFrame call.
            case Table:
                Logger.d("Table");
                showTableComponent(mMenuLayout, printLayout);
                break;//显示表格组件视图
            case Shape:
                Logger.d("Shape");
                showShapeComponent(mMenuLayout, printLayout);
                break;//显示形状组件视图
            case Line:
                Logger.d("Line");
                showLineComponent(mMenuLayout, printLayout);
                break;//显示线条组件视图
            case Serial:
                Logger.d("Serial");
                showSerialNumberComponent(mMenuLayout, printLayout);
                break;//序列号
            case Default:
                removeComponent();
                break;//隐藏菜单视图
            default:
                break;
        }
        // Runs after any panel change so the lock button matches the newly current element.
        updateUI();
    }

    /**
     * 更新ui
     */
    public void updateUI() {
        // Does nothing without a canvas or a current element, so the lock button then keeps its
        // last state.
        if (printLayout == null) {
            return;
        }
        if (printLayout.getNowParams() != null)
            updateLockUI(printLayout.getNowParams().isLock());

    }

    /**
     * 显示锁定状态
     */
    public void updateLockUI(boolean isLock) {
        // This selected state is what the lock click handler inverts on the next click.
        mActionLock.setSelected(isLock);
    }

    /**
     * 显示文字组件视图
     */
    @Statistics(3002)
    public void showTextComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        // Each show method follows the same order: remove the old panel, set isShowing, build the
        // component into viewGroup, call showFrame, and store its root view so removeComponent can
        // detach it. The printLayout parameter shadows the static field.
        removeComponent();
        isShowing = true;
        TextComponentNew textComponentNew = new TextComponentNew(viewGroup, printLayout);
        textComponentNew.showFrame(1);
        currentComponent = textComponentNew.getComponent();
    }

    /**
     * 显示图片组件视图
     */
    @Statistics(3006)
    public void showPictureComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        removeComponent();
        isShowing = true;
        // Uses the context field from init rather than viewGroup's context.
        PictureComponent pictureComponentNew = new PictureComponent(context, viewGroup, printLayout);
        pictureComponentNew.showFrame(1);
        currentComponent = pictureComponentNew.getComponent();
    }

    /**
     * 显示画笔组件视图
     */
    public void showBrushComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
    }

    /**
     * 显示excel
     */
    public void showExcelComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
    }

    /**
     * 显示扫描组件视图
     */
    public void showScanComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
    }

    /**
     * 显示时间组件视图
     */
    @Statistics(3007)
    public void showTimeComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        removeComponent();
        isShowing = true;
        // Reads getNowParams() without a null check, so opening the time panel with no current
        // element throws here.
        Logger.d("初始化时间弹出之前时间文本:" + printLayout.getNowParams().getContentText());
        TimeComponentNew timeComponentNew = new TimeComponentNew(viewGroup, printLayout);
        timeComponentNew.showFrame(1);
        currentComponent = timeComponentNew.getComponent();
    }

    /**
     * 显示一维码组件视图
     */
    @Statistics(3003)
    public void showBarcodeComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        removeComponent();
        isShowing = true;
        BarcodeComponentNew barcodeComponentNew = new BarcodeComponentNew(viewGroup, printLayout);
        barcodeComponentNew.showFrame(1);
        currentComponent = barcodeComponentNew.getComponent();
    }


    /**
     * 显示二维码组件视图
     */
    @Statistics(3004)
    public void showQrCodeComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        removeComponent();
        isShowing = true;
        QrCodeComponentNew qrCodeComponentNew = new QrCodeComponentNew(viewGroup, printLayout);
        qrCodeComponentNew.showFrame(1);
        currentComponent = qrCodeComponentNew.getComponent();
    }


    /**
     * 显示Logo组件视图
     */
    @Statistics(3005)
    public void showLogoComponent(FrameLayout flContainer, EditMainLayout printLayout, boolean isEditMode) {
        removeComponent();
        isShowing = true;
        LogoComponentNew logoComponent = new LogoComponentNew(flContainer, printLayout, isEditMode);
        logoComponent.showFrame(1);
        currentComponent = logoComponent.getComponent();
    }


    /**
     * 显示边框组件视图
     */
    @Statistics(3008)
    public void showFrameComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        removeComponent();
        isShowing = true;
        FrameComponentNew frameComponentNew = new FrameComponentNew(viewGroup, printLayout);
        frameComponentNew.showFrame(1);
        currentComponent = frameComponentNew.getComponent();
    }


    /**
     * 显示对齐组件视图
     */
    public void showPosition(ViewGroup viewGroup, EditMainLayout printLayout) {
        removeComponent();
        isShowing = true;
        PositionComponentNew positionComponent = new PositionComponentNew(viewGroup, printLayout);
        // Passes 0 to showFrame, where every other panel passes 1.
        positionComponent.showFrame(0);
        currentComponent = positionComponent.getComponent();
    }

    /**
     * 显示表格组件视图
     */
    public void showTableComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        removeComponent();
        isShowing = true;
        // The panel is constructed and its view recorded, without a showFrame call.
        TableComponent tableComponent = new TableComponent(viewGroup.getContext(), viewGroup, printLayout);
        currentComponent = tableComponent.getComponent();
    }

    /**
     * 显示形状组件视图
     */
    public void showShapeComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        Logger.d("showShapeComponent");
        removeComponent();
        isShowing = true;
        // Takes its context from the host view group, as the line and serial panels do.
        ShapeComponent shapeComponent = new ShapeComponent(viewGroup.getContext(), viewGroup, printLayout);
        shapeComponent.showFrame(1);
        currentComponent = shapeComponent.getComponent();
    }

    /**
     * 显示线条
     */
    public void showLineComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        removeComponent();
        isShowing = true;
        LineComponent lineComponent = new LineComponent(viewGroup.getContext(), viewGroup, printLayout);
        lineComponent.showFrame(1);
        currentComponent = lineComponent.getComponent();
    }

    /**
     * Follows the same remove, mark, build, showFrame(1) and record order as the other panel
     * builders.
     */
    public void showSerialNumberComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        Logger.d("showSerialNumberComponent");
        removeComponent();
        isShowing = true;
        SerialNumberComponent serialNumberComponent = new SerialNumberComponent(viewGroup.getContext(), viewGroup, printLayout);
        serialNumberComponent.showFrame(1);
        currentComponent = serialNumberComponent.getComponent();
    }


    /**
     * 移除组件视图
     */
    public void removeComponent() {
        // Detaches only a recorded panel but always resets both fields, so calling it with nothing
        // shown is harmless. currentShowMenu and selectedView are left unchanged.
        if (currentComponent != null) {
            mMenuLayout.removeView(currentComponent);
        }
        currentComponent = null;
        isShowing = false;
    }

    /**
     * 处理相关界面的显示
     */
    public void changeHandleLayoutState(boolean isShowHandleIcon) {
        // The four per-element handle buttons are shown or hidden together; delete and clear-all
        // are handled by changeClearState.
        if (isShowHandleIcon) {
            this.mActionLock.setVisibility(View.VISIBLE);
            this.mActionRotate.setVisibility(View.VISIBLE);
            this.mActionCenter.setVisibility(View.VISIBLE);
            this.mActionCopy.setVisibility(View.VISIBLE);
        } else {
            this.mActionLock.setVisibility(View.GONE);
            this.mActionRotate.setVisibility(View.GONE);
            this.mActionCenter.setVisibility(View.GONE);
            this.mActionCopy.setVisibility(View.GONE);
        }
    }

    /**
     * 修改清除状态
     */
    public void changeClearState(boolean isClear) {
        // Keeps delete and clear-all mutually exclusive: exactly one of the two is visible after
        // each call.
        if (isClear) {
            this.mActionDelete.setVisibility(View.GONE);
            this.mActionClear.setVisibility(View.VISIBLE);
        } else {
            this.mActionDelete.setVisibility(View.VISIBLE);
            this.mActionClear.setVisibility(View.GONE);
        }
    }

    /**
     * 修改多选状态
     * <p>
     * isMulti 是否在多选
     */
    public void changeMultiState(boolean isMulti) {
        // Changes only the selected state; the button stays visible.
        this.mActionMulti.setSelected(isMulti);
    }


    /**
     * 修改功能区状态
     * <p>
     * isEdit 是否在编辑
     */
    public void changeFuncAreaState(boolean isEdit) {
        // Edit mode shows the handles, shows delete and unselects multi. Otherwise the handles are
        // hidden, clear-all is shown and multi is selected.
        if (isEdit) {
            changeHandleLayoutState(true);
            changeClearState(false);
            changeMultiState(false);
        } else {
            changeHandleLayoutState(false);
            changeClearState(true);
            changeMultiState(true);
        }
    }


    /**
     * 移除视图移除组件
     */
    public void clear() {
        // Closes the panel only if one is marked showing, then resets the menu to Default and
        // applies the no-selection button layout. selectedView is kept.
        if (isShowing) {
            removeComponent();
        }
        currentShowMenu = Menu.Default;
        changeFuncAreaState(false);
    }


    public Menu getCurrentShowMenu() {
        return currentShowMenu;
    }

    public View getSelectedView() {
        return selectedView;
    }


    public boolean isShowing() {
        return isShowing;
    }


    /**
     * 取消所有组件的选中状态
     */
    public void dismiss() {
        // Also forgets selectedView, so the next showMenu cannot take the early return for the
        // previous element.
        clear();
        selectedView = null;
    }


    public void setLock(boolean isLock) {
    }


}
