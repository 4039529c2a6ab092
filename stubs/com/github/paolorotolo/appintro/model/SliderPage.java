/*
 * Stand-in for AppIntro's SliderPage (the served AppIntro is built on the old support library).
 */
package com.github.paolorotolo.appintro.model;

/**
 * What one intro slide shows: a title, a description and an image.
 */
public class SliderPage {
    private CharSequence title;
    private CharSequence description;
    private int imageDrawable;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }
}
