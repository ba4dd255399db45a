/*
 * Produces the TSPL SET PEEL command, writing ON when enable is true and OFF otherwise.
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
@Builder(builderClassName = "TPeelBuilder")
public class TPeel extends BasicTSPLArg<TPeel> {

	@Override
	public CommandClause clause() {
		return TSPLCommand.with(this.header()).append(enable?"ON":"OFF").clause();
	}
	
	/**
	 * Defaults to true through the builder, so a builder with nothing set yields SET PEEL ON.
	 */
	@Builder.Default
	private boolean enable = defaultEnable();

	@Override
	public String header() {
		return "SET PEEL";
	}

	private static boolean defaultEnable() {
		return true;
	}
	
	public TPeel(boolean enable) {
		this.enable = enable;
	}
}
