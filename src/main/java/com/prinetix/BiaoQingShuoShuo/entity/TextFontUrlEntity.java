/*
 * Pairs a font name with a path string; the constructor takes both in that order, and the setters
 * replace them one at a time. Nothing here checks the path.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

public class TextFontUrlEntity {
	private String textfontname;
	private String textfontPath;

	public TextFontUrlEntity(String textfontname, String textfontPath) {
		this.textfontname = textfontname;
		this.textfontPath = textfontPath;
	}

	public String getTextfontname() {
		return textfontname;
	}

	public void setTextfontname(String textfontname) {
		this.textfontname = textfontname;
	}

	public String getTextfontPath() {
		return textfontPath;
	}

	public void setTextfontPath(String textfontPath) {
		this.textfontPath = textfontPath;
	}
}
