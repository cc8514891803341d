/*
 * Copies the descriptive fields of an AnalyticsV2 item, unchanged, into a new Bundle under fixed
 * upper-case keys, one putString per field.
 */
package app.helpers;

import android.os.Bundle;

import com.welmeren.common.data.models.api.models.AnalyticsV2;

public abstract class AnalyticsBundles {
    public static Bundle toBundle(AnalyticsV2 analytics) {
        Bundle bundle = new Bundle();
        bundle.putString("ASSET_ID", analytics.getAssetId());
        // Key names do not follow the getter names: the program name goes under TITLE_1_EN, the
        // release date under RELEASE_YEAR and the distributor under PROVIDER, so readers must use
        // these exact keys.
        bundle.putString("TITLE_1_EN", analytics.getProgramName());
        bundle.putString("SERIES_TITLE", analytics.getSeriesName());
        bundle.putString("EPISODE_NUMBER", analytics.getEpisodeNumber());
        bundle.putString("EPISODE_TITLE", analytics.getEpisodeTitle());
        bundle.putString("RELEASE_YEAR", analytics.getReleaseDate());
        bundle.putString("PROVIDER", analytics.getDistributor());
        bundle.putString("RAPIDCUE", analytics.getRapidCue());
        bundle.putString("TMS_ID", analytics.getTmsId());
        bundle.putString("PROD_CAT", analytics.getProductionCategory());
        bundle.putString("PROD_CO", analytics.getProductionCompany());
        bundle.putString("PROD_COUNTRY", analytics.getProductionCountry());
        bundle.putString("PROD_TYPE", analytics.getProductionType());
        bundle.putString("RUNNING_TIME", analytics.getRunTimeDuration());
        // Values are stored as the getters return them, so a null result stores a null string
        // under its key.
        bundle.putString("NPAW__CUSTOM_1", analytics.getNpawCustom1());
        bundle.putString("NPAW_CUSTOM_2", analytics.getNpawCustom2());
        bundle.putString("CONTENT_UVID", analytics.getContentUvid());

        return bundle;
    }
}
