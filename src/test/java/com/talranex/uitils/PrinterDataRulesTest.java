package com.talranex.uitils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** The byte, hex, version and size rules that printing, RFID paper checks and OTA gating rest on. */
public class PrinterDataRulesTest {

    @Test
    public void hexTextRoundTripsPrinterReplies() {
        byte[] serial = HexUtils.hexString2Bytes("00C8FF10");
        assertArrayEquals(new byte[]{0x00, (byte) 0xC8, (byte) 0xFF, 0x10}, serial);
        assertEquals("00C8FF10", HexUtils.toHex(serial));
        assertEquals("00 C8 FF 10", HexUtils.str2HexStr(serial));
        // File headers are matched as lower-case hex, two digits a byte.
        assertEquals("89504e47", HexUtils.bytesToHexString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        assertEquals(200, HexUtils.byte2Int((byte) 0xC8));
        assertEquals("00000101", HexUtils.toBinary((byte) 5));
    }

    @Test
    public void pocketPacketsCarryNumberDataAndXor() {
        byte[] data = {1, 2, 3, 4, 5};
        List<byte[]> packets = ByteUtils.buildDataWithSeqAndXOR(data, 2);
        assertEquals(3, packets.size());
        assertArrayEquals(new byte[]{0, 0, 1, 2, 0 ^ 0 ^ 1 ^ 2}, packets.get(0));
        assertArrayEquals(new byte[]{0, 2, 5, 0 ^ 2 ^ 5}, packets.get(2));

        byte[] report = ByteUtils.mergeBytes("BITMAP_CMY_REPORT ".getBytes(StandardCharsets.US_ASCII),
                ByteUtils.intToBytes(7), ByteUtils.intToBytes(300), ByteUtils.intToBytes(65536), new byte[]{0x0D, 0x0A});
        byte[][] cmy = ByteUtils.parseCmyReport(report);
        assertEquals(7, ByteUtils.bytesToIntHighAhead(cmy[0], 0));
        assertEquals(300, ByteUtils.bytesToIntHighAhead(cmy[1], 0));
        assertEquals(65536, ByteUtils.bytesToIntHighAhead(cmy[2], 0));

        assertEquals(12, ByteUtils.parseResendSN("BITMAP_SN_RESEND 12\r\n".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(0x04030201, ByteUtils.bytesToIntLittleEndian(new byte[]{1, 2, 3, 4}));
        assertTrue(ByteUtils.isBitOne(ByteUtils.byteArrayToInt((byte) 0, (byte) 0, (byte) 0x08, (byte) 0), 11));
        assertTrue(ByteUtils.areBytesZero(new byte[]{9, 0, 0, 9}, 1, 3));
    }

    @Test
    public void firmwareVersionsCompareAsNumbers() {
        assertEquals("1.2.3", VersionUtils.getNewFirmwareVersion("010203", 1));
        assertTrue(VersionUtils.compare("1.10.0", "1.9.9") > 0);
        assertEquals(0, VersionUtils.compare("4.0", "4.0.0"));
        assertTrue(VersionUtils.compareVersion("3.9.9", "4.0.1") < 0);
    }

    @Test
    public void sizesAreDecimalAndSafeAtZero() {
        assertEquals(0.3f, FloatMath.add(0.1f, 0.2f), 0f);
        assertEquals(0.33f, FloatMath.divide(1f, 3f, 2), 0f);
        assertEquals(0f, FloatMath.divide(5f, 0f), 0f);
        assertEquals(46, FloatMath.multiplyRound(0.456f, 100));
        assertEquals("1.50", FloatMath.retainDecimal(1.499999, 2).toPlainString());
    }
}
