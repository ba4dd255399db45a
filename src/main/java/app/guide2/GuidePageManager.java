/*
 * Runs a one-time, step-by-step onboarding overlay on an editing screen, with seven steps: paper
 * setting, scale reset, canvas, action bar, function menu, collapse button and menu sorting.
 * Callers get the singleton, call init and rejectView to hand over the activity and target views,
 * then call isShowDisplayGuidePage. That method starts at the first step whose PreferenceStore
 * flag is false. Each step waits for its target's layout, reads the target's screen position and
 * adds a highlight view and a hint view to mConstraintGuidePage. The hint's button saves that
 * step's flag and calls the next step directly. Three steps move the real target view into the
 * overlay and put it back on click.
 */
package app.guide2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.ScreenUtils;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.locktableview.DisplayUtil;
import com.galnotra.android.zhprint.app.BaseActivity;

/**
 * Singleton whose fields are filled by init and rejectView. Every show and add method dereferences
 * these fields, so both setup calls must run before any guide is shown.
 */
public class GuidePageManager extends GuideConfig{

    /**
     * volatile is what makes the double-checked locking in getInstance work: another thread can
     * never observe a reference to a partly constructed object.
     */
    public static volatile GuidePageManager instance;//引用
    public BaseActivity activity;
    public ConstraintLayout mConstraintGuidePage;
    public ImageView paperSettingImg;
    public ImageView scaleImg;
    public AppCompatImageView menuCollapse;
    public HorizontalScrollView actionScrollView;
    public FrameLayout menuLayout;
    public RecyclerView menuRecycler;
    public EditLayout editLayout;

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static GuidePageManager getInstance() {
        if (instance == null) {
            synchronized (GuidePageManager.class) {
                if (instance == null) {
                    instance = new GuidePageManager();
                }
            }
        }
        return instance;
    }

    public void release(){
    }

    /**
     * The activity stored here is the context used to inflate every guide layout. The edit layout
     * is the source of the canvas step's target.
     */
    public void init(BaseActivity mContext, EditLayout mEditLayout) {
        this.activity = mContext;
        this.editLayout = mEditLayout;
    }

    //是否显示引导页
    public void isShowDisplayGuidePage() {

        // The flags are checked in a fixed order and only the first false one starts a step. The
        // steps after it run through the advance* chain from each hint button, and that chain does
        // not re-read the flags. If every flag is true, nothing is shown and the overlay's
        // visibility is not changed.
        if (!PreferenceStore.getInstance().getBoolean("guide_page_setting")) {
            showGuide(this::showSettingGuide);
        }else if (!PreferenceStore.getInstance().getBoolean("guide_page_reset_size")) {
            showGuide(this::showResetGuide);
        }else if (!PreferenceStore.getInstance().getBoolean("guide_page_canvas")) {
            showGuide(this::showCanvasGuide);
        }else if (!PreferenceStore.getInstance().getBoolean("guide_page_menu")) {
            showGuide(this::showMenuGuide);
        }else if (!PreferenceStore.getInstance().getBoolean("guide_page_function_menu")) {
            showGuide(this::showFunctionMenuGuide);
        }else if (!PreferenceStore.getInstance().getBoolean("guide_page_expand_close")) {
            showGuide(this::showExpandCloseGuide);
        }else if (!PreferenceStore.getInstance().getBoolean("guide_page_menu_sorting")) {
            // The sorting step goes through postSortingGuide rather than showSortingGuide, so the
            // menu list gets a delay to lay out its items first.
            showGuide(this::postSortingGuide);
        }
    }

    /**
     * Stores the overlay container and the six target views used by the steps. The setting and
     * reset steps use their targets without a null check, so these must be set before those steps
     * run.
     */
    public void rejectView(ConstraintLayout mConstraintGuidePage, ImageView mActEditPaperSettingImg, ImageView mActEditScaleImg,
                           AppCompatImageView mMenuCollapse, HorizontalScrollView mActionScrollView, FrameLayout mMenuLayout,
                           RecyclerView mMenuRCV) {
        this.mConstraintGuidePage = mConstraintGuidePage;
        this.paperSettingImg = mActEditPaperSettingImg;
        this.scaleImg = mActEditScaleImg;
        this.menuCollapse = mMenuCollapse;
        this.actionScrollView = mActionScrollView;
        this.menuLayout = mMenuLayout;
        this.menuRecycler = mMenuRCV;
    }

    // 显示指定位置引导页
    public final void showGuide(Runnable guideAction) {
        // The overlay is made visible before the step runs. The step adds its highlight and hint
        // views later, inside a layout callback or a posted task.
        mConstraintGuidePage.setVisibility(View.VISIBLE);
        guideAction.run();
    }

    // 设置换纸位置引导页
    public final void showSettingGuide() {
        // The listener unregisters itself on its first callback, so one highlight and one hint are
        // added. Without the removal, every later layout pass would stack another pair on the
        // overlay.
        paperSettingImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {@Override public void onGlobalLayout() {paperSettingImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (paperSettingImg != null) {
                    int[] location = new int[2];
                    // getLocationOnScreen fills index 0 with the screen x and index 1 with the
                    // screen y. These still include the status bar, which the add method
                    // subtracts.
                    paperSettingImg.getLocationOnScreen(location);
                    int locX = location[0];
                    int locY = location[1];
                    int width = paperSettingImg.getWidth();
                    int height = paperSettingImg.getHeight();

                    addImagePageSettingView(locX,locY,width,height);
                }
            }
        });
    }

    // 设置缩放位置引导页
    public final void showResetGuide() {
        // Same single-shot layout pattern as the setting step, applied to the scale button and
        // handing off to addImagePageResetView.
        scaleImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {@Override public void onGlobalLayout() {scaleImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (scaleImg != null) {
                    int[] location = new int[2];
                    scaleImg.getLocationOnScreen(location);
                    int locX = location[0];
                    int locY = location[1];
                    int width = scaleImg.getWidth();
                    int height = scaleImg.getHeight();

                    addImagePageResetView(locX,locY,width,height);
                }
            }
        });
    }

    //主内容区域引导页显示
    public final void showCanvasGuide() {
        // The listener is registered on the main layout's observer, but the position and size
        // measured are those of the outer editLayout. The main layout itself is passed on so it
        // can be moved into the highlight.
        if (editLayout.getMainLayout() != null) {
            editLayout.getMainLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {@Override public void onGlobalLayout() {editLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (editLayout != null) {
                        int[] location = new int[2];
                        editLayout.getLocationOnScreen(location);
                        int locX = location[0];
                        int locY = location[1];
                        int width = editLayout.getWidth();
                        int height = editLayout.getHeight();

                        addImagePageCanvasView(locX,locY,width,height,editLayout.getMainLayout());
                    }
                }
            });
        }
    }

    // 设置菜单位置引导页
    public final void showMenuGuide() {
        // Skipped entirely when the action bar scroll view was never supplied. In that case no
        // hint is added and the chain of steps stops here.
        if (actionScrollView != null) {
            actionScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {@Override public void onGlobalLayout() {actionScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (actionScrollView != null) {
                        int[] location = new int[2];
                        actionScrollView.getLocationOnScreen(location);
                        int locX = location[0];
                        int locY = location[1];
                        int width = actionScrollView.getWidth();
                        int height = actionScrollView.getHeight();

                        addImagePageMenuView(locX,locY,width,height);
                    }
                }
            });
        }
    }

    // 设置功能菜单位置引导页
    public final void showFunctionMenuGuide() {
        // Same pattern for the function menu container. The container is passed along because
        // addImagePageFunctionMenuView moves it into the overlay.
        if (menuLayout != null) {
            menuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {@Override public void onGlobalLayout() {menuLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (menuLayout != null) {
                        int[] location = new int[2];
                        menuLayout.getLocationOnScreen(location);
                        int locX = location[0];
                        int locY = location[1];
                        int width = menuLayout.getWidth();
                        int height = menuLayout.getHeight();

                        addImagePageFunctionMenuView(locX,locY,width,height,menuLayout);
                    }
                }
            });
        }
    }

    // 设置收起展开菜单位置引导页
    public final void showExpandCloseGuide() {
        // Same pattern for the collapse button. The button itself is moved into the overlay by
        // addImagePageExpandCloseView.
        if (menuCollapse != null) {
            menuCollapse.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {@Override public void onGlobalLayout() {menuCollapse.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (menuCollapse != null) {
                        int[] location = new int[2];
                        menuCollapse.getLocationOnScreen(location);
                        int locX = location[0];
                        int locY = location[1];
                        int width = menuCollapse.getWidth();
                        int height = menuCollapse.getHeight();

                        addImagePageExpandCloseView(locX,locY,width,height,menuCollapse);
                    }
                }
            });
        }
    }


    // 添加自定义主内容区域视图
    public void addImagePageCanvasView(float x, float y, int width, int height,EditMainLayout editMainLayout) {
        // Converts screen y into overlay coordinates by removing the status bar height. For
        // example, a screen y of 300 with a 72 px status bar gives 228.
        y= y- ScreenUtils.getStatusBarHeight();
        // 使用LayoutInflater动态加载布局文件
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with a null root drops the root's layout_ attributes. That is why explicit
        // LayoutParams with the target's measured size are set just below.
        ConstraintLayout imagePage = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        // Each view added to the ConstraintLayout overlay gets a fresh unique id.
        imagePage.setId(View.generateViewId());

        // 设置ImagePage的尺寸
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        imagePage.setLayoutParams(layoutParams);

        FrameLayout contentContainer = imagePage.findViewById(R.id.container_edit_main_layout);
        // onCanvasTouch always returns true, so this touch view consumes every event it receives
        // while the guide is shown.
        imagePage.findViewById(R.id.view_touch_listener).setOnTouchListener((v, event) -> onCanvasTouch(v, event));

        // The real main layout is detached from its parent and shown inside the highlight's
        // container. Its index and layout params are kept so the click handler can restore it. The
        // index is -1 only when there is no parent, and in that case nothing is restored.
        ViewGroup parent = (ViewGroup) editMainLayout.getParent();
        final int mainIndex = parent != null ? parent.indexOfChild(editMainLayout) : -1;
        final ViewGroup.LayoutParams mainParams = editMainLayout.getLayoutParams();
        if(parent != null){
            // A view that still has a parent cannot be added to another ViewGroup; addView would
            // throw IllegalStateException. So the removal must come first.
            parent.removeView(editMainLayout);
        }
        contentContainer.addView(editMainLayout);

        //图片
        ImageView imageView = new ImageView(activity);
        // The scale hint image is anchored to the bottom-right corner of the highlight by
        // constraining its end and bottom to the parent.
        imageView.setImageResource(com.talranex.resources.R.mipmap.icon_scale_guide);
        // 设置ImageView位于内层ConstraintLayout的右下角
        ConstraintLayout.LayoutParams imageViewParams =new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        imageViewParams.endToEnd=ConstraintLayout.LayoutParams.PARENT_ID;
        imageViewParams.bottomToBottom=ConstraintLayout.LayoutParams.PARENT_ID;
        imageView.setLayoutParams(imageViewParams);
        imagePage.addView(imageView);

        // 将ImagePage添加到ConstraintLayout中
        mConstraintGuidePage.addView(imagePage);

        // 设置ImagePage在ConstraintLayout中的位置
        imagePage.setX(x);
        // The position is set after the view is added to the overlay. setX and setY are
        // translations relative to the overlay, so they use the status-bar-adjusted y.
        imagePage.setY(y);



        //提示布局
        View ihv = inflater.inflate(R.layout.hint_custom_image_template_view, null);
        ihv.setId(View.generateViewId());
        // 这里可以根据需要动态设置图片资源或文本内容
        AppCompatButton viewBtn = ihv.findViewById(R.id.hint_more_btn_ok);
        TextView viewTV = ihv.findViewById(R.id.text_view);
        viewBtn.setText(com.talranex.resources.R.string.str_next_step);
        viewTV.setText(com.talranex.resources.R.string.str_double_finger_zoom_canvas);

        // Captured for the click listener so the main layout can be returned to the container it
        // came from.
        ViewGroup oldParent = parent;

        // 设置按钮点击事件
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved first, so this step is not offered again even though the next
                // steps run right after.
                PreferenceStore.getInstance().put("guide_page_canvas", true);

                imagePage.setVisibility(View.GONE);
                ihv.setVisibility(View.GONE);
                // 将主内容区域放回原父容器
                if(oldParent != null){
                    // The layout is detached from the overlay container before it is put back.
                    // addView throws if the view still has a parent. It goes back at its old
                    // index in oldParent with its original layout params.
                    if (editMainLayout.getParent() != null) {
                        ((ViewGroup) editMainLayout.getParent()).removeView(editMainLayout);
                    }
                    // Math.min clamps the saved index to the current child count. For example, a
                    // saved index 3 with only 2 children now inserts at 2, the end. Because this
                    // branch runs only when oldParent is non-null, the saved index is never -1
                    // here.
                    oldParent.addView(editMainLayout, Math.min(mainIndex, oldParent.getChildCount()), mainParams);
                }

                // Chains to the action bar step without checking that step's stored flag.
                advanceToMenuGuide(GuidePageManager.this);
            }
        });

        // 将提示布局添加到父布局中
        mConstraintGuidePage.addView(ihv);

        // 设置提示布局的位置（可选，如果需要）
        int leftMargin = DensityUtils.dp2px(20);
        int topSpace = DensityUtils.dp2px(160);
        ihv.setX(leftMargin);
        // The hint sits 20 dp from the left edge and starts exactly at the bottom of the
        // highlighted area (y plus the target height).
        ihv.setY(y + height);

    }

    // 添加自定义设置视图
    public void addImagePageSettingView(float x, float y, int width, int height) {
        // 使用LayoutInflater动态加载布局文件

        y= y- ScreenUtils.getStatusBarHeight();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // 加载自定义布局文件
        View imageSettings = inflater.inflate(R.layout.custom_guide_page_setting_view, null);imageSettings.setId(View.generateViewId());

        // 将ImagePage添加到ConstraintLayout中
        mConstraintGuidePage.addView(imageSettings);

        // 设置ImagePage在ConstraintLayout中的位置
        imageSettings.setX(x);
        // The setting highlight is placed at the target's top-left corner. Its size comes from the
        // inflated layout, not from the width and height arguments.
        imageSettings.setY(y);


        //提示布局
        View ihv = inflater.inflate(R.layout.hint_custom_image_template_view, null);
        ihv.setId(View.generateViewId());
        // 这里可以根据需要动态设置图片资源或文本内容
        AppCompatButton viewBtn = ihv.findViewById(R.id.hint_more_btn_ok);
        TextView viewTV = ihv.findViewById(R.id.text_view);
        viewBtn.setText(com.talranex.resources.R.string.str_next_step);
        // The hint uses the shared template layout. Only the button text and message differ
        // between the steps that use it.
        viewTV.setText(com.talranex.resources.R.string.str_click_to_replace_label_paper);

        // 设置按钮点击事件
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is persisted before the views are hidden. The hidden views stay
                // attached to the overlay with visibility GONE.
                PreferenceStore.getInstance().put("guide_page_setting", true);

                imageSettings.setVisibility(View.GONE);
                ihv.setVisibility(View.GONE);

                // 调用方法以前进到下一个引导步骤
                advanceToResetGuide(GuidePageManager.this);
            }
        });

        // 将提示布局添加到父布局中
        mConstraintGuidePage.addView(ihv);

        // 设置提示布局的位置（可选，如果需要）
        int leftMargin = DensityUtils.dp2px(20);
        int topSpace = DensityUtils.dp2px(190);
        ihv.setX( x- topSpace);
        // Here the value named topSpace is the horizontal offset and leftMargin the vertical one.
        // The hint starts 190 dp to the left of the button and 20 dp below its top.
        ihv.setY(y + leftMargin);
    }

    // 添加自定义重置视图
    public void addImagePageResetView(float x, float y, int width, int height) {
        y= y- ScreenUtils.getStatusBarHeight();
        // 使用LayoutInflater动态加载布局文件
        LayoutInflater inflater = LayoutInflater.from(activity);
        View imagePage = inflater.inflate(R.layout.custom_guide_page_reset_view, null);
        imagePage.setId(View.generateViewId());

        // 将ImagePage添加到ConstraintLayout中
        mConstraintGuidePage.addView(imagePage);

        // 设置ImagePage在ConstraintLayout中的位置
        float addSpace = DensityUtils.dp2px(5);
        // The highlight is shifted 5 dp up and 5 dp left of the scale button's corner. For
        // example, a target at x 500 becomes 500 minus 5 dp in pixels.
        imagePage.setX(x - addSpace);
        imagePage.setY(y - addSpace);

        //提示布局
        View ihv = inflater.inflate(R.layout.new_custom_view, null);
        ihv.setId(View.generateViewId());
        // 这里可以根据需要动态设置图片资源或文本内容
        AppCompatButton viewBtn = ihv.findViewById(R.id.more_btn_ok);
        TextView viewTV = ihv.findViewById(R.id.text_view);
        viewBtn.setText(com.talranex.resources.R.string.str_next_step);
        viewTV.setText(com.talranex.resources.R.string.str_reset_canvas_size);

        // 设置按钮点击事件
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().put("guide_page_reset_size", true);

                imagePage.setVisibility(View.GONE);
                ihv.setVisibility(View.GONE);

                // 继续下一个引导步骤
                advanceToCanvasGuide(GuidePageManager.this);
            }
        });

        // 将提示布局添加到父布局中
        mConstraintGuidePage.addView(ihv);

        // 设置提示布局的位置（可选，如果需要）
        int leftMargin = DensityUtils.dp2px(160);
        int topSpace = DensityUtils.dp2px(20);
        ihv.setX( x- leftMargin);
        // The hint starts 160 dp left of the scale button and 20 dp below its top.
        ihv.setY(y + topSpace);
    }

    // 添加自定义按钮视图
    public void addImagePageMenuView(float x, float y, int width, int height) {
        // 使用LayoutInflater动态加载布局文件
        y= y- ScreenUtils.getStatusBarHeight();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // 加载自定义布局文件
        ConstraintLayout imagePage = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_page_menu_view, null);
        imagePage.setId(View.generateViewId());

        // 设置ImagePage的尺寸
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width-DensityUtils.dp2px(40), height);
        imagePage.setLayoutParams(layoutParams);

        // onMenuTouch always returns true, so touches on this view are consumed.
        imagePage.findViewById(R.id.view_touch_listener).setOnTouchListener((v, event) -> onMenuTouch(v, event));

        // 将ImagePage添加到ConstraintLayout中
        mConstraintGuidePage.addView(imagePage);

        // 设置ImagePage在ConstraintLayout中的位置
        float addSpace = DensityUtils.dp2px(40);
        imagePage.setX( x + addSpace);
        imagePage.setY(y);


        //提示布局
        View ihv = inflater.inflate(R.layout.hint_custom_image_menu_view, null);
        ihv.setId(View.generateViewId());
        // 这里可以根据需要动态设置图片资源或文本内容
        AppCompatButton viewBtn = ihv.findViewById(R.id.hint_more_btn_ok);
        TextView viewTV = ihv.findViewById(R.id.text_view);
        viewBtn.setText(com.talranex.resources.R.string.str_next_step);
        viewTV.setText(com.talranex.resources.R.string.str_action_bar);

        // 设置按钮点击事件
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().put("guide_page_menu", true);

                imagePage.setVisibility(View.GONE);
                ihv.setVisibility(View.GONE);

                // 继续下一个引导步骤
                advanceToFunctionMenuGuide(GuidePageManager.this);
            }
        });

        // 将提示布局添加到父布局中
        mConstraintGuidePage.addView(ihv);

        // 设置提示布局的位置（可选，如果需要）
        int leftMargin = DensityUtils.dp2px(50);
        int topSpace = DensityUtils.dp2px(230);
        ihv.setX( x+ leftMargin);
        // The hint is placed 230 dp above the action bar and 50 dp right of its left edge.
        ihv.setY(y - topSpace);
    }

    // 添加自定义功能菜单视图
    public void addImagePageFunctionMenuView(float x, float y, int width, int height,FrameLayout frameLayout) {
        // 使用LayoutInflater动态加载布局文件
        y= y- ScreenUtils.getStatusBarHeight();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // 加载自定义布局文件
        ConstraintLayout imagePage = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        imagePage.setId(View.generateViewId());

        // 设置ImagePage的尺寸
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        imagePage.setLayoutParams(layoutParams);

        FrameLayout contentContainer = imagePage.findViewById(R.id.container_edit_main_layout);
        imagePage.findViewById(R.id.view_touch_listener).setOnTouchListener((v, event) -> onFunctionMenuTouch(v, event));

        // A placeholder is put where the menu was so the surrounding layout keeps the gap. Its
        // height is pinned to the menu's current measured height.
        int frameLayoutHeight = frameLayout.getHeight();
        // 创建一个虚拟视图，其尺寸与 frameLayout 相同
        View dummyView = new View(activity);
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        final int menuParamsHeight = params.height;
        // The placeholder receives the menu's own params object, with height overwritten. For
        // example, a WRAP_CONTENT height and a measured 600 px give a 600 px placeholder. The
        // original value is saved in menuParamsHeight for the restore.
        params.height = frameLayoutHeight;
        dummyView.setLayoutParams(params);
        // 获取旧视图的父容器
        ViewGroup parent = (ViewGroup) frameLayout.getParent();
        if(parent != null){
            // The placeholder takes the menu's exact index, so the sibling order in the parent
            // does not change.
            int menuIndex = parent.indexOfChild(frameLayout);
            // 从父容器移除旧视图
            parent.removeView(frameLayout);
            // 将虚拟视图添加到父容器，以占据旧视图的位置
            parent.addView(dummyView, menuIndex);
        }
        // The real menu is moved into the highlight container. This runs even when the menu had no
        // parent, in which case no placeholder was added.
        contentContainer.addView(frameLayout);

        // 将ImagePage添加到ConstraintLayout中
        mConstraintGuidePage.addView(imagePage);

        // 设置ImagePage在ConstraintLayout中的位置

        imagePage.setX(x);
        imagePage.setY(y);


        //提示布局
        View ihv = inflater.inflate(R.layout.hint_custom_image_function_menu_view, null);
        ihv.setId(View.generateViewId());
        // 这里可以根据需要动态设置图片资源或文本内容
        AppCompatButton viewBtn = ihv.findViewById(R.id.hint_more_btn_ok);
        TextView viewTV = ihv.findViewById(R.id.text_view);
        viewBtn.setText(com.talranex.resources.R.string.str_next_step);
        viewTV.setText(com.talranex.resources.R.string.str_click_to_add_element);

        // 使用 final 修饰符来确保 lambda 表达式或匿名内部类中的变量是有效的
        final FrameLayout ff = frameLayout;
        final ViewGroup oldParent = parent;
        final View finalDummyView = dummyView;

        // 设置按钮点击事件
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().put("guide_page_function_menu", true);

                imagePage.setVisibility(View.GONE);
                ihv.setVisibility(View.GONE);

                // 将菜单放回原父容器并移除虚拟视图
                if(oldParent != null){
                    if (ff.getParent() != null) {
                        ((ViewGroup) ff.getParent()).removeView(ff);
                    }
                    // The placeholder is removed and the menu is put back at its index with its
                    // original layout params.
                    int dummyIndex = oldParent.indexOfChild(finalDummyView);
                    oldParent.removeView(finalDummyView);
                    // The params object is shared with the placeholder, so its original height is
                    // restored before the menu is re-added with it.
                    params.height = menuParamsHeight;
                    oldParent.addView(ff, dummyIndex, params);
                }

                // Chains to the collapse button step.
                advanceToExpandCloseGuide(GuidePageManager.this);
            }
        });

        // 将提示布局添加到父布局中
        mConstraintGuidePage.addView(ihv);

        // 设置提示布局的位置（可选，如果需要）
        int leftMargin = DensityUtils.dp2px(50);
        int topSpace = DensityUtils.dp2px(230);
        // 设置提示布局的位置
        ihv.setX( x+ leftMargin);
        // Same hint offset as the action bar step: 50 dp right and 230 dp above the target.
        ihv.setY(y - topSpace);
    }

    // 添加自定义收起展开视图
    public void addImagePageExpandCloseView(float x, float y, int width, int height,AppCompatImageView imageView) {
        // 使用LayoutInflater动态加载布局文件
        y= y- ScreenUtils.getStatusBarHeight();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // 加载自定义布局文件
        ConstraintLayout imagePage = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_page_more_template_view, null);
        imagePage.setId(View.generateViewId());

        // 设置ImagePage的尺寸
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DisplayUtil.dip2px(activity, 44),
                DisplayUtil.dip2px(activity, 44)); // 设置宽度和高度为指定值
        imagePage.setLayoutParams(layoutParams);

        FrameLayout contentContainer = imagePage.findViewById(R.id.container_edit_main_layout);
        imagePage.findViewById(R.id.view_touch_listener).setOnTouchListener((v, event) -> onExpandCloseTouch(v, event));

        ViewGroup parent = (ViewGroup) imageView.getParent();
        // Index and params are saved before removal so the button can be restored as it was. The
        // index is -1 only when there was no parent.
        final int collapseIndex = parent != null ? parent.indexOfChild(imageView) : -1;
        final ViewGroup.LayoutParams collapseParams = imageView.getLayoutParams();
        if(parent != null){
            parent.removeView(imageView);
        }
        // The real collapse button is shown inside the highlight's container while this step is
        // active.
        contentContainer.addView(imageView);

        // 将ImagePage添加到ConstraintLayout中
        mConstraintGuidePage.addView(imagePage);

        imagePage.setX(x);
        imagePage.setY(y);

        //提示布局
        View ihv = inflater.inflate(R.layout.hint_custom_image_function_menu_view, null);
        ihv.setId(View.generateViewId());
        // 这里可以根据需要动态设置图片资源或文本内容
        AppCompatButton viewBtn = ihv.findViewById(R.id.hint_more_btn_ok);
        TextView viewTV = ihv.findViewById(R.id.text_view);
        viewBtn.setText(com.talranex.resources.R.string.str_i_got_it);
        viewTV.setText(com.talranex.resources.R.string.str_expand_close);
        // The function-menu hint layout is reused here. Its arrow image gets a 70 dp left margin,
        // but only when its params support margins.
        ImageView moreImgView = ihv.findViewById(R.id.more_image);
        ViewGroup.LayoutParams param = moreImgView.getLayoutParams();
        if (param instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) param;
            marginParams.leftMargin =DensityUtils.dp2px(70); // 设置左间距
            moreImgView.setLayoutParams(marginParams);
        }

        // 使用 final 修饰符来确保 lambda 表达式或匿名内部类中的变量是有效的
        final AppCompatImageView ff = imageView;
        final ViewGroup oldParent = parent;


        // 设置按钮点击事件
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.getInstance().put("guide_page_expand_close", true);

                imagePage.setVisibility(View.GONE);
                ihv.setVisibility(View.GONE);

                // 将按钮放回原父容器
                if(oldParent != null){
                    if (ff.getParent() != null) {
                        ((ViewGroup) ff.getParent()).removeView(ff);
                    }
                    // Same clamped reinsertion as the canvas step, using the button's original
                    // params.
                    oldParent.addView(ff, Math.min(collapseIndex, oldParent.getChildCount()), collapseParams);
                }

                // Chains to the sorting step, which is delayed through postSortingGuide.
                advanceToSortingGuide(GuidePageManager.this);
            }
        });

        // 将提示布局添加到父布局中
        mConstraintGuidePage.addView(ihv);

        // 设置提示布局的位置（可选，如果需要）
        int leftSpace = DensityUtils.dp2px(230);
        int topSpace = DensityUtils.dp2px(210);
        // 设置提示布局的位置
        ihv.setX( x-leftSpace);
        // The hint is placed 230 dp left of the collapse button and 210 dp above it.
        ihv.setY(y - topSpace);
    }

    // 延迟等待菜单列表布局完成后显示排序引导
    public final void postSortingGuide() {
        // The 200 ms delay gives the menu RecyclerView time to bind and lay out its items.
        // findViewByPosition only returns views that are currently laid out.
        menuRecycler.postDelayed(this::showSortingGuide,200L);
    }

    // 取菜单列表第三项的图标作为排序引导目标
    public final void showSortingGuide() {
        // Position 2, the third item, is the sorting target, so at least three items are required.
        // With two or fewer the overlay is hidden. The sorting flag is not saved on this path or
        // the early returns below, so the step can be offered again by a later
        // isShowDisplayGuidePage call.
        if (menuRecycler.getAdapter()==null ||
                menuRecycler.getAdapter().getItemCount()<=2){
            if(mConstraintGuidePage != null) mConstraintGuidePage.setVisibility(View.GONE);
            return;
        }
        RecyclerView.LayoutManager layoutManager = menuRecycler.getLayoutManager();
        if (layoutManager == null){
            if(mConstraintGuidePage != null) mConstraintGuidePage.setVisibility(View.GONE);
            return;
        }
        // Returns null when the third item is not laid out, for example when it is scrolled
        // off-screen. In that case the guide ends with the overlay hidden.
        View sortView = layoutManager.findViewByPosition(2);
        if (sortView != null) {
            ImageView sortingImageView = sortView.findViewById(R.id.item_menu_icon_img);
            if (sortingImageView != null) {
                // Posting to the icon's queue runs the measurement after pending layout work
                // already queued there.
                sortingImageView.post(() -> showDragViewGuide(sortingImageView));
            }else{
                if(mConstraintGuidePage != null) {
                    mConstraintGuidePage.setVisibility(View.GONE);
                }
            }
        }else if(mConstraintGuidePage != null) {
            mConstraintGuidePage.setVisibility(View.GONE);
        }
    }

    // 目标视图尚未布局时隐藏引导页
    public final void showDragViewGuide(ImageView sortingImageView) {

            int[] location = new int[2];
            sortingImageView.getLocationOnScreen(location);
            int locX = location[0];
            int locY = location[1];
            int width = sortingImageView.getWidth();
            int height = sortingImageView.getHeight();

            // A zero coordinate or a non-positive size is treated as not yet laid out, and the
            // guide ends with the overlay hidden. A target truly at screen x 0 also takes this
            // branch.
            if (locX == 0 || locY == 0 || width <= 0 || height <= 0) {
                if(mConstraintGuidePage != null) mConstraintGuidePage.setVisibility(View.GONE);
                return;
            }

            addDragView(locX,locY,width,height,sortingImageView);
    }

    public void addDragView(float x, float y, int width, int height, View sortingImageView) {

        // Adds nothing when init never stored an activity, since every later step needs it to
        // inflate views.
        if (activity == null) return;

        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        // The frame is offset 18 dp left and 27 dp above the icon. For example, an icon at screen
        // y 400 with a 72 px status bar gives 400 - 72 - 27dp.
        float adjustX = x - DensityUtils.dp2px(18);
        float adjustY = y - statusBarHeight - DensityUtils.dp2px(27);

        LayoutInflater inflater = LayoutInflater.from(activity);
        ConstraintLayout dragLayout = (ConstraintLayout) inflater.inflate(R.layout.custom_guide_page_menu_sort_view, null);
        dragLayout.setId(View.generateViewId());

        FrameLayout container = dragLayout.findViewById(R.id.container_edit_main_layout);
        dragLayout.findViewById(R.id.view_touch_listener).setOnTouchListener((v, event) -> onDragViewTouch(v, event));

        // 用目标视图的截图展示拖动项
        Bitmap bitmap = createViewBitmap(sortingImageView);
        ImageView dragImageView = new ImageView(activity);
        dragImageView.setImageBitmap(bitmap);
        dragImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        container.addView(dragImageView);

        mConstraintGuidePage.addView(dragLayout);
        dragLayout.setX(adjustX);
        dragLayout.setY(adjustY);

        View hintView = inflater.inflate(R.layout.hint_custom_image_function_menu_view, null);
        hintView.setId(View.generateViewId());

        AppCompatButton viewBtn = hintView.findViewById(R.id.hint_more_btn_ok);
        TextView viewTV = hintView.findViewById(R.id.text_view);
        viewBtn.setText(com.talranex.resources.R.string.str_next_step);
        viewTV.setText(com.talranex.resources.R.string.str_long_press_sorting);

        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final step detaches the whole overlay from its parent, unlike the earlier
                // steps, which only hide their own views.
                if (mConstraintGuidePage.getParent() != null) {
                    ((ViewGroup) mConstraintGuidePage.getParent()).removeView(mConstraintGuidePage);
                }

                PreferenceStore.getInstance().put("guide_page_menu_sorting", true);

                dragLayout.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);

                mConstraintGuidePage.setVisibility(View.GONE);

            }
        });

        mConstraintGuidePage.addView(hintView);

        int topSpace = DensityUtils.dp2px(210);
        int leftSpace = DensityUtils.dp2px(150);
        hintView.setX(adjustX - leftSpace);
        // The hint is placed 150 dp left of and 210 dp above the drag frame's position.
        hintView.setY(adjustY - topSpace);
    }


    /**
     * The bitmap is width × height × 4 bytes in ARGB_8888, so a 100 × 100 icon uses 40,000 bytes.
     * Bitmap.createBitmap throws on a zero width or height, and showDragViewGuide filters those
     * sizes out before this is reached.
     */
    public final Bitmap createViewBitmap(View view){
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Static helpers that each run the next step on the given instance. The anonymous click
     * listeners pass GuidePageManager.this.
     */
    public static void advanceToResetGuide(GuidePageManager instance) {
        instance.showResetGuide();
    }

    public static void advanceToCanvasGuide(GuidePageManager instance) {
        instance.showCanvasGuide();
    }

    public static void advanceToMenuGuide(GuidePageManager instance){
        instance.showMenuGuide();
    }
    public static void advanceToFunctionMenuGuide(GuidePageManager instance){
        instance.showFunctionMenuGuide();
    }

    public static void advanceToExpandCloseGuide(GuidePageManager instance) {
        instance.showExpandCloseGuide();
    }

    public static void advanceToSortingGuide(GuidePageManager instance) {
        instance.postSortingGuide();
    }

    /**
     * These getters return the fields directly, so they return null until rejectView or init has
     * set them.
     */
    public static ImageView getPaperSettingImg(GuidePageManager manager) {
        return manager.paperSettingImg;
    }
    public static ImageView getScaleImg(GuidePageManager manager) {
        return manager.scaleImg;
    }

    public static EditLayout getEditLayout(GuidePageManager manager) {
        return manager.editLayout;
    }

    public static AppCompatImageView getMenuCollapse(GuidePageManager manager) {
        return manager.menuCollapse;
    }

    public static HorizontalScrollView getActionScrollView(GuidePageManager manager) {
        return manager.actionScrollView;
    }

    public static FrameLayout getMenuLayout(GuidePageManager manager) {
        return manager.menuLayout;
    }

    /**
     * Every touch handler returns true, so each view_touch_listener view consumes all events it
     * receives.
     */
    public static boolean onDragViewTouch(View v, MotionEvent event) {
        return true;
    }

    public static boolean onMenuTouch(View v, MotionEvent event) {
        return true;
    }

    public static boolean onCanvasTouch(View v, MotionEvent event) {
        return true;
    }

    public static boolean onExpandCloseTouch(View v, MotionEvent event) {
        return true;
    }

    public static boolean onFunctionMenuTouch(View v, MotionEvent event) {
        return true;
    }


}
