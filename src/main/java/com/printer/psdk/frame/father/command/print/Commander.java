package com.printer.psdk.frame.father.command.print;

import com.printer.psdk.frame.father.args.Arg;
import com.printer.psdk.frame.father.command.Command;
import com.printer.psdk.frame.father.types.PsdkConst;
import com.printer.psdk.frame.toolkit.PVariableKit;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 指令构建器，规范化多部分文本、二进制内容的生成
 */
public class Commander
{
	/** 指令变量集合 */
	private final Map<String, Object> variable = new HashMap<>();

	/** 所有指令字段 */
	private final List<CommandClause> clauses = new LinkedList<CommandClause>();

	private Commander()
	{}

	/**
	 * 生成新的构建器对象
	 * 
	 * @return 新建Commander对象
	 */
	public static Commander make()
	{
		return new Commander();
	}

	/**
	 * 清空栈数据
	 * 
	 * @return 自身对象
	 */
	public Commander clear()
	{
		this.clauses.clear();
		this.variable.clear();

		return this;
	}

	/**
	 * 生成可用于打印的指令对象
	 * 
	 * @return 新建 Command 对象
	 */
	public Command command()
	{
		// The clauses and variables are encoded to bytes right here, so later pushes or clear() do
		// not change a Command that was already built.
		return new DefaultCommand(this.clauses, this.variable);
	}

	/**
	 * 添加换行符
	 * 
	 * @return 自身对象
	 */
	public Commander newline()
	{
		this.clauses.add(CommandClause.newline());
		return this;
	}

	/**
	 * 压入文本
	 * 
	 * @param text 字符串
	 * @return 自身对象
	 */
	public Commander push(String text)
	{
		return this.push(text, PsdkConst.DEF_CHARSET);
	}

	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();

		for (CommandClause clause : this.clauses)
		{
			switch (clause.type())
			{
				case TEXT:
					// Variables are replaced at display time, so the output uses whatever values
					// exist when toString() is called.
					buffer.append(PVariableKit.replace(clause.string(), this.variable));
					break;

				case BINARY:
					buffer.append("<BINARY>(");
					buffer.append(clause.binary().length);
					buffer.append(")");
					break;

				case NEWLINE:
					// The escaped marker is followed by a real line feed so each printed line
					// stays on its own row in the log.
					buffer.append("\\r\\n").append("\n");
					break;

				default:

			}
		}

		return buffer.toString();
	}

	/**
	 * 添加变量
	 * 
	 * @param name 变量名
	 * @param value 值
	 * @return 自身对象
	 */
	public Commander variable(String name, Object value)
	{
		// A repeated name overwrites the earlier value, and every TEXT clause sees only the last
		// one.
		this.variable.put(name, value);
		return this;
	}

	/**
	 * 压入文本
	 * 
	 * @param text 字符串
	 * @param charset 将字符串作为此字符集处理
	 * @return 自身对象
	 */
	public Commander push(String text, Charset charset)
	{
		return this.push(text, charset, PsdkConst.DEF_ENABLED_NEWLINE);
	}

	/**
	 * 压入文本
	 * 
	 * @param text 字符串
	 * @param newline 是否在末尾添加换行符
	 * @return 自身对象
	 */
	public Commander push(String text, boolean newline)
	{
		return this.push(text, PsdkConst.DEF_CHARSET, newline);
	}

	/**
	 * 压入文本
	 * 
	 * @param text 字符串
	 * @param charset 将字符串作为此字符集处理
	 * @param newline 是否在末尾添加换行符
	 * @return 自身对象
	 */
	public Commander push(String text, Charset charset, boolean newline)
	{
		// 去除文本开头的换行符
		if (text.startsWith("\r\n"))
		{
			// Only one leading CRLF is removed. For example "\r\n\r\nA" becomes "\r\nA". A null
			// text throws here.
			text = text.substring(2);
		}

		return push(CommandClause.text(text, charset), newline);
	}

	/**
	 * 压入二进制内容
	 * 
	 * @param binary 二进制内容
	 * @return 自身对象
	 */
	public Commander push(byte[] binary)
	{
		// Unlike text pushes, binary pushes default to a trailing newline rather than
		// PsdkConst.DEF_ENABLED_NEWLINE.
		return this.push(binary, true);
	}

	/**
	 * 压入二进制内容
	 * 
	 * @param binary 二进制内容
	 * @param newline 是否在末尾添加换行符
	 * @return 自身对象
	 */
	public Commander push(byte[] binary, boolean newline)
	{
		return this.push(CommandClause.binary(binary), newline);
	}

	/**
	 * 压入参数指令
	 * 
	 * @param arg Arg 指令
	 * @return 自身对象
	 */
	public Commander push(Arg arg)
	{
		// Arg clauses are added without extra newlines, so any line breaks must already be in the
		// Arg's clause list.
		for (CommandClause clause : (List<CommandClause>) arg.clauses())
		{
			this.push(clause, false);
		}

		return this;
	}

	/**
	 * 压入指令字段
	 * 
	 * @param newClause 指令字段
	 * @return 自身对象
	 */
	public Commander push(CommandClause newClause)
	{
		return this.push(newClause, PsdkConst.DEF_ENABLED_NEWLINE);
	}

	/**
	 * 压入指令字段
	 * 
	 * @param newClause 指令字段
	 * @param newline 是否在末尾添加换行符
	 * @return 自身对象
	 */
	public Commander push(CommandClause newClause, boolean newline)
	{
		// 添加指令字段
		this.clauses.add(newClause);

		// 若启用换行，则在其后添加换行符
		if (newline)
		{
			this.newline();
		}

		return this;
	}
}
