package com.printer.psdk.frame.father.command.single;

import com.printer.psdk.frame.father.types.PsdkConst;

import java.nio.charset.Charset;

/**
 * CPCL指令单元 */
public class CPCLCommand extends BasicStringSingleCommand<CPCLCommand>
{
	/**
	 * @see #with(String, Charset)
	 */
	public CPCLCommand(String header)
	{
		// CPCL uses a space both after the header and between arguments. For example, with("TEXT")
		// plus 2, 0 gives "TEXT 2 0".
		super(" ", " ", PsdkConst.DEF_CHARSET);
		this.header = header;
	}
	
	/**
	 * 以默认编码创建CPCL指令对象（指令头和参数之间以空格 ' ' 分隔，各参数也以空格分割）<p>
	 * 例如 <br>
	 * CPCLCommand.with("TEXT").append("2").append("0").append("etc").output()<br>
	 * 将产生<br>
	 * TEXT 2 0 etc
	 * 
	 * @param header 头指令
	 * @return CPCLCommand 新建对象 
	 */
	public static CPCLCommand with(String header)
	{
		return new CPCLCommand(header);
	}
	
	/**
	 * 以特定编码创建CPCL指令对象（指令头和参数之间以空格 ' ' 分隔，各参数也以空格分割）<p>
	 * 例如 <br>
	 * CPCLCommand.with("TEXT", charset).append("2").append("0").append("etc").output()<br>
	 * 将产生<br>
	 * TEXT 2 0 etc
	 *
	 * @param header 头指令
	 * @param charset 指令编码
	 * @return CPCLCommand 新建对象
	 */
	public static CPCLCommand with(String header, Charset charset)
	{
		return new CPCLCommand(header, charset);
	}

	@Override
	public CPCLCommand append(Appendat<String> appendat)
	{
		// The cast is always valid because the parent append returns this.
		return (CPCLCommand) super.append(appendat);
	}

	/**
	 * @see #with(String, Charset)
	 */
	public CPCLCommand(String header, Charset charset)
	{
		// Only the charset differs from the one-argument constructor; the separators stay spaces.
		super(" ", " ", charset);
		this.header = header;
	}
}
