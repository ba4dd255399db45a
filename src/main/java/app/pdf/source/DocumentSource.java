/*
 * Abstracts where a PDF comes from: each implementation turns its input into a PdfDocument using
 * the given PdfiumCore and password.
 */
package app.pdf.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentSource {
    /**
     * 创建PdfDocument对象
     */
    PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException;
}
