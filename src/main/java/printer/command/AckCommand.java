package printer.command;

/** 收到打印机数据后的应答 ACK\r\n；state 为状态查询 */
public class AckCommand extends PrinterCommand2 {

    public void ack() {
        setCmdType(CMD_TYPE_ACK);
        appendBytes("ACK".getBytes());
        appendBytes(crlf);
    }

    /** ESC ! ? CRLF */
    public void state() {
        setCmdType(CMD_TYPE_STATE);
        appendBytes(new byte[]{0x1b, 0x21, 0x3f, 0x0d, 0x0a});
    }
}
