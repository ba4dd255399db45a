/*
 * Opens a PDF stored as an app asset. AssetFileUtils resolves the asset path to a File, which is
 * opened read-only as a ParcelFileDescriptor and parsed by PdfiumCore with the given password.
 */
package app.pdf.source;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

import app.util.AssetFileUtils;

public class AssetSource implements DocumentSource {

    public final String assetPath;

    public AssetSource(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(AssetFileUtils.fileFromAsset(context, assetPath),
            ParcelFileDescriptor.MODE_READ_ONLY);
        return core.newDocument(pfd, password);
    }
}
