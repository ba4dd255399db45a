/*
 * Int codes for a three-way setting: none, off or on.
 */
package com.talranex.data.edit;

public class TemplateCloudConfiguration {

	/**
	 * 无
	 */
	public static final int NONE = -1;
	/**
	 * 关
	 */
	public static final int OFF = 0;
	/**
	 * 开
	 */
	public static final int ON = 1;

}
