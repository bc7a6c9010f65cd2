/*
 * Stand-in for the device's PDF renderer: android.graphics.pdf.PdfRenderer does not run under Robolectric,
 * whose host lacks the native PDF library. This Robolectric shadow of PdfRenderer and PdfRenderer.Page
 * (registered in src/test/resources/robolectric.properties) reads the PDF behind the ParcelFileDescriptor
 * with Apache PDFBox: the page count, each page's size in points, and the page drawn into the Bitmap,
 * scaled to fill it. Clip and transform are not supported: PdfReader passes neither.
 */
package com.jaldeno.lovebookss.shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The stream is left open: the descriptor belongs to the caller, who closes it.
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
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
        return Shadow.newInstance(PdfRenderer.Page.class,
                new Class<?>[] {PdfRenderer.class, int.class}, new Object[] {realRenderer, index});
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private PDDocument document;
        private int index;
        private PDRectangle box;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            ShadowPdfRenderer shadowRenderer = Shadow.extract(renderer);
            this.document = shadowRenderer.document;
            this.index = index;
            this.box = document.getPage(index).getMediaBox();
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return (int) box.getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box.getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            int width = destination.getWidth();
            int height = destination.getHeight();
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            // PDFBox clears the page with the background first; the device's renderer leaves it untouched.
            graphics.setBackground(new Color(0, 0, 0, 0));
            graphics.scale(width / box.getWidth(), height / box.getHeight());
            try {
                new PDFRenderer(document).renderPageToGraphics(index, graphics);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                graphics.dispose();
            }
            destination.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        }

        @Implementation
        protected void close() {
        }
    }
}
