package com.dravero.bean;

/**
 * The user's photo shown on the home screen: the image and its thumbnail (file paths or content
 * addresses) and a caption. Stored as JSON with Gson and read from the USER_IMAGE table.
 */
public class UserPhoto {

    private int id;
    private String photo;
    private String thumb;
    private String caption;

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
