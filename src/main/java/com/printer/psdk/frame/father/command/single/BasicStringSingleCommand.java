package com.printer.psdk.frame.father.command.single;

import com.printer.psdk.frame.father.command.print.CommandClause;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 基本字符串构造器
 * 
 * @see #append(Appendat)
 */
public abstract class BasicStringSingleCommand<R extends BasicStringSingleCommand> extends SingleCommand<String>
{

	/**
	 * 基本字符串构造器
	 * 
	 * @param symbolAfterHeader 指令标识与指令参数之间的连接符
	 * @param symbolBetweenArguments 指令参数之间的连接符
	 * @param charset 指令使用字符集 
	 */
	public BasicStringSingleCommand(String symbolAfterHeader, String symbolBetweenArguments, Charset charset)
	{
		super(symbolAfterHeader, symbolBetweenArguments, charset);
	}

	@Override
	public SingleCommand<String> append(Appendat<String> appendat)
	{
		// argument() runs the callback, and the result is computed again in super.append because
		// there is no caching, so a callback with side effects runs twice.
		String arg = appendat.argument();

		// Empty strings are dropped before the condition check, so an empty value never creates an
		// empty argument slot.
		if (arg == null || arg.isEmpty())
		{
			return this;
		}

		return super.append(appendat);
	}

	public CommandClause clause()
	{
		String text = this.output();
		if (text.isEmpty())
		{
			// An empty command becomes a NONE clause, so nothing is written for it.
			return CommandClause.none();
		}

		return CommandClause.text(text, this.charset);
	}

	@Override
	public String output()
	{
		StringBuilder buffer = new StringBuilder();

		if (this.header != null && !this.header.isEmpty())
		{
			buffer.append(this.header);
			buffer.append(this.symbolAfterHeader);
		}

		List<String> arguments = super.arguments();
		int i = 0;
		int j = arguments.size();

		for (String string : arguments)
		{
			++i;

			if (string == null || string.isEmpty())
			{
				continue;
			}

			buffer.append(string);

			// The separator is based on the position in the list, not on the remaining non-empty
			// items, so a skipped empty final argument can leave a trailing separator.
			if (i < j)
			{
				buffer.append(this.symbolBetweenArguments);
			}
		}

		return buffer.toString();
	}

	/**
	 * 追加数据 </p>
	 * <b>层级关系:(Arg) text</b> </p>
	 * 支持以 String 类型数据 </p>
	 * 
	 * @param text 文本
	 * @return 标识状态通过置顶泛型接口返回
	 */
	public R append(String text)
	{
		this.append(TextAppendat.create(text) );
		return (R) this;
	}

	/**
	 * 追加数据 <b>层级关系:(Arg) text</b> </p>
	 * 支持以 Integer 类型数据 </p>
	 * 
	 * @param number 整型数字文本内容
	 * @return 标识状态通过置顶泛型接口返回
	 */
	public R append(Integer number)
	{
		this.append(TextFromNumberAppendat.create(number) );
		return (R) this;
	}
}
