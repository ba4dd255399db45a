/*
 * Emits a command with no arguments, consisting only of the header text READC MDDLE.
 */
package com.printer.psdk.tspl.args;

import com.printer.psdk.frame.father.args.common.OnlyTextHeaderArg;

import lombok.Builder;

public class TMddle extends OnlyTextHeaderArg<TMddle> {

	@Override
	public String header() {
		return "READC MDDLE";
	}
	
	@Builder(builderClassName = "TMddleBuilder")
	public TMddle() {
		
	}
}
