/*
 * Task manager bound to one PrinterDriver that hands out JobBuilder instances for composing print
 * jobs and submits them through run. JobBuilder is an inner class, so each builder is tied to the
 * helper that created it and passes that helper to CommandBuilder. Its overrides only narrow each
 * CommandBuilder step's return type to JobBuilder by casting, so chained calls keep the subtype.
 * setImgData wraps a single image in a list and goes through setImgDatas.
 */
package printer.sdk;

import java.util.ArrayList;
import java.util.List;

import listener.ResultCallback;
import app.print.PrintImage;
import app.printer.CommandBuilder;
import app.printer.PrintTaskManager;
import app.printer.PrinterDriver;

public class PrinterHelper extends PrintTaskManager {
    public PrinterHelper(PrinterDriver p) {
        super(p);
    }

    public PrinterHelper.JobBuilder build() {
        return new PrinterHelper.JobBuilder();
    }

    public void run(PrinterHelper.JobBuilder jobBuilder) {
        super.run(jobBuilder);
    }

    public void setImgData(int index, PrintImage img) {
        // A null image is ignored, so setImgDatas never receives a list for it.
        if (img == null) return;

        // A fresh one-element list is built on each call and handed on with the same index.
        List<PrintImage> imgs = new ArrayList<>();
        imgs.add(img);
        setImgDatas(index, imgs);
    }

    @Override
    public void setImgDatas(int index, List<PrintImage> imgs) {
        super.setImgDatas(index, imgs);
    }

    @Override
    public void stopPrint() {
        super.stopPrint();
    }

    /**
     * The callback goes to CommandBuilder's two-argument constructor; the no-argument build passes
     * none.
     */
    public PrinterHelper.JobBuilder build(ResultCallback pd) {
        return new PrinterHelper.JobBuilder(pd);
    }

    /**
     * Non-static inner class, so it can only be created through a PrinterHelper instance, as both
     * build methods do.
     */
    public class JobBuilder extends CommandBuilder {
        public JobBuilder() {
            super(PrinterHelper.this);
        }

        public JobBuilder(ResultCallback pd) {
            super(PrinterHelper.this, pd);
        }

        @Override
        public PrinterHelper.JobBuilder CreatePage(int width, int height) {
            // Each cast requires the superclass step to return this builder; any other
            // CommandBuilder would raise ClassCastException.
            return (PrinterHelper.JobBuilder) super.CreatePage(width, height);
        }

        @Override
        public PrinterHelper.JobBuilder backoffPaper() {
            return (PrinterHelper.JobBuilder) super.backoffPaper();
        }

        @Override
        public PrinterHelper.JobBuilder cls() {
            return (PrinterHelper.JobBuilder) super.cls();
        }

        @Override
        public PrinterHelper.JobBuilder density(int Density) {
            return (PrinterHelper.JobBuilder) super.density(Density);
        }

        @Override
        public PrinterHelper.JobBuilder disenable() {
            return (PrinterHelper.JobBuilder) super.disenable();
        }

        @Override
        public PrinterHelper.JobBuilder enable() {
            return (PrinterHelper.JobBuilder) super.enable();
        }

        @Override
        public PrinterHelper.JobBuilder fixedPoint() {
            return (PrinterHelper.JobBuilder) super.fixedPoint();
        }

        @Override
        public PrinterHelper.JobBuilder forwardPaper() {
            return (PrinterHelper.JobBuilder) super.forwardPaper();
        }

        @Override
        public PrinterHelper.JobBuilder paperType(int ptype) {
            return (PrinterHelper.JobBuilder) super.paperType(ptype);
        }

        public PrinterHelper.JobBuilder printImg(String imgName) {
            // Defaults printNum to 1, so printImg("logo") behaves as printImg("logo", 1).
            return this.printImg(imgName, 1);
        }

        @Override
        public PrinterHelper.JobBuilder printImg(String imgName, int printNum) {
            return (PrinterHelper.JobBuilder) super.printImg(imgName, printNum);
        }

        @Override
        public PrinterHelper.JobBuilder printLinedots(int linedots) {
            return (PrinterHelper.JobBuilder) super.printLinedots(linedots);
        }

        @Override
        public PrinterHelper.JobBuilder speed(float SpeedMS) {
            return (PrinterHelper.JobBuilder) super.speed(SpeedMS);
        }
    }
}
