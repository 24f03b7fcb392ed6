/*
 * Room data access for the convert_spec table of conversion requests, looked up by uuid.
 */
package com.briteto.word.converter.presentation.convert.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;
import androidx.work.WorkInfo;

import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;

import java.util.List;

@Dao
public interface ConvertSpecDao {
    /**
     * Newest first, by the created column.
     */
    @Query("SELECT * FROM convert_spec ORDER BY created DESC")
    List<ConvertSpec> getAllConvert();

    @Query("SELECT * FROM convert_spec WHERE uuid = :id")
    ConvertSpec findByUuid(String id);

    /**
     * Earliest created row in the given state, or null if none; ConvertManager uses it with
     * ENQUEUED to pick the next request to run.
     */
    @Query("SELECT * FROM convert_spec WHERE state = :state ORDER BY created LIMIT 1")
    ConvertSpec findOldestByState(WorkInfo.State state);

    @Insert
    void insert(ConvertSpec convertSpec);

    @Delete
    void delete(ConvertSpec convertSpec);

    @Update
    void update(ConvertSpec convertSpec);

    @Query("DELETE FROM convert_spec WHERE uuid = :id")
    void delete(String id);
}
