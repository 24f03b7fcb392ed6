package com.briteto.word.converter.presentation.convert.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.briteto.word.converter.presentation.convert.room.dao.ConvertSpecDao;
import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;

/**
 * Holds the conversion queue. Room finds ConvertDatabase_Impl by name; DAO calls are made on the
 * main thread, so main-thread queries are allowed.
 */
@Database(entities = {ConvertSpec.class}, version = 1, exportSchema = false)
public abstract class ConvertDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "convert_database";
    private static volatile ConvertDatabase sInstance;

    public static ConvertDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ConvertDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), ConvertDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract ConvertSpecDao convertSpecDao();
}
