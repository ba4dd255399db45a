/*
 * Each of the two methods tags the command with a type and appends a fixed five-byte frame to the
 * command buffer; rfid also logs that frame in hex.
 */
package printer.command;

import com.talranex.uitils.HexUtils;

import log.Logger;

public class BasicCommand extends PrinterCommand2 {
    public void rfid() {
        byte[] command = new byte[]{0x1b, 0x21, 0x6f, 0x0d, 0x0a};
        setCmdType(PrinterCommand2.CMD_TYPE_RFID);
        Logger.d(HexUtils.str2HexStr(command));
        appendBytes(command);
    }

    public void state() {
        setCmdType(PrinterCommand2.CMD_TYPE_STATE);
        byte[] command = new byte[]{0x1b, 0x21, 0x3f, 0x0d, 0x0a};
        appendBytes(command);
    }
}
