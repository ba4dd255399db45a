/*
 * Runs the Y42BT/PL50E printer through a chain of setup steps before printing. prepareDevice sends
 * the density, onDensitySet replies by sending the speed, onSpeedSet checks printer status, and
 * onStatusSuccess prepares and starts the print. Each page job sets paper type and page size,
 * moves to the mark on gap paper, clears the area and adds the current image. onPrintReadCall then
 * advances printing to the next page. The timeout scales with label length divided by speed, and
 * the builder overrides density so it stores the given value.
 */
package com.galnotra.android.edit.ui.utils.print.printers;

import android.content.Context;

import com.galnotra.android.zhprint.app.BaseActivity;

import log.Logger;

import app.print.PrintResult;

import printer.sdk.PrinterHelper;

public class Y42btPl50ePrinter extends YXPrinterHelper {

    public Y42btPl50ePrinter(Y42btPl50ePrinterBuilder builder) {
        super(builder);
    }


    /**
     * 创建并准备打印任务数据
     * <p>
     * 此方法构造实际的打印作业，包括页面设置、纸张处理和图像数据。
     * 间隙纸类型时先走到定位。
     * </p>
     *
     * @return PrinterHelper.JobBuilder 配置好的打印作业构建器实例
     */
    @Override
    public PrinterHelper.JobBuilder createPrintNormalData() {
        // 初始化打印作业构建器
        PrinterHelper.JobBuilder jobBuilder = printerHelper.build(taskListener);
        // 设置纸张类型
        Logger.d(tag + " Y42BT/PL50E 打印  PaperType: " + paperType);
        jobBuilder.paperType(paperType);
        // 创建页面并设置尺寸
        jobBuilder.CreatePage(paperWidth, paperLength);

        // 跳格走定位
        if (isGapType) {
            // Gap paper moves to the positioning mark before the page is cleared and drawn.
            // Continuous paper skips this step, and this job has no enable, disenable or feed
            // steps.
            jobBuilder.fixedPoint();
        }

        // 初始化打印区域
        jobBuilder.cls();
        // cls runs before printImg, so the image is drawn onto a cleared area.
        jobBuilder.printImg(this.printKeys.get(this.printIndex));
        return jobBuilder;
    }

    /**
     * 处理打印回调通知
     * <p>
     * 此方法被调用后继续推进打印流程。
     * </p>
     *
     * @param taskCallBean 任务回调信息对象
     */
    @Override
    public void onPrintReadCall(PrintResult taskCallBean) {
        // Printing moves on through advancePrint each time this read callback arrives.
        advancePrint();
    }


    @Override
    public String getOtaType() {
        // Returns the update type string reported for this model.
        return "UPDATE_OTA_YXWL_TSPL";
    }

    @Override
    public void onStatusSuccess() {
        // This is the last step of the setup chain: once the status check succeeds, printing is
        // prepared and started.
        prepareAndStartPrint();
    }

    /**
     * 处理密度设置完成通知
     * <p>
     * 此方法在密度设置完成后被调用，负责进一步发送速度设置命令。
     * </p>
     *
     * @param taskCallBean 任务回调信息对象，包含设置结果信息
     */
    @Override
    public void onDensitySet(PrintResult taskCallBean) {
        // This is the second step of the chain that prepareDevice starts. After the density is
        // confirmed, the speed command is sent.
        setSpeedCommand();
    }

    @Override
    public void onSpeedSet(PrintResult taskCallBean) {
        // This is the third step: after the speed is set, the printer status is checked.
        checkPrinterStatus();
    }

    /**
     * 显示进度对话框
     * <p>
     * 此方法在数据传输阶段显示数据发送对话框，上下文被当作BaseActivity使用。
     * </p>
     *
     * @param printIndex 当前打印任务的索引
     */
    @Override
    public void showProgressDialog(int printIndex) {
        ((BaseActivity) context).showDataSendingDialog();
    }

    /**
     * 获取打印超时时间
     * <p>
     * 基于标签长度和打印速度计算超时时间，最少为1000毫秒
     * </p>
     *
     * @return 计算得出的超时时间（毫秒）
     */
    @Override
    public int getTimeoutMillis() {
        // The math uses long integers. For example, paperLength 400 with speed 4 gives 400 * 30 /
        // 4 = 3000 ms, while paperLength 100 with speed 4 gives 750 and is raised to the 1000 ms
        // floor. speed must be nonzero, because long division by zero throws ArithmeticException.
        return (int) Math.max(paperLength * 30L / speed, 1000L);
    }

    /**
     * 打印前的设备准备工作
     * <p>
     * 负责发送打印密度设置命令。
     * </p>
     */
    @Override
    public void prepareDevice() {
        // This is the first step of the setup chain; the result arrives in onDensitySet.
        setDensityCommand();
    }

    public static class Y42btPl50ePrinterBuilder extends PrinterBuilder<Y42btPl50ePrinterBuilder> {
        public Y42btPl50ePrinterBuilder(Context context) {
            super(context);
        }

        @Override
        public Y42btPl50ePrinterBuilder density(int density) {
            // Stores the value in the builder field and returns self, so chained calls keep the
            // subclass type.
            this.density = density;
            return self();
        }


        @Override
        public YXPrinterHelper build() {
            return new Y42btPl50ePrinter(this);
        }

        @Override
        public Y42btPl50ePrinterBuilder self() {
            return this;
        }
    }


}
