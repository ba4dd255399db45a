/*
 * Three query builders, each of which merges an ASCII keyword with crlf, sets its own command type
 * tag, logs the bytes in hex and appends them to the command buffer.
 */
package printer.command;

import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;

import log.Logger;

public class InkQueryCommand extends PrinterCommand2 {
    public void queryInkCartridgeSurplus() {
        byte[] inks = ByteUtils.mergeBytes("INK?".getBytes(), crlf);
        setCmdType(PrinterCommand2.CMD_TYPE_POCKET_INK);
        Logger.d(HexUtils.str2HexStr(inks));
        appendBytes(inks);
    }

    public void queryInkCartridgeSurplusCMY() {
        byte[] inksCMY = ByteUtils.mergeBytes("INK_CMY?".getBytes(), crlf);
        setCmdType(PrinterCommand2.CMD_TYPE_POCKET_INK_CMY);
        Logger.d(HexUtils.str2HexStr(inksCMY));
        appendBytes(inksCMY);
    }

    public void queryRemainingPower() {
        // The GETPAGE? query is tagged CMD_TYPE_POCKET_POWER rather than with a page-specific
        // type.
        byte[] getPage = ByteUtils.mergeBytes("GETPAGE?".getBytes(), crlf);
        setCmdType(PrinterCommand2.CMD_TYPE_POCKET_POWER);
        Logger.d(HexUtils.str2HexStr(getPage));
        appendBytes(getPage);
    }
}
