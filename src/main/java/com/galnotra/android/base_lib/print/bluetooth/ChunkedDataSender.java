/*
 * Streams one print job to the printer in chunks, paced by flow-control replies from the printer.
 * writeDataWithControl clears the previous job, cuts the data into chunks and sends the first one.
 * After that, each XON passed to triggerOnTransmit sends the next chunk, and the job succeeds once
 * the number of XONs equals the chunk count, or earlier through triggerOffTransmit at the final
 * chunk. sendCommand can LZO-compress each chunk and writes it through the TSPL object in
 * 1024-byte pieces; on the last piece it counts the chunk and moves chunkIndex on. The singleton's
 * fields hold the one job in progress, and the synchronized entry points keep job start, XON
 * handling and XOFF handling from interleaving.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import app.id.IdWorker;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.syretor.minilzo.NativeMiniLzoJNITools;
import com.galnotra.android.base_lib.cmd.EscCommand;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.types.callback.CallbackData;
import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;
import com.printer.psdk.frame.father.types.write.WriteControl;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.tspl.GenericTSPL;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import printer.command.PrinterCommand2;

import log.Logger;

public class ChunkedDataSender {

    public volatile static ChunkedDataSender instance;

    public static ChunkedDataSender getInstance() {
        if (instance == null) {
            synchronized (ChunkedDataSender.class) {
                if (instance == null) {
                    instance = new ChunkedDataSender();
                }
            }
        }
        return instance;
    }

    public volatile int totalLength = 0;

    public AtomicInteger sentCount = new AtomicInteger(0);
    public int chunkIndex = 0;
    public int receivedXonCount = 0;
    public SendBytesProgressCallBack callback;
    public byte[][] chunks;
    public boolean isLastIndex, isLastIndexAndCopies = false, isLastPackage = false;

    public int chunkCount;

    public int controlChunkSize = 0; //块大小

    public int paperType = 0;//纸张类型
    public long startTimeNanos;

    public boolean compressEnabled = true;

    public GenericTSPL tspl;
    public boolean blocked = false;

    public IdWorker flowLock=new IdWorker(1L);

    public void blockData(boolean is) {
        blocked = is;
    }


    public int getControlChunkSize() {
        return controlChunkSize;
    }

    /**
     * 获取当前的 纸张类型
     */
    public int getPaperType() {
        return paperType;
    }


    /**
     * 设置每个发送块的大小
     */
    public void setControlChunkSize(int controlChunkSize) {
        this.controlChunkSize = controlChunkSize;
    }

    /**
     * 设置纸张类型
     */
    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    /**
     * On XOFF the job ends as successful only when the chunk just sent ends with the all-end
     * command and not with a bare CRLF, and every earlier chunk has been acknowledged; for
     * example, with 3 chunks, 2 XONs received and a third chunk ending in the all-end command.
     */
    public synchronized void triggerOffTransmit(byte[] command) {
        Logger.w("收到暂停发送指令集 isLastIndexAndCopies:%b   !isLastPackage:%b   receiveXONCount:%d    ,partSize-1:%d  data:%s", isLastIndexAndCopies, !isLastPackage, receivedXonCount, chunkCount - 1, HexUtils.str2HexStr(command));
        if (isLastIndexAndCopies && !isLastPackage && receivedXonCount == chunkCount - 1) {
            finishTransmit();
        }
    }


    public synchronized void triggerOnTransmit(byte[] command) {

        // Each XON acknowledges one chunk; after chunkCount acknowledgements the job is reported
        // as successful. An XON can come before the write of the job's first chunk has returned;
        // the lock holds it until that write has moved on to the next chunk.
        receivedXonCount++;
        // Traced for 3 chunks: writeDataWithControl sends the first chunk, XON 1 sends chunks[1],
        // XON 2 sends chunks[2], and XON 3 reaches the count and finishes the job.
        if (receivedXonCount == chunkCount) {
            finishTransmit();
        } else {

            triggerTransmit();
        }
    }

    public void triggerTransmit() {

        final byte[] chunk = chunks[chunkIndex];

        // A chunk of 8 bytes or fewer leaves both end flags as the previous chunk set them.
        if (chunk.length > 8) {

            byte[] reset = {chunk[0], chunk[1], chunk[2], chunk[3]};

            byte[] tailCopies = Arrays.copyOfRange(chunk, chunk.length - 8, chunk.length);

            // 判断当前块是否以结束指令或 CRLF 结尾
            isLastIndexAndCopies = endsWithAllEnd(chunk);

            if (!isLastIndexAndCopies) {
                isLastPackage = endsWithCrlf(chunk);
            } else {
                isLastPackage = false;
            }
        }


        // Only chunks[0] carries the 19-byte header, so it is the only chunk sent with isFirst
        // set.
        sendCommand(chunk, (chunkIndex == 0));

    }

    public synchronized void writeDataWithControl(GenericTSPL tspl, boolean isReset, final byte[] data, SendBytesProgressCallBack callBack) {
        reset();
        prepareTransmit(tspl, isReset, data, callBack);
        triggerTransmit();
    }


    public final void prepareTransmit(GenericTSPL tspl, boolean isReset, final byte[] data, SendBytesProgressCallBack callBack) {
        // totalLength counts the raw, uncompressed bytes including the header, which is the same
        // unit sentCount adds up.
        totalLength = data.length;

        //帧头19个字节
        byte[][] parts = ByteUtils.splitCmdHead(data, 19);

        //按块大小切分数据体
        byte[][] wholePages = ByteUtils.splitByteArray(parts[1], getControlChunkSize());


        // The header is joined onto the front of the first body chunk, so it always travels with
        // body data rather than on its own.
        wholePages[0] = ByteUtils.mergeBytes(parts[0], wholePages[0]);

        // isReset becomes the newline flag on every chunk's Raw command in this job.
        isLastIndex = isReset;


        startTimeNanos = System.nanoTime();

        this.chunks = wholePages;
        chunkCount = wholePages.length;
        this.tspl = tspl;

        chunkIndex = 0;
        blocked = false;
        this.callback = callBack;
    }

    public final void advanceChunk() {
        // At the last chunk the index is not moved, so chunkIndex stays inside chunks, and the
        // time elapsed since prepareTransmit is logged, converted from nanoseconds to
        // milliseconds.
        if ((chunkIndex + 1) == chunkCount) {
            long currentTimeNanos = System.nanoTime();
            Logger.w("写入蓝牙耗时:%d毫秒", (currentTimeNanos - startTimeNanos) / 1000 / 1000);

        } else {
            chunkIndex++;
        }
    }


    public final void sendCommand(byte[] data, boolean isFirst) {

        final byte[][] wholeData = new byte[1][1];
        // The uncompressed length is kept because progress is counted in raw bytes, not in the
        // compressed size that is written.
        int length=data.length;
        //启用压缩的方式
        if (compressEnabled) {

            //第一个数据块的 前19个字节特殊处理
            if (isFirst) {

                // The first chunk keeps its 19 header bytes uncompressed, followed by the
                // compressed body's length from intTo2BytesBigEndian and then the compressed body;
                // later chunks carry only that length and their compressed bytes.
                byte[][] npp = ByteUtils.splitCmdHead(data, 19);

                byte[] bytes1 = npp[0];
                byte[] bytes2 = npp[1];//压缩体

                bytes2 = NativeMiniLzoJNITools.lzo_compress(bytes2);

                int bytes2Len = bytes2.length;
                byte[] lengthHead = ByteUtils.intTo2BytesBigEndian(bytes2Len);

                wholeData[0] = ByteUtils.mergeBytes(bytes1, lengthHead, bytes2);

            } else {

                byte[] bytes2 = NativeMiniLzoJNITools.lzo_compress(data);

                int bytes2Len = bytes2.length;

                byte[] lengthHead = ByteUtils.intTo2BytesBigEndian(bytes2Len);

                wholeData[0] = ByteUtils.mergeBytes(lengthHead, bytes2);
            }
        } else {

            Logger.w("不压缩数据的方式传输");
            wholeData[0] = data;
        }

        // The chunk is written in 1024-byte pieces with the delay set to 1. The callback runs for
        // each piece, but only the last piece, where current equals total, counts the chunk and
        // advances chunkIndex.
        WriteOptions rawDataWriteOptions = WriteOptions.builder().enableChunkWrite(true).chunkSize(1024).delay(1).callback(new IDataWriteCallback() {
            @Override
            public void failed(CallbackData.DataWrite dataWrite, Exception exception) {
                super.failed(dataWrite, exception);
                Logger.e("data:" + dataWrite.toString() + "\n" + exception.toString());
                failTransmit(BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT);
            }

            @Override
            public WriteControl success(CallbackData.DataWrote dataWrote) {
                onProgress(dataWrote.getCurrentTimes(), dataWrote.getTotalTimes());

                // After blockData(true), the next piece's success returns STOP, which halts the
                // rest of this chunk before it is counted or reported.
                if (blocked) {
                    Logger.w("收到取消发送 后续数据不发送");
                    return WriteControl.STOP;
                }

                if (dataWrote.getCurrentTimes() == dataWrote.getTotalTimes()) {
                    sentCount.addAndGet(length);
                    reportProgress();
                    advanceChunk();
                    return WriteControl.CONTINUE;
                }

                return WriteControl.CONTINUE;
            }
        }).build();


        Raw raw = Raw.builder()
                .command(wholeData[0])
                .newline(isLastIndex)
                .build();
        WroteReporter onWhat = tspl.clear()
                .raw(raw)
                .write(rawDataWriteOptions);

        // A write refused straight away is only logged here; it neither ends the job nor reaches
        // the callback.
        if (!onWhat.isOk()) {
            Logger.w("发送失败:%s", onWhat.getException().getLocalizedMessage());
        }


    }

    /**
     * Per-write progress hook; currently does nothing.
     *
     * @param current The current write count.
     * @param total   The total number of writes.
     */
    public final void onProgress(int current, int total) {
    }

    public final boolean endsWithCrlf(byte[] e) {
        if (e.length > 2) {
            return ByteUtils.endWith(e, PrinterCommand2.crlf);
        } else {
            return false;
        }
    }

    public final boolean endsWithAllEnd(byte[] e) {
        // The all-end bytes are rebuilt through EscCommand on every call, and a chunk of 8 bytes
        // or fewer never matches.
        if (e.length > 8) {
            EscCommand escCommand = new EscCommand();
            escCommand.addAllEnd();
            byte[] bytes = escCommand.covert2(escCommand.getCommand());
            return ByteUtils.endWith(e, bytes);
        } else {
            return false;
        }
    }


    /**
     * The error reaches the callback before reset runs, and reset leaves the callback in place, so
     * it stays set until the next job replaces it.
     */
    public final void failTransmit(@BluetoothCodes.PrintErrorCode int type) {
        callback.onWriteFailed(type);

        reset();
    }

    /**
     * The callback is cleared before the success is handed on: the success may start the next
     * copy, whose callback is set meanwhile and must stay.
     */
    public final void finishTransmit() {
        reset();
        SendBytesProgressCallBack done = callback;
        callback = null;
        done.onWriteSuccess();
    }

    /**
     * Only job state is cleared here: callback, compressEnabled, paperType and controlChunkSize
     * survive, so those settings carry over to the next job.
     */
    public final void reset() {
        chunks = null;
        chunkCount = 0;

        tspl = null;
        chunkIndex = 0;
        totalLength = 0;
        sentCount.set(0);

        isLastPackage = false;
        isLastIndexAndCopies = false;
        receivedXonCount = 0;
        blocked = false;
    }

    public final void reportProgress() {
        // Reports the raw bytes written so far against totalLength; for example, 1019 of 2519
        // after the first of three chunks of 1019, 1000 and 500 bytes.
        callback.onWriteProgress(sentCount.get(), totalLength);
    }
}
