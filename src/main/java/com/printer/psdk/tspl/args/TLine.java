/*
 * Produces the TSPL LINE command from a start point, an end point, a width and the line style
 * string taken from LineM. SOLID_LINE is used when the builder leaves the style unset.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.basic.BasicLineArg;
import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.command.single.TSPLCommand;
import com.printer.psdk.tspl.mark.LineM;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@Builder(builderClassName = "TLineBuilder")
public class TLine extends BasicTSPLArg<TLine> implements BasicLineArg<String>{

	@Override
	public CommandClause clause() {
		// Parameter order is fixed by the command text: both start coordinates, then both end
		// coordinates, then width, then style.
		return TSPLCommand.with(header()).append(start_x).append(start_y)
				.append(end_x).append(end_y)
				.append(width).append(line.getLine()).clause();
	}
	
	private int start_x;
	private int start_y;
	private int end_x;
	private int end_y;
	private int width;
	@Builder.Default
	private LineM line = defaultLine();

	@Override
	public String header() {
		return "LINE";
	}
	
	private static LineM defaultLine() {
		return LineM.SOLID_LINE;
	}
	
	/**
	 * Constructor parameters follow field declaration order, which the class-level builder relies
	 * on.
	 */
	public TLine(int start_x,int start_y,int end_x,int end_y,int width,LineM line) {
		this.start_x = start_x;
		this.start_y = start_y;
		this.end_x = end_x;
		this.end_y = end_y;
		this.width = width;
		this.line = line;
	}
}
