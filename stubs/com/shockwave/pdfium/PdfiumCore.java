package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for PdfiumAndroid's PdfiumCore (its AAR holds only Android native code): opens, measures
 * and renders PDF pages through PDFBox's Java2D renderer, copying the pixels into the Android Bitmap.
 */
public class PdfiumCore {
    private final int densityDpi;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Reads the whole file behind the descriptor, which the core owns from then on and closes. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            return new PdfDocument(PDDocument.load(in, password == null ? "" : password));
        } finally {
            fd.close();
        }
    }

    public PdfDocument newDocument(byte[] data) throws IOException {
        return newDocument(data, null);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(PDDocument.load(data, password == null ? "" : password));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** Pages need no opening with PDFBox; answers the index as the page's handle. */
    public long openPage(PdfDocument doc, int pageIndex) {
        return pageIndex;
    }

    /** Page width in points (1/72 inch), rotation included. */
    public int getPageWidthPoint(PdfDocument doc, int index) {
        return Math.round(pageSize(doc, index)[0]);
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return Math.round(pageSize(doc, index)[1]);
    }

    /** Page width in pixels at the screen's density. */
    public int getPageWidth(PdfDocument doc, int index) {
        return Math.round(pageSize(doc, index)[0] * densityDpi / 72f);
    }

    public int getPageHeight(PdfDocument doc, int index) {
        return Math.round(pageSize(doc, index)[1] * densityDpi / 72f);
    }

    private static float[] pageSize(PdfDocument doc, int index) {
        PDRectangle box = doc.document.getPage(index).getCropBox();
        int rotation = doc.document.getPage(index).getRotation();
        return rotation % 180 == 0 ? new float[]{box.getWidth(), box.getHeight()}
                : new float[]{box.getHeight(), box.getWidth()};
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    /**
     * Draws the page scaled to drawSizeX x drawSizeY at (startX, startY) of the bitmap, on white;
     * the part that falls outside the bitmap is cut off.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY, boolean renderAnnot) {
        int width = Math.min(drawSizeX, bitmap.getWidth() - startX);
        int height = Math.min(drawSizeY, bitmap.getHeight() - startY);
        if (width <= 0 || height <= 0) {
            return;
        }
        float[] size = pageSize(doc, pageIndex);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            // PDFBox clears the page area with the background colour before it draws.
            graphics.setBackground(java.awt.Color.WHITE);
            doc.renderer.renderPageToGraphics(pageIndex, graphics, drawSizeX / size[0], drawSizeY / size[1]);
        } catch (IOException e) {
            throw new IllegalStateException("page " + pageIndex + " can't be rendered", e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, startX, startY, width, height);
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException ignored) {
        }
    }
}
