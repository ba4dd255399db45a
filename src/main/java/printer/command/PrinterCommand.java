package printer.command;

/**
 * 打印机设置与查询指令（文本指令，以 CRLF 结尾）。timer、beep 与 setPaperType 的参数取自
 * getData()，以一个字节跟在指令名与空格之后
 */
public class PrinterCommand extends PrinterCommand2 {

    private void text(int cmdType, String text) {
        setCmdType(cmdType);
        appendBytes(text.getBytes());
        appendBytes(crlf);
    }

    private void withByte(int cmdType, String name) {
        setCmdType(cmdType);
        appendBytes((name + " ").getBytes());
        appendByte((byte) (getData() & 0xFF));
        appendBytes(crlf);
    }

    public void config() {
        text(CMD_TYPE_CONFIG, "CONFIG?");
    }

    public void initialPrinter() {
        text(CMD_TYPE_INIT, "INITIALPRINTER");
    }

    public void selfTest() {
        text(CMD_TYPE_SELF_TEST, "SELFTEST");
    }

    public void battery() {
        text(CMD_TYPE_BATTERY, "BATTERY?");
    }

    /** 自动关机时间 */
    public void timer() {
        withByte(CMD_TYPE_TIMER, "TIMER");
    }

    /** 蜂鸣 */
    public void beep() {
        withByte(CMD_TYPE_BEEP, "BEEP");
    }

    /** 查询打印机每包可收的数据量 */
    public void chunkSize() {
        text(CMD_TYPE_CHUNK_SIZE, "CHUNKSIZE?");
    }

    public void setPaperType() {
        withByte(CMD_TYPE_PAPER_TYPE, "PAPERTYPE");
    }

    /** 查询距上次清洁的打印量 */
    public void getPrintFrequency() {
        text(CMD_TYPE_GET_PRINT_FREQUENCY, "PRINTERCLEAN?");
    }

    public void startCleaning() {
        text(CMD_TYPE_START_CLEANING, "PRINTERCLEAN START");
    }

    public byte[] convertPrinter() {
        return toByteData();
    }

    public byte[] convertPrintfTestPage() {
        return toByteData();
    }

    public byte[] convertBattery() {
        return toByteData();
    }

    public byte[] convertTimer() {
        return toByteData();
    }

    public byte[] convertBeep() {
        return toByteData();
    }

    public byte[] convertChunkSizeCmd() {
        return toByteData();
    }

    public byte[] convertSetPaperTypeCmd() {
        return toByteData();
    }
}
