package com.printer.psdk.frame.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;

/** The printer's answers arrive as CRLF-terminated packets. */
public class PHexKitTest {

    @Test
    public void splitsAnswerIntoPacketsKeepingTheirCrlf() {
        List<byte[]> packets = PHexKit.splitByCRLF("OK\r\nBAT 80\r\nrest".getBytes());
        assertEquals(3, packets.size());
        assertArrayEquals("OK\r\n".getBytes(), packets.get(0));
        assertArrayEquals("BAT 80\r\n".getBytes(), packets.get(1));
        assertArrayEquals("rest".getBytes(), packets.get(2));
    }
}
