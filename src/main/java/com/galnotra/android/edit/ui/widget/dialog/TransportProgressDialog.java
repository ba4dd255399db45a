/*
 * Builds a dialog with a 0–100 progress bar. Once shown, it sends the firmware command bytes held
 * by FirmwareUpgradeData to the printer and mirrors the write progress on the bar. The send and
 * the bar update both run through lazily built join points, so their @Delay and @MainThread
 * annotations apply. Write success, the printer's response and the confirm and cancel clicks go to
 * an optional OnListener. A failed write or a response dismisses the dialog. The step reported by
 * BTPrinterManager chooses the key the bytes are sent under.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.uitils.HexUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.edit.ui.utils.FirmwareUpgradeData;
import com.galnotra.android.edit.ui.widget.NumberProgress;
import app.bluetooth.impl.BTPrinterManager;
import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import printer.PrinterCommander;
import log.Logger;

import java.util.Arrays;

/**
 * Transport Progress Dialog
 *
 */
public final class TransportProgressDialog {

    public static final class Builder
        extends CommonDialog.Builder<Builder> {
        /**
         * The maximum is 100, so every value the bar receives is a percentage.
         */
        private final NumberProgress mProgressBar;
        @Nullable
        private OnListener mListener;
        /**
         * The last percentage, set either by setProgress or by updateProgress.
         */
        private int progress;
        private Context mContext;

        public Builder(Context context) {
            super(context);
            mContext = context;
            setCustomView(R.layout.message_progress_dialog);
            mProgressBar = findViewById(R.id.pb_message);
            mProgressBar.setMax(100);
        }

        @Override
        public BaseDialog create() {
            // Refuses to build when the stored percentage lies outside 0 to 100. For example,
            // setProgress(120) followed by create() throws IllegalArgumentException.
            if (progress < 0 || progress > 100) {
                throw new IllegalArgumentException(
                    "Dialog message not null");
            }

            return super.create();
        }

        @Override
        public void onClick(View v) {
            // Both buttons dismiss through autoDismiss first and then notify the listener, which
            // may be null. Other views are ignored.
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Stores and displays the value at once without a range check. The range is enforced only
         * in create().
         */
        public Builder setProgress(int progress) {
            this.progress = progress;
            mProgressBar.setProgress(progress);
            return this;
        }
        @Override
        public void show() {
            // Sending starts after super.show(), so the bar is on screen before progress arrives.
            super.show();
            sendFirmwareEntity();
        }

        /**
         * Holds the join point for sendFirmwareEntity, built on first call and reused. The
         * volatile field and the synchronized double check keep two threads from building it
         * twice.
         */
        private volatile aop.AopJoinPoint sendFirmwareEntity$$7ce49d0d40de8c69fe6ed76b9b15573b$$AndroidAOPField;

        @Delay(delay = 100,id = "sendFirmware")
        @annotations.AopAnnotation(keepName = "sendFirmwareEntity")
        private void sendFirmwareEntity() {
            if (sendFirmwareEntity$$7ce49d0d40de8c69fe6ed76b9b15573b$$AndroidAOPField == null) {
                synchronized (this) {
                    if (sendFirmwareEntity$$7ce49d0d40de8c69fe6ed76b9b15573b$$AndroidAOPField == null) {
                        aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.widget.dialog.TransportProgressDialog$Builder$Invoke3729a49f5ac6064269d5812d51c2f63f", TransportProgressDialog.Builder.class, "sendFirmwareEntity", "sendFirmwareEntity$$7ce49d0d40de8c69fe6ed76b9b15573b$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{});
                        joinPoint.setParamNames(new String[]{});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.widget.dialog.TransportProgressDialog$Builder$Invoke3729a49f5ac6064269d5812d51c2f63f(), false);
                        sendFirmwareEntity$$7ce49d0d40de8c69fe6ed76b9b15573b$$AndroidAOPField = joinPoint;
                    }
                }
            }
            sendFirmwareEntity$$7ce49d0d40de8c69fe6ed76b9b15573b$$AndroidAOPField.joinPointExecute(null, null);
        }

        @annotations.AopAnnotation(keepName = "sendFirmwareEntity$$7ce49d0d40de8c69fe6ed76b9b15573b$$AndroidAOP")
        public void sendFirmwareEntity$$7ce49d0d40de8c69fe6ed76b9b15573b$$AndroidAOP() {
            // The command bytes and the upgrade step are read when sending, not when building, so
            // they must be prepared before show().
            byte[] cmdDataCRC = FirmwareUpgradeData.getInstance().getCmdDataCRC();
            FirmwareStep step = BTPrinterManager.getInstance().getFirmwareUpgradeStep();
            // The key carries the upgrade step as BluetoothPrinter names the printer's answer, e.g. "FW_UPGRADE_THIRD_STEP".
            String key = "FW_UPGRADE_"+step;
            // Success notifies the listener without closing the dialog, and each progress report
            // updates the bar. A failure or a response closes the dialog.
            PrinterCommander.getInstance(mContext).sendFirmwareEntityBytes(key, cmdDataCRC, true, new SendBytesProgressCallBack() {
                @Override
                public void onWriteSuccess() {
                    Logger.d("onWriteSuccess:");
                    if (mListener == null) {
                        return;
                    }
                    mListener.onTransportComplete(getDialog());
                }

                @Override
                public void onWriteProgress(int bytesSuccessByte, int bytesTotalCount) {
                    updateProgress(bytesSuccessByte, bytesTotalCount);
                }

                @Override
                public void onWriteFailed(int errorCode) {
                    Logger.e("onWriteFailed errorCode:" + errorCode);
                    // A failure is only logged before dismissing, and the listener is not told.
                    getDialog().dismiss();
                }

                @Override
                public void onWriteResponse(byte[] data) {
                    Logger.d("onWriteResponse:" + Arrays.toString(data) + HexUtils.str2HexStr(data));
                    // Dismisses before notifying, so the listener receives a dialog that is
                    // already dismissed.
                    getDialog().dismiss();
                    if (mListener == null) {
                        return;
                    }
                    mListener.onResponse(getDialog(), data);
                }
            });
        }

        /**
         * Join point for updateProgress, created and reused the same way as the one above.
         */
        private volatile aop.AopJoinPoint updateProgress$$4a8fd247ff7151cc855c54acd49f8e4c$$AndroidAOPField;

        @MainThread
        @annotations.AopAnnotation(keepName = "updateProgress")
        public void updateProgress(int successByte, int countByte) {
            if (updateProgress$$4a8fd247ff7151cc855c54acd49f8e4c$$AndroidAOPField == null) {
                synchronized (this) {
                    if (updateProgress$$4a8fd247ff7151cc855c54acd49f8e4c$$AndroidAOPField == null) {
                        aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.widget.dialog.TransportProgressDialog$Builder$Invoke516d14e63a4eeaabf2333222f3c381a1", TransportProgressDialog.Builder.class, "updateProgress", "updateProgress$$4a8fd247ff7151cc855c54acd49f8e4c$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{int.class, int.class});
                        joinPoint.setParamNames(new String[]{"successByte", "countByte"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.widget.dialog.TransportProgressDialog$Builder$Invoke516d14e63a4eeaabf2333222f3c381a1(), false);
                        updateProgress$$4a8fd247ff7151cc855c54acd49f8e4c$$AndroidAOPField = joinPoint;
                    }
                }
            }
            updateProgress$$4a8fd247ff7151cc855c54acd49f8e4c$$AndroidAOPField.joinPointExecute(new Object[]{successByte, countByte}, null);
        }

        @annotations.AopAnnotation(keepName = "updateProgress$$4a8fd247ff7151cc855c54acd49f8e4c$$AndroidAOP")
        public void updateProgress$$4a8fd247ff7151cc855c54acd49f8e4c$$AndroidAOP(int successByte, int countByte) {
            // The total byte count goes first and the sent count second when FirmwareUpgradeData
            // computes the percentage.
            progress = FirmwareUpgradeData.getProgressProgress(countByte, successByte);
            mProgressBar.setProgress(progress);
        }
    }

    public interface OnListener {

        /**
         * Transfer completed
         *
         * @param dialog                       Dialog Box
         */
        void onTransportComplete(BaseDialog dialog);

        /**
         * Get the response result
         *
         * @param dialog                       Dialog Box
         * @param response                     Response result
         */
        void onResponse(BaseDialog dialog, byte[] response);

        /**
         * Click Cancel
         */
        void onCancel(BaseDialog dialog);

        /**
         * Click OK
         */
        void onConfirm(BaseDialog dialog);
    }

}
