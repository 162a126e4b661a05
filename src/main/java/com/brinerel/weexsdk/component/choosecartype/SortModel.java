package com.brinerel.weexsdk.component.choosecartype;

/**
 * One brand in the A-Z list: its name, image, the text its pinyin is read from (t) and its
 * section letter.
 */
public class SortModel {
    private String name;
    private String img;
    private String t;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
