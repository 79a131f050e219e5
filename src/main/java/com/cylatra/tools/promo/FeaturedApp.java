/*
 * An immutable value of four strings set once in the constructor; nothing checks them for null or
 * empty text or validates the url.
 */
package com.cylatra.tools.promo;

/**
 * One featured app: its title, store url and the names of its icon and image drawables.
 */
public class FeaturedApp {

    public final String title;
    public final String url;
    public final String iconName;
    public final String imageName;

    public FeaturedApp(String title, String url, String iconName, String imageName) {
        this.title = title;
        this.url = url;
        this.iconName = iconName;
        this.imageName = imageName;
    }
}
