/*
 * Wraps a single image URL string, read and written through its getter and setter.
 */
package com.veltedor.babyplan.mode;

public class HelpTopicImageBean {

    String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }
}
