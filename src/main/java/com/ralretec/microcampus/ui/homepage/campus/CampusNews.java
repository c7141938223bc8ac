/*
 * Plain holder for one campus news entry: its title, date and URL, all kept as strings that are
 * not parsed or checked. Each field starts as null.
 */
package com.ralretec.microcampus.ui.homepage.campus;

public class CampusNews {
    private String newsTitle;
    private String newsDate;
    private String newsUrl;

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

}
