/*
 * Holds one catalogue entry: total and available copy counts, plus type, name, author, press,
 * country, year and location as text, through plain getters and setters. The fields are
 * package-private, so code in this package can also set them directly. BookListAdapter reads the
 * name, author and available count.
 */
package com.ralretec.microcampus.ui.library;

public class BookInfo {

    int sum;
    /**
     * BookListAdapter treats a value of -1 as "no count" and hides the count label for that row.
     */
    int available;
    String type;
    String name;
    String author;
    String press;
    String country;
    String year;
    String location;

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPress() {
        return press;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
