package com.printer.psdk.frame.father.command.single;

import com.printer.psdk.frame.father.types.PsdkConst;

import java.nio.charset.Charset;

/**
 * TSPL指令单元 */
public class TSPLCommand extends BasicStringSingleCommand<TSPLCommand>
{
	/**
	 * @see #TSPLCommand(String, Charset)
	 */
	public TSPLCommand(String header)
	{
		// TSPL puts a space after the header and commas between arguments. For example, BAR with
		// 2, 0 gives "BAR 2,0".
		super(" ", ",", PsdkConst.DEF_CHARSET);
		this.header = header;
	}

	/**
	 * 以默认编码创建TSPL指令对象（指令头和参数之间以空格 ' ' 分隔，各参数以逗号 ',' 分割）<p>
	 * 例如 <br>
	 * TSPLCommand.with("BAR").append("2").append("0").append("etc").output()<br>
	 * 将产生<br>
	 * BAR 2,0,etc
	 * 
	 * @param header 头指令
	 * @return TSPLCommand 新建对象 
	 */
	public static TSPLCommand with(String header)
	{
		return new TSPLCommand(header);
	}
	
	/**
	 * 以特定编码创建TSPL指令对象（指令头和参数之间以空格 ' ' 分隔，各参数以逗号 ',' 分割）<p>
	 * 例如 <br>
	 * TSPLCommand.with("BAR", charset).append("2").append("0").append("etc").output()<br>
	 * 将产生<br>
	 * BAR 2,0,etc
	 *
	 * @param header 头指令
	 * @param charset 指令编码
	 * @return TSPLCommand 新建对象
	 */
	public static TSPLCommand with(String header, Charset charset)
	{
		return new TSPLCommand(header, charset);
	}

	@Override
	public TSPLCommand append(Appendat<String> appendat)
	{
		// The cast is always valid because the parent append returns this.
		return (TSPLCommand) super.append(appendat);
	}

	/**
	 * @see #with(String, Charset)
	 */
	public TSPLCommand(String header, Charset charset)
	{
		// Only the charset differs from the one-argument constructor; the separators stay a space
		// and a comma.
		super(" ", ",", charset);
		this.header = header;
	}
}
