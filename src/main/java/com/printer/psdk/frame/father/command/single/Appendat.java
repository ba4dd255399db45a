package com.printer.psdk.frame.father.command.single;

/**
 * 内容追加（单个）
 * 
 * @see #argument()
 */
public abstract class Appendat<T>
{
	/** 等待追加的内容对象 */
	private final T argument;

	/** 假值状态下跳过此条内容记录 */
	private final boolean condition;
	
	/** 回调函数 */
	private IAppendCallback<T> callback;

	/**
	 * 内容追加（单个）
	 * 
	 * @param arg 参数
	 * @param condition 假值状态下跳过此条内容记录
	 * @param cb 回调函数
	 */
	public Appendat(T arg, boolean condition, IAppendCallback<T> cb)
	{
		this.argument = arg;
		this.condition = condition; 
		this.callback = cb;
	}

	/**
	 * 获取追加内容
	 * 
	 * @return T
	 */
	public T argument()
	{
		// 当回调函数被声明时直接调用并获取结果，否则使用原始的 arg 数据
		if (this.callback == null)
		{
			return this.argument;
		}
		
		// The callback never receives null; a null argument stays null whatever the callback is.
		return this.argument == null ? null : this.callback.callback(this.argument);
	}

	/**
	 * 设定内容回调函数，以此对当前数据追加最后处理 </p>
	 * <b>回调函数作用域仅在当前内容元素内有效，且替换可能存在的重复定义</b>
	 * 
	 * @param cb 回调函数
	 * @return 自身对象
	 */
	public Appendat<T> callback(IAppendCallback<T> cb)
	{
		// Only one callback is kept, so a second call replaces the first instead of chaining.
		this.callback = cb;

		return this;
	}

	/**
	 * 是否追加此条内容
	 * 
	 * @return 标识状态通过 boolean 类型返回
	 */
	public boolean condition()
	{
		return this.condition;
	}

	/**
	 * 为字符串内容套上引号，此处不做处理，由子类实现
	 * 
	 * @return 自身对象
	 */
	public Appendat<T> quote()
	{
		// The base class leaves the content unquoted; subclasses such as TextAppendat decide what
		// quoting means.
		return this;
	}
}
