/*
 * Gson fills image and the three migration button and login description keys through
 * @SerializedName. The title, subTitle, migrationDescription and migrationButtonText fields carry
 * no annotation and have setters, through which callers put in the texts to show. Every field is a
 * String, so Java serialization of the object needs no extra code.
 */
package com.welmeren.common.data.models.api.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The migration offer of the settings reply; its texts are replaced by localised strings before
 * it is shown, and it travels to UserMigrationFragment as a Serializable argument.
 */
public class UserMigration implements Serializable {

    @SerializedName("image")
    private String image;

    private String title;

    private String subTitle;

    /**
     * Written through setMigrationDescription and read through getMigrationDescription.
     */
    private String migrationDescription;

    /**
     * Written through setMigrationButtonText and read through getMigrationButtonText.
     */
    private String migrationButtonText;

    /**
     * This field and the next two come only from the JSON: they have getters but no setters, so
     * they keep the server's values.
     */
    @SerializedName("migration_button_text_description")
    private String migrationButtonTextDescription;

    @SerializedName("migration_login_button_text")
    private String migrationLoginButtonText;

    @SerializedName("migration_login_button_text_description")
    private String migrationLoginButtonTextDescription;

    /**
     * Returns null when the reply had no image key.
     */
    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMigrationDescription() {
        return migrationDescription;
    }

    public void setMigrationDescription(String migrationDescription) {
        this.migrationDescription = migrationDescription;
    }

    public String getMigrationButtonText() {
        return migrationButtonText;
    }

    public void setMigrationButtonText(String migrationButtonText) {
        this.migrationButtonText = migrationButtonText;
    }

    public String getMigrationButtonTextDescription() {
        return migrationButtonTextDescription;
    }

    public String getMigrationLoginButtonText() {
        return migrationLoginButtonText;
    }

    public String getMigrationLoginButtonTextDescription() {
        return migrationLoginButtonTextDescription;
    }
}
