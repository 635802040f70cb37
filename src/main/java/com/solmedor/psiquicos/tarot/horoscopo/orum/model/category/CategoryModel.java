/*
 * Holds one category record as plain strings: an id, a name, a name_en variant and an image
 * reference. Values are read and written only through getters and setters, with no checks of their
 * own.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.category;

public class CategoryModel {
    private String id;
    private String name;
    private String name_en;
    private String img;

    /**
     * Leaves every field null until the setters fill them.
     */
    public CategoryModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
