/*
 * Profile bean shared by ordinary users and agents, holding identity, contact, pricing, language,
 * category and rating fields behind plain accessors. The two status flags are the exception. Their
 * accessors carry @PropertyName so that the stored keys keep the is prefix. Their setters take a
 * boxed Boolean, so an absent value maps to false. updateLanguageFields is the only method that
 * changes data on its own. Comparisons against lower-case language values only match after it has
 * run.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

import com.google.firebase.firestore.PropertyName;

import java.util.List;
import java.util.Locale;

/**
 * A user or agent: Firestore "users"/"agents" documents, Algolia hits (Gson) and the Paper "user_info" copy.
 */
public class OrumUser {
    private String id;
    private String name;
    private String email;
    private String img;
    private String phone;
    private String google_email;
    private String type;
    private String deviceId;
    /**
     * Price is kept as text, so any arithmetic needs a parse first and must cope with non-numeric
     * values.
     */
    private String price;
    private String agent_language;
    /**
     * May be null. updateLanguageFields rewrites its elements in place, so the list must be
     * mutable or replaceAll throws UnsupportedOperationException.
     */
    private List<String> spoken_language;
    private String category;
    private String categories;
    private List<String> categories_ids;
    private String description;
    /**
     * Both rating and numberOfRating are primitives that start at 0 for a profile with no ratings.
     */
    private double rating;
    private long numberOfRating;
    private String referral_code;
    private String user_referral_code;
    // Stored as "isOnline"/"isBusy" (ReceiverActivity, ChatActivity write those keys).
    private boolean isOnline;
    private boolean isBusy;

    public OrumUser() {
    }

    /**
     * Sets only id, name, email and image; all other fields stay null, false or 0.
     */
    public OrumUser(String id, String name, String email, String img) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.img = img;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGoogle_email() {
        return google_email;
    }

    public void setGoogle_email(String google_email) {
        this.google_email = google_email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAgent_language() {
        return agent_language;
    }

    public void setAgent_language(String agent_language) {
        this.agent_language = agent_language;
    }

    public List<String> getSpoken_language() {
        return spoken_language;
    }

    public void setSpoken_language(List<String> spoken_language) {
        this.spoken_language = spoken_language;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public List<String> getCategories_ids() {
        return categories_ids;
    }

    public void setCategories_ids(List<String> categories_ids) {
        this.categories_ids = categories_ids;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public long getNumberOfRating() {
        return numberOfRating;
    }

    public void setNumberOfRating(long numberOfRating) {
        this.numberOfRating = numberOfRating;
    }

    public String getReferral_code() {
        return referral_code;
    }

    public void setReferral_code(String referral_code) {
        this.referral_code = referral_code;
    }

    public String getUser_referral_code() {
        return user_referral_code;
    }

    public void setUser_referral_code(String user_referral_code) {
        this.user_referral_code = user_referral_code;
    }

    /**
     * Getter and setter carry the same annotation so that reading and writing use the single key
     * isOnline.
     */
    @PropertyName("isOnline")
    public boolean isOnline() {
        return isOnline;
    }

    /** A missing "isOnline" value (null) counts as offline. */
    @PropertyName("isOnline")
    public void setOnline(Boolean online) {
        // The null check must come first, because unboxing a null Boolean throws
        // NullPointerException; && short-circuits, so null gives false and Boolean.TRUE gives
        // true.
        isOnline = online != null && online;
    }

    @PropertyName("isBusy")
    public boolean isBusy() {
        return isBusy;
    }

    @PropertyName("isBusy")
    public void setBusy(Boolean busy) {
        // Same null-to-false rule as setOnline, so an absent isBusy value reads as not busy.
        isBusy = busy != null && busy;
    }

    /**
     * Brings the language fields to the lower-case form every filter compares against
     * ("english"/"spanish").
     */
    public void updateLanguageFields() {
        // Each field is checked on its own, because either may be absent while the other is set.
        if (agent_language != null) {
            // Locale.ROOT keeps the lower-casing independent of the device language; for example "
            // English " becomes "english".
            agent_language = agent_language.trim().toLowerCase(Locale.ROOT);
        }
        if (spoken_language != null) {
            // Null elements stay null rather than being removed, so the list size never changes;
            // for example ["Spanish ", null] becomes ["spanish", null].
            spoken_language.replaceAll(language -> language == null ? null : language.trim().toLowerCase(Locale.ROOT));
        }
    }
}
