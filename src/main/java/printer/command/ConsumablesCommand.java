/*
 * Builds the two text commands that read and write consumable data, and separately renders a
 * 128-byte consumable record as a labelled text dump. The dump is static and does not touch any
 * command buffer. The two builders append a keyword, any fields and crlf to the inherited command
 * vector. Neither builder changes the command type, so the instance keeps the type it already has.
 */
package printer.command;

import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.DateUtils2;

import java.util.Arrays;

import log.Logger;

public class ConsumablesCommand extends PrinterCommand2 {
    //读出需要解密的数据，内部做解密，之后将解密后的数据返还给App
    public static final String READ_CONSUMABLES_DECRYPTION = "READ_DECRYPTION";
    //把密文写进耗材
    public static final String WRITE_CONSUMABLES_ENCRYPTION = "WRITE_ENCRYPTION";

    /**
     * Slices the record at fixed offsets: model at 0-3, date at 4-7, config at 8-9, CRC at 10-11
     * and XOR value at 12-15. Next comes a 16-byte block at 16-31, split 8/6/2, then two 16-byte
     * blocks, then two 32-byte keys at 64 and 96. copyOfRange throws if the array is shorter than
     * 96 bytes and zero-pads any slice that runs past the end, so a 96 to 127 byte array still
     * works. The text is logged and also returned.
     */
    public static String logDecrypt(byte[] bytes) {
        byte[] typeByte = Arrays.copyOfRange(bytes, 0, 4);//型号信息  4
        byte[] birthday = Arrays.copyOfRange(bytes, 4, 8);//生产日期
        byte[] keyGroupConfig = Arrays.copyOfRange(bytes, 8, 10);//密码组选择配置
        byte[] crc16_1 = Arrays.copyOfRange(bytes, 10, 12);// CRC16校验码1
        byte[] xor_random = Arrays.copyOfRange(bytes, 12, 16);//XOR 随机数 4
        byte[] tbd1Encrypt = Arrays.copyOfRange(bytes, 16, 32);
        byte[] uniqueID = Arrays.copyOfRange(tbd1Encrypt, 0, 8);//8
        byte[] tbd1 = Arrays.copyOfRange(tbd1Encrypt, 8, 14);  // 6
        byte[] crc16_2 = Arrays.copyOfRange(tbd1Encrypt, 14, 16);// 2
        byte[] others = Arrays.copyOfRange(bytes, 32, 48);
        byte[] tdb3 = Arrays.copyOfRange(bytes, 48, 64);
        byte[] key1 = Arrays.copyOfRange(bytes, 64, 96);//32
        byte[] key2 = Arrays.copyOfRange(bytes, 96, 128);

        StringBuilder builder = new StringBuilder();
        builder.append("型号信息:");
        builder.append(ByteUtils.getHex(typeByte));
        builder.append("\n");
        ByteUtils.getHex(typeByte);
        builder.append("生产日期birthday :");
        builder.append(ByteUtils.getHex(birthday));
        builder.append("\n");
        ByteUtils.cut(xor_random, 0, 4);

        // The four date bytes are read as a little-endian int, so 01 00 00 00 gives 1, and that
        // number is also passed to formatSecond.
        int birth = ByteUtils.bytesToIntLittleEndian(birthday);
        builder.append("生产日期birth:");
        builder.append(birth);
        builder.append("\n");
        builder.append("生产日期formatSecond:");
        builder.append(DateUtils2.formatSecond(birth));
        builder.append("\n");
        builder.append("密码组选择配置:");
        builder.append(ByteUtils.getHex(keyGroupConfig));
        builder.append("\n");

        byte b8 = keyGroupConfig[0];
        byte b9 = keyGroupConfig[1];
        // Each config byte is shown as eight binary digits, left-padded with zeros, so 0x05 prints
        // as 00000101.
        String b8Str = String.format("%8s", Integer.toBinaryString(b8 & 0xFF)).replace(' ', '0');
        String b9Str = String.format("%8s", Integer.toBinaryString(b9 & 0xFF)).replace(' ', '0');
        // Isolates bit 3 of the second config byte. For 0x0C, 0x0C & 0xF is 12 and 12 shifted
        // right by 3 is 1, so the key-group-count line is chosen. For 0x05 the result is 0, so the
        // mapping-table line is chosen.
        int b9lowBits = (byte) ((byte) (b9 & 0xf) >> 3) & (byte) 0x1;

        // No newline is appended here, so the chosen description ends up on the same line as the
        // binary digits.
        builder.append("B8:" + b8Str + "\tB9:" + b9Str + "\tb9lowBits:" + b9lowBits);
        if (b9lowBits == 0) {
            builder.append("数据使用的密钥映射表配置解密");
            builder.append("\n");
        } else {
            builder.append("数据使用密钥组数解密");
            builder.append("\n");
        }
        builder.append("CRC16校验码1:");
        builder.append(ByteUtils.getHex(crc16_1));
        builder.append("\n");
        builder.append("XOR值，随机数:");
        builder.append(ByteUtils.getHex(xor_random));
        builder.append("\n");
        builder.append("TBD1密文:");
        builder.append(ByteUtils.getHex(tbd1Encrypt));
        builder.append("\n");
        builder.append("唯一ID:");
        builder.append(ByteUtils.getHex(uniqueID));
        builder.append("\n");
        builder.append("TBD1:");
        builder.append(ByteUtils.getHex(tbd1));
        builder.append("\n");
        builder.append("CRC16校验码2:");
        builder.append(ByteUtils.getHex(crc16_2));
        builder.append("\n");
        builder.append("TBD2:");
        builder.append(ByteUtils.getHex(others));
        builder.append("\n");
        builder.append("TBD3:");
        builder.append(ByteUtils.getHex(tdb3));
        builder.append("\n");
        builder.append("第一组密钥:");
        builder.append(ByteUtils.getHex(key1));
        builder.append("\n");
        builder.append("第二组密钥:");
        builder.append(ByteUtils.getHex(key2));
        builder.append("\n");
        Logger.d(builder.toString());
        return builder.toString();
    }

    public void readConsumablesDecryption() {
        byte[] bytes = READ_CONSUMABLES_DECRYPTION.getBytes();
        byte[] end = crlf;
        appendBytes(bytes);
        appendBytes(end);
    }

    /**
     * The frame is the keyword, a space, the fixed text 128, a comma, the raw data bytes and crlf.
     * The count text is not derived from data.length.
     */
    public void writeConsumablesEncryption(byte[] data) {
        byte[] bytes = WRITE_CONSUMABLES_ENCRYPTION.getBytes();
        byte[] end = crlf;
        appendBytes(bytes);
        appendByte(SPACE);
        appendString("128");
        appendByte(COMMA);
        appendBytes(data);
        appendBytes(end);
    }
}
