package com.printer.psdk.frame.father.command.print;

import com.printer.psdk.frame.father.types.PsdkConst;
import com.printer.psdk.frame.toolkit.FastBinary;
import com.printer.psdk.frame.toolkit.PHexKit;

import java.nio.charset.Charset;

/**
 * 追加于指令构建器中的单个指令字段，据此生成完整指令
 */
public class CommandClause
{
	/** 字段类型 */
	public static enum Type
	{
		/** 是字符串 */
		TEXT,

		/** 是二进制 */
		BINARY,

		/** 是换行 */
		NEWLINE,

		/** 无内容 */
		NONE
	}

	/** 字段类型 */
	private Type type;

	/** 字段内容 */
	private String text;

	/** 字符集编码 */
	private Charset charset;

	/** 字段内容（二进制） */
	private byte[] binary;

	/**
	 * 单个指令字段（基础构造器）
	 * 
	 * @param binary 内容
	 */
	private CommandClause(byte[] binary)
	{
		this.type = Type.BINARY;
		this.binary = binary;
	}

	/**
	 * 创建指令字段（二进制形式）
	 * 
	 * @param binary 内容
	 * @return 新创建的指令字段
	 */
	public static CommandClause binary(byte[] binary)
	{
		return new CommandClause(binary);
	}

	/**
	 * 创建指令字段（换行符）
	 * 
	 * @return 新创建的指令字段
	 */
	public static CommandClause newline()
	{
		// A newline clause reuses the binary constructor so its bytes come from
		// PsdkConst.DEF_NEWLINE_BINARY, then retags itself so callers can tell it from plain
		// binary.
		CommandClause clause = new CommandClause(PsdkConst.DEF_NEWLINE_BINARY);
		clause.type = Type.NEWLINE;
		return clause;
	}

	/**
	 * 创建指令字段（无意义字段，可用于条件构建器）
	 * 
	 * @return 新创建的指令字段
	 */
	public static CommandClause none()
	{
		// A NONE clause has null text, charset and binary; consumers must switch on type() before
		// reading any of them.
		return new CommandClause();
	}

	/**
	 * @see #text(String, Charset)
	 */
	public static CommandClause text(String text)
	{
		return CommandClause.text(text, PsdkConst.DEF_CHARSET);
	}

	/**
	 * 获得字段使用字符集
	 * 
	 * @return Charset 字符集
	 */
	public Charset charset()
	{
		return this.charset;
	}

	/**
	 * 获得字段文本内容
	 * 
	 * @return String
	 */
	public String string()
	{
		return this.text;
	}

	@Override
	public String toString()
	{
		String result;

		switch (this.type)
		{
			case BINARY:
				// BINARY clauses print as hex because raw bytes may not be readable text.
				result = PHexKit.toHex(this.binary);
				break;

			case NEWLINE:
				// This is the escaped two-character form, so logs show the line break as visible
				// text instead of breaking the line.
				result = "\\r\\n";
				break;

			case TEXT:
				result = this.text;
				break;

			default:
				result = "";
				break;
		}

		return result;
	}

	/**
	 * 获得字段类型
	 * 
	 * @return Type 字段类型
	 */
	public Type type()
	{
		return this.type;
	}

	/**
	 * @see #binary(byte[])
	 */
	public static CommandClause binary(FastBinary fastBinary)
	{
		return CommandClause.binary(fastBinary.output());
	}

	/**
	 * 创建指令字段（文本形式）
	 * 
	 * @param text 内容文本
	 * @param charset 字符集
	 * @return 新创建的指令字段
	 */
	public static CommandClause text(String text, Charset charset)
	{
		// The text is kept as given, with variables left unreplaced; substitution happens only
		// when a DefaultCommand or Commander.toString() reads it.
		return new CommandClause(text, charset);
	}

	/**
	 * 获得字段内容（二进制形式）
	 * 
	 * @return BINARY
	 */
	public byte[] binary()
	{
		return this.binary;
	}

	/**
	 * 单个指令字段（基础构造器）
	 * 
	 * @param text 文本内容
	 * @param charset 内容文本使用的字符集
	 */
	private CommandClause(String text, Charset charset)
	{
		this.type = Type.TEXT;
		this.text = text;
		this.charset = charset;
	}

	/**
	 * @see #none()
	 */
	private CommandClause()
	{
		this.type = Type.NONE;
	}
}
