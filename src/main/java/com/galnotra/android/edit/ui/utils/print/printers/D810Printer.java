/*
 * Builds one page's print job for the D810 and D830 printers from state inherited from
 * YXPrinterHelper: paper type, page size, the list of image keys, printIndex and printCount.
 * createPrintNormalData runs once for each page, and printIndex picks both the image and whether
 * the paper is backed off, fed forward or advanced by dot lines. The nested builder creates the
 * printer in build, and self keeps chained setters typed to this subclass.
 */
package com.galnotra.android.edit.ui.utils.print.printers;

import android.content.Context;

import log.Logger;

import printer.sdk.PrinterHelper;

public class D810Printer extends YXPrinterHelper {

    public D810Printer(D810PrinterBuilder builder) {
        super(builder);
    }

    /**
     * 准备打印数据并创建打印任务
     * <p>
     * 此方法构建打印作业，配置打印机参数，添加图像数据，并处理定位逻辑。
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

        // 设置纸张类型
        Logger.d(tag + " D810/D830打印  PaperType: " + paperType);
        jobBuilder.paperType(paperType);

        // 创建页面并设置尺寸
        jobBuilder.CreatePage(paperWidth, paperLength);
        Logger.d(tag + " D810/D830打印  Page width: " + paperWidth + " height: " + paperLength);

        // 跳格纸的第一张或纸张类型为2时退纸
        if (isGapType && this.printIndex == 0 ||
                paperType == 2) {
            // && binds tighter than ||, so the check reads (gap paper and first page) or paper
            // type 2. Gap paper therefore backs off only at printIndex 0, while paper type 2 backs
            // off before every page.
            jobBuilder.backoffPaper();
        }

        // 添加图像数据
        jobBuilder.printImg(this.printKeys.get(this.printIndex));
        // 准备发送打印作业
        Logger.d(tag + " D810/D830打印  定位相关: 第" + (printIndex + 1) + "张 准备发送打印");

        // 根据间隙类型处理定位
        if (isGapType) {
            // On gap paper every page ends at the positioning mark. Only the last page also feeds
            // forward: printIndex equals printCount - 1, so with 3 pages that is index 2.
            jobBuilder.fixedPoint();
            if (this.printIndex == this.printCount - 1) {
                jobBuilder.forwardPaper();
                Logger.d(tag + " D810/D830打印  定位相关: 第" + (printIndex + 1) + "张 打完  进纸");
            }
        } else {
            // 走纸点行
            jobBuilder.printLinedots(8 * 15);
            Logger.d(tag + " D810/D830打印  定位相关: 第" + (printIndex + 1) + "张 打完  走纸点行");
        }
        // This pairs with the enable at the start, so the returned builder holds the page's whole
        // sequence.
        jobBuilder.disenable();

        return jobBuilder;
    }

    /**
     * D810/D830打印机构建器类，用于配置和构建D810/D830打印机实例
     */
    public static class D810PrinterBuilder extends PrinterBuilder<D810PrinterBuilder> {
        /**
         * 构造函数
         *
         * @param context 应用上下文
         */
        public D810PrinterBuilder(Context context) {
            super(context);
        }

        /**
         * 构建YXPrinterHelper实例
         *
         * @return 配置好的D810Printer实例
         */
        @Override
        public YXPrinterHelper build() {
            // Hands the builder's settings to the D810Printer constructor.
            return new D810Printer(this);
        }

        /**
         * 返回自身实例，用于支持方法链调用
         *
         * @return 当前D810PrinterBuilder实例
         */
        @Override
        public D810PrinterBuilder self() {
            return this;
        }
    }


}
