package dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.analytics.YouboraEventData;
import app.analytics.YouboraMetadata;

import io.reactivex.Single;

/**
 * Reads the downloads that older app versions kept in the database, so that they can be moved to
 * the download index.
 */
@Dao
public interface AppDao {

    /**
     * The downloaded video with this uvid; fails when there is none.
     */
    @Query("SELECT * FROM downloaded_videos WHERE uvid = :uvid")
    Single<YouboraEventData> getEventData(String uvid);

    /**
     * The series with this id; fails when there is none.
     */
    @Query("SELECT * FROM series WHERE id = :id")
    Single<YouboraMetadata> getMetadata(String id);
}
