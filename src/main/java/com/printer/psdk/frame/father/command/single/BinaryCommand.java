/*
 * Binary builder on FastBinary that can be wrapped as a binary CommandClause; its String append
 * encodes with the default charset.
 */
package com.printer.psdk.frame.father.command.single;

import com.printer.psdk.frame.father.command.print.CommandClause;
import com.printer.psdk.frame.father.types.PsdkConst;
import com.printer.psdk.frame.toolkit.FastBinary;

/**
 * 二进制对象
 */
public class BinaryCommand extends FastBinary<BinaryCommand>
{

	/**
	 * 新建对象
	 * 
	 * @return BinaryCommand
	 */
	public static BinaryCommand make()
	{
		return new BinaryCommand();
	}

	/**
	 * 以给定内容创建新建对象
	 * 
	 * @param binary 二进制内容
	 * @return 新建的二进制对象
	 */
	public static BinaryCommand with(byte[] binary)
	{
		BinaryCommand cmd = BinaryCommand.make();

		// Null or empty input yields a fresh empty builder, and cmd is then discarded.
		return binary == null || binary.length == 0 ? BinaryCommand.make() : cmd.append(binary);
	}

	public CommandClause clause()
	{
		return CommandClause.binary(output());
	}

	@Override
	public BinaryCommand append(String text)
	{
		return super.append(text, PsdkConst.DEF_CHARSET);
	}
}
