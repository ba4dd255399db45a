package com.alsarel.printer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part (robolectric.properties): the phone renders PDF pages natively, which Robolectric's PdfRenderer
 * lacks. This shadow opens the document behind the descriptor with the served PDFBox, gives its page count and
 * page sizes in points, and renders a page into a Bitmap over what the bitmap already holds.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    private PDDocument document;
    private PDFRenderer renderer;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        if (input == null) {
            throw new NullPointerException("input cannot be null");
        }
        this.input = input;
        // The descriptor is the renderer's until close(), so the stream over it is left open.
        document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= getPageCount()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
        input.close();
    }

    /** A page of the renderer's document. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private ShadowPdfRenderer owner;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.owner = Shadow.extract(renderer);
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return Math.round(size()[0]);
        }

        @Implementation
        protected int getHeight() {
            return Math.round(size()[1]);
        }

        private float[] size() {
            PDPage page = owner.document.getPage(index);
            float width = page.getCropBox().getWidth();
            float height = page.getCropBox().getHeight();
            return page.getRotation() % 180 == 0 ? new float[]{width, height} : new float[]{height, width};
        }

        /** Without a transform the page fills the bitmap; without a clip it may draw on all of it. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            int width = destination.getWidth();
            int height = destination.getHeight();
            AffineTransform pageToBitmap;
            if (transform == null) {
                float[] size = size();
                pageToBitmap = AffineTransform.getScaleInstance(width / size[0], height / size[1]);
            } else {
                float[] m = new float[9];
                transform.getValues(m);
                pageToBitmap = new AffineTransform(m[Matrix.MSCALE_X], m[Matrix.MSKEW_Y], m[Matrix.MSKEW_X],
                        m[Matrix.MSCALE_Y], m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]);
            }
            BufferedImage pageLayer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = pageLayer.createGraphics();
            try {
                // PDFBox clears the page area with the background first: transparent, as the page's own.
                graphics.setBackground(new java.awt.Color(0, 0, 0, 0));
                if (destClip != null) {
                    graphics.clipRect(destClip.left, destClip.top, destClip.width(), destClip.height());
                }
                graphics.transform(pageToBitmap);
                owner.renderer.renderPageToGraphics(index, graphics, 1f);
            } finally {
                graphics.dispose();
            }
            int[] pixels = new int[width * height];
            destination.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            result.setRGB(0, 0, width, height, pixels, 0, width);
            Graphics2D over = result.createGraphics();
            over.setComposite(AlphaComposite.SrcOver);
            over.drawImage(pageLayer, 0, 0, null);
            over.dispose();
            result.getRGB(0, 0, width, height, pixels, 0, width);
            destination.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        @Implementation
        protected void close() {
        }
    }
}
