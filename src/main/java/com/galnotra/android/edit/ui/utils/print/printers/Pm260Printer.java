/*
 * Builds the per-page print job for the PM260 printer from state inherited from YXPrinterHelper.
 * printIndex picks the image and decides the paper handling for the page. Unlike the D810 job,
 * this one sets no paper type or page size on the builder. The nested builder supplies only
 * construction and a self-typed self for chained setters.
 */
package com.galnotra.android.edit.ui.utils.print.printers;

import android.content.Context;

import log.Logger;

import printer.sdk.PrinterHelper;

public class Pm260Printer extends YXPrinterHelper {
    public Pm260Printer(Pm260PrinterBuilder builder) {
        super(builder);
    }

    /**
     * 创建并准备打印任务数据
     * <p>
     * 此方法构造当前页的打印作业，包括纸张处理和图像数据。对于PM260打印机，
     * 纸张类型为1时打印后走纸点行，否则走到定位，最后一张打完后进纸。
     * </p>
     *
     * @return PrinterHelper.JobBuilder 打印作业构建器实例
     */
    @Override
    public PrinterHelper.JobBuilder createPrintNormalData() {

        // 初始化打印作业构建器
        PrinterHelper.JobBuilder jobBuilder = printerHelper.build(taskListener);

        // 启用打印机
        jobBuilder.enable();

        // 跳格纸的第一张先退纸
        if (isGapType && printIndex == 0) {
            // Only the first page of a gap-paper run is backed off, and this happens before the
            // image is added.
            jobBuilder.backoffPaper();
        }

        Logger.d(tag + " PM260打印 : 第" + (printIndex + 1) + "张 准备发送打印");

        // 添加图像数据
        jobBuilder.printImg(this.printKeys.get(this.printIndex));

        // 根据纸张类型处理纸张
        if (paperType == 1) {
            // 走纸点行
            jobBuilder.printLinedots(5 * dotsPerMm);
        } else {
            // 到定位
            jobBuilder.fixedPoint();
            // Paper type 1 advances 5 * dotsPerMm dot lines after every page. Any other type stops
            // at the positioning mark, and only the last page, where printIndex equals printCount
            // - 1, also feeds forward.
            if (this.printIndex == this.printCount - 1) {
                jobBuilder.forwardPaper();
            }
        }
        jobBuilder.disenable();
        return jobBuilder;
    }


    public static class Pm260PrinterBuilder extends PrinterBuilder<Pm260PrinterBuilder> {
        public Pm260PrinterBuilder(Context context) {
            super(context);
        }

        @Override
        public YXPrinterHelper build() {
            // Hands the builder's settings to the Pm260Printer constructor.
            return new Pm260Printer(this);
        }

        @Override
        public Pm260PrinterBuilder self() {
            return this;
        }
    }
}
