/*
 * Runs the edit screen's action bar and the property panel below it. One shared instance is
 * obtained through getInstance, which also stores the static EditMainLayout. init must then run
 * before anything else, because it finds the buttons inside menuLayout and attaches their click
 * handlers. showMenu maps the selected element's Menu value to a panel component. Each show method
 * removes the old panel with hideComponent and records the new one in currentComponent and
 * currentView, so that later update, hide and activity-result calls reach it. Most actions first
 * pass through a lazily built aop.AopJoinPoint, which is handed a companion method name, before
 * the work is done.
 */
package com.galnotra.android.edit.ui.edit.menu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.app.common.aop.annotation.Statistics;
import com.talranex.data.Menu;
import app.locale.LoggerUtils;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.coding.barcode.BarcodeComponent;
import com.galnotra.android.edit.ui.edit.coding.qrcode.QrCodeComponent;
import com.galnotra.android.edit.ui.edit.frame.FrameComponent;
import com.galnotra.android.edit.ui.edit.image.logo.LogoComponent;
import com.galnotra.android.edit.ui.edit.image.picture.PictureComponent;
import com.galnotra.android.edit.ui.edit.line.LineComponent;
import com.galnotra.android.edit.ui.edit.move.PositionComponent;
import com.galnotra.android.edit.ui.edit.serial.SerialNumberComponent;
import com.galnotra.android.edit.ui.edit.shape.ShapeComponent;
import com.galnotra.android.edit.ui.edit.table.TableComponent;
import com.galnotra.android.edit.ui.edit.text.TextComponent;
import com.galnotra.android.edit.ui.edit.time.TimeComponent;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.widget.ProgressDialog;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.List;

import app.editor.border.CombineEditMenu;

import privelio.ImmutableSetFactory;

import log.PrintEditLogUtil;

import ui.base.BaseEditView;

import template.online.OnlineTemplateMenu;

import com.galnotra.android.base_lib.util.ClickHelper;

/**
 * Holds shared state for one bar: which panel is open, which element it was opened for, and
 * template resizing data. Static handlers read only the static editLayout, so they work without an
 * instance reference.
 */
public class MenuComponent {

    /**
     * Static, and replaced on every getInstance call, so every static handler acts on the layout
     * passed most recently. It is null until getInstance receives a layout, and the click handlers
     * that check it do nothing in that case.
     */
    public static EditMainLayout editLayout;
    /**
     * Clicking this image only hides the open panel; it does not reset the menu state.
     */
    public NormalButton actionMenuImage;
    /**
     * Only one of the delete and clear buttons is visible at a time: changeClearState hides one
     * when it shows the other.
     */
    public NormalButton deleteButton;
    public NormalButton clearButton;
    /**
     * This button's selected flag follows the choice mode. setInMultipleType sets it false in
     * multiple mode and true outside it.
     */
    public NormalButton multiButton;
    public NormalButton rotateButton;
    public NormalButton lockButton;
    public NormalButton centerButton;
    public NormalButton copyButton;
    public NormalButton mirrorButton;

    /**
     * Root of the bar, used by init and initView to look up the container and every button.
     */
    public LinearLayout menuLayout;
    /**
     * Parent that each panel's root view is added to and, in hideComponent, removed from.
     */
    public FrameLayout menuContainer;
    public Context context;
    //menu component
    public BaseEditView currentComponent;
    /**
     * Root view of the current panel. hideComponent keeps this reference so it can detach the view
     * from menuContainer.
     */
    public View currentView;
    /**
     * Set true by each show method and by setInMultipleType(true); set false by hideComponent. It
     * is marked volatile, so a write is visible to reads on other threads.
     */
    public volatile boolean isShowing;

    /**
     * The container that the template panel enlarged. hideComponent needs it to animate the height
     * back, then clears it.
     */
    public ViewGroup templateViewGroup;
    /**
     * Height that the template container returns to when the template panel closes. It starts as
     * WRAP_CONTENT, which is -2, until the template panel first captures a real height.
     */
    public int templateHeight;
    /**
     * True only while the template panel is open. hideComponent reads it to decide whether a
     * height animation back is needed.
     */
    public boolean isTemplateShowing = false;

    /**
     * The menu whose panel was last requested. showMenu and updateComponent compare it by
     * reference; clear and onMenuActionDelete reset it to Menu.Default.
     */
    public Menu currentShowMenu;

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static MenuComponent instance;
    /**
     * Kept apart from currentComponent so that showMenu can still compare the logo panel's edit
     * mode with the one requested.
     */
    public LogoComponent logoComponent;
    /**
     * Given in init and passed only to the template menu when it is built.
     */
    public PaperInfo paperInfo;
    /**
     * The element view captured by checkMenuCheckState. showMenu and updateComponent compare it by
     * reference with editLayout.getNowView() to tell whether the selection has changed.
     */
    public View selectedView;
    /**
     * Called after a clear-all, and only when it is non-null.
     */
    public EditMainLayout.OnRemoveElementCallback onRemoveElementCallback;
    /**
     * Passed to every new template menu. Setting it after the template panel is open does not
     * reach that panel.
     */
    public EditMainLayout.OnTemplateClickListener onTemplateClickCallback;

    /**
     * Creates the instance on first use, without locking. Every call, including later ones,
     * overwrites the static editLayout, so passing null here disables the null-checked handlers
     * for all callers.
     */
    public static MenuComponent getInstance(EditMainLayout layout){
        if(instance == null){
            instance = new MenuComponent();
        }
        editLayout = layout;
        return instance;
    }

    /**
     * Starts with the template panel closed and the stored template height at WRAP_CONTENT.
     */
    public MenuComponent() {
        this.isTemplateShowing = false;
        this.templateHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The order matters. menuContainer and the buttons are found under menuLayout, and setAction
     * dereferences those buttons. initMenuListener uses the static editLayout, so getInstance with
     * a non-null layout must be called before init.
     */
    public void init(Context context, LinearLayout menuLayout, PaperInfo paperInfo){
        this.menuLayout = menuLayout;
        this.context = context;
        // Panels are attached inside this child of menuLayout, not inside menuLayout itself.
        this.menuContainer = menuLayout.findViewById(R.id.act_edit_menu_layout);
        this.paperInfo = paperInfo;
        initView();
        initMenuListener();
    }

    /**
     * Button lookup has to finish before setAction, because setAction attaches a listener to each
     * button and a missing one would throw there.
     */
    private void initView() {
        actionMenuImage = menuLayout.findViewById(R.id.act_edit_action_menu_img);
        deleteButton = menuLayout.findViewById(R.id.act_edit_action_delete_btn);
        clearButton = menuLayout.findViewById(R.id.act_edit_action_clear_btn);
        multiButton = menuLayout.findViewById(R.id.act_edit_action_multi_btn);
        rotateButton = menuLayout.findViewById(R.id.act_edit_action_rotate_btn);
        lockButton = menuLayout.findViewById(R.id.act_edit_action_lock_btn);
        centerButton = menuLayout.findViewById(R.id.act_edit_action_center_btn);
        copyButton = menuLayout.findViewById(R.id.act_edit_action_copy_btn);
        mirrorButton = menuLayout.findViewById(R.id.act_edit_action_mirror_btn);
        setAction();
    }

    /**
     * When the layout leaves multiple-choice mode without this bar asking it to, the bar still
     * shows the exclusive-choice message.
     */
    private void initMenuListener() {

        editLayout.setOnCancelMultiMode(new EditMainLayout.OnCancelMultiMode() {
            @Override
            public void onCancelMulti() {
                showOnNotMultipleStatusMsg();
            }
        });

    }

    /**
     * Wires the buttons. Rotate and center use static method references because they only need the
     * static editLayout; the others use instance methods or anonymous listeners.
     */
    public final void setAction() {

        actionMenuImage.setOnClickListener(this::onEditClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
        clearButton.setOnClickListener(this::onClearClick);
        multiButton.setOnClickListener(this::onMultiClick);
        lockButton.setOnClickListener(this::onLockClick);
        rotateButton.setOnClickListener(MenuComponent::onRotateClick);
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror only checks for a layout; whether mirroring applies to the current
                // element is left to the layout. The button itself is shown only for Frame, Logo
                // and Picture.
                if(editLayout != null)
                    editLayout.setMirror();
            }
        });
        centerButton.setOnClickListener(MenuComponent::onCenterClick);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy action goes through ClickHelper.onlyFirstSameView, keyed on copyButton,
                // and that helper decides whether the callback runs for a given click.
                ClickHelper.onlyFirstSameView(copyButton, new ClickHelper.Callback() {
                    @Override
                    public void onClick(View v) {
                        // Checked again inside the callback because the static layout may have
                        // been replaced between the click and the callback.
                        if(editLayout != null)
                            copyMenuAction();
                    }
                });
            }
        });
    }

    /**
     * Static so that it can be used as a method reference. It does nothing when no layout has been
     * set.
     */
    public static void onRotateClick(View view) {
        if(editLayout != null) {
            editLayout.setRotate();
        }
    }

    /**
     * Hiding leaves currentShowMenu and selectedView unchanged. Because isShowing becomes false,
     * the next showMenu call rebuilds the panel instead of returning early.
     */
    public final void onEditClick(View view) {

        hideComponent();
    }

    public final void onDeleteClick(View view) {
        onMenuActionDelete();
    }

    public final void onClearClick(View view) {
        handleClear();
    }

    /**
     * Toggles the layout's mode, then reads the value back, so the bar follows whatever the layout
     * actually stored. There is no null check here, so editLayout must be set.
     */
    public final void onMultiClick(View view) {
        editLayout.setMultipleChoiceType(!editLayout.isMultipleChoiceType());
        setInMultipleType(editLayout.isMultipleChoiceType());
    }

    /**
     * The new lock state is the opposite of the button's current selected flag. For example, an
     * unselected button gives isLock true: handleLock runs, the button becomes selected, and the
     * layout is locked. The statistics hook runs before the UI and the layout change.
     */
    public final void onLockClick(View view) {
        if(editLayout != null) {
            boolean isLock = lockButton.isSelected();
            isLock = !isLock;
            if(isLock) {
                handleLock();
            }else {
                handleUnLock();
            }
            updateLockUI(isLock);
            editLayout.setLock(isLock);
        }
    }

    /**
     * Static so that it can be a method reference. Centering reaches the layout only through
     * handleCenter.
     */
    public static void onCenterClick(View view) {
        if(editLayout != null) {
            handleCenter();
        }
    }

    /**
     * Acts only when the selected element's view type maps to the given menu; otherwise it changes
     * nothing. When it matches, it records the selected view, shows the edit controls, and decides
     * whether the mirror button is visible.
     */
    public void checkMenuCheckState(Menu menu) {

        ViewParamsBean paramsBean = editLayout.getNowParams();
        // With no current element there is nothing to match, so the button state is left as it is.
        if(paramsBean == null) return;
        if(editLayout.viewTypeToMenu(paramsBean.getViewType()) == menu) {
            selectedView = editLayout.getNowView();
            // The view may be null even when params exist. In that case selectedView becomes null
            // and the edit controls are not switched on.
            if (selectedView != null) {
                changeHandleLayoutState(true);
                changeClearState(false);
                changeMultiState(true);
            }
            // The menus are compared by their values. For example, Frame gives a visible mirror
            // button and Text hides it.
            boolean showMirrorIcon = ImmutableSetFactory.of(Menu.Frame.getValue(), Menu.Logo.getValue(), Menu.Picture.getValue())
                .contains(menu.getValue());
            setMirrorActionVisible(showMirrorIcon);
        }
    }

    /**
     * The two states are each other's opposite. Editing shows the handle buttons and delete, and
     * clears multi's selected flag. Not editing hides the handles, shows clear, and sets the flag.
     */
    public void changeFuncAreaState(boolean isEdit){
        if(isEdit){
            changeHandleLayoutState(true);
            changeClearState(false);
            changeMultiState(false);
        }else{
            changeHandleLayoutState(false);
            changeClearState(true);
            changeMultiState(true);
        }

    }

    /**
     * Lock, rotate, center and copy are shown or hidden together. The mirror button is not part of
     * this group; setMirrorActionVisible controls it.
     */
    public void changeHandleLayoutState(boolean isShowHandleIcon){
        if(isShowHandleIcon) {
            lockButton.setVisibility(View.VISIBLE);
            rotateButton.setVisibility(View.VISIBLE);
            centerButton.setVisibility(View.VISIBLE);
            copyButton.setVisibility(View.VISIBLE);
        }else {
            lockButton.setVisibility(View.GONE);
            rotateButton.setVisibility(View.GONE);
            centerButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of delete and clear is visible after each call.
     */
    public void changeClearState(boolean isClear) {
        if(isClear){
            deleteButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }else{
            deleteButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only the selected flag changes here; the button stays visible.
     */
    public void changeMultiState(boolean isMulti) {
        multiButton.setSelected(isMulti);
    }

    /**
     * clear runs first in both branches, and it resets the multi flag to true through
     * changeFuncAreaState. The explicit changeMultiState afterwards must therefore come after
     * clear, or the multiple-mode flag would be overwritten. In multiple mode isShowing is set
     * true with no panel attached, so isShowing() reports true while that mode is on.
     */
    public void setInMultipleType(boolean isInMultiType){
        if(isInMultiType) {
            clear();
            isShowing = true;
            changeMultiState(false);
            showOnMultipleStatusMsg();
        }else{
            clear();
            changeMultiState(true);
            showOnNotMultipleStatusMsg();
        }
    }

    /**
     * Passes new parameters to the open panel. When no panel is open it does nothing.
     */
    public void updateViewParmaBeanComponent(ViewParamsBean viewParamsBean) {
        if(currentComponent != null){
            currentComponent.update(viewParamsBean);
        }
    }

    /**
     * Built on first use and reused afterwards. It is per instance because the join point captures
     * this as its target.
     */
    private volatile aop.AopJoinPoint showLogoComponent$$0ec229fa124f25f5aeeafd04cbe85149$$AndroidAOPField;

    /**
     * Uses double-checked locking on this to build the join point once. The join point gets the
     * public method name, the name of the method holding the work, the argument classes, the
     * parameter names, a void return and an invoker object. Each call then passes the arguments as
     * an Object array in declared order.
     */
    @Statistics(3005)
    @annotations.AopAnnotation(keepName = "showLogoComponent")
    public void showLogoComponent(FrameLayout flContainer, EditMainLayout printLayout, boolean isEditMode) {
        // The check outside the lock avoids taking the lock once the join point exists. The check
        // inside the lock stops two threads that both saw null from building two join points.
        if (showLogoComponent$$0ec229fa124f25f5aeeafd04cbe85149$$AndroidAOPField == null) {
            synchronized (this) {
                if (showLogoComponent$$0ec229fa124f25f5aeeafd04cbe85149$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.LogoComponentInvoker", MenuComponent.class, "showLogoComponent", "showLogoComponent$$0ec229fa124f25f5aeeafd04cbe85149$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{FrameLayout.class, EditMainLayout.class, boolean.class});
                    joinPoint.setParamNames(new String[]{"flContainer", "printLayout", "isEditMode"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.LogoComponentInvoker(), false);
                    // The field is assigned only after the join point is fully configured. Because
                    // the field is volatile, a thread that reads it non-null sees a finished join
                    // point.
                    showLogoComponent$$0ec229fa124f25f5aeeafd04cbe85149$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The argument array must match setArgClasses in length and order. The boolean is boxed to
        // Boolean here.
        showLogoComponent$$0ec229fa124f25f5aeeafd04cbe85149$$AndroidAOPField.joinPointExecute(new Object[]{flContainer, printLayout, isEditMode}, null);
    }

    /**
     * The join point refers to this method by the string given at construction, so that string and
     * this name must stay identical.
     */
    @annotations.AopAnnotation(keepName = "showLogoComponent$$0ec229fa124f25f5aeeafd04cbe85149$$AndroidAOP")
    public void showLogoComponent$$0ec229fa124f25f5aeeafd04cbe85149$$AndroidAOP(FrameLayout flContainer, EditMainLayout printLayout, boolean isEditMode) {
        // The old panel is removed before the new one is built, so the container never holds two
        // panels.
        hideComponent();
        isShowing = true;
        // The edit mode is given to the logo panel, and showMenu later compares it to decide
        // whether to reuse the panel.
        logoComponent = new LogoComponent(this.context, flContainer, printLayout, isEditMode);
        logoComponent.showFrame(1);
        currentComponent = logoComponent;
        // Stored so that hideComponent can detach this root view from the container.
        currentView = logoComponent.getComponent();
    }


    public void onShowLogo(ViewGroup viewGroup, EditMainLayout printLayout){}

    /**
     * Lazily built join point for the barcode panel, using the same pattern as the logo one.
     */
    private volatile aop.AopJoinPoint showBarcodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Same routing as showLogoComponent, with two arguments: container and layout.
     */
    @Statistics(3003)
    @annotations.AopAnnotation(keepName = "showBarcodeComponent")
    public void showBarcodeComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showBarcodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showBarcodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.BarcodeComponentInvoker", MenuComponent.class, "showBarcodeComponent", "showBarcodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.BarcodeComponentInvoker(), false);
                    showBarcodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showBarcodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Replaces the open panel with a barcode panel and records it as current.
     */
    @annotations.AopAnnotation(keepName = "showBarcodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showBarcodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        hideComponent();
        isShowing = true;
        BarcodeComponent component = new BarcodeComponent(this.context, viewGroup, printLayout);
        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Join point for the QR code panel, built on first call.
     */
    private volatile aop.AopJoinPoint showQrCodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Routes the QR code panel request through its join point with the container and the layout.
     */
    @Statistics(3004)
    @annotations.AopAnnotation(keepName = "showQrCodeComponent")
    public void showQrCodeComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showQrCodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showQrCodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.QrCodeComponentInvoker", MenuComponent.class, "showQrCodeComponent", "showQrCodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.QrCodeComponentInvoker(), false);
                    showQrCodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showQrCodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Hides the previous panel, then builds and records the QR code panel.
     */
    @annotations.AopAnnotation(keepName = "showQrCodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showQrCodeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        hideComponent();
        isShowing = true;
        QrCodeComponent component = new QrCodeComponent(this.context, viewGroup, printLayout);
        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Join point for the text panel.
     */
    private volatile aop.AopJoinPoint showTextComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Text panel entry. showMenu uses it for Menu.Text.
     */
    @Statistics(3002)
    @annotations.AopAnnotation(keepName = "showTextComponent")
    public void showTextComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showTextComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showTextComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.TextComponentInvoker", MenuComponent.class, "showTextComponent", "showTextComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.TextComponentInvoker(), false);
                    showTextComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showTextComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Builds the text panel after removing the previous one.
     */
    @annotations.AopAnnotation(keepName = "showTextComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showTextComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        hideComponent();
        isShowing = true;
        TextComponent component = new TextComponent(this.context, viewGroup, printLayout);
        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Join point for the picture panel.
     */
    private volatile aop.AopJoinPoint showPictureComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Picture panel entry. Picture is one of the three menus that show the mirror button.
     */
    @Statistics(3006)
    @annotations.AopAnnotation(keepName = "showPictureComponent")
    public void showPictureComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showPictureComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showPictureComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.PictureComponentInvoker", MenuComponent.class, "showPictureComponent", "showPictureComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.PictureComponentInvoker(), false);
                    showPictureComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showPictureComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Replaces the panel with a picture panel.
     */
    @annotations.AopAnnotation(keepName = "showPictureComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showPictureComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        hideComponent();
        isShowing = true;
        PictureComponent component = new PictureComponent(this.context, viewGroup, printLayout);
        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Join point for the time panel.
     */
    private volatile aop.AopJoinPoint showTimeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Time panel entry, routed like the other panel requests.
     */
    @Statistics(3007)
    @annotations.AopAnnotation(keepName = "showTimeComponent")
    public void showTimeComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showTimeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showTimeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.TimeComponentInvoker", MenuComponent.class, "showTimeComponent", "showTimeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.TimeComponentInvoker(), false);
                    showTimeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showTimeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Before building, it logs the element's current content text. getNowParams() is dereferenced
     * directly, so it must not be null at this point.
     */
    @annotations.AopAnnotation(keepName = "showTimeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showTimeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        hideComponent();
        isShowing = true;
        PrintEditLogUtil.d("初始化时间弹出之前时间文本:"+printLayout.getNowParams().getContentText());
        TimeComponent component = new TimeComponent(this.context, viewGroup, printLayout);
        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Join point for the frame panel.
     */
    private volatile aop.AopJoinPoint showFrameComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Frame panel entry. FrameComponent is one of the panels that receive activity results.
     */
    @Statistics(3008)
    @annotations.AopAnnotation(keepName = "showFrameComponent")
    public void showFrameComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showFrameComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showFrameComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.FrameComponentInvoker", MenuComponent.class, "showFrameComponent", "showFrameComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.FrameComponentInvoker(), false);
                    showFrameComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showFrameComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Replaces the panel with a frame panel.
     */
    @annotations.AopAnnotation(keepName = "showFrameComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showFrameComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        hideComponent();
        isShowing = true;
        FrameComponent component = new FrameComponent(this.context, viewGroup, printLayout);
        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Join point for the message shown when multiple-choice mode is entered.
     */
    private volatile aop.AopJoinPoint showOnMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField;

    /**
     * Takes no arguments, so execution passes null instead of an argument array.
     */
    @Statistics(ClickConstants.RIBBON_MULTIPLE_CHOICE_CLICK)
    @annotations.AopAnnotation(keepName = "showOnMultipleStatusMsg")
    public void showOnMultipleStatusMsg() {
        if (showOnMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showOnMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.MultipleStatusMsgInvoker", MenuComponent.class, "showOnMultipleStatusMsg", "showOnMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.MultipleStatusMsgInvoker(), false);
                    showOnMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showOnMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Shows a success dialog with the resource string for entering multiple-choice mode. The
     * dialog is built on the layout's context, and the text comes from the application obtained
     * through LoggerUtils.getApp().
     */
    @annotations.AopAnnotation(keepName = "showOnMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP")
    public void showOnMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP(){
        new ProgressDialog(editLayout.getContext())
            .showSuccess(LoggerUtils.getApp().getString(com.talranex.resources.R.string.str_enter_multiple_choice_mode));
    }

    /**
     * Join point for the message shown when multiple-choice mode is left.
     */
    private volatile aop.AopJoinPoint showOnNotMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField;

    /**
     * Called from setInMultipleType(false) and from the layout's cancel-multi callback.
     */
    @Statistics(ClickConstants.RIBBON_SINGLE_CHOICE_CLICK)
    @annotations.AopAnnotation(keepName = "showOnNotMultipleStatusMsg")
    public void showOnNotMultipleStatusMsg() {
        if (showOnNotMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showOnNotMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.MultipleStatusMsgInvokerNot", MenuComponent.class, "showOnNotMultipleStatusMsg", "showOnNotMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.MultipleStatusMsgInvokerNot(), false);
                    showOnNotMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showOnNotMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Same dialog as the multiple-mode message, but with the exclusive-choice string.
     */
    @annotations.AopAnnotation(keepName = "showOnNotMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP")
    public void showOnNotMultipleStatusMsg$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP(){

        new ProgressDialog(editLayout.getContext())
            .showSuccess(LoggerUtils.getApp().getString(com.talranex.resources.R.string.str_enter_exclusive_choice_mode));

    }

    /**
     * Join point for the table panel.
     */
    private volatile aop.AopJoinPoint showTableComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Table panel entry, routed through its join point.
     */
    @Statistics(3010)
    @annotations.AopAnnotation(keepName = "showTableComponent")
    public void showTableComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showTableComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showTableComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.TableComponentInvoker", MenuComponent.class, "showTableComponent", "showTableComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.TableComponentInvoker(), false);
                    showTableComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showTableComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Replaces the panel with a table panel.
     */
    @annotations.AopAnnotation(keepName = "showTableComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showTableComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        hideComponent();
        isShowing = true;
        TableComponent component = new TableComponent(this.context, viewGroup, printLayout);
        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Join point for the shape panel.
     */
    private volatile aop.AopJoinPoint showShapeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Shape panel entry.
     */
    @Statistics(3011)
    @annotations.AopAnnotation(keepName = "showShapeComponent")
    public void showShapeComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showShapeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showShapeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.ShapeComponentInvoker", MenuComponent.class, "showShapeComponent", "showShapeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.ShapeComponentInvoker(), false);
                    showShapeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showShapeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Logs, then replaces the panel with a shape panel.
     */
    @annotations.AopAnnotation(keepName = "showShapeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showShapeComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        PrintEditLogUtil.d("showShapeComponent");
        hideComponent();
        isShowing = true;
        ShapeComponent component = new ShapeComponent(this.context, viewGroup, printLayout);
        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();

    }
    public void onShapeShown(ViewGroup viewGroup, EditMainLayout printLayout){}

    /**
     * Join point for the combine panel. Its argument list also carries the two integer lists.
     */
    private volatile aop.AopJoinPoint showCombineComponent$$1b15cb4a7068cc858fa033d586337608$$AndroidAOPField;

    /**
     * The two lists are passed on unchanged, in the order declared in setArgClasses.
     */
    @Statistics(3021)
    @annotations.AopAnnotation(keepName = "showCombineComponent")
    public void showCombineComponent(ViewGroup viewGroup, EditMainLayout printLayout, List<Integer> arrayList, List<Integer> viewTypesList) {
        if (showCombineComponent$$1b15cb4a7068cc858fa033d586337608$$AndroidAOPField == null) {
            synchronized (this) {
                if (showCombineComponent$$1b15cb4a7068cc858fa033d586337608$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.CombineComponentInvoker", MenuComponent.class, "showCombineComponent", "showCombineComponent$$1b15cb4a7068cc858fa033d586337608$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class, List.class, List.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout", "arrayList", "viewTypesList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.CombineComponentInvoker(), false);
                    showCombineComponent$$1b15cb4a7068cc858fa033d586337608$$AndroidAOPField = joinPoint;
                }
            }
        }
        showCombineComponent$$1b15cb4a7068cc858fa033d586337608$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout, arrayList, viewTypesList}, null);
    }

    /**
     * Builds the combine editing menu from both lists. It passes 0 rather than 1 to showFrame, as
     * the position panel also does.
     */
    @annotations.AopAnnotation(keepName = "showCombineComponent$$1b15cb4a7068cc858fa033d586337608$$AndroidAOP")
    public void showCombineComponent$$1b15cb4a7068cc858fa033d586337608$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout, List<Integer> arrayList, List<Integer> viewTypesList) {
        PrintEditLogUtil.d("showSerialNumberComponent");
        hideComponent();
        isShowing = true;
        CombineEditMenu combineMenu = new CombineEditMenu(this.context, viewGroup, printLayout, arrayList, viewTypesList);

        combineMenu.showFrame(0);
        currentComponent = combineMenu;
        currentView = combineMenu.getComponent();
    }

    public void onCombineShown(ViewGroup viewGroup, EditMainLayout printLayout){}

    /**
     * Join point for the serial number panel.
     */
    private volatile aop.AopJoinPoint showSerialNumberComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Serial number panel entry.
     */
    @Statistics(3013)
    @annotations.AopAnnotation(keepName = "showSerialNumberComponent")
    public void showSerialNumberComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showSerialNumberComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showSerialNumberComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.SerialNumberComponentInvoker", MenuComponent.class, "showSerialNumberComponent", "showSerialNumberComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.SerialNumberComponentInvoker(), false);
                    showSerialNumberComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showSerialNumberComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Logs, then replaces the panel with a serial number panel.
     */
    @annotations.AopAnnotation(keepName = "showSerialNumberComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showSerialNumberComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        PrintEditLogUtil.d("showSerialNumberComponent");
        hideComponent();
        isShowing = true;
        SerialNumberComponent component = new SerialNumberComponent(this.context, viewGroup, printLayout);

        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Called directly, with no join point in between. It passes 0 to showFrame.
     */
    public void showPositionComponent(ViewGroup menuContainer, EditMainLayout printLayout) {
        hideComponent();
        isShowing = true;
        PositionComponent component = new PositionComponent(this.context, menuContainer, printLayout);
        component.showFrame(0);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Join point for the line panel.
     */
    private volatile aop.AopJoinPoint showLineComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Line panel entry.
     */
    @Statistics(3012)
    @annotations.AopAnnotation(keepName = "showLineComponent")
    public void showLineComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showLineComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showLineComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.LineComponentInvoker", MenuComponent.class, "showLineComponent", "showLineComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.LineComponentInvoker(), false);
                    showLineComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showLineComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Replaces the panel with a line panel.
     */
    @annotations.AopAnnotation(keepName = "showLineComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showLineComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        hideComponent();
        isShowing = true;
        LineComponent component = new LineComponent(this.context, viewGroup, printLayout);
        component.showFrame(1);
        currentComponent = component;
        currentView = component.getComponent();

    }

    /**
     * Picks and opens the panel for a menu, then syncs the lock button. It returns early only when
     * a panel is showing, the selected view and the menu are unchanged, and the menu is Logo with
     * the same edit mode. Every other request rebuilds the panel. For example, repeating Logo in
     * edit mode on the same view returns early, but switching it to non-edit mode rebuilds it. A
     * menu value with no case below leaves the panel as it is.
     */
    public void showMenu(Menu currentShowMenu, final boolean isEdit) {
        // currentShowMenu must not be null, since getValue is called on it immediately.
        PrintEditLogUtil.d("currentShowMenu:" + currentShowMenu.getValue() + "\t\tisEditMode:" + isEdit);
        boolean isSameMenu = false;
        // isSameMenu can only become true for Logo, so the early return never applies to other
        // menus.
        if (currentShowMenu.getValue().equals(Menu.Logo.getValue())) {
            if (logoComponent != null && logoComponent.isEditMode() == isEdit) {
                isSameMenu = true;
            }
        }
        if(editLayout != null) {
            // View and menu are compared by reference. A different view object for the same
            // element counts as a change.
            if (isShowing() && selectedView == editLayout.getNowView()
                && this.currentShowMenu == currentShowMenu && isSameMenu) {
                return;
            }
        }

        // Updates the button states for the selected element before the panel is built.
        checkMenuCheckState(currentShowMenu);
        this.currentShowMenu = currentShowMenu;
        switch (currentShowMenu) {
            case MOVE:
                // MOVE is the one case that shows the position panel, which has no join point.
                showPositionComponent(menuContainer, editLayout);
                break;
            case Barcode:
                showBarcodeComponent(menuContainer, editLayout);
                break;
            case QrCode:
                showQrCodeComponent(menuContainer, editLayout);
                break;
            case Text:

                showTextComponent(menuContainer, editLayout);
                break;
            case Logo:
                showLogoComponent(menuContainer, editLayout, isEdit);
                break;
            case Picture:
                showPictureComponent(menuContainer, editLayout);
                break;
            case Time:
                showTimeComponent(menuContainer, editLayout);
                break;

            case Frame:
                showFrameComponent(menuContainer, editLayout);
                break;
            case Serial:
                PrintEditLogUtil.d("Serial");
                showSerialNumberComponent(menuContainer, editLayout);
                break;
            case TEMPLATE:
                PrintEditLogUtil.d("TEMPLATE");
                // The template panel also grows the container. hideComponent shrinks it again.
                showTemplateComponent(menuContainer, editLayout);
                break;
            case Shape:
                PrintEditLogUtil.d("Shape");
                showShapeComponent(menuContainer, editLayout);
                break;
            case Line:
                PrintEditLogUtil.d("Line");
                showLineComponent(menuContainer, editLayout);
                break;
            case Table:
                PrintEditLogUtil.d("Table");
                showTableComponent(menuContainer, editLayout);
                break;
            case Default:
                // Default only hides the panel. currentShowMenu has already been set to Default
                // above.
                hideComponent();
                break;
        }
        // Runs after the switch so that the lock button matches the element's own lock flag,
        // whichever panel was chosen.
        this.updateLockState();
    }

    /**
     * Opens the combine panel for a group of elements. It has no early return, so every call
     * rebuilds the panel, and it does not refresh the lock button.
     */
    public void showMenu(List<Integer> arrayList, List<Integer> viewTypesList){
        Menu currentShowMenu = Menu.Combine;

        checkMenuCheckState(currentShowMenu);
        this.currentShowMenu = currentShowMenu;
        showCombineComponent(menuContainer, editLayout, arrayList, viewTypesList);
    }

    /**
     * Join point for the template panel.
     */
    private volatile aop.AopJoinPoint showTemplateComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField;

    /**
     * Template panel entry. It forwards the container and layout; paperInfo comes from the field.
     */
    @Statistics(3013)
    @annotations.AopAnnotation(keepName = "showTemplateComponent")
    public void showTemplateComponent(ViewGroup viewGroup, EditMainLayout printLayout) {
        if (showTemplateComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
            synchronized (this) {
                if (showTemplateComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.TemplateComponentInvoker", MenuComponent.class, "showTemplateComponent", "showTemplateComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ViewGroup.class, EditMainLayout.class});
                    joinPoint.setParamNames(new String[]{"viewGroup", "printLayout"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.TemplateComponentInvoker(), false);
                    showTemplateComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField = joinPoint;
                }
            }
        }
        showTemplateComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOPField.joinPointExecute(new Object[]{viewGroup, printLayout}, null);
    }

    /**
     * Opens the template panel and enlarges its container. The previous flag is saved, then forced
     * to false while hideComponent runs, so hideComponent does not start a shrink animation that
     * would compete with the grow animation started next. The flag is set true again afterwards.
     */
    @annotations.AopAnnotation(keepName = "showTemplateComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP")
    public void showTemplateComponent$$b6796bae988b8d19ec4137172269642d$$AndroidAOP(ViewGroup viewGroup, EditMainLayout printLayout) {
        PrintEditLogUtil.d("showTemplateComponent");
        boolean wasTemplateShowing = isTemplateShowing;
        isTemplateShowing = false;
        hideComponent();
        isTemplateShowing = true;
        templateViewGroup = viewGroup;
        // Capture the container height before enlarging it so hideComponent can animate back to
        // it. If the view is not laid out yet this is 0, and hiding would animate the container
        // down to 0. When the panel is already shown, the height captured on first open is kept.
        if (!wasTemplateShowing) templateHeight = viewGroup.getHeight();
        // Grows the container to 300 dp in pixels over 200 ms. For example, on a display with
        // density 2.0 the target is 600 px.
        animateHeight(viewGroup, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, context.getResources().getDisplayMetrics()), 200);
        isShowing = true;
        // paperInfo is the value given in init and may be null if init received null.
        OnlineTemplateMenu component = new OnlineTemplateMenu(this.context, viewGroup, printLayout, paperInfo);

        component.showFrame(1);
        // The listener is set after construction. If no callback has been registered, null is
        // passed on.
        component.setOnTemplateClickListener(onTemplateClickCallback);
        currentComponent = component;
        currentView = component.getComponent();
    }

    /**
     * Animates a view's layout height from its current measured height to the target. Every frame
     * writes into the same LayoutParams object. A view that has not been laid out yet starts from
     * 0. For example, 400 to 600 over 200 ms produces values moving from 400 to 600.
     */
    public final void animateHeight(final View view, int targetHeight, long duration) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetHeight);

        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setAnimatedHeight(params, view, animation));
        animator.start();
    }

    /**
     * The params must be reassigned with setLayoutParams. Changing the height field alone does not
     * request a new layout, so the view would not resize.
     */
    public static void setAnimatedHeight(ViewGroup.LayoutParams params, View view, ValueAnimator animation){
        params.height = (int) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }


    /**
     * Refreshes the open panel only while it still belongs to the same selected view and the same
     * menu. Otherwise the call is ignored, so a stale panel is never fed another element's
     * parameters.
     */
    public void updateComponent(Menu currentShowMenu) {
        if(editLayout != null && currentComponent != null && selectedView == editLayout.getNowView() && this.currentShowMenu == currentShowMenu) {
            currentComponent.update(editLayout.getNowParams());
        }
    }

    /**
     * Tears down the open panel and resets the panel fields. menuContainer must have been set by
     * init when a panel view exists.
     */
    public void hideComponent() {

        if(currentView != null) {
            // Only the panel's root is removed; other children of the container stay.
            menuContainer.removeView(currentView);
        }



        // The template container is shrunk back only if the template panel was open. This is the
        // height captured when that panel first opened.
        if(isTemplateShowing){
            if(templateViewGroup != null)animateHeight(templateViewGroup, templateHeight, 200);
        }
        // These resets run whether or not a panel was open, so calling hideComponent twice is
        // harmless.
        isTemplateShowing = false;
        templateViewGroup = null;
        currentComponent = null;
        currentView = null;
        isShowing = false;
    }

    /**
     * Copies the selected element's lock flag to the button. It does nothing when there is no
     * layout or no current element.
     */
    public void updateLockState() {
        if(editLayout != null && editLayout.getNowParams() != null) this.updateLockUI(editLayout.getNowParams().isLock());
    }

    /**
     * Only the button's selected flag changes here. The element's lock is set in onLockClick
     * through editLayout.setLock.
     */
    public void updateLockUI(boolean isLock) {
        lockButton.setSelected(isLock);
    }

    /**
     * Returns the bar to the no-selection state. The panel is hidden only if one is showing, the
     * menu becomes Default, the edit controls give way to clear, and the mirror button is hidden.
     */
    public void clear() {
        if(isShowing){
            hideComponent();
        }
        currentShowMenu = Menu.Default;
        changeFuncAreaState(false);
        setMirrorActionVisible(false);
    }

    /**
     * Also forgets the selected view, so the next showMenu never treats its element as already
     * shown.
     */
    public void dismiss(){
        clear();
        selectedView = null;
    }

    /**
     * In multiple mode it unchecks the chosen views and restores the clear button. It does not
     * call clear, so the mirror button and the multi flag stay as they are. In single mode it
     * deletes the current element, if there is one, then calls clear. Both paths then record the
     * delete and rebuild the border.
     */
    public void onMenuActionDelete() {
        if(editLayout.isMultipleChoiceType()){
            //去掉勾选view
            editLayout.clearChoseView();
            changeHandleLayoutState(false);
            changeClearState(true);

            if(isShowing){
                hideComponent();
            }
            currentShowMenu = Menu.Default;
        }else{
            // Deleting is skipped when nothing is current, but clear still runs.
            if(editLayout.isNowView()) {
                editLayout.delView();
            }
            clear();
        }

        // The operation is recorded before the border is rebuilt. The old border is cleared, then
        // recalculated from the remaining elements, then views are checked against it.
        editLayout.onOperationDelete();
        //清除border
        editLayout.clearBorder();
        editLayout.calculateBorderFormElements();
        //检测view
        editLayout.checkViewBorderAfterAdd();
    }

    /**
     * Also true while multiple-choice mode is on, because setInMultipleType sets the flag with no
     * panel attached.
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Static join points lock on the class and are built with a null target, because their methods
     * have no instance.
     */
    private static volatile aop.AopJoinPoint handleDelete$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField;

    /**
     * Same lazy pattern as the instance join points, for a static method with no arguments.
     */
    @Statistics(ClickConstants.RIBBON_DELETE_CLICK)
    @annotations.AopAnnotation(keepName = "handleDelete")
    public static void handleDelete() {
        if (handleDelete$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
            synchronized (MenuComponent.class) {
                if (handleDelete$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.DeleteHandleInvoker", MenuComponent.class, "handleDelete", "handleDelete$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.DeleteHandleInvoker(), false);
                    handleDelete$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField = joinPoint;
                }
            }
        }
        handleDelete$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Records the delete and rebuilds the border. Unlike onMenuActionDelete, it removes no view
     * and does not check the views afterwards.
     */
    @annotations.AopAnnotation(keepName = "handleDelete$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP")
    public static void handleDelete$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP() {
        editLayout.onOperationDelete();
        editLayout.clearBorder();
        editLayout.calculateBorderFormElements();
    }

    /**
     * Join point for the lock statistics hook.
     */
    private static volatile aop.AopJoinPoint handleLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField;

    /**
     * onLockClick calls this when it switches to locked. The lock itself is applied afterwards
     * through editLayout.setLock.
     */
    @Statistics(ClickConstants.RIBBON_LOCKING_CLICK)
    @annotations.AopAnnotation(keepName = "handleLock")
    public static void handleLock() {
        if (handleLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
            synchronized (MenuComponent.class) {
                if (handleLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.LockHandleInvoker", MenuComponent.class, "handleLock", "handleLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.LockHandleInvoker(), false);
                    handleLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField = joinPoint;
                }
            }
        }
        handleLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "handleLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP")
    public static void handleLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP() {}
    /**
     * Join point for the unlock hook.
     */
    private static volatile aop.AopJoinPoint handleUnLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField;

    /**
     * onLockClick calls this when it switches to unlocked, before it updates the button and the
     * layout.
     */
    @Statistics(ClickConstants.RIBBON_UNLOCK_CLICK)
    @annotations.AopAnnotation(keepName = "handleUnLock")
    public static void handleUnLock() {
        if (handleUnLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
            synchronized (MenuComponent.class) {
                if (handleUnLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.UnlockHandleInvoker", MenuComponent.class, "handleUnLock", "handleUnLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.UnlockHandleInvoker(), false);
                    handleUnLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField = joinPoint;
                }
            }
        }
        handleUnLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "handleUnLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP")
    public static void handleUnLock$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP() {}
    /**
     * Join point for centering.
     */
    private static volatile aop.AopJoinPoint handleCenter$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField;

    /**
     * Reached through onCenterClick, which checks that a layout exists first.
     */
    @Statistics(ClickConstants.RIBBON_CENTER_CLICK)
    @annotations.AopAnnotation(keepName = "handleCenter")
    public static void handleCenter() {
        if (handleCenter$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
            synchronized (MenuComponent.class) {
                if (handleCenter$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.CenterHandleInvoker", MenuComponent.class, "handleCenter", "handleCenter$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.CenterHandleInvoker(), false);
                    handleCenter$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField = joinPoint;
                }
            }
        }
        handleCenter$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Centers horizontally, then vertically, then records the result as a move operation, so the
     * change is recorded once, after both alignments.
     */
    @annotations.AopAnnotation(keepName = "handleCenter$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP")
    public static void handleCenter$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP() {
        editLayout.alignHorizontalCenter();
        editLayout.alignVerticalCenter();
        editLayout.onOperationMove();
    }

    /**
     * Called from the copy button's ClickHelper callback. It adds nothing beyond calling
     * handleCopy.
     */
    public static void copyMenuAction(){

        handleCopy();
    }

    /**
     * Join point for copying.
     */
    private static volatile aop.AopJoinPoint handleCopy$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField;

    /**
     * Static entry. The work method uses the static editLayout.
     */
    @Statistics(ClickConstants.RIBBON_COPY_CLICK)
    @annotations.AopAnnotation(keepName = "handleCopy")
    public static void handleCopy() {
        if (handleCopy$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
            synchronized (MenuComponent.class) {
                if (handleCopy$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.CopyHandleInvoker", MenuComponent.class, "handleCopy", "handleCopy$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP", false, null);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.CopyHandleInvoker(), false);
                    handleCopy$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField = joinPoint;
                }
            }
        }
        handleCopy$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Copies the checked view first, then records a create operation for the new element.
     */
    @annotations.AopAnnotation(keepName = "handleCopy$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP")
    public static void handleCopy$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP() {
        editLayout.copyCheckView();
        editLayout.onOperationCreate();
    }

    /**
     * Per-instance join point, because the clear work method uses instance state and the callback.
     */
    private volatile aop.AopJoinPoint handleClear$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField;

    /**
     * Routes the clear button through its join point with no arguments.
     */
    @Statistics(ClickConstants.RIBBON_CLEAR_CLICK)
    @annotations.AopAnnotation(keepName = "handleClear")
    public void handleClear() {
        if (handleClear$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
            synchronized (this) {
                if (handleClear$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("privelio.ClearHandleInvoker", MenuComponent.class, "handleClear", "handleClear$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new privelio.ClearHandleInvoker(), false);
                    handleClear$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField = joinPoint;
                }
            }
        }
        handleClear$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Removes every element, resets the bar with clear, then records the delete and rebuilds the
     * border. The callback runs last, after the layout is consistent again.
     */
    @annotations.AopAnnotation(keepName = "handleClear$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP")
    public void handleClear$$4fd893600d0afeac964d3c828fa9ee4d$$AndroidAOP() {

        editLayout.clearView();
        clear();
        editLayout.onOperationDelete();
        //清除border
        editLayout.clearBorder();
        //计算出最大边框
        editLayout.calculateBorderFormElements();
        //检测view
        editLayout.checkViewBorderAfterAdd();

        // Skipped when no callback has been registered.
        if(onRemoveElementCallback != null){
            onRemoveElementCallback.OnRemoveElement();
        }
    }

    /**
     * Forwards activity results only when the open panel is a template menu, a logo panel or a
     * frame panel. Other panels, or no panel, ignore the result.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(this.currentComponent != null){
            if(this.currentComponent instanceof OnlineTemplateMenu){
                ((OnlineTemplateMenu)this.currentComponent).onActivityResult(requestCode, resultCode, data);
            }else if(this.currentComponent instanceof LogoComponent){
                ((LogoComponent)this.currentComponent).onActivityResult(requestCode, resultCode, data);
            }else if(this.currentComponent instanceof FrameComponent){
                ((FrameComponent)this.currentComponent).onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * May be Menu.Default after clear, or null before any menu has been shown.
     */
    public Menu getCurrentShowMenu() {
        return currentShowMenu;
    }

    /**
     * Replaces any callback set before. Passing null turns off the notification after a clear.
     */
    public void setOnRemoveElementCallback(EditMainLayout.OnRemoveElementCallback onRemoveElementCallback) {
        this.onRemoveElementCallback = onRemoveElementCallback;
    }

    /**
     * The view recorded by checkMenuCheckState, or null after dismiss.
     */
    public View getSelectedView() {
        return selectedView;
    }

    /**
     * Only template menus created after this call receive the listener.
     */
    public void setOnTemplateClickCallback(EditMainLayout.OnTemplateClickListener callback) {
        this.onTemplateClickCallback = callback;
    }

    /**
     * The null check lets it be called before initView has found the button.
     */
    public void setMirrorActionVisible(boolean visible){
        if(mirrorButton != null) {
            mirrorButton.setVisibility(visible? View.VISIBLE: View.GONE);
        }
    }

    public void onLockChanged(boolean isLock){}
}
