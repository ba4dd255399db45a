/*
 * Holds one image to print, either as an Android Bitmap or as raw bytes with an explicit width and
 * height, together with a name and a print model. The two constructor families fill different
 * fields, so callers must read the getter that matches how the object was built.
 */
package app.print;

import android.graphics.Bitmap;

public class PrintImage {

    public String name;

    public Bitmap bitmap;

    public int printModel;

    public byte[] bytes;

    /**
     * Only the byte-array constructors set width and height; an image built from a Bitmap reports
     * 0 from getW and getH.
     */
    public int width, height;

    /**
     * Uses print model 1 when none is given.
     */
    public PrintImage(String name, Bitmap bitmap){
        this(name, bitmap, 1);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PrintImage(String name, Bitmap bitmap, int printModel){
        this.name = name;
        this.bitmap = bitmap;
        this.printModel = printModel;
    }

    /**
     * Uses print model 1 here as well, then delegates to the five-argument constructor.
     */
    public PrintImage(String name, byte[] bytes, int width, int height){
        this(name, bytes, width, height, 1);
    }
    public PrintImage(String name, byte[] bytes, int width, int height, int printModel){
        this.name = name;
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.printModel = printModel;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getW() {
        return width;
    }

    public int getH() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getPrintModel() {
        return printModel;
    }

    public void setPrintModel(int printModel) {
        this.printModel = printModel;
    }
}
