package app.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.print.PrintJob;

/** The serial printer's file sender: the info block (length, 1 KB packets, byte sum), the header, then the file. */
@RunWith(RobolectricTestRunner.class)
public class PrintSenderTest {

    @Test
    public void anEmptyHeaderSendsTheInfoBlockTheHeaderAndTheFile() {
        byte[] content = new byte[1030];
        Arrays.fill(content, (byte) 0xFF);
        SerialPrinter printer = new SerialPrinter();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        printer.output = sent;
        printer.input = new ByteArrayInputStream(new byte[0]);
        PrintSender sender = new PrintSender();
        sender.connection = printer;
        sender.request = new PrintJob("file", "tag", false, content, null);

        assertTrue(sender.sendHeader(""));
        byte[] bytes = sent.toByteArray();
        // 1030 bytes (00 00 04 06) in 2 packets, summing 1030 * 255 = 262650 (00 04 01 FA)
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 4, 6, 0, 2, 0, 4, 1, (byte) 0xFA}, Arrays.copyOf(bytes, 14));
        assertArrayEquals(new byte[]{16, -1, -31, 2}, Arrays.copyOfRange(bytes, 14, 18));
        assertArrayEquals(content, Arrays.copyOfRange(bytes, 18, bytes.length));
    }
}
