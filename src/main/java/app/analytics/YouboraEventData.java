/*
 * Mutable holder for one analytics event: string descriptors, integer measures and a long
 * timestamp, each with its own setter and getter. No setter validates or links fields, so any
 * unset string stays null and any unset number stays 0. The only logic is parseResponse, which
 * turns the stored raw JSON text into a YouboraAnalyticsResponse when asked. setResponseJson must
 * therefore be called before parseResponse can return a filled object.
 */
package app.analytics;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;

public class YouboraEventData {
    private String channel;
    private String drmType;
    private String episodeName;
    private String genre;
    private String mediaType;
    private String playerName;
    private String programId;
    /**
     * Raw JSON text kept as given. parseResponse decodes it again on each call, so repeated calls
     * return separate objects built from the same string.
     */
    private String responseJson;
    private String seriesName;
    private String sessionId;
    private String title;
    private String userType;
    private String videoFormat;
    /**
     * The integer measures start at 0 until set, so a 0 read back cannot tell an unset value from
     * a real zero.
     */
    private int bitrate;
    private int duration;
    private int position;
    private int viewCount;
    private int quality;
    private long timestamp;

    public void setTitle(String str) {
        this.title = str;
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }

    public void setGenre(String str) {
        this.genre = str;
    }

    public void setSeriesName(String str) {
        this.seriesName = str;
    }

    public void setUserType(String str) {
        this.userType = str;
    }

    public void setViewCount(int i) {
        this.viewCount = i;
    }

    public void setVideoFormat(String str) {
        this.videoFormat = str;
    }

    public void setQuality(int i) {
        this.quality = i;
    }

    public void setDrmType(String str) {
        this.drmType = str;
    }

    public void setPlayerName(String str) {
        this.playerName = str;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public void setSessionId(String str) {
        this.sessionId = str;
    }

    public void setResponseJson(String str) {
        this.responseJson = str;
    }

    public String getMediaType() {
        return this.mediaType;
    }

    public String getEpisodeName() {
        return this.episodeName;
    }

    public String getProgramId() {
        return this.programId;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getGenre() {
        return this.genre;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public String getUserType() {
        return this.userType;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public String getVideoFormat() {
        return this.videoFormat;
    }

    public int getQuality() {
        return this.quality;
    }

    public String getDrmType() {
        return this.drmType;
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public int getPosition() {
        return this.position;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getResponseJson() {
        return this.responseJson;
    }

    /**
     * Decodes responseJson afresh on every call with a new Gson instance. Nothing is cached and
     * the stored string is left unchanged.
     */
    public YouboraAnalyticsResponse parseResponse() {
        Gson gson = new Gson();
        try {
            // Gson maps JSON keys onto the response class's fields. Keys with no matching field
            // are skipped and absent ones keep their defaults. A null responseJson yields null
            // here rather than an exception.
            return (YouboraAnalyticsResponse) gson.fromJson(this.responseJson, YouboraAnalyticsResponse.class);
        } catch (JsonSyntaxException e) {
            // Malformed text is logged and replaced by a new empty response, so bad syntax still
            // gives a non-null result, which null input does not.
            e.printStackTrace();
            return new YouboraAnalyticsResponse();
        }
    }

    public void setMediaType(String str) {
        this.mediaType = str;
    }

    public void setEpisodeName(String str) {
        this.episodeName = str;
    }

    public void setProgramId(String str) {
        this.programId = str;
    }

    public void setChannel(String str) {
        this.channel = str;
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public void setBitrate(int i) {
        this.bitrate = i;
    }
}
