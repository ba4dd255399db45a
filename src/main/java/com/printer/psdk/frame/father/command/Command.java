/*
 * Base for printer commands: subclasses supply the bytes, the hex and the decoded text, and the
 * no-argument string and hex forms fall back to the default charset and hex format.
 */
package com.printer.psdk.frame.father.command;

import com.printer.psdk.frame.father.types.HexOutput;
import com.printer.psdk.frame.father.types.PsdkConst;
import com.printer.psdk.frame.toolkit.Base64;

import java.nio.charset.Charset;

/**
 * 指令基类
 */
public abstract class Command implements _Command 
{

	@Override
	public abstract byte[] binary();

	@Override
	public abstract String hex(HexOutput hex);

	@Override
	public abstract String string(Charset charset);
	
	@Override
	public String string()
	{
		return this.string(PsdkConst.DEF_CHARSET);
	}

	@Override
	public String hex()
	{
		return this.hex(HexOutput.def());
	}

	@Override
	public String base64()
	{
		// Encodes whatever binary() returns at the time of the call.
		return Base64.encodeBytes(this.binary());
	}
}
