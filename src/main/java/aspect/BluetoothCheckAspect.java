/*
 * Guards a method marked with BluetoothCheck: when BTPrinterManager reports no connected printer,
 * it shows a toast and opens BluetoothActivity from the current activity instead of running the
 * method. Otherwise the method proceeds and its result is returned unchanged.
 */
package aspect;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aopbase.PointCut;

import app.bluetooth.impl.BTPrinterManager;

import com.talranex.app.common.aop.annotation.BluetoothCheck;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;

import joinpoint.AspectJoinPoint;
import log.Logger;

import printer.ActivityStack;

import toast.ToastUtils;

public class BluetoothCheckAspect implements PointCut<BluetoothCheck> {
    @Override
    public @Nullable
    Object invoke(@NonNull AspectJoinPoint proceedJoinPoint, @NonNull BluetoothCheck check) throws Throwable {
        //------------------------------蓝牙打印机是否已连接---beg------------------------------
        if (!BTPrinterManager.getInstance().isConnect()) {
            ToastUtils.show(ContextUtils.getString(R.string.str_connect_printer_first));
            // The activity on top of ActivityStack serves as the launch context, and its simple
            // class name is sent as the intent_from extra.
            Activity currentActivity = ActivityStack.getInstance().getCurrentActivity();
            Logger.d("CurrentActivity:" + currentActivity.getClass().getSimpleName());
            Intent intent = new Intent(currentActivity, BluetoothActivity.class);
            intent.putExtra("intent_from", currentActivity.getClass().getSimpleName());
            currentActivity.startActivity(intent);
            // The method is not run, and null goes back to its caller whatever its declared result
            // type.
            return null;
        }
        //------------------------------蓝牙打印机是否已连接---end------------------------------
        return proceedJoinPoint.proceed();
    }
}
