/*
 * Gson model of a user record combining account identifiers, contact-preference flags, profile
 * details and token values, exposed as public mutable fields with no methods.
 */
package com.welmeren.common.data.models.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MmUser implements Serializable {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("email")
    public String email;
    @SerializedName("user_hash")
    public String userHash = null;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives, such as a string, number,
     * map or null.
     */
    @Expose
    @SerializedName("email_verified_at")
    public Object emailVerifiedAt;
    @Expose
    @SerializedName("created_by")
    public Object createdBy;
    @Expose
    @SerializedName("updated_by")
    public Object updatedBy;
    @Expose
    @SerializedName("uuid")
    public String uuid;
    @Expose
    @SerializedName("legacy_account_code")
    public Object legacyAccountCode;
    /**
     * Initializers such as true here and false on emailValidationPending remain when the key is
     * missing, because the implicit no-arg constructor runs before Gson sets fields.
     */
    @Expose
    @SerializedName("email_verified")
    public Boolean emailVerified = true;
    @Expose
    @SerializedName("user_uuid")
    public String userUuid;
    @Expose
    @SerializedName("company_id")
    public Integer companyId;
    @SerializedName("opt_in_marketing")
    public boolean marketingOptIn;
    @SerializedName("opt_in_newsletter")
    public boolean newsletterOptIn;
    @SerializedName("contactPreferencesClient")
    public boolean contactFromClientOptIn;
    @SerializedName("contactPreferencesSponsor")
    public boolean contactFromSponsorOptIn;
    @SerializedName("contactPreferencesSupportedClub")
    public boolean contactFromSupportedClubOptIn;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("idp")
    public String toolboxIdpName;
    @SerializedName("gender")
    public String gender;
    /**
     * Primitive int and boolean fields read as 0 or false when their keys are absent, so those
     * defaults cannot be told apart from sent values.
     */
    @SerializedName("birth_year")
    public int birthYear;
    @SerializedName("token_type")
    public String tokenType;
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("token_expires_at")
    public Integer tokenExpiresAt;
    @SerializedName("county")
    public String favouriteCounty;
    @SerializedName("favourite_team")
    public String favouriteTeam;
    @SerializedName("eircode")
    public String eirCode;
    @SerializedName("pending_email_validation")
    public boolean emailValidationPending = false;
    @SerializedName("content_genres")
    public List<String> contentGenres;
    @SerializedName("ad_fields")
    public String adFields;
    public String legacyUserId;
}
