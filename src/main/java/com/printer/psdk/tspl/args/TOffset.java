/*
 * Produces the TSPL OFFSET command with a single distance written as a number followed by mm.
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
@Builder(builderClassName = "TOffsetBuilder")
public class TOffset extends BasicTSPLArg<TOffset> {

	@Override
	public CommandClause clause() {
		return TSPLCommand.with(this.header()).append(this.offset+" mm").clause();
	}

	/**
	 * Falls back to 0 when the builder does not set it, giving an offset of 0 mm.
	 */
	@Builder.Default
	private int offset = defaultOffset();

	@Override
	public String header() {
		return "OFFSET";
	}

	private static int defaultOffset() {
		return 0;
	}
	
	public TOffset(int offset) {
		this.offset = offset;
	}
}
