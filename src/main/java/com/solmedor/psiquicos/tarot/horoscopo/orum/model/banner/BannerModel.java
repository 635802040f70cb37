/*
 * Mutable banner entry with a type, image URL, display name, agent id and price. All five are
 * Strings that stay null until set, and only the empty constructor exists.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model.banner;

public class BannerModel {
    private String type;
    private String imageUrl;
    private String name;
    private String agentId;
    /**
     * Price is text, so a caller that needs a number has to parse it.
     */
    private String price;

    public BannerModel() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
