/*
 * Builds firmware-update and cancel commands. setOtaFile must be called first: it stores the file
 * and its MD5, and getOtaData needs that file to write the size header and to read the contents.
 * getOtaData appends the header to the command buffer and returns header, file bytes and crlf as
 * one array. The file bytes and crlf are not added to the buffer, and each further call appends
 * another header.
 */
package printer.command;

import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.PathUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

import app.digest.DigestUtil;
import log.Logger;

public class OtaCommand extends PrinterCommand2 {
    public byte[] fileMD5;
    public File otaFile;

    public void cancelPrint() {
        setCmdType(PrinterCommand2.CMD_TYPE_POCKET_CANCEL);
        String command = "CANCEL";
        appendString(command);
        appendBytes(crlf);
    }

    public byte[] getFileMD5() {
        return fileMD5;
    }

    /**
     * 组装OTA参数
     *
     * @return OTA 整个包
     */
    public byte[] getOtaData() {
        //组装命令
        appendOtaHeader();
        return ByteUtils.mergeBytes(covert2(command), PathUtils.readFileToByteArrayOrEmpty(getOtaFile()), crlf);
    }

    public File getOtaFile() {
        return otaFile;
    }

    public void sample() {
    }

    public void setFileMD5(byte[] bytes) {
        fileMD5 = bytes;

    }

    public void setOtaFile(File file) {
        otaFile = file;
        byte[] MD5Byte = DigestUtil.getFileMD5Byte(file);
        Logger.d(HexUtils.str2HexStr(MD5Byte));
        setFileMD5(MD5Byte);
    }

    public final void appendOtaHeader() {
        setCmdType(PrinterCommand2.CMD_TYPE_POCKET_OTA);
        // For a 1024-byte file the header reads OTA 1024, and the file bytes follow the comma.
        String command = "OTA ";
        appendString(command);//字节流
        /******************************************************************
         * 获取文件大小
         *****************************************************************/
        appendString(String.valueOf(FileUtils.sizeOf(getOtaFile())));
        appendString(",");
    }
}
