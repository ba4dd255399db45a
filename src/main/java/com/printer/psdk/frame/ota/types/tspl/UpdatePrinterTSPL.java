/*
 * Drives a firmware upgrade of a printer over a ConnectedDevice and reports progress and outcome
 * through an Android Handler. startUpdate loads the firmware bytes into a DataOperate and, if that
 * succeeds, runs Update on a new thread. Update walks a fixed command sequence: handshake (0x02),
 * erase (0x03), one data packet per chunk (0x04), checksum query (0x06), then finish (0x02 then
 * 0x07). Every command goes through sendComm, which frames it with DataAnalyzeTSPL.Package and
 * waits for one reply. intoBoot is a separate raw write outside this framing.
 */
package com.printer.psdk.frame.ota.types.tspl;

import android.os.Handler;
import android.os.Message;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.frame.ota.types.DataOperate;
import com.printer.psdk.frame.ota.types.mark.UpgradeMarker;

import java.io.IOException;

/**
 * TSPL 打印机固件升级
 */
public class UpdatePrinterTSPL {
    /**
     * Null when built with the device-only constructor, which makes startUpdate return at once.
     */
    private final byte[] fileData;//固件数据
    private final ConnectedDevice connectedDevice;
    private final Handler mHandler;//消息处理
    private final static String TAG = "UpdatePrinter";
    /**
     * Last reported percentage, written only by the upgrade thread.
     */
    private int mnProgress = 0;//进度条进度

    /**
     * Holds the parsed firmware that Update reads: flash selector, address range, packets and
     * expected checksum.
     */
    private final DataOperate updateData = new DataOperate();//升级数据

    /**
     * Formats each byte as an uppercase two-digit hex literal plus a comma, so {0x0A, (byte)0xFF}
     * becomes "0x0A,0xFF," and an empty array gives "".
     */
    public static String Bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // The 0xFF mask turns byte -1 into 255, so toHexString gives "ff" instead of the
            // sign-extended "ffffffff".
            String hex = Integer.toHexString(b[i] & 0xFF);
            hex = hex.toUpperCase();
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hex = "0x" + hex + ",";
            ret += hex;
        }
        return ret;
    }

    /**
     * 升级函数主体
     */
    private int Update(DataOperate updateData) {
        byte[] b;
        byte[] comm, buf;
        int check = 0;
        if (mHandler == null) {
            return 6;
        }

        //尝试连接打印机，最多尝试10下
        for (int i = 0; i < 10; i++) {
            b = sendComm((byte) 0x02);
            if (b == null) {
                mHandler.sendEmptyMessage(UpgradeMarker.MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER.getCode());
                return 6;
            }
            if (DataAnalyzeTSPL.analyzePacket(b) == null) {
                mHandler.sendEmptyMessage(UpgradeMarker.MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER.getCode());
                return 6;
            } else {
                if (DataAnalyzeTSPL.getType() == 0x02) {
                    //只有连接成功，才能进入数据传输流程，否则返回6

                    mHandler.sendEmptyMessage(UpgradeMarker.MSG_OTA_DATA_START_PRINTER.getCode());//只有连接成功，才能进入数据传输流程，否则返回6
                    break;
                }
            }
        }
        //二次确认，仍然发送“连接”指令，成功就进下一步，否则返回6
        b = sendComm((byte) 0x02);
        if (b == null) {
            return 6;
        }
        if (DataAnalyzeTSPL.analyzePacket(b) == null) {
            return 6;
        }
        if (DataAnalyzeTSPL.getType() != 0x02) {
            mHandler.sendEmptyMessage(UpgradeMarker.MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER.getCode());
            return 6;
        }
        //连接确认成功，准备擦除
        buf = new byte[9];
        buf[0] = updateData.getFlashSel();//flash编号
        DataAnalyzeTSPL.Uint32ToByte(buf, 1, updateData.getStartAddr());//起始地址
        DataAnalyzeTSPL.Uint32ToByte(buf, 5, updateData.getEndAddr());//结束地址
        //发送地址范围和flash编号，擦除对应flash
        b = sendComm((byte) 0x03, buf);
        if (b == null) {
            return 7;
        }
        if (DataAnalyzeTSPL.analyzePacket(b) == null) {
            return 7;
        }
        if (DataAnalyzeTSPL.getType() != 0x03) {
            mHandler.sendEmptyMessage(UpgradeMarker.MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER.getCode());
            return 7;
        }
        //擦除成功，准备传输数据
        buf = new byte[7];
        buf[0] = updateData.getFlashSel();//flash编号
        for (int i = 0; i < updateData.getPacketNum(); i++) {
            DataAnalyzeTSPL.Uint32ToByte(buf, 1, i);//包编号
            b = updateData.GetPacket(i);//读取数据包
            buf[5] = (byte) (b.length / 256);//数据长度
            buf[6] = (byte) (b.length % 256);
            comm = new byte[buf.length + b.length];
            for (int j = 0; j < buf.length; j++) {
                comm[j] = buf[j];//前面包头
            }
            for (int j = 0; j < b.length; j++) {
                comm[buf.length + j] = b[j];//组包
            }
            b = sendComm((byte) 0x04, comm);//发包
            if (b == null) {
                return 8;
            }
            if (DataAnalyzeTSPL.analyzePacket(b) == null) {
                return 8;
            }
            if (DataAnalyzeTSPL.getType() != 0x04) {
                mHandler.sendEmptyMessage(UpgradeMarker.MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER.getCode());
                return 8;
            }
            //进度
            Message msg = new Message();
            // Computed from the zero-based index after packet i is acknowledged. With 4 packets
            // the bar reads 0, 25, 50, 75, so the loop never reports 100.
            mnProgress = (i * 100) / updateData.getPacketNum();
            msg.what = UpgradeMarker.MSG_UPDATE_PROGRESS_BAR_PRINTER.getCode();
            msg.obj = mnProgress;
            mHandler.sendMessage(msg);
        }
        /*
        查询校验和
         */
        buf = new byte[9];
        buf[0] = updateData.getFlashSel();//flash编号
        DataAnalyzeTSPL.Uint32ToByte(buf, 1, updateData.getStartAddr());//起始地址
        DataAnalyzeTSPL.Uint32ToByte(buf, 5, updateData.getEndAddr());//结束地址
        b = sendComm((byte) 0x06, buf);//起始地址和结束地址组包，查询校验和
        if (b == null) {
            return 9;
        } else {
            buf = DataAnalyzeTSPL.analyzePacket(b);
            if (buf == null) {
                return 9;
            } else {
                // buf[0] must be 0; buf[1]..buf[4] then hold the checksum, most significant byte
                // first.
                if ((DataAnalyzeTSPL.getType() == 0x06) && (buf[0] == 0)) {
                    long bit = 256;
                    // Java bytes are signed, so 256 is added to negatives: (byte)0xFF becomes 255.
                    // Reply bytes 00 01 02 FF give 65536 + 512 + 255 = 66303.
                    if (buf[1] < 0) {
                        bit = 256 + buf[1];
                    } else {
                        bit = buf[1];
                    }
                    check += (long) (bit * Math.pow(2, 24));
                    if (buf[2] < 0) {
                        bit = 256 + buf[2];
                    } else {
                        bit = buf[2];
                    }
                    check += bit * Math.pow(2, 16);
                    if (buf[3] < 0) {
                        bit = 256 + buf[3];
                    } else {
                        bit = buf[3];
                    }
                    check += bit * Math.pow(2, 8);
                    if (buf[4] < 0) {
                        bit = 256 + buf[4];
                    } else {
                        bit = buf[4];
                    }
                    check += bit;
                    // A mismatch returns 9 without sending any handler message.
                    if (updateData.getCheck() == check) {
                        b = sendComm((byte) 0x02);
                        if (b == null) {
                            return 10;
                        }
                        if (DataAnalyzeTSPL.analyzePacket(b) == null) {
                            return 10;
                        }
                        if (DataAnalyzeTSPL.getType() == 0x02) {
                            // The reply to 0x07 is not checked before the finished message is
                            // sent.
                            sendComm((byte) 0x07);
                            mHandler.sendEmptyMessage(UpgradeMarker.MSG_OTA_FINISHED_PRINTER.getCode());
                            mnProgress = (int) (mnProgress + 0.01);
                            return 0;
                        } else {
                            mHandler.sendEmptyMessage(UpgradeMarker.MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER.getCode());
                            return 10;
                        }
                    } else {
                        return 9;
                    }
                } else {
                    mHandler.sendEmptyMessage(UpgradeMarker.MSG_OTA_DATA_COMMAND_SEND_FAILED_PRINTER.getCode());
                    return 9;
                }
            }
        }
    }

    /**
     * 下载函数
     *
     * @param cmd     下载指令
     * @param content 下载内容
     * @return 打印机响应
     */
    private byte[] sendComm(byte cmd, byte[] content) {
        return safeWriteAndRead(DataAnalyzeTSPL.Package(cmd, content, content.length));
    }

    private boolean safeWrite(byte[] content) {
        try {
            connectedDevice.write(content);
            return true;
        } catch (IOException ignore) {
            return false;
        }
    }

    /**
     * Returns null if the write throws IOException or the sleep or read throws anything. The 200
     * ms pause before a read capped at 2000 ms makes every command take at least 200 ms.
     */
    private byte[] safeWriteAndRead(byte[] content) {
        try {
            connectedDevice.write(content);
        } catch (IOException ignore) {
            return null;
        }
        try {
            Thread.sleep(200L);
            return connectedDevice.read(ReadOptions.builder().timeout(2000L).build());
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Sends commands without a payload, such as the 0x02 handshake, as a zero-length array.
     */
    private byte[] sendComm(byte cmd) {
        return sendComm(cmd, new byte[0]);

    }

    /**
     * Leaves the handler and firmware null. Only intoBoot is usable here; startUpdate returns at
     * once, and Update would return 6.
     */
    public UpdatePrinterTSPL(ConnectedDevice connectedDevice) {
        this.fileData = null;
        this.connectedDevice = connectedDevice;
        this.mHandler = null;
    }

    public UpdatePrinterTSPL(ConnectedDevice connectedDevice, byte[] fileData, Handler handler) {//初始化
        this.fileData = fileData;
        this.connectedDevice = connectedDevice;
        this.mHandler = handler;
    }

    /**
     * Writes a CRLF-terminated text line in the platform default charset, with no framing and no
     * reply read. Returns false only on IOException.
     */
    public boolean intoBoot() {
        return safeWrite("INIAP 5461934\r\n".getBytes());
    }

    /**
     * Returns silently when there is no firmware or ReadFile returns nonzero; otherwise the
     * upgrade starts on a new thread and this method returns immediately.
     */
    public void startUpdate() {
        if (fileData == null) return;

        updateData.setBeiZhu("APP ");
        updateData.setVer("未知");
        updateData.setFlashSel((byte) 0);//默认0x00
        //读取bin文件
        int ret = updateData.ReadFile(134250496, fileData);
        //读取文件成功，开始升级
        if (ret == 0) {
            // The caller learns the outcome only through handler messages; Update's step code is
            // not read here.
            new Thread(new Runnable() {
                @Override
                public void run() {//新的线程调用升级函数
                    Update(updateData);
                }
            }).start();
        }
    }
}
