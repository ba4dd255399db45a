/*
 * Lists the three entry points of the edit page; getAllEntryTypes returns a new array in declared
 * order.
 */
package com.talranex.data.edit;

/**
 * 编辑页入口类型（从哪个列表跳转到编辑页面的）
 */
public enum EditEntryType{

	OCR_RESULT, DOC_SCAN_RESULT, PUZZLE_CUSTOM;	// 拼图自定义



	/**
	 * 获取所有入口类型
	 */
	public static EditEntryType[] getAllEntryTypes() {
		return new EditEntryType[] { OCR_RESULT, DOC_SCAN_RESULT, PUZZLE_CUSTOM};
	}
}
