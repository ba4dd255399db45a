package com.printer.psdk.frame.father.command.single;

/**
 * 追加文本内容（单个）
 * 
 * @see #argument()
 */
public class TextAppendat extends Appendat<String>
{
	/** 是否为内容套上引号 */
	private boolean quote = false;

	/**
	 * 内容追加（单个）包容性字符串数据保存对象
	 * 
	 * @param text 参数
	 * @param bool 假值状态下跳过此条内容记录
	 * @param cb 回调函数
	 */
	public TextAppendat(String text, boolean bool, IAppendCallback<String> cb)
	{
		super(text, bool, cb);
	}

	/**
	 * 创建内容自动追加对象但不指定回调函数
	 * 
	 * @param text 内容
	 * @return 返回对象
	 */
	public static TextAppendat create(String text)
	{
		return TextAppendat.create(text, true, null);
	}

	/**
	 * 创建内容自动追加对象但不指定回调函数
	 * 
	 * @param text 内容
	 * @param bool 假值状态下跳过此条内容记录
	 * @return 返回对象
	 */
	public static TextAppendat create(String text, boolean bool)
	{
		return TextAppendat.create(text, bool, null);
	}

	/**
	 * 获取追加内容
	 * 
	 * @return String
	 */
	@Override
	public String argument()
	{
		// 获取结果作为备用
		String text = super.argument();

		// 为空时直接返回空指针
		if (text == null)
		{
			return null;
		}

		// Quoting is applied after the callback, so the callback sees the unquoted text.
		return this.quote ? "\"" + text + "\"" : text;
	}

	/**
	 * 创建内容自动追加对象并且指定回调函数
	 * 
	 * @param text 内容
	 * @param cb 回调函数
	 * @return 返回对象
	 */
	public static TextAppendat create(String text, IAppendCallback<String> cb)
	{
		return TextAppendat.create(text, true, cb);
	}

	/**
	 * 重载方法，设定内容回调函数，以此对当前数据追加最后处理
	 * 
	 * @param cb 回调函数
	 */
	@Override
	public TextAppendat callback(IAppendCallback<String> cb)
	{
		return (TextAppendat) super.callback(cb);
	}

	/**
	 * 创建内容自动追加对象并且指定回调函数
	 * 
	 * @param text 内容
	 * @param bool 假值状态下跳过此条内容记录
	 * @param cb 回调函数
	 * @return 返回对象
	 */
	public static TextAppendat create(String text, boolean bool, IAppendCallback<String> cb)
	{
		return new TextAppendat(text, bool, cb);
	}

	/**
	 * 为字符串内容套上引号，仅在内容不为空时有效
	 * 
	 * @return 自身对象
	 */
	@Override
	public TextAppendat quote()
	{
		// The flag only takes effect when argument() is read, so it works the same before or after
		// callback().
		this.quote = true;

		return this;
	}
}
