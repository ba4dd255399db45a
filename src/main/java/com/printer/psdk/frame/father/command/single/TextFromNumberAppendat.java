package com.printer.psdk.frame.father.command.single;

/**
 * 追加文本自动转换整型数内容（单个）
 */
public class TextFromNumberAppendat extends TextAppendat
{
	/**
	 * 内容追加（单个）包容性字符串数据保存对象
	 * 
	 * @param number 整型参数
	 * @param bool 假值状态下跳过此条内容记录
	 * @param cb 整型内容的回调函数
	 */
	public TextFromNumberAppendat(Integer number, boolean bool, IAppendCallback<Integer> cb)
	{
		// The Integer callback is wrapped to work on strings. For example, 5 with cb x→x*2 becomes
		// "5", then is parsed, doubled to 10, and returns "10".
		super(number == null ? null : number.toString(), bool,
				(cb == null ? null : new IAppendCallback<String>(){

					@Override
					public String callback(String number)
					{
						// A null result from cb is passed on as null so the value is dropped.
						Integer value = number == null ? null : cb.callback(Integer.parseInt(number));
						return value == null ? null : value.toString();
					}
					
				}));
	}
	
	/**
	 * 创建内容自动追加对象但不指定回调函数
	 * 
	 * @param number 内容
	 * @return 返回对象
	 */
	public static TextFromNumberAppendat create(Integer number)
	{
		return TextFromNumberAppendat.create(number, true, null);
	}
	
	/**
	 * 创建内容自动追加对象但不指定回调函数
	 * 
	 * @param number 内容
	 * @param bool 假值状态下跳过此条内容记录
	 * @return 返回对象
	 */
	public static TextFromNumberAppendat create(Integer number, boolean bool)
	{
		return TextFromNumberAppendat.create(number, bool, null);
	}
	
	/**
	 * 创建内容自动追加对象并且指定回调函数
	 * 
	 * @param number 内容
	 * @param cb 回调函数
	 * @return 返回对象
	 */
	public static TextFromNumberAppendat create(Integer number, IAppendCallback<Integer> cb)
	{
		return TextFromNumberAppendat.create(number, true, cb);
	}

	/**
	 * 设定内容回调函数，以此对当前数据追加最后处理
	 * 
	 * @param cb 回调函数
	 * @return 自身对象
	 */
	@Override
	public TextFromNumberAppendat callback(IAppendCallback<String> cb)
	{
		// This replaces any Integer callback given at creation with a String callback.
		return (TextFromNumberAppendat) super.callback(cb);
	}

	/**
	 * 创建内容自动追加对象并且指定回调函数
	 * 
	 * @param number 内容
	 * @param bool 假值状态下跳过此条内容记录
	 * @param cb 回调函数
	 * @return 返回对象
	 */
	public static TextFromNumberAppendat create(Integer number, boolean bool, IAppendCallback<Integer> cb)
	{
		return new TextFromNumberAppendat(number, bool, cb);
	}
}
