/*
 * Sends a rotated bitmap to a pocket printer over Bluetooth as a series of numbered packets,
 * tracked by a state machine on one shared instance. writeDataWithSN only starts from IDLE: it
 * splits the image into packets, builds the header text, moves to SENDING and writes the first
 * packet. Each packet goes out through the TSPL writer in 512-byte chunks. When a packet's last
 * chunk succeeds, advanceAfterSend either sends the next sequence number or moves to WAITING_ACK.
 * Messages from the printer then call triggerLostPackage, receivePrintingProgress, outOfPaper or
 * printFinish, and writeGeneration makes callbacks from replaced writes stop.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import android.graphics.Bitmap;

import com.talranex.data.constant.CmdConstant;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.types.callback.CallbackData;
import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;
import com.printer.psdk.frame.father.types.write.WriteControl;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.tspl.GenericTSPL;

import printer.command.PrinterCommand2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import log.Logger;

/**
 * 下位机协议分包发送（带 SN）
 */
public class PocketPrintSender {
    /**
     * Set by cancel and cleared by resetFlags and prepareJob; the success callback checks it after
     * the generation check.
     */
    public volatile boolean cancelled = false;
    /**
     * True from a lost-packet report until resendFrom clears it; while it is set, chunk callbacks
     * return STOP.
     */
    public volatile boolean resending = false;
    // Changed by cancel() and resendFrom(); a write callback from an earlier generation stops.
    private final AtomicInteger writeGeneration = new AtomicInteger(0);

    // 当前数据包编号
    public AtomicInteger currentSn = new AtomicInteger(0);
    /**
     * Chunk length passed to ByteUtils.buildDataWithSeqAndXOR when the image bytes are split into
     * packets.
     */
    public static final int packetSize = 8189;
    /**
     * Written as the last number in the BITMAP_SN header.
     */
    public static final int maxBufferSize = 8192;
    /**
     * Number of packets built by buildPackets; sequence numbers run from 0 to totalPages - 1.
     */
    public int totalPages;
    /**
     * Converted image bytes; the header reports their length.
     */
    public byte[] bitmapData;
    public List<byte[]> packets = new ArrayList<>();
    /**
     * Set by resendFrom and cleared by extractPacket once it has used the resend header, so only
     * the first resent packet carries BITMAP_SN_RESEND.
     */
    public volatile boolean firstResendOffset = false;
    public volatile PocketProtocolState state = PocketProtocolState.IDLE;
    public byte[] headerBytes;
    public byte[] resendHeader;
    public static volatile PocketPrintSender instance;
    /**
     * Double-checked locking; the volatile instance field keeps a half-built object from being
     * seen by another thread.
     */
    public static PocketPrintSender getInstance(){
        if (instance == null){
            synchronized (PocketPrintSender.class){
                if (instance == null){
                    instance = new PocketPrintSender();
                }
            }
        }
        return instance;
    }
    public SendBytesProgressCallBack progressCallback;
    public GenericTSPL tspl;
    /**
     * Raising the generation makes a write still in flight return STOP on its next chunk; packets
     * and currentSn are left for prepareJob to replace.
     */
    public void cancel() {
        // 不立即等待写入完成，直接设置标志并改变状态
        Logger.w("用户取消打印，设 CANCELLED");
        cancelled = true;
        writeGeneration.incrementAndGet();
        setState(PocketProtocolState.CANCELLED);
        // 清理与发送相关的标志，准备回到 IDLE
        resetFlags();
        // 回到 IDLE
        setState(PocketProtocolState.IDLE);
    }

    /**
     * 强制重置：非 IDLE 状态时清理任务并返回 IDLE
     */
    public void forceReset() {
        // Only a non-IDLE state is reset; resetAll puts the state back to IDLE and clears the
        // packets.
        if(this.isState(PocketProtocolState.IDLE)){
            Logger.d("当前调用状态是 当前=%s，直接忽略",state);
        }else {
            Logger.e("当前调用状态是 当前=%s，打印机协议强制复位",state);
            resetFlags();
            resetAll();
        }
    }

    public PocketProtocolState getState() {
        return state;
    }

    /**
     * 是否可以取消
     */
    public boolean isCanCancel() {
        // Sending states are excluded, so a caller should not cancel in the middle of SENDING,
        // RESENDING or WAITING_ACK.
        return this.getState() == PocketProtocolState.IDLE ||
                this.getState() == PocketProtocolState.PRINTING ||
                this.getState() == PocketProtocolState.OUT_OF_PAPER;
    }

    /**
     * 缺纸
     */
    public void outOfPaper() {
        // Logs a state mismatch but still moves to OUT_OF_PAPER from any state.
        if (!isState(PocketProtocolState.WAITING_ACK)) {
            Logger.w("outOfPaper 调用时状态不是 WAITING_ACK，当前=%s， ", state);
        }
        setState(PocketProtocolState.OUT_OF_PAPER);
    }

    /**
     * 打印完成
     */
    public void printFinish() {
        Logger.d("下位机回传 OxAA 打印完成");
        // FINISHED is entered from any state, then resetAll returns the job to IDLE so a new job
        // can start.
        if (!isState(PocketProtocolState.PRINTING)) {
            Logger.w("printFinish 调用时状态不是 PRINTING，当前=%s，仍强制设 FINISHED", state);
        }
        setState(PocketProtocolState.FINISHED);
        // 紧接着复位以支持下一次发送
        resetFlags();
        resetAll();
    }

    public void receivePrintingProgress(int progress) {

        // Other states ignore the report, so a late progress message after FINISHED or IDLE does
        // not move the state back to PRINTING.
        if (!isState(PocketProtocolState.WAITING_ACK) && !isState(PocketProtocolState.SENDING) && !isState(PocketProtocolState.RESENDING)) {
            return;
        }
        setState(PocketProtocolState.PRINTING);
    }

    /**
     * trigger lost package
     */
    public void triggerLostPackage(byte[] data) {
        // 仅在 SENDING、WAITING_ACK 或 RESENDING 状态允许触发重发，避免状态错乱
        if (!isState(PocketProtocolState.SENDING) && !isState(PocketProtocolState.WAITING_ACK) && !isState(PocketProtocolState.RESENDING)) {
            Logger.e("非法丢包触发，当前状态=%s", state);
            return;
        }
        setState(PocketProtocolState.RESENDING);
        // ByteUtils.parseResendSN reads from the printer's message the sequence number where
        // sending should restart.
        int resendSN = ByteUtils.parseResendSN(data);
        Logger.e("收到MCU丢包Command resendSN:%d    data:%s 重置SN为resendSN", resendSN, HexUtils.str2HexStr(data));
        // A write still in flight sees this flag, or the new write generation set by resendFrom,
        // in its success callback and returns STOP. resendFrom clears the flag again before the
        // first resend write.
        this.resending = true;
        this.resendFrom(resendSN);
    }

    /**
     * 发送当前 SN 的数据包
     * 首包带 BITMAP_SN 头，重发首包带 BITMAP_SN_RESEND 头
     */
    public void triggerTransmit(boolean resending, boolean firstResendOffset) {
        // 只接受 SENDING 或 RESENDING 状态
        if (!isState(PocketProtocolState.SENDING) && !isState(PocketProtocolState.RESENDING)) {
            Logger.e("triggerTransmit 被拒绝. 当前状态=%s", state);
            return;
        }
        // The second argument carries the resend flag into writeBytes; advanceAfterSend passes the
        // same flag on to the next packet.
        writeBytes(getPacketBytes(currentSn.get(), resending, firstResendOffset), resending);
    }

    /**
     * 公开入口（写入任务分发）
     * 仅在 IDLE 状态允许，准备任务后发送首包
     */
    public void writeDataWithSN(GenericTSPL tspl, TSPLPrintData tsplPrintData, SendBytesProgressCallBack sendBytesProgressCallBack) {
        // 必须在 IDLE 状态才能启动新的写入任务（防止并发多次发送）
        if (!isState(PocketProtocolState.IDLE)) {
            Logger.e("当前状态 = %s，禁止重复进入 writeDataWithSN()", state);
            return;
        }
        setState(PocketProtocolState.PREPARING);
        // 重置上次发送的临时标志
        resetFlags();
        // 准备任务入口
        prepareJob(tspl, tsplPrintData, sendBytesProgressCallBack);
        // firstResendOffset was just cleared by resetFlags, so packet 0 gets the plain BITMAP_SN
        // header.
        setState(PocketProtocolState.SENDING);
        triggerTransmit(false, this.firstResendOffset);
    }

    public final boolean isState(PocketProtocolState s) {
        return this.state == s;
    }


    /**
     * 是否最后一包
     */
    public final boolean isLastPacket(int offset) {
        // With 3 packets only offset 2 is last.
        return offset == this.totalPages - 1;
    }

    /**
     * 构建 BITMAP_SN 头与重发头
     */
    public final void buildBitmapHeader(TSPLPrintData tspl) {
        // Must run after buildPackets, because the header uses bitmapData.length and totalPages;
        // prepareJob keeps that order.
        int width = tspl.getBitmap().getWidth();
        int height = tspl.getBitmap().getHeight();
        int bitmapModelQualityArg = CmdConstant.getPocketBitmapQualityArg(tspl.getQuality());
        int bitmapModelArg = tspl.getBitmapModel();
        // The header ends with a comma and no line break, so the image bytes follow it directly in
        // the same packet.
        String headerText = String.format(
                Locale.ENGLISH,
                "BITMAP_SN %d,%d,%d,%d,%d,%d,%d,%d,%d,",
                tspl.getPrintX(),
                tspl.getPrintY(),
                width,
                height,
                bitmapModelQualityArg,
                bitmapModelArg,
                this.bitmapData.length,
                this.totalPages,
                maxBufferSize
        );
        this.headerBytes = headerText.getBytes(StandardCharsets.US_ASCII);
        this.resendHeader = String.format(
                Locale.ENGLISH,
                "BITMAP_SN_RESEND "
        ).getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * Example: the printer reports SN 4; currentSn becomes 4, older callbacks are invalidated, and
     * packet 4 is sent with the resend header; advanceAfterSend then continues with 5, 6 and so
     * on.
     */
    public final void resendFrom(int offset) {
        this.currentSn.set(offset);
        this.writeGeneration.incrementAndGet();
        this.resending = false;
        this.firstResendOffset = true;
        this.setState(PocketProtocolState.SENDING);
        this.triggerTransmit(true, this.firstResendOffset);
    }

    /**
     * 记录丢包日志
     */
    public final void logLostPacket(int currentTimes, int totalTimes) {
        Logger.e("收到丢包指令  SN:%d,currentTimes:%d,totalTimes:%d", currentSn.get(), currentTimes, totalTimes);
    }

    /**
     * Called for every successful chunk before any state check; it currently does nothing.
     */
    public final void onPacketWritten(int currentTimes, int totalTimes) {
    }

    /**
     * 实际写入
     */
    public final void writeBytes(byte[] data, boolean islastPage) {
        // 在写入前检查状态
        if (state == PocketProtocolState.CANCELLED) {
            Logger.w("写入被取消，跳过 writeData()");
            return;
        }
        if (state == PocketProtocolState.FAILED) {
            Logger.w("当前处于 FAILED，跳过 writeData()");
            return;
        }

        // Captured for this packet; cancel or resendFrom raises the counter, and the callback then
        // returns STOP.
        final int generation = writeGeneration.get();
        IDataWriteCallback writeCallback = new IDataWriteCallback() {
            @Override
            public void failed(CallbackData.DataWrite request, Exception error) {
                // A chunk that fails to write ends the whole job with code 10003.
                super.failed(request, error);
                Logger.e("data:" + request.toString() + "\n" + error.toString());
                failWrite(10003);
            }

            @Override
            public WriteControl success(CallbackData.DataWrote responseData) {
                PocketPrintSender.this.onPacketWritten(responseData.getCurrentTimes(), responseData.getTotalTimes());
                if (generation != writeGeneration.get()) {
                    Logger.w("写入已被取消或重发替代，停止写入 (state=%s)", state);
                    return WriteControl.STOP;
                }
                if (cancelled || state == PocketProtocolState.CANCELLED) {
                    Logger.w("收到取消发送 后续数据不发送 (isBlock=%b, state=%s)", cancelled, state);
                    // 已取消时仍返回 CONTINUE
                    return WriteControl.CONTINUE;
                }
                // 处于终态 FAILED 时停止写入
                if (state == PocketProtocolState.FAILED) {
                    Logger.w("处于 FAILED 状态，停止写入");
                    return WriteControl.STOP;
                }
                if (PocketPrintSender.this.resending) {
                    PocketPrintSender.this.logLostPacket(responseData.getCurrentTimes(), responseData.getTotalTimes());
                    return WriteControl.STOP;
                }
                if (responseData.getCurrentTimes() == responseData.getTotalTimes()) {
                    PocketPrintSender.this.notifyProgress();
                    PocketPrintSender.this.advanceAfterSend(islastPage);
                }

                return WriteControl.CONTINUE;
            }

        };

        // Example: a packet of 8189 bytes would go out as 16 chunks, 15 of 512 bytes and one of
        // 509, with a delay of 10 between chunks.
        WriteOptions options = WriteOptions.builder()
                .enableChunkWrite(true)
                .chunkSize(512)
                .delay(10)
                .callback(writeCallback)
                .build();

        // newline(false) keeps Raw from adding a line ending; the packet builders add CRLF
        // themselves where it is needed.
        Raw req = Raw.builder().command(data).newline(false).build();
        Logger.d("发送数据包大小:%d 实际写入到蓝牙的数据包大小:%d  (tspl !=null):%b", data.length, req.getBinary().length, tspl != null);
        if (tspl != null) {
            // The state is checked again because a callback thread may have changed it since the
            // check at the start of this method.
            if (state == PocketProtocolState.CANCELLED || state == PocketProtocolState.FAILED) {
                Logger.w("跳过底层写入，因为处于终态：%s", state);
                return;
            }
            // clear() drops earlier commands from the TSPL buffer, so only this packet is written.
            WroteReporter response = tspl.clear().raw(req).write(options);
            if (!response.isOk()) {
                Logger.w("底层写入报错: %s", response.getException() != null ? response.getException().getLocalizedMessage() : "unknown");
                failWrite(10003);
            }
        } else {
            Logger.e("tspl == null 如果强行写入会导致蓝牙崩溃");
            failWrite(10003);
        }
    }

    /**
     * 发送失败
     */
    public final void failWrite(int errorCode) {
        // 标记 FAILED 并回调失败, 清理状态
        setState(PocketProtocolState.FAILED);
        SendBytesToResponseCallBack cb = this.progressCallback;
        if (cb != null) {
            cb.onWriteFailed(errorCode);
        }
        resetFlags();
    }

    /**
     * 当实际写入完成
     */
    public final void notifyWriteSuccess() {
        Logger.d("handleNotifyWritePrinterFinish: send-side 认为包已全部发送完毕，进入 WAITING_ACK");
        SendBytesToResponseCallBack cb = this.progressCallback;
        if (cb != null) {
            // Exceptions from the listener are logged and swallowed, so the state stays
            // WAITING_ACK.
            try {
                cb.onWriteSuccess();
            } catch (Exception e) {
                Logger.e("回调 sendBytesProgressCallBack.onWriteSuccess() 出错: %s", e.getMessage());
            }
        }
    }

    public final void setState(PocketProtocolState newState) {
        Logger.d("State change: %s → %s", this.state, newState);
        this.state = newState;
    }

    public final void notifyProgress() {
        SendBytesProgressCallBack cb = this.progressCallback;
        if (cb != null) {
            // Reports the sequence number before it is advanced: with 3 packets the listener sees
            // 0, 1 and 2 out of 3.
            cb.onWriteProgress(currentSn.get(), totalPages);
        }
    }

    public final void advanceAfterSend(boolean last) {
        Logger.d("当前份数:%d  发送完成 总共:%d", currentSn.get(), this.totalPages);
        // Example: with totalPages 3 and currentSn 2, 2 + 1 == 3 moves to WAITING_ACK; otherwise
        // the next packet is written from inside this callback.
        if (currentSn.get() + 1 == this.totalPages) {
            Logger.d("全部数据已写入上位机缓存（send-side认为已写完） currentSN:%d   totalPage:%d", currentSn.get(), this.totalPages);
            setState(PocketProtocolState.WAITING_ACK);
            notifyWriteSuccess();
        } else {
            // 推进到下一页继续发送
            currentSn.incrementAndGet();
            // 继续发送下一包
            triggerTransmit(last, this.firstResendOffset);
        }
    }

    public final void resetFlags() {
        this.cancelled = false;
        this.resending = false;
        this.firstResendOffset = false;
    }


    /**
     * With a single packet, header, image and CRLF go out in one write, and the BITMAP_SN header
     * is used whether or not it is a resend.
     */
    public final byte[] extractSinglePacket(byte[] imageData, boolean isFirstPacket) {
        Logger.d("提取单包");
        return ByteUtils.mergeBytes(this.headerBytes, imageData, PrinterCommand2.crlf);
    }


    public final void prepareJob(GenericTSPL tspl, TSPLPrintData tspl1, SendBytesProgressCallBack callback) {
        this.tspl = tspl;
        // A new counter object is created rather than reset, so earlier write callbacks read the
        // new one.
        this.currentSn = new AtomicInteger(0);
        this.cancelled = false;
        this.resending = false;
        this.progressCallback = callback;
        buildPackets(tspl1);
        this.buildBitmapHeader(tspl1);
    }

    /**
     * totalPages and the headers are kept; the next prepareJob rebuilds them.
     */
    public final void resetAll() {
        this.resending = false;
        this.cancelled = false;
        currentSn.set(0);
        packets.clear();
        setState(PocketProtocolState.IDLE);
    }

    public final byte[] getPacketBytes(int pointer, boolean isResend, boolean firstResendOffset) {
        if (pointer < 0 || pointer >= this.totalPages) {
            // An out-of-range sequence number yields an empty array, and that empty array is still
            // passed to writeBytes.
            return new byte[0];
        }
        byte[] imageData = this.packets.get(pointer);
        if (this.totalPages == 1) {
            // Only one packet
            return this.extractSinglePacket(imageData, isResend);
        }
        return this.extractPacket(pointer, imageData, isResend, firstResendOffset);
    }

    public final byte[] extractPacket(
            int offset,
            byte[] imageData,
            boolean isResend,
            boolean isFirstResendOffset
    ) {
        Logger.d("offset:%d,isResend:%b,isFirstResendOffset:%b",
                offset, isResend, isFirstResendOffset
        );
        // Example with 3 packets: packet 0 is header plus data, packet 1 is data only, and packet
        // 2 is data plus CRLF. A resend from 1 sends the resend header plus packet 1, then packet
        // 2 plus CRLF.
        if (!isResend && offset == 0) {
            // First packet
            Logger.d("提取非重发首个包");
            return ByteUtils.mergeBytes(this.headerBytes, imageData);
        } else if (isResend && isFirstResendOffset) {
            // First packet with resend
            Logger.d("提取重发首个包");
            this.firstResendOffset = false;
            return ByteUtils.mergeBytes(this.resendHeader, imageData);
        } else if (this.isLastPacket(offset)) {
            // Last packet
            Logger.d("提取" + (isResend ? "重发" : "") + "尾部包");
            return ByteUtils.mergeBytes(imageData, PrinterCommand2.crlf);
        } else {
            // Middle packet
            Logger.d("提取" + (isResend ? "重发" : "") + "中间包 offset:%d", offset);
            return imageData;
        }
    }

    public final void buildPackets(TSPLPrintData tspl) {
        byte[] bitmap = this.bitmapToBytes(tspl.getBitmap());
        // bitmapData is assigned inside the argument list, so buildBitmapHeader can read its
        // length later.
        this.packets = ByteUtils.buildDataWithSeqAndXOR(
                this.bitmapData = bitmap,
                packetSize
        );
        this.totalPages = this.packets.size();
    }

    public final byte[] bitmapToBytes(Bitmap bitmap) {
        // The image is rotated by 180 degrees before it is converted to bytes.
        return BitmapUtils.bitmapToByteArray(BitmapRotateUtil.getRotateBitmap(bitmap, 180f, true), 60, true);
    }
}
