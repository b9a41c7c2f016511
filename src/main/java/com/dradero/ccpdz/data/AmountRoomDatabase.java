/*
 * Holds one process-wide Room database named amount_database, built lazily on first request and
 * exposing the amounts DAO.
 */
package com.dradero.ccpdz.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AmountRoomDatabase extends RoomDatabase {

    private static volatile AmountRoomDatabase instance;

    public abstract storage.AmountDao amountDao();

    /**
     * Double-checked locking on the volatile field builds the database once even under concurrent
     * first calls. The application context keeps it from holding an activity, and a version change
     * without a migration wipes and recreates the tables.
     */
    static AmountRoomDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AmountRoomDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AmountRoomDatabase.class, "amount_database")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

}
