/*
 * Produces the TSPL PRINT command with a fixed first argument of 1 followed by the number of
 * copies.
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
public class TPrint extends BasicTSPLArg<TPrint>{

	@Override
	public CommandClause clause() {
		return TSPLCommand.with(this.header()).append("1").append(this.copies).clause();
	}
	
	private int copies;
	
	@Override
	public String header() {
		return "PRINT";
	}
	
	/**
	 * The builder sits on this constructor, so copies is 0 when it is not set on the builder.
	 */
	@Builder(builderClassName = "TPrintBuilder")
	public TPrint(int copies) {
		this.copies = copies;
	}
}
