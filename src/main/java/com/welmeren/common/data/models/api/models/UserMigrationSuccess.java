/*
 * Holds four String fields with matching getters and setters and no Gson annotations, so callers
 * fill every value through the setters. Each getter returns null until its setter has run, and
 * because every field is a String, Java serialization needs no extra code.
 */
package com.welmeren.common.data.models.api.models;

import java.io.Serializable;

/**
 * Texts shown once a migration has worked; they are set from localised strings.
 */
public class UserMigrationSuccess implements Serializable {

    private String title;

    private String subTitle;

    private String description;

    private String buttonText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
