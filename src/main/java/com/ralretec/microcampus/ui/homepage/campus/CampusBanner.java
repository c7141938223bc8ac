/*
 * Plain holder for one campus banner: its title, image URL, integer image type and linked news
 * URL. Each field has a getter and a setter with no checks, and starts as null or 0 until it is
 * set.
 */
package com.ralretec.microcampus.ui.homepage.campus;

public class CampusBanner {
    private String title;
    private String imageUrl;
    private int imageType;
    private String newsUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }
}
