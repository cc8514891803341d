/*
 * Holds one song's metadata as read from JSON, with each field filled by Gson from the key named
 * in its @SerializedName annotation and the nested gselector, cover and cover2 objects mapped into
 * their own types. Instances compare and hash on title alone, so they can key sets or maps by song
 * title.
 */
package com.welmeren.common.data.models.moovdigital;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class CurrentSongMetaData {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("artist")
    @Expose
    private String artist;

    @SerializedName("album")
    @Expose
    private String album;

    /**
     * Being a primitive, this stays 0 when the JSON key is missing or null, so 0 cannot be told
     * apart from an absent value; the same holds for radioid, duration, zetta and timestamp.
     */
    @SerializedName("songID")
    @Expose
    private long songID;

    @SerializedName("song")
    @Expose
    private String song;

    @SerializedName("radioid")
    @Expose
    private long radioid;

    /**
     * Object-typed fields such as this one stay null when their key is absent, so callers must
     * null-check gselector, cover and cover2 before use.
     */
    @SerializedName("gselector")
    @Expose
    private Gselector gselector;

    @SerializedName("cover")
    @Expose
    private Cover cover;

    @SerializedName("cover2")
    @Expose
    private Cover2 cover2;

    @SerializedName("duration")
    @Expose
    private long duration;

    @SerializedName("zetta")
    @Expose
    private long zetta;

    @SerializedName("listen")
    @Expose
    private String listen;

    @SerializedName("buy")
    @Expose
    private String buy;

    @SerializedName("timestamp")
    @Expose
    private long timestamp;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getSongID() {
        return songID;
    }

    public void setSongID(long songID) {
        this.songID = songID;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public long getRadioid() {
        return radioid;
    }

    public void setRadioid(long radioid) {
        this.radioid = radioid;
    }

    public Gselector getGselector() {
        return gselector;
    }

    public void setGselector(Gselector gselector) {
        this.gselector = gselector;
    }

    public Cover getCover() {
        return cover;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public Cover2 getCover2() {
        return cover2;
    }

    public void setCover2(Cover2 cover2) {
        this.cover2 = cover2;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getZetta() {
        return zetta;
    }

    public void setZetta(long zetta) {
        this.zetta = zetta;
    }

    public String getListen() {
        return listen;
    }

    public void setListen(String listen) {
        this.listen = listen;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Equality deliberately ignores every field except title, so two songs with the same title by
     * different artists are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an instance of a subclass is never equal to a plain
        // CurrentSongMetaData, even with the same title.
        if (o == null || getClass() != o.getClass()) return false;

        CurrentSongMetaData that = (CurrentSongMetaData) o;

        // Objects.equals treats two null titles as equal, so two records that both lack a title
        // compare equal.
        return Objects.equals(title, that.title);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field equals uses, keeping the equals/hashCode contract; a null
        // title hashes to 31 (31*1+0). Calling setTitle on an object stored in a HashSet or
        // HashMap changes its hash and strands it in the wrong bucket.
        return Objects.hash(title);
    }
}
