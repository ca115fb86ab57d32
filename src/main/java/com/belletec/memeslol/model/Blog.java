/*
 * Holds one post's title, description and image string; the empty constructor and getters let the
 * database build it from a snapshot.
 */
package com.belletec.memeslol.model;

/**
 * One post of the "Blog" node; the database maps each child onto it by field name.
 */
public class Blog {
    private String title;
    private String desc;
    private String image;

    public Blog() {
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }
}
