/*
 * Plain data holder for one stored entry. It is built by three chained constructors and read
 * through getters, and only the id and the favourite flag can change after construction.
 */
package com.seldetro.mywarehouse;

/**
 * One saved entry: a password, or a note (category id 100) that keeps its header in the category
 * field.
 */
public class Passwords {
    /**
     * Stays 0, and timestamp stays null, when the eight-argument or note constructor is used.
     */
    private int id;
    private String category;
    private int categoryId;
    private String username;
    private String password;
    private String subCategory;
    private int securityLevel;
    /**
     * Kept as an int, 1 for a favourite and 0 otherwise, as the tests read it.
     */
    private int favourite;
    private String notes;
    private String timestamp;

    public Passwords(int id, String category, int categoryId, String username, String password,
                     String subCategory, int securityLevel, int favourite, String notes, String timestamp) {
        // Delegates the shared fields first, then adds the two values that the shorter constructor
        // leaves unset.
        this(category, categoryId, username, password, subCategory, securityLevel, favourite, notes);
        this.id = id;
        this.timestamp = timestamp;
    }

    public Passwords(String category, int categoryId, String username, String password,
                     String subCategory, int securityLevel, int favourite, String notes) {
        this.category = category;
        this.categoryId = categoryId;
        this.username = username;
        this.password = password;
        this.subCategory = subCategory;
        this.securityLevel = securityLevel;
        this.favourite = favourite;
        this.notes = notes;
    }

    public Passwords(String header, String notes, int favourite) {
        // Note form: category id 100, an empty username, password and sub-category, and security
        // level 0, with the header kept in the category field.
        this(header, 100, "", "", "", 0, favourite, notes);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    /**
     * Returns the int flag, not a boolean.
     */
    public int isFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public String getNotes() {
        return notes;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
