/*
 * Turns a source image into a TSPL BITMAP command that carries raw pixel bytes. clause() hands the
 * image to an IprtPrinterProcesser set up for tspl with this object's threshold, reverse and
 * compress settings. It then writes header, x, y, bytes per row and height, then either a
 * compression marker with the data length or the image mode, then a comma, the pixel bytes and a
 * newline.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.print.Commander;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.imagep.common.exts.IprtPrinterProcesser;
import com.printer.psdk.imagep.common.types.ISourceImage;
import com.printer.psdk.imagep.common.types.ProcessInput;
import com.printer.psdk.imagep.common.types.ProcessedImage;
import com.printer.psdk.tspl.mark.ImageMode;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@Builder(builderClassName = "TImageBuilder")
public class TImage<T extends ISourceImage> extends BasicTSPLArg<TImage<T>>{

	@Override
	public CommandClause clause() {
		// 组装图片像素数据
		IprtPrinterProcesser processer = IprtPrinterProcesser.builder().command("tspl").threshold(this.getGrayThreshold())
				.reverse(reverse).compress(compress).build();

		ProcessedImage pr = null;
		try {
			pr = processer.process(new ProcessInput<>(this.getImage())).getResult();
		} catch (Exception e) {
			// Any processing failure surfaces as an unchecked exception, so callers of clause()
			// always see this one fixed message.
			throw new RuntimeException("Process image failed");
		}

		if (pr == null) {
			throw new RuntimeException("Wrong image data");
		}

		int imWidth = pr.getWidth();
		// Width is in pixels but the command wants bytes per row, rounded up: 100 pixels give 12
		// full bytes plus 1 for the last 4 pixels, so 13, while 96 pixels give exactly 12.
		int imHeight = pr.getHeight();
		
		//每行所占字节数,不足8个像素的部分补齐为1个字节
		int imWidthByte = (imWidth % 8) == 0 ? (imWidth / 8) : ((imWidth / 8) + 1);
		
		Commander commander = Commander.make();
		// 组装Bitmap指令
		TSPLCommand tc = TSPLCommand.with(this.header()).append(x).append(y).append(imWidthByte).append(imHeight);
		// With compression the mode is not written. The marker 3 and the byte length of the
		// processed data follow the height instead, so the data must be a byte array.
		if(compress) {
			tc.append("3").append(((byte[])pr.getData()).length);
			commander.push(tc.clause(), false).push(",",false).push((byte[])pr.getData(),false);
		}else {
			tc.append(mode.getMode());
			commander.push(tc.clause(), false).push(",",false).push((byte[])pr.getData(),false);
		}
		
		// The newline ends the command after the binary payload, and wrapping it in Raw keeps the
		// text and bytes together as one clause.
		return Raw.builder().command(commander.newline().command().binary()).build().clause();
	}
	
	/**坐标x*/
	private int x;
	/**坐标y*/
	private int y;
	/**图片原始数据*/
	private T image;
	/**对图片是否启用压缩*/
	private boolean compress;
	/**对图片是否进行反色(黑白互换)*/
	private boolean reverse;
	/**图片生成模式*/
	@Builder.Default
	private ImageMode mode = defaultMode();
	/**灰度阈值*/
	@Builder.Default
	private int grayThreshold = defaultGrayThreshold();

	@Override
	public String header() {
		return "BITMAP";
	}
	
	private static int defaultGrayThreshold() {
		return 190;
	}
	
	private static <T extends ISourceImage> ImageMode defaultMode() {
		return ImageMode.OVERWRITE;
	}
	
	public TImage(int x,int y,T image,boolean compress,boolean reverse,ImageMode mode,int grayThreshold) {
		this.x = x;
		this.y = y;
		this.image = image;
		this.compress = compress;
		this.reverse = reverse;
		this.mode = mode;
		this.grayThreshold = grayThreshold;
	}
}
