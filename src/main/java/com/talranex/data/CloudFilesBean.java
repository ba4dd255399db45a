/*
 * Holds one page of a cloud file listing as Gson reads it: a page count, a total, and the rows for
 * that page as RowsBean entries.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloudFilesBean {

	@SerializedName("pageCount")
	private int pageCount;
	@SerializedName("rows")
	private List<RowsBean> rows;
	@SerializedName("total")
	private int total;

	public int getPageCount() {
		return this.pageCount;
	}

	public List<RowsBean> getRows() {
		return this.rows;
	}

	public int getTotal() {
		return this.total;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setRows(List<RowsBean> rows) {
		this.rows = rows;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// Prints the rows through the list's own toString, so the output grows with the number of
		// rows.
		return "CloudFilesBean(total=" + this.getTotal() + ", pageCount=" + this.getPageCount() + ", rows=" + this.getRows() + ")";
	}

}
