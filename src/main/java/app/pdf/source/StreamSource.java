/*
 * Reads the whole InputStream into a byte array and parses it as ByteArraySource does, so the full
 * document is held in memory.
 */
package app.pdf.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;
import java.io.InputStream;

import app.util.StreamUtils;

public class StreamSource implements DocumentSource {

    public InputStream stream;

    public StreamSource(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        // Reading happens on each createDocument call, not in the constructor.
        byte[] bytes = StreamUtils.toByteArray(stream);
        return core.newDocument(bytes, password);
    }
}
