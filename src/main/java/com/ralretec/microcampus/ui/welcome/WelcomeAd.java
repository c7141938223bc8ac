/*
 * Plain holder for a welcome advert's deadline, show date, image URL, image type and image name.
 * All are kept as strings, and the getters and setters do no parsing or checks.
 */
package com.ralretec.microcampus.ui.welcome;

public class WelcomeAd {
	private String deadline;

	private String showDate;

	private String imageUrl;

	private String imageType;

	private String imageName;

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
