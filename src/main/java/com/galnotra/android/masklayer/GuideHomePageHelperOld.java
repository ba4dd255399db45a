/*
 * Walks the user through up to four one-time overlays on the home screen, in a fixed order: device
 * connection, paper selection, more menu and my templates. Screens hand in the target views
 * through the bind methods. startGuide then chains the four check methods through nested
 * GuideCallback objects, so each step starts only when the previous one calls onGuideNext. A check
 * skips ahead when its preference flag is already true or its view is unbound or not VISIBLE.
 * Otherwise it shows an overlay whose listener sets that flag on show and advances the chain on
 * dismiss.
 */
package com.galnotra.android.masklayer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PreferenceStore;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.guidehelper.GuideBuilder;
import com.galnotra.android.edit.ui.guide.GuideViewBase;
import com.galnotra.android.edit.ui.guide.MenuMoreGuideView;
import com.galnotra.android.edit.ui.guide.MineTemplateGuideView;
import com.galnotra.android.edit.ui.guide.PaperTypeGuideView;

import org.jetbrains.annotations.NotNull;

import app.build3.AppBuildProvider;
import app.guide2.HomeKeys;

import log.Logger;

/**
 * 首页用户引导的工具类
 */
public class GuideHomePageHelperOld extends HomeKeys {

    /**
     * Shared instance created lazily by getInstance. The bound view fields live on it, so the
     * screens that bind views and the caller of startGuide must use this same instance.
     */
    public static GuideHomePageHelperOld instance;

    /**
     * The outer null test avoids taking the class lock on later calls. The inner test under the
     * lock stops two threads that both saw null from building two instances.
     */
    public static GuideHomePageHelperOld getInstance() {
        if (instance == null) {
            synchronized (GuideHomePageHelperOld.class) {
                if (instance == null) {
                    instance = new GuideHomePageHelperOld();
                }
            }
        }
        return instance;
    }

    /**
     * 引导的回调接口
     */
    public interface GuideCallback {
        void onGuideNext(); // 当前引导完成或跳过，执行下一个引导
    }

    // 持有目标View的引用，用于判断是否需要显示引导
    public View connectDevicesView; // 设备连接图标
    public View paperTypeView; // 选择纸张按钮
    public View menuMoreView; // 更多按钮
    public View mineTemplateView; // 我的模板按钮

    /**
     * Each bind method only stores the reference and starts nothing. A view bound after its step
     * has already been checked in a run is not revisited in that run.
     */
    public void bindConnectDevicesView(View view) {
        this.connectDevicesView = view;
    }

    public void bindMenuMoreView(View view) {
        this.menuMoreView = view;
    }

    public void bindMineTemplateView(View view) {
        this.mineTemplateView = view;
    }


    public void bindPaperTypeView(View view) {
        this.paperTypeView = view;
    }


    /**
     * Returns true while any of the four flags is still false. Example: device connection and
     * paper shown, the other two not, gives !true || !true || !false || !false = true. It reads
     * the same keys the show listeners write, so it turns false only once all four overlays have
     * been displayed.
     */
    public boolean hadUnShowGuide(){
        boolean connectDevices = PreferenceStore.getInstance().getBoolean("home_connect_devices");
        boolean selectPaper = PreferenceStore.getInstance().getBoolean("home_select_label");
        boolean menuMore = PreferenceStore.getInstance().getBoolean("home_menu_more");
        boolean mineTemplate = PreferenceStore.getInstance().getBoolean("home_mine_template");
        return !connectDevices || !selectPaper || !menuMore || !mineTemplate;
    }

    /**
     * Join point for startGuide, built on the first call and reused afterwards. It is volatile, so
     * a thread that reads it as non-null sees the fields set inside the locked block.
     */
    private volatile aop.AopJoinPoint startGuide$$7bc7d8370f9fc6ea9dc461ed5acc777d$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "startGuide")
    public void startGuide(Activity activity) {
        // Double-checked on this, so only the first caller builds the join point and later calls
        // skip the lock.
        if (startGuide$$7bc7d8370f9fc6ea9dc461ed5acc777d$$AndroidAOPField == null) {
            synchronized (this) {
                if (startGuide$$7bc7d8370f9fc6ea9dc461ed5acc777d$$AndroidAOPField == null) {
                    // Records the invoker class name, this class, the public method name, the
                    // $$AndroidAOP-named method that holds the body, and this as the target.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.guide.OldStartGuideInvoker", GuideHomePageHelperOld.class, "startGuide", "startGuide$$7bc7d8370f9fc6ea9dc461ed5acc777d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    // Argument classes and names must follow the order of the Object array passed
                    // to joinPointExecute below; here that is the single activity.
                    joinPoint.setArgClasses(new Class[]{Activity.class});
                    joinPoint.setParamNames(new String[]{"activity"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.guide.OldStartGuideInvoker(), false);
                    startGuide$$7bc7d8370f9fc6ea9dc461ed5acc777d$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Every call, the first included, runs through the join point with the activity packed in
        // an array and null as the second argument.
        startGuide$$7bc7d8370f9fc6ea9dc461ed5acc777d$$AndroidAOPField.joinPointExecute(new Object[]{activity}, null);
    }

    /**
     * 启动引导流程
     */
    @annotations.AopAnnotation(keepName = "startGuide$$7bc7d8370f9fc6ea9dc461ed5acc777d$$AndroidAOP")
    public void startGuide$$7bc7d8370f9fc6ea9dc461ed5acc777d$$AndroidAOP(Activity activity){
        // Each step's callback starts the next check, so the overlays appear one after another and
        // never together. The innermost callback runs nothing, which ends the chain. Reordering
        // these nested calls changes which overlay the user sees first.
        checkConnectDevicesGuide(activity, new GuideCallback() {
            @Override
            public void onGuideNext() {
                // 第二步：检查是否需要显示选择纸张的引导
                checkPaperTypeGuide(activity, new GuideCallback() {
                    @Override
                    public void onGuideNext() {
                        // 第三步：检查是否需要显示更多菜单的引导
                        checkMenuMoreGuide(activity, new GuideCallback() {
                            @Override
                            public void onGuideNext() {
                                // 第四步：检查是否需要显示我的模板的引导
                                checkMineTemplateGuide(activity, new GuideCallback() {
                                    @Override
                                    public void onGuideNext() {
                                        // 全部引导完成
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 检查设备连接引导
     */
    public final void checkConnectDevicesGuide(Activity activity, @NotNull GuideCallback callback) {
        // Already shown in an earlier run, so the chain advances at once without looking at the
        // view.
        if (PreferenceStore.getInstance().getBoolean("home_connect_devices")) {
            Logger.d("GuideHomePageHelper 设备连接 引导蒙层已经显示过了，下一个");
            callback.onGuideNext();
            return;
        }

        // Only a bound view whose visibility is VISIBLE can get an overlay. A null, INVISIBLE or
        // GONE view skips straight to the next step, and its flag stays false so it is tried again
        // next time.
        if (connectDevicesView != null && connectDevicesView.getVisibility() == View.VISIBLE) {
            int w = connectDevicesView.getWidth();
            int h = connectDevicesView.getHeight();
            // A zero width or height means the view has not been laid out yet, leaving nothing to
            // highlight. The else branch waits for layout instead of showing the overlay now.
            if (w > 0 && h > 0) {
                Logger.d("GuideHomePageHelper 设备连接 准备显示引导蒙层");
                showConnectDevicesGuide(activity, callback);
            } else {
                Logger.d("GuideHomePageHelper 设备连接 视图大小为0");
                // Requests a layout pass so the global layout listener registered below gets a
                // callback to fire on.
                connectDevicesView.requestLayout();
                connectDevicesView.invalidate();
                connectDevicesView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so it runs once. Without this, every
                        // later layout pass would open another overlay. Size is not rechecked
                        // here; the on-screen test in the show method is the remaining guard.
                        connectDevicesView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger.d("GuideHomePageHelper 设备连接 准备显示引导蒙层2");
                        showConnectDevicesGuide(activity, callback);
                    }
                });

            }
        } else {
            Logger.d("GuideHomePageHelper 设备连接 绑定的视图不可见，下一个");
            callback.onGuideNext();
        }
    }

    /**
     * 检查选择纸张引导
     */
    public final void checkPaperTypeGuide(Activity activity, @NotNull GuideCallback callback) {
        // Same flow as checkConnectDevicesGuide, keyed on home_select_label and paperTypeView.
        if (PreferenceStore.getInstance().getBoolean("home_select_label")) {
            Logger.d("GuideHomePageHelper 选择纸张 引导蒙层已经显示过了，下一个");
            callback.onGuideNext();
            return;
        }

        if (paperTypeView != null && paperTypeView.getVisibility() == View.VISIBLE) {
            int w = paperTypeView.getWidth();
            int h = paperTypeView.getHeight();
            if (w > 0 && h > 0) {
                Logger.d("GuideHomePageHelper 选择纸张 准备显示引导蒙层");
                showPaperTypeGuide(activity, callback);
            } else {
                Logger.d("GuideHomePageHelper 选择纸张 视图大小为0");
                paperTypeView.requestLayout();
                paperTypeView.invalidate();
                paperTypeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // One-shot listener, removed before showing, as in the device connection
                        // step.
                        paperTypeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger.d("GuideHomePageHelper 选择纸张 准备显示引导蒙层2");
                        showPaperTypeGuide(activity, callback);
                    }
                });
            }
        } else {
            Logger.d("GuideHomePageHelper 选择纸张 绑定的视图不可见，下一个");
            callback.onGuideNext();
        }
    }

    /**
     * 检查更多菜单引导
     */
    public final void checkMenuMoreGuide(Activity activity, @NotNull GuideCallback callback) {
        // Same flow again for the more menu, keyed on home_menu_more and menuMoreView.
        if (PreferenceStore.getInstance().getBoolean("home_menu_more")) {
            Logger.d("GuideHomePageHelper 更多菜单 引导蒙层已经显示过了，下一个");
            callback.onGuideNext();
            return;
        }

        if (menuMoreView != null && menuMoreView.getVisibility() == View.VISIBLE) {
            int w = menuMoreView.getWidth();
            int h = menuMoreView.getHeight();
            if (w > 0 && h > 0) {
                Logger.d("GuideHomePageHelper 更多菜单 准备显示引导蒙层");
                showMenuMoreGuide(activity, callback);
            } else {
                Logger.d("GuideHomePageHelper 更多菜单 视图大小为0");
                menuMoreView.requestLayout();
                menuMoreView.invalidate();
                menuMoreView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        menuMoreView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger.d("GuideHomePageHelper 更多菜单 准备显示引导蒙层2");
                        showMenuMoreGuide(activity, callback);
                    }
                });
            }
        } else {
            Logger.d("GuideHomePageHelper 更多菜单 绑定的视图不可见，下一个");
            callback.onGuideNext();
        }
    }

    /**
     * 检查我的模板引导
     */
    public final void checkMineTemplateGuide(Activity activity, @NotNull GuideCallback callback) {
        // Last step in the chain, keyed on home_mine_template. The callback startGuide passes here
        // does nothing, so skipping this step simply ends the guide.
        if (PreferenceStore.getInstance().getBoolean("home_mine_template")) {
            Logger.d("GuideHomePageHelper 我的模板 引导蒙层已经显示过了，下一个");
            callback.onGuideNext();
            return;
        }

        if (mineTemplateView != null && mineTemplateView.getVisibility() == View.VISIBLE) {
            int w = mineTemplateView.getWidth();
            int h = mineTemplateView.getHeight();
            if (w > 0 && h > 0) {
                Logger.d("GuideHomePageHelper 我的模板 准备显示引导蒙层");
                showMineTemplateGuide(activity, callback);
            } else {
                Logger.d("GuideHomePageHelper 我的模板 视图大小为0");
                mineTemplateView.requestLayout();
                mineTemplateView.invalidate();
                mineTemplateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mineTemplateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Logger.d("GuideHomePageHelper 我的模板 准备显示引导蒙层2");
                        showMineTemplateGuide(activity, callback);
                    }
                });
            }
        } else {
            Logger.d("GuideHomePageHelper 我的模板 绑定的视图不可见，下一个");
            callback.onGuideNext();
        }
    }

    /**
     * Join point for showConnectDevicesGuide, built once with double-checked locking like the
     * startGuide one. Its invoker is ConnectDevicesGuideInvoker.
     */
    private volatile aop.AopJoinPoint showConnectDevicesGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showConnectDevicesGuide")
    public void showConnectDevicesGuide(Activity activity, GuideCallback callback) {
        if (showConnectDevicesGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField == null) {
            synchronized (this) {
                if (showConnectDevicesGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.guide.ConnectDevicesGuideInvoker", GuideHomePageHelperOld.class, "showConnectDevicesGuide", "showConnectDevicesGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    // Two parameters here. The order activity, callback must match the Object
                    // array passed at the execute call.
                    joinPoint.setArgClasses(new Class[]{Activity.class, GuideCallback.class});
                    joinPoint.setParamNames(new String[]{"activity", "callback"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.guide.ConnectDevicesGuideInvoker(), false);
                    showConnectDevicesGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Each call forwards both activity and callback through the join point.
        showConnectDevicesGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField.joinPointExecute(new Object[]{activity, callback}, null);
    }

    /**
     * 显示设备连接图标的引导蒙层
     */
    @annotations.AopAnnotation(keepName = "showConnectDevicesGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP")
    public void showConnectDevicesGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP(Activity activity, @NotNull GuideCallback callback) {
        // A null view returns without calling onGuideNext, so the later steps do not run in this
        // pass.
        if (connectDevicesView == null) {
            Logger.w("mConnectDevicesView 为 null，无法显示引导");
            return;
        }

        // 再次确认视图是否可见
        Rect visibleRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen. The
        // step is then skipped and the chain advances, with the flag left false so the overlay can
        // appear on a later start.
        if (!connectDevicesView.getGlobalVisibleRect(visibleRect)) {
            Logger.d("mConnectDevicesView 不在屏幕内，跳过引导");
            callback.onGuideNext();
            return;
        }

        GuideBuilder builder = new GuideBuilder();
        // Alpha 190 and padding 10 are used by all four overlays; only the corner setting differs
        // between steps.
        builder.setTargetView(connectDevicesView)
                .setAlpha(190)
                .setHighTargetPadding(10);
        // A corner of 180 is applied only when AppBuildProvider reports isLabelnizeAPP. Other
        // builds keep whatever corner GuideBuilder uses by default.
        if (AppBuildProvider.get().isLabelnizeAPP()) {
            builder.setHighTargetCorner(180);
        }
        // The listener class writes home_connect_devices when the overlay shows and calls the
        // callback when it is dismissed. It also receives this helper.
        builder.setOnVisibilityChangedListener(new ConnectDevicesGuideListener(this, callback));
        builder.addComponent(new GuideViewBase());
        // The chain continues from the listener's onDismiss, not from this call returning.
        builder.createGuide().show(activity);
    }

    /**
     * Join point for showMenuMoreGuide, built once and routed through MenuMoreGuideInvoker, in the
     * same pattern as the other show methods.
     */
    private volatile aop.AopJoinPoint showMenuMoreGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showMenuMoreGuide")
    public void showMenuMoreGuide(Activity activity, GuideCallback callback) {
        if (showMenuMoreGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField == null) {
            synchronized (this) {
                if (showMenuMoreGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.guide.MenuMoreGuideInvoker", GuideHomePageHelperOld.class, "showMenuMoreGuide", "showMenuMoreGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Activity.class, GuideCallback.class});
                    joinPoint.setParamNames(new String[]{"activity", "callback"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.guide.MenuMoreGuideInvoker(), false);
                    showMenuMoreGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField = joinPoint;
                }
            }
        }
        showMenuMoreGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField.joinPointExecute(new Object[]{activity, callback}, null);
    }

    /**
     * 显示更多菜单的引导蒙层
     */
    @annotations.AopAnnotation(keepName = "showMenuMoreGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP")
    public void showMenuMoreGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP(Activity activity, @NotNull GuideCallback callback) {
        // A null view returns without advancing, which stops the remaining step in this pass.
        if (menuMoreView == null) {
            Logger.w("mMenuMoreView 为 null，无法显示引导");
            return;
        }

        // 再次确认视图是否可见
        Rect visibleRect = new Rect();
        // An off-screen view skips this overlay and advances to the my templates step.
        if (!menuMoreView.getGlobalVisibleRect(visibleRect)) {
            Logger.d("mMenuMoreView 不在屏幕内，跳过引导");
            callback.onGuideNext();
            return;
        }

        GuideBuilder builder = new GuideBuilder();
        // The corner is 8 dp converted to pixels, so it scales with screen density, unlike the
        // fixed 180 used by the other overlays.
        builder.setTargetView(menuMoreView)
                .setAlpha(190)
                .setHighTargetCorner(DensityUtils.dp2px(8.0F))
                .setHighTargetPadding(10);
        // The flag is written in onShow rather than onDismiss, so a displayed overlay counts as
        // seen even if it is never dismissed. onDismiss only advances the chain.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShow() {
                Logger.d("GuideHomePageHelper 更多菜单 引导蒙层显示了，缓存设置为true");
                PreferenceStore.getInstance().put("home_menu_more", true, true);
            }
            @Override
            public void onDismiss() {
                Logger.d("GuideHomePageHelper 更多菜单 引导蒙层消失，下一个");
                callback.onGuideNext();
            }
        });
        builder.addComponent(new MenuMoreGuideView());
        builder.createGuide().show(activity);
    }

    /**
     * Join point for showMineTemplateGuide, built once and routed through
     * MineTemplateGuideInvoker.
     */
    private volatile aop.AopJoinPoint showMineTemplateGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showMineTemplateGuide")
    public void showMineTemplateGuide(Activity activity, GuideCallback callback) {
        if (showMineTemplateGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField == null) {
            synchronized (this) {
                if (showMineTemplateGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.guide.MineTemplateGuideInvoker", GuideHomePageHelperOld.class, "showMineTemplateGuide", "showMineTemplateGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Activity.class, GuideCallback.class});
                    joinPoint.setParamNames(new String[]{"activity", "callback"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.guide.MineTemplateGuideInvoker(), false);
                    showMineTemplateGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField = joinPoint;
                }
            }
        }
        showMineTemplateGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField.joinPointExecute(new Object[]{activity, callback}, null);
    }

    /**
     * 显示我的模板的引导蒙层
     */
    @annotations.AopAnnotation(keepName = "showMineTemplateGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP")
    public void showMineTemplateGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP(Activity activity, @NotNull GuideCallback callback) {
        // A null view returns without calling the callback. As this is the final step, nothing
        // else is left to run.
        if (mineTemplateView == null) {
            Logger.w("mMineTemplateView 为 null，无法显示引导");
            return;
        }

        // 再次确认视图是否可见
        Rect visibleRect = new Rect();
        // Unlike the other show methods, an off-screen view returns here without calling
        // onGuideNext. The callback it would call from startGuide is empty, so the guide ends
        // either way.
        if (!mineTemplateView.getGlobalVisibleRect(visibleRect)) {
            Logger.d("mMineTemplateView 不在屏幕内，跳过引导");
            return;
        }

        GuideBuilder builder = new GuideBuilder();
        // No corner is set for this overlay, so the builder's default applies.
        builder.setTargetView(mineTemplateView)
                .setAlpha(190)
                .setHighTargetPadding(10);
        // Writes home_mine_template on show. Once all four overlays have shown, hadUnShowGuide
        // returns false.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShow() {
                Logger.d("GuideHomePageHelper 我的模板 引导蒙层显示了，缓存设置为true");
                PreferenceStore.getInstance().put("home_mine_template", true, true);
            }
            @Override
            public void onDismiss() {
                Logger.d("GuideHomePageHelper 我的模板 引导蒙层消失，下一个");
                callback.onGuideNext();
            }
        });
        builder.addComponent(new MineTemplateGuideView());
        builder.createGuide().show(activity);
    }

    /**
     * Join point for showPaperTypeGuide, built once and routed through PaperTypeGuideInvoker.
     */
    private volatile aop.AopJoinPoint showPaperTypeGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showPaperTypeGuide")
    public void showPaperTypeGuide(Activity activity, GuideCallback callback) {
        if (showPaperTypeGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField == null) {
            synchronized (this) {
                if (showPaperTypeGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.guide.PaperTypeGuideInvoker", GuideHomePageHelperOld.class, "showPaperTypeGuide", "showPaperTypeGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Activity.class, GuideCallback.class});
                    joinPoint.setParamNames(new String[]{"activity", "callback"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.guide.PaperTypeGuideInvoker(), false);
                    showPaperTypeGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField = joinPoint;
                }
            }
        }
        showPaperTypeGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOPField.joinPointExecute(new Object[]{activity, callback}, null);
    }

    /**
     * 显示选择纸张的引导蒙层
     */
    @annotations.AopAnnotation(keepName = "showPaperTypeGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP")
    public void showPaperTypeGuide$$69eefa2ae86cef4c3de93d29228dc88c$$AndroidAOP(Activity activity, @NotNull GuideCallback callback) {
        // A null view returns without advancing, so the more menu and my templates steps do not
        // run in this pass.
        if (paperTypeView == null) {
            Logger.w("mPaperTypeView 为 null，无法显示引导");
            return;
        }

        // 再次确认视图是否可见
        Rect visibleRect = new Rect();
        // An off-screen view skips this overlay and advances to the more menu step.
        if (!paperTypeView.getGlobalVisibleRect(visibleRect)) {
            Logger.d("mPaperTypeView 不在屏幕内，跳过引导");
            callback.onGuideNext();
            return;
        }

        GuideBuilder builder = new GuideBuilder();
        // A fixed corner of 180, applied regardless of build, unlike the device connection
        // overlay.
        builder.setTargetView(paperTypeView)
                .setAlpha(190)
                .setHighTargetCorner(180)
                .setHighTargetPadding(10);
        // Writes home_select_label, the key that checkPaperTypeGuide and hadUnShowGuide read, then
        // advances on dismiss.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShow() {
                Logger.d("GuideHomePageHelper 选择纸张 引导蒙层显示了，缓存设置为true");
                PreferenceStore.getInstance().put("home_select_label", true, true);
            }
            @Override
            public void onDismiss() {
                Logger.d("GuideHomePageHelper 选择纸张 引导蒙层消失，下一个");
                callback.onGuideNext();
            }
        });
        builder.addComponent(new PaperTypeGuideView());
        builder.createGuide().show(activity);
    }
}
