/*
 * Carries one bookmark's icon URL, name, selection flag and URL. Lombok generates the accessors
 * plus equals, hashCode and toString over all four fields, and a hand-written builder collects
 * values before it calls the constructor.
 */
package com.talranex.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class BookmarkDto {
	@Setter
	@Getter
	private String iconUrl;
	@Getter
	@Setter
	private String bookMarkName;
	/**
	 * For a boolean field named isSelected, Lombok produces isSelected() and setSelected(boolean)
	 * rather than getIsSelected.
	 */
	@Setter
	@Getter
	private boolean isSelected;
	@Setter
	@Getter
	private String url;

	public BookmarkDto(final String iconUrl, final String bookMarkName, final boolean isSelected, final String url) {
		this.iconUrl = iconUrl;
		this.bookMarkName = bookMarkName;
		this.isSelected = isSelected;
		this.url = url;
	}

	public static BookmarkDtoBuilder builder() {
		return new BookmarkDtoBuilder();
	}

	public static class BookmarkDtoBuilder {
		private String bookMarkName;
		private String iconUrl;
		private boolean isSelected;
		private String url;

		public BookmarkDtoBuilder bookMarkName(final String bookMarkName) {
			this.bookMarkName = bookMarkName;
			return this;
		}

		public BookmarkDto build() {
			// Any field never set on the builder reaches the constructor as null, or as false for
			// isSelected.
			return new BookmarkDto(this.iconUrl, this.bookMarkName, this.isSelected, this.url);
		}

		public BookmarkDtoBuilder iconUrl(final String iconUrl) {
			this.iconUrl = iconUrl;
			return this;
		}

		public BookmarkDtoBuilder isSelected(final boolean isSelected) {
			this.isSelected = isSelected;
			return this;
		}

		public String toString() {
			return "BookmarkDto.BookmarkDtoBuilder(iconUrl=" + this.iconUrl + ", bookMarkName=" + this.bookMarkName + ", isSelected=" + this
				.isSelected + ", url=" + this.url + ")";
		}

		public BookmarkDtoBuilder url(final String url) {
			this.url = url;
			return this;
		}
	}
}
