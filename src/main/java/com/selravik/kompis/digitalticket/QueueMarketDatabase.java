/*
 * Room database that keeps queue markets, tickets, services and ticket monitors in one file named
 * digital-queue-db, using a type converter for ticket monitor fields. Room generates the
 * implementation, including the three DAO getters. Callers get the single shared instance through
 * getInstance and then fetch a DAO from it.
 */
package com.selravik.kompis.digitalticket;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.selravik.kompis.digitalticket.db.dao.QueueMarketDao;
import com.selravik.kompis.digitalticket.db.dao.ServiceDao;
import com.selravik.kompis.digitalticket.db.dao.TicketDao;
import com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity;
import com.selravik.kompis.digitalticket.db.entity.ServiceEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorTypeConvertor;

/**
 * Class exposing the query and command APIs for the database.
 */
@TypeConverters({TicketMonitorTypeConvertor.class})
@Database(version = 1, exportSchema = false, entities = {QueueMarketEntity.class, TicketEntity.class, ServiceEntity.class, TicketMonitorEntity.class})
public abstract class QueueMarketDatabase extends RoomDatabase {

    //==============================================================================================
    // Class constants
    //==============================================================================================
    private static final String DATABASE_NAME = "digital-queue-db";
    // Created on the first getInstance call and kept for the rest of the process.
    private static QueueMarketDatabase sInstance;

    //==============================================================================================
    // Static methods
    //==============================================================================================
    /**
     * Get the database
     *
     * @param context context
     * @return database
     */
    public static synchronized QueueMarketDatabase getInstance(Context context) {
        // The method is synchronized, so two threads cannot both see null and build two instances.
        // The application context is used so the database does not hold a reference to the context
        // passed in.
        if (sInstance == null) {
            sInstance = Room.databaseBuilder(context.getApplicationContext(), QueueMarketDatabase.class, DATABASE_NAME).build();
        }
        return sInstance;
    }

    //==============================================================================================
    // Abstract methods
    //==============================================================================================
    /**
     * Get the Queue Market DAO
     *
     * @return Queue Market DAO
     */
    public abstract QueueMarketDao getQueueMarketDao();

    /**
     * Get the Ticket DAO
     *
     * @return Ticket DAO
     */
    public abstract TicketDao getTicketDao();

    /**
     * Get the Service DAO
     *
     * @return Service DAO
     */
    public abstract ServiceDao getServiceDao();
}
