/*
 * Carries a text, title, title link, local image path, image URL and site URL from a screen to
 * SharePopupWindow. There share() copies each field into the SDK's share parameters when a
 * platform is tapped.
 */
package com.veltedor.babyplan.sharesdk;

/**
 * 分享的内容
 */
public class ShareModel {
	private String text;
	private String title;
	/**
	 * Link attached to the title; it is passed on through setTitleUrl.
	 */
	private String titleurl;
	private String imagePath;
	private String imageUrl;
	private String siteUrl;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleurl() {
		return titleurl;
	}

	public void setTitleurl(String titleurl) {
		this.titleurl = titleurl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}
}
