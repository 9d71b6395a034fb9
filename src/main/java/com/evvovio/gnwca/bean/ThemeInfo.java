/*
 * Theme settings made of image URLs and color strings, filled from JSON keys of the same names.
 * Map passes titlebgcolor and titlefontcolor to Color.parseColor when they are non-empty, and uses
 * GrobalVar colors otherwise.
 */
package com.evvovio.gnwca.bean;

/**
 * 主题信息
 */
public class ThemeInfo {
	/**
	 * The icon and background fields hold URLs as decoded text.
	 */
	private String bgimageurl;
	private String homeiconurl;
	private String appiconurl;
	private String phoneiconurl;
	private String mapiconurl;
	private String moreiconurl;
	/**
	 * Must be a form that Color.parseColor accepts, such as "#RRGGBB"; Map throws
	 * IllegalArgumentException on other text.
	 */
	private String titlebgcolor;
	/**
	 * The same color rule applies here; an empty value makes Map use GrobalVar.backColor for the
	 * title text.
	 */
	private String titlefontcolor;
	private String unselmenucolor;
	private String selmenucolor;
	private String fontcolor;
	private String textbgcolor;
	private String tablebgcolor;

	public String getBgimageurl() {
		return bgimageurl;
	}

	public void setBgimageurl(String bgimageurl) {
		this.bgimageurl = bgimageurl;
	}

	public String getHomeiconurl() {
		return homeiconurl;
	}

	public void setHomeiconurl(String homeiconurl) {
		this.homeiconurl = homeiconurl;
	}

	public String getAppiconurl() {
		return appiconurl;
	}

	public void setAppiconurl(String appiconurl) {
		this.appiconurl = appiconurl;
	}

	public String getPhoneiconurl() {
		return phoneiconurl;
	}

	public void setPhoneiconurl(String phoneiconurl) {
		this.phoneiconurl = phoneiconurl;
	}

	public String getMapiconurl() {
		return mapiconurl;
	}

	public void setMapiconurl(String mapiconurl) {
		this.mapiconurl = mapiconurl;
	}

	public String getMoreiconurl() {
		return moreiconurl;
	}

	public void setMoreiconurl(String moreiconurl) {
		this.moreiconurl = moreiconurl;
	}

	public String getTitlebgcolor() {
		return titlebgcolor;
	}

	public void setTitlebgcolor(String titlebgcolor) {
		this.titlebgcolor = titlebgcolor;
	}

	public String getTitlefontcolor() {
		return titlefontcolor;
	}

	public void setTitlefontcolor(String titlefontcolor) {
		this.titlefontcolor = titlefontcolor;
	}

	public String getUnselmenucolor() {
		return unselmenucolor;
	}

	public void setUnselmenucolor(String unselmenucolor) {
		this.unselmenucolor = unselmenucolor;
	}

	public String getSelmenucolor() {
		return selmenucolor;
	}

	public void setSelmenucolor(String selmenucolor) {
		this.selmenucolor = selmenucolor;
	}

	public String getFontcolor() {
		return fontcolor;
	}

	public void setFontcolor(String fontcolor) {
		this.fontcolor = fontcolor;
	}

	public String getTextbgcolor() {
		return textbgcolor;
	}

	public void setTextbgcolor(String textbgcolor) {
		this.textbgcolor = textbgcolor;
	}

	public String getTablebgcolor() {
		return tablebgcolor;
	}

	public void setTablebgcolor(String tablebgcolor) {
		this.tablebgcolor = tablebgcolor;
	}
}
