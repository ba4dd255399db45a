/*
 * Implements InvokeMethod by casting the target to OnEditorOpenCallBack and calling its
 * compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOP method.
 */
package callback;

import com.galnotra.android.callback.OnEditorOpenCallBack;

public class CompileLoadingInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] objs) {
        ((OnEditorOpenCallBack) o).compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOP();
        return null;
    }
}
