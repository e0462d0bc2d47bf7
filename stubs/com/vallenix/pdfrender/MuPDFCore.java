/*
 * Stand-in for MuPDFCore of the MuPDF viewer library (repackaged as com.vallenix.pdfrender; its
 * native libmupdf is not served by any registry): opens a PDF and draws parts of its pages with
 * the platform's android.graphics.pdf.PdfRenderer.
 */
package com.vallenix.pdfrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {

    private final PdfRenderer renderer;

    /**
     * Throws when the file is missing or is no PDF.
     */
    public MuPDFCore(Context context, String path) throws Exception {
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            renderer = new PdfRenderer(fd);
        } catch (IOException | RuntimeException e) {
            fd.close();
            throw e;
        }
    }

    public synchronized int countPages() {
        return renderer.getPageCount();
    }

    /**
     * The page's size in points.
     */
    public synchronized PointF getPageSize(int page) {
        PdfRenderer.Page p = renderer.openPage(page);
        try {
            return new PointF(p.getWidth(), p.getHeight());
        } finally {
            p.close();
        }
    }

    /**
     * Draws the part (patchX, patchY, patchW, patchH) of the page scaled to pageW x pageH into
     * the bitmap.
     */
    public synchronized void drawPage(Bitmap bitmap, int page, int pageW, int pageH, int patchX, int patchY,
            int patchW, int patchH, Cookie cookie) {
        PdfRenderer.Page p = renderer.openPage(page);
        try {
            bitmap.eraseColor(0xFFFFFFFF);
            Matrix matrix = new Matrix();
            matrix.setScale(pageW / (float) p.getWidth(), pageH / (float) p.getHeight());
            matrix.postTranslate(-patchX, -patchY);
            p.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } finally {
            p.close();
        }
    }

    /**
     * A drawing's handle (MuPDF lets a drawing in progress be called off through it).
     */
    public class Cookie {
    }
}
