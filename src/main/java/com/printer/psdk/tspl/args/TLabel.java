/*
 * Produces the TSPL GAP command from a gap height and an offset, each written as a number followed
 * by mm. When built through the builder, unset values fall back to 3 and 0.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@Builder(builderClassName = "TLabelBuilder")
public class TLabel extends BasicTSPLArg<TLabel> {

	@Override
	public CommandClause clause() {
		return TSPLCommand.with(this.header()).append(this.height+" mm").append(this.offset+" mm").clause();
	}

	/**间隙高度 : 单位 1mm */
	@Builder.Default
	private int height = defaultHeight();
	/**偏移量 : 单位 1mm */
	@Builder.Default
	private int offset = defaultOffset();

	@Override
	public String header() {
		return "GAP";
	}
	
	private static int defaultHeight() {
		return 3;
	}
	
	private static int defaultOffset() {
		return 0;
	}
	
	/**
	 * The class-level builder calls this constructor with height first, so parameter order must
	 * stay in step with field order.
	 */
	public TLabel(int height,int offset) {
		this.height = height;
		this.offset = offset;
	}
}
