/*
 * Produces the TSPL SIZE command from a label width and height, width first, each written as a
 * number followed by mm.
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
public class TPage extends BasicTSPLArg<TPage> {

	@Override
	public CommandClause clause() {
		return TSPLCommand.with(this.header()).append(this.width+" mm").append(this.height+" mm").clause();
	}

	/**标签宽度 : 单位 1mm */
	private int width;
	/**标签高度 : 单位 1mm */
	private int height;

	@Override
	public String header() {
		return "SIZE";
	}
	
	/**
	 * The builder sits on this constructor and has no defaults, so a value left unset in the
	 * builder becomes 0.
	 */
	@Builder(builderClassName = "TPageBuilder")
	public TPage(int width,int height) {
		this.width = width;
		this.height = height;
	}
}
