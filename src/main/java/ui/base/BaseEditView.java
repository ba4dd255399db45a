/*
 * Base for edit panels. The constructor saves the context, parent container and edit layout, reads
 * the current params from that layout, inflates the subclass's layout and adds the inflated root
 * to the parent. Subclasses supply the layout id through getContentView and handle new params in
 * update. Because inflation runs inside this constructor, getContentView is called before the
 * subclass's field initializers run, so it must not rely on subclass fields.
 */
package ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

public abstract class BaseEditView {

    public LayoutInflater inflater;

    public View rootView;

    public Context context;

    public ViewGroup parentContainer;

    public EditMainLayout printLayout;

    public ViewParamsBean params;

    public BaseEditView(Context context, ViewGroup parentContainer,
                        EditMainLayout printLayout) {
        this.context = context;
        this.parentContainer = parentContainer;
        this.printLayout = printLayout;
        this.params = printLayout.getNowParams();
        inflateLayout();
        // Runs after inflateLayout so that rootView is already set; adding the view earlier would
        // pass null.
        this.parentContainer.addView(rootView);
    }


    /**
     * 初始化布局文件
     */
    public final void inflateLayout() {
        inflater = LayoutInflater.from(context);
        // Inflating with a null parent means the layout root's own layout params are dropped, and
        // the plain addView call then gives it the container's defaults.
        this.rootView = inflater.inflate(getContentView(), null);
    }

    /**
     * 与View交互
     */
    public abstract void update(ViewParamsBean params);


    public abstract void initView();

    public abstract int getContentView();

    public <T extends View> T findViewById(int resourceID) {
        return getView().findViewById(resourceID);
    }


    /**
     * 获取根布局View
     */
    public View getComponent() {
        return rootView;
    }

    public Resources getResources() {
        return context.getResources();
    }

    /**
     * 获取绑定的View
     */
    public View getView() {
        return rootView;
    }

}
