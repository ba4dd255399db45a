/*
 * Runs a one-time onboarding overlay on a home screen that highlights up to four bound views in a
 * fixed order. Callers bind the target views, and startGuide then routes the call through an
 * interception join point to the guide body. That body prepares a shared GuideBuildView and walks
 * a callback chain: connect devices, paper type, menu more, then mine template. Each check skips
 * its step when the step's preference flag is already true or its view is missing, hidden or
 * off-screen; it waits for a global layout when the view has no size, and otherwise adds a target.
 * The chain ends in showGuides, which attaches the overlay to the decor view, and dismissing a
 * step sets its flag.
 */
package com.galnotra.android.masklayer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.talranex.uitils.PreferenceStore;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.highlight.GuideBuildView;
import com.galnotra.android.edit.ui.guide.HomeConnectDevicesTargetGuide;
import com.galnotra.android.edit.ui.guide.HomeMenuMoreTargetGuide;
import com.galnotra.android.edit.ui.guide.HomeMineTemplateTargetGuide;
import com.galnotra.android.edit.ui.guide.HomePaperTypeTargetGuide;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import aop.AopJoinPoint;

import annotations.AopAnnotation;

import log.LogUtil;

import app.guide2.GuideConfig;

import app.guide.highlight.GuideStep;

import app.guide.StartGuideInvoker;

/**
 * 引导蒙层帮助类
 * 1. 管理多个引导目标
 * 2. 提供统一的显示和控制
 */
public class GuideHomePageHelper extends GuideConfig {

    /**
     * Overlay shared across runs. It is rebuilt only when the activity changes, and only
     * showGuides attaches it to the window.
     */
    public GuideBuildView guideBuildView;
    /**
     * Steps collected during one pass of the check chain, in chain order. The list is cleared when
     * the activity changes or the overlay is dismissed, so a later pass starts from empty.
     */
    public List<GuideStep> guideTargets = new ArrayList<>();
    /**
     * Bound target views, null until the matching bind method is called; a null view makes its
     * step be skipped. The singleton keeps these references until they are rebound.
     */
    public View connectDevicesView;
    public View paperTypeView;
    public View mineTemplateView;
    public View menuMoreView;

    /**
     * Built on the first startGuide call and reused afterwards. It is volatile so the
     * double-checked creation below hands other threads a fully configured object.
     */
    public volatile AopJoinPoint startGuideInvokee;

    public static GuideHomePageHelper instance;

    public static GuideHomePageHelper getInstance() {
        // Double-checked creation: the outer test avoids locking once the helper exists, and the
        // inner test stops two threads that both saw null from creating two helpers.
        if (instance == null) {
            synchronized (GuideHomePageHelper.class) {
                if (instance == null) {
                    instance = new GuideHomePageHelper();
                }
            }
        }
        return instance;
    }

    public void bindConnectDevicesView(View view) {
        connectDevicesView = view;
    }

    public void bindPaperTypeView(View view) {
        paperTypeView = view;
    }

    public void bindMineTemplateView(View view) {
        mineTemplateView = view;
    }

    /**
     * Unlike the other bind methods, this one also starts the guide, but only while the menu-more
     * step has not been dismissed. Views bound after this call are not part of the run it starts.
     */
    public void bindMenuMoreView(Activity activity, View view) {
        menuMoreView = view;
        if (!PreferenceStore.getInstance().getBoolean("home_menu_more")) {
            startGuide(activity);
        }
    }

    /**
     * True when at least one of the four steps has not been dismissed. For example, three flags
     * true and home_mine_template false gives true. It ignores whether the views are bound or
     * visible.
     */
    public boolean hadUnShowGuide() {
        boolean connectDevices = PreferenceStore.getInstance().getBoolean("home_connect_devices");
        boolean selectPaper = PreferenceStore.getInstance().getBoolean("home_select_label");
        boolean menuMore = PreferenceStore.getInstance().getBoolean("home_menu_more");
        boolean mineTemplate = PreferenceStore.getInstance().getBoolean("home_mine_template");
        return !connectDevices || !selectPaper || !menuMore || !mineTemplate;
    }

    /**
     * The call is not run directly. It is passed to an AopJoinPoint that is configured with the
     * suffixed method below as its target and a StartGuideInvoker as its invoke method.
     */
    @MainThread
    @AopAnnotation(keepName = "startGuide")
    public void startGuide(Activity activity) {
        try {
            if (startGuideInvokee == null) {
                synchronized (this) {
                    if (startGuideInvokee == null) {
                        // Created once under a lock, with the same double check as getInstance.
                        // The argument class, parameter name and void return describe the single
                        // Activity parameter, which lines up with the one-element array passed on
                        // execute.
                        AopJoinPoint invokee = new AopJoinPoint("com_galnotra_android_masklayer_GuideHomePageHelper$Invokee9e41d696616951df1da675e53eef58c",
                                GuideHomePageHelper.class, "startGuide",
                                "startGuide$$6d273ae5ef452f0efdfc329adfdc72bc$$AndroidAOP", false, this);
                        invokee.setCutMatchClassNames(new String[0]);
                        invokee.setArgClasses(new Class[]{Activity.class});
                        invokee.setParamNames(new String[]{"activity"});
                        invokee.setReturnClass(void.class);
                        invokee.setInvokeMethod(new StartGuideInvoker(),false);
                        startGuideInvokee = invokee;
                    }
                }
            }
            // Any Throwable, checked or not, propagates unchanged through rethrow instead of being
            // wrapped.
            startGuideInvokee.joinPointExecute(new Object[]{activity},null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 显示所有引导蒙层
     */
    @AopAnnotation(keepName = "startGuide$$6d273ae5ef452f0efdfc329adfdc72bc$$AndroidAOP")
    public final void startGuide$$6d273ae5ef452f0efdfc329adfdc72bc$$AndroidAOP(Activity activity) {
        // The overlay is created once per activity and reused. If it is still showing from an
        // earlier run, it is stopped first so two runs do not overlap.
        if (guideBuildView != null && guideBuildView.getContext() != activity) {
            // An overlay built for an earlier activity is dropped together with its targets.
            if (guideBuildView.getParent() != null) {
                ((ViewGroup) guideBuildView.getParent()).removeView(guideBuildView);
            }
            guideBuildView = null;
            // Targets collected for the old activity were built around its views, so they are
            // dropped along with the overlay.
            guideTargets.clear();
        }
        if (guideBuildView == null) {
            guideBuildView = new GuideBuildView(activity);
            // Read as ARGB, this is black with alpha 0xAA (170 of 255) behind the highlights.
            // Auto-play and loop are set only here, when the overlay is built.
            guideBuildView.setMaskColor(0xAA000000);
            guideBuildView.setAutoPlay(false);
            guideBuildView.setLoop(false);
        } else if (guideBuildView.isGuiding()) {
            guideBuildView.stop();
        }
        // 链式检查：依次检查每个引导，收集需要显示的目标
        checkConnectDevicesGuide(activity, new GuideInitCallback() {
            @Override
            public void onGuideInitFinish() {
                checkPaperTypeGuide(activity,new GuideInitCallback() {
                    @Override
                    public void onGuideInitFinish() {
                        checkMenuMoreGuide(activity, new GuideInitCallback() {
                            @Override
                            public void onGuideInitFinish() {
                                checkMineTemplateGuide(activity, new GuideInitCallback() {
                                    @Override
                                    public void onGuideInitFinish() {
                                        // Reached once the last check reports back, whatever each
                                        // step decided. If no targets were collected, showGuides
                                        // returns without attaching anything.
                                        showGuides(activity);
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
     * 检查第一个蒙层是否需要显示
     */
    public final void checkConnectDevicesGuide(Activity activity, @NotNull GuideInitCallback callback) {
        // Each path below ends by reaching the callback, either directly or from a later layout
        // pass. A path that did not would stop the chain, and nothing would be shown.
        boolean connectDevices = PreferenceStore.getInstance().getBoolean("home_connect_devices");
        if (connectDevices) {
            LogUtil.d("GuideHomePageHelper 设备连接 引导蒙层已经显示过了，下一个");
            // 已经显示过了，继续检查下一个
            callback.onGuideInitFinish();
            return;
        }
        if (connectDevicesView == null || connectDevicesView.getVisibility() != View.VISIBLE) {
            LogUtil.d("GuideHomePageHelper 设备连接 绑定的视图不可见，下一个");
            // 视图不可见，继续检查下一个
            callback.onGuideInitFinish();
            return;
        }
        // A visible view with zero width or height has nothing to highlight yet. A layout is
        // requested, and the step resumes on the next global layout instead of measuring now.
        if (connectDevicesView.getWidth() <= 0 || connectDevicesView.getHeight() <= 0) {
            LogUtil.d("GuideHomePageHelper 设备连接 视图大小为0");
            connectDevicesView.requestLayout();
            connectDevicesView.invalidate();
            connectDevicesView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免重复调用
                    connectDevicesView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 布局完成，显示引导
                    LogUtil.d("GuideHomePageHelper 设备连接 准备显示引导蒙层2");
                    // Resumes at the show method, not at this check, so the flag and visibility
                    // tests are not rerun; only the on-screen test there applies.
                    showConnectDevicesGuide(activity,callback);
                }
            });
            return;
        }
        // 准备显示第一个蒙层
        LogUtil.d("GuideHomePageHelper 设备连接 准备显示引导蒙层");
        showConnectDevicesGuide(activity,callback);
    }

    /**
     * 检查第二个蒙层是否需要显示
     */
    public final void checkPaperTypeGuide(Activity activity, @NotNull GuideInitCallback callback) {
        // Same three-way decision as the connect-devices check. A set flag or an unusable view
        // moves on at once, zero size waits for a layout pass, and otherwise the step is shown.
        boolean selectPaper = PreferenceStore.getInstance().getBoolean("home_select_label");
        if (selectPaper) {
            LogUtil.d("GuideHomePageHelper 选择纸张 引导蒙层已经显示过了，下一个");
            // 已经显示过了，继续检查下一个
            callback.onGuideInitFinish();;
            return;
        }
        if (paperTypeView == null || paperTypeView.getVisibility() != View.VISIBLE) {
            LogUtil.d("GuideHomePageHelper 选择纸张 绑定的视图不可见，下一个");
            // 视图不可见，继续检查下一个
            callback.onGuideInitFinish();;
            return;
        }

        if (paperTypeView.getWidth() <= 0 || paperTypeView.getHeight() <= 0) {
            LogUtil.d("GuideHomePageHelper 选择纸张 视图大小为0");
            paperTypeView.requestLayout();
            paperTypeView.invalidate();
            paperTypeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免重复调用
                    paperTypeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 布局完成，显示引导
                    LogUtil.d("GuideHomePageHelper 选择纸张 准备显示引导蒙层2");
                    showPaperTypeGuide(activity,callback);
                }
            });
            return;
        }
        // 可以显示第二个蒙层
        LogUtil.d("GuideHomePageHelper 选择纸张 准备显示引导蒙层");
        showPaperTypeGuide(activity,callback);

    }
    /**
     * 检查第四个蒙层是否需要显示
     */
    public final void checkMineTemplateGuide(Activity activity, @NotNull GuideInitCallback callback) {
        // Last check in the chain; its callback leads straight to showGuides.
        boolean mineTemplate = PreferenceStore.getInstance().getBoolean("home_mine_template");
        if (mineTemplate) {
            LogUtil.d("GuideHomePageHelper 我的模板 引导蒙层已经显示过了，下一个");
            // 已经显示过了，继续检查下一个
            callback.onGuideInitFinish();;
            return;
        }
        if (mineTemplateView == null || mineTemplateView.getVisibility() != View.VISIBLE) {
            LogUtil.d("GuideHomePageHelper 我的模板 绑定的视图不可见，下一个");
            // 视图不可见，继续检查下一个
            callback.onGuideInitFinish();;
            return;
        }

        if (mineTemplateView.getWidth() <= 0 || mineTemplateView.getHeight() <= 0) {
            LogUtil.d("GuideHomePageHelper 我的模板 视图大小为0");
            mineTemplateView.requestLayout();
            mineTemplateView.invalidate();
            mineTemplateView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免重复调用
                    mineTemplateView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 布局完成，显示引导
                    LogUtil.d("GuideHomePageHelper 我的模板 准备显示引导蒙层2");
                    showMineTemplateGuide(activity,callback);
                }
            });
            return;
        }
        // 可以显示第四个蒙层
        LogUtil.d("GuideHomePageHelper 我的模板 准备显示引导蒙层");
        showMineTemplateGuide(activity,callback);

    }
    /**
     * 检查第三个蒙层是否需要显示
     */
    public final void checkMenuMoreGuide(Activity activity, @NotNull GuideInitCallback callback) {
        // Third in the chain. When bindMenuMoreView started the run, this flag was false at that
        // moment, so in that case only the view tests can skip the step.
        boolean menuMore = PreferenceStore.getInstance().getBoolean("home_menu_more");
        if (menuMore) {
            LogUtil.d("GuideHomePageHelper 更多操作 引导蒙层已经显示过了，下一个");
            // 已经显示过了，继续检查下一个
            callback.onGuideInitFinish();;
            return;
        }
        if (menuMoreView == null || menuMoreView.getVisibility() != View.VISIBLE) {
            LogUtil.d("GuideHomePageHelper 更多操作 绑定的视图不可见，下一个");
            // 视图不可见，继续检查下一个
            callback.onGuideInitFinish();;
            return;
        }

        if (menuMoreView.getWidth() <= 0 || menuMoreView.getHeight() <= 0) {
            LogUtil.d("GuideHomePageHelper 更多操作 视图大小为0");
            menuMoreView.requestLayout();
            menuMoreView.invalidate();
            // The listener removes itself on its first call, so each registration adds the step at
            // most once.
            menuMoreView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 移除监听器，避免重复调用
                    menuMoreView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 布局完成，显示引导
                    LogUtil.d("GuideHomePageHelper 更多操作 准备显示引导蒙层2");
                    showMenuMoreGuide(activity,callback);
                }
            });
            return;
        }
        // 可以显示第三个蒙层
        LogUtil.d("GuideHomePageHelper 更多操作 准备显示引导蒙层");
        showMenuMoreGuide(activity,callback);

    }
    /**
     * 显示设备连接蒙层
     */
    public final void showConnectDevicesGuide(Activity activity, @NotNull GuideInitCallback callback) {
        if (connectDevicesView == null) {
            LogUtil.w("mConnectDevicesView 为 null，无法显示引导");
            callback.onGuideInitFinish();
            return;
        }

        // 获取视图在屏幕上的实际位置
        Rect viewRect = new Rect();
        // Only the returned boolean is used: it tells whether any part of the view shows in the
        // window. The filled rect is discarded.
        boolean isVisible = connectDevicesView.getGlobalVisibleRect(viewRect);

        if (!isVisible) {
            LogUtil.d("mConnectDevicesView 不在屏幕内，跳过引导");
            callback.onGuideInitFinish();
            return;
        }
        // A new target instance is built on each pass; addTarget only drops one that equals a
        // target already listed.
        addTarget(createConnectDevicesGuide(activity));
        callback.onGuideInitFinish();
    }

    @NonNull
    public final HomeConnectDevicesTargetGuide createConnectDevicesGuide(Activity activity) {
        HomeConnectDevicesTargetGuide target = new HomeConnectDevicesTargetGuide(activity, connectDevicesView);
        // The done flag is written only when the step is dismissed, and onShow only logs. A step
        // that is shown but never dismissed therefore comes up again on the next run.
        target.setOnVisibilityChangedListener(new GuideStep.VisibilityListener() {
            @Override
            public void onDismiss() {
                LogUtil.d("GuideHomePageHelper 设备连接 引导蒙层消失，下一个");
                PreferenceStore.getInstance().put("home_connect_devices", true, true);
            }
            @Override
            public void onShow() {
                LogUtil.d("GuideHomePageHelper 设备连接 引导蒙层显示了，缓存设置为true");
            }
        });
        return target;
    }

    /**
     * 显示选择纸张蒙层
     */
    public final void showPaperTypeGuide(Activity activity, @NotNull GuideInitCallback callback) {
        if (paperTypeView == null) {
            LogUtil.w("mPaperTypeView 为 null，无法显示引导");
            callback.onGuideInitFinish();
            return;
        }
        Rect viewRect = new Rect();
        boolean isVisible = paperTypeView.getGlobalVisibleRect(viewRect);
        if (!isVisible) {
            LogUtil.d("mPaperTypeView 不在屏幕内，跳过引导");
            callback.onGuideInitFinish();
            return;
        }
        addTarget(createPaperTypeGuide(activity));
        callback.onGuideInitFinish();
    }

    @NonNull
    public final HomePaperTypeTargetGuide createPaperTypeGuide(Activity activity) {
        HomePaperTypeTargetGuide target = new HomePaperTypeTargetGuide(activity, paperTypeView);
        target.setOnVisibilityChangedListener(new GuideStep.VisibilityListener() {
            @Override
            public void onDismiss() {
                LogUtil.d("GuideHomePageHelper 选择纸张 引导蒙层消失，下一个");
                PreferenceStore.getInstance().put("home_select_label", true, true);
            }
            @Override
            public void onShow() {
                LogUtil.d("GuideHomePageHelper 选择纸张 引导蒙层显示了，缓存设置为true");
            }
        });
        return target;
    }

    /**
     * 显示我的模板蒙层
     */
    public final void showMineTemplateGuide(Activity activity, @NotNull GuideInitCallback callback) {
        if (mineTemplateView == null) {
            LogUtil.w("mMineTemplateView 为 null，无法显示引导");
            callback.onGuideInitFinish();
            return;
        }
        // 获取视图在屏幕上的实际位置
        Rect viewRect = new Rect();
        boolean isVisible = mineTemplateView.getGlobalVisibleRect(viewRect);
        if (!isVisible) {
            LogUtil.d("mMineTemplateView 不在屏幕内，跳过引导");
            callback.onGuideInitFinish();
            return;
        }
        addTarget(createMineTemplateGuide(activity));
        callback.onGuideInitFinish();
    }

    public final HomeMineTemplateTargetGuide createMineTemplateGuide(Activity activity) {
        // Built around the view bound at call time. If the view is rebound later, this target
        // still refers to the earlier view.
        HomeMineTemplateTargetGuide target = new HomeMineTemplateTargetGuide(activity, mineTemplateView);
        target.setOnVisibilityChangedListener(new GuideStep.VisibilityListener() {
            @Override
            public void onDismiss() {
                LogUtil.d("GuideHomePageHelper 我的模板 引导蒙层消失，下一个");
                PreferenceStore.getInstance().put("home_mine_template", true, true);
            }
            @Override
            public void onShow() {
                LogUtil.d("GuideHomePageHelper 我的模板 引导蒙层显示了，缓存设置为true");
            }
        });
        return target;
    }

    /**
     * 显示更多操作蒙层
     */
    public final void showMenuMoreGuide(Activity activity, @NotNull GuideInitCallback callback) {
        if (menuMoreView == null) {
            LogUtil.w("mMenuMoreView 为 null，无法显示引导");
            callback.onGuideInitFinish();
            return;
        }
        // 获取视图在屏幕上的实际位置
        Rect viewRect = new Rect();
        boolean isVisible = menuMoreView.getGlobalVisibleRect(viewRect);
        if (!isVisible) {
            LogUtil.d("mMenuMoreView 不在屏幕内，跳过引导");
            callback.onGuideInitFinish();
            return;
        }
        addTarget(createMenuMoreGuide(activity));
        callback.onGuideInitFinish();
    }

    public final HomeMenuMoreTargetGuide createMenuMoreGuide(Activity activity) {
        HomeMenuMoreTargetGuide target = new HomeMenuMoreTargetGuide(activity, menuMoreView);
        target.setOnVisibilityChangedListener(new GuideStep.VisibilityListener() {
            @Override
            public void onDismiss() {
                LogUtil.d("GuideHomePageHelper 更多操作 引导蒙层消失，下一个");
                PreferenceStore.getInstance().put("home_menu_more", true, true);
            }
            @Override
            public void onShow() {
                LogUtil.d("GuideHomePageHelper 更多操作 引导蒙层显示了，缓存设置为true");
            }
        });
        return target;
    }

    /**
     * 显示所有引导目标
     */
    public final void showGuides(Activity activity) {
        // An empty list means every step was done or unusable. The overlay is then left unattached
        // and unchanged.
        if (guideTargets.isEmpty()) {
            return;
        }
        // 设置引导目标
        guideBuildView.setTargets(guideTargets);

        // 从旧的父视图中移除
        if (guideBuildView.getParent() != null) {
            ((ViewGroup)guideBuildView.getParent()).removeView(guideBuildView);
        }
        // 添加到根视图
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // MATCH_PARENT in both directions makes the overlay cover the whole window. It is added as
        // the last child of the decor view, after any old parent has let it go.
        decorView.addView(guideBuildView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // 设置监听
        guideBuildView.setOnDismissListener(new GuideBuildView.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing here lets the next pass rebuild the list. The preference flags are set
                // by each step's own listener, not here.
                guideTargets.clear();
            }
        });
        // Called last, once the targets, the attachment and the dismiss listener are all in place.
        guideBuildView.start();
    }

    /**
     * contains relies on equals, so a target is dropped only if its class treats it as equal to a
     * listed one. Insertion order is the order in which the chain reached each step.
     */
    public final void addTarget(GuideStep target) {
        if (!guideTargets.contains(target)) {
            guideTargets.add(target);
        }
    }

    // 不声明受检异常地重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable is thrown
        // as is. Callers write throw rethrow(...) only so the compiler sees that branch end.
        throw (T) thrown;
    }

    /**
     * Continuation passed down the check chain. Each check or show method calls it once its step
     * is settled, whether added or skipped, so the next check can run.
     */
    public interface GuideInitCallback{
        void onGuideInitFinish();
    }
}
