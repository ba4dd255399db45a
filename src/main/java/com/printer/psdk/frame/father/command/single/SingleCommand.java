package com.printer.psdk.frame.father.command.single;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

/**
 * 单指令项
 */
public abstract class SingleCommand<T> implements Serializable
{

	/** 指令头 */
	protected T header;

	/** 参数构造器内容 */
	private final List<T> arguments = new LinkedList<T>();

	/** 指令头和准备参数之间的连接符 */
	protected final String symbolAfterHeader;

	/** 多个参数之间的分隔符（值由子类指定：CPCL " " ,TSPL "," ） */
	protected final String symbolBetweenArguments;

	/** 字符集编码（字符串） */
	protected Charset charset;

	/**
	 * 构建器（基础构造器）
	 * 
	 * @param symbolAfterHeader 指令头和准备参数之间的连接符
	 * @param symbolBetweenArguments 多个参数之间的分隔符
	 * @param charset 字符集编码
	 */
	public SingleCommand(String symbolAfterHeader, String symbolBetweenArguments, Charset charset)
	{
		this.symbolAfterHeader = symbolAfterHeader;
		this.symbolBetweenArguments = symbolBetweenArguments;
		this.charset = charset;
	}

	/**
	 * 追加新参数因数据
	 * 
	 * @param appendat 等待追加的参数配置集对象
	 * @return 自身对象
	 */
	public SingleCommand<T> append(Appendat<T> appendat)
	{

		// 判断是否允许此内容参数有效
		if (appendat.condition())
		{
			// The argument is read only when condition() is true, so a callback is never called
			// for skipped items.
			T argument = appendat.argument();
			if (argument == null)
			{
				return this;
			}

			this.arguments.add(argument);
		}

		return this;
	}

	/**
	 * 获取参数构造器内容
	 * 
	 * @return List<T>
	 */
	public List<T> arguments()
	{
		// This is the live list, not a copy, so any change through it changes the command output.
		return this.arguments;
	}

	/**
	 * 生成当前指令内容
	 * 
	 * @return T
	 */
	public abstract T output();

	/**
	 * 设定头指令值
	 * 
	 * @param header 头指令值
	 * @return 自身对象
	 */
	public SingleCommand<T> header(T header)
	{
		this.header = header;
		return this;
	}
}
