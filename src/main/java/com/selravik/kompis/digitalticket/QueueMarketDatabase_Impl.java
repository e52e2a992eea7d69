/*
 * Room's database class for four tables: QueueMarket, Ticket, Service and TicketMonitor.
 * createOpenHelper wraps a RoomOpenHelper delegate in the configured SQLite helper factory; the
 * delegate creates the schema, checks it after migrations, and turns on foreign keys at each open.
 * The invalidation tracker watches the same four tables. The three DAO getters share the volatile
 * fields and build each DAO lazily under a lock on this. clearAllTables empties every table in one
 * transaction, then checkpoints and compacts the file.
 */
package com.selravik.kompis.digitalticket;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.selravik.kompis.digitalticket.db.dao.QueueMarketDao;
import com.selravik.kompis.digitalticket.db.dao.QueueMarketDao_Impl;
import com.selravik.kompis.digitalticket.db.dao.ServiceDao;
import com.selravik.kompis.digitalticket.db.dao.ServiceDao_Impl;
import com.selravik.kompis.digitalticket.db.dao.TicketDao;
import com.selravik.kompis.digitalticket.db.dao.TicketDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class QueueMarketDatabase_Impl extends QueueMarketDatabase {
  /**
   * Stays null until getQueueMarketDao first runs. volatile lets the unlocked read in the getter
   * see a fully built instance that another thread published inside the lock.
   */
  private volatile QueueMarketDao _queueMarketDao;

  private volatile TicketDao _ticketDao;

  private volatile ServiceDao _serviceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version is 1. The first string must equal the identity_hash that createAllTables
    // stores in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Longitude and Latitude are stored as NOT NULL integers. Name, OpenTime and ClosingTime
        // are the only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QueueMarket` (`MarketId` INTEGER NOT NULL, `Name` TEXT, `Open` INTEGER NOT NULL, `Longitude` INTEGER NOT NULL, `Latitude` INTEGER NOT NULL, `OpenTime` TEXT, `ClosingTime` TEXT, PRIMARY KEY(`MarketId`))");
        // The primary key is VisitId, not TicketNumber. Two rows can share a TicketNumber as long
        // as their VisitId values differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ticket` (`Checksum` TEXT NOT NULL, `TicketNumber` TEXT NOT NULL, `BranchId` INTEGER NOT NULL, `VisitId` INTEGER NOT NULL, `ServiceId` INTEGER NOT NULL, `ServiceName` TEXT, `ServedTime` INTEGER NOT NULL, `WaitTime` INTEGER NOT NULL, `CurrentStatus` TEXT, PRIMARY KEY(`VisitId`))");
        // The composite key lets one ServiceId appear once per BranchId. For example, (5, 1) and
        // (5, 2) can both exist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Service` (`ServiceId` INTEGER NOT NULL, `BranchId` INTEGER NOT NULL, `ServiceName` TEXT NOT NULL, `CustomersInQueue` INTEGER NOT NULL, `WaitingTime` INTEGER NOT NULL, PRIMARY KEY(`ServiceId`, `BranchId`))");
        // Each TicketMonitor row must match a Ticket by VisitId, so this table is created after
        // Ticket. When foreign keys are on, deleting that Ticket also deletes its monitor row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TicketMonitor` (`VisitId` INTEGER NOT NULL, `QueueSize` INTEGER NOT NULL, `position` INTEGER NOT NULL, `ServicePointName` TEXT, `staffFirstName` TEXT, `CurrentServiceName` TEXT, `CurrentStatus` TEXT, `WaitingTime` INTEGER NOT NULL, `TotalWaitingTime` INTEGER NOT NULL, PRIMARY KEY(`VisitId`), FOREIGN KEY(`VisitId`) REFERENCES `Ticket`(`VisitId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This must match the non-unique index that validateMigration expects on
        // TicketMonitor.VisitId.
        _db.execSQL("CREATE  INDEX `index_TicketMonitor_VisitId` ON `TicketMonitor` (`VisitId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the first hash string passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c8dd921ca2a0f80fc4a931fae66ff937\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped. room_master_table and its stored hash are left
        // in place.
        _db.execSQL("DROP TABLE IF EXISTS `QueueMarket`");
        _db.execSQL("DROP TABLE IF EXISTS `Ticket`");
        _db.execSQL("DROP TABLE IF EXISTS `Service`");
        _db.execSQL("DROP TABLE IF EXISTS `TicketMonitor`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards the event to any registered callbacks in list order. If mCallbacks is null,
        // nothing is called.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker is set up before user onOpen callbacks run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table and compares it with TableInfo.read on the
        // live database. The first mismatch throws, and the message shows both the expected and
        // the found layout. In each Column, the boolean means NOT NULL and the last int is the
        // column's position in the primary key, with 0 meaning not part of it.
        final HashMap<String, TableInfo.Column> _columnsQueueMarket = new HashMap<String, TableInfo.Column>(7);
        _columnsQueueMarket.put("MarketId", new TableInfo.Column("MarketId", "INTEGER", true, 1));
        _columnsQueueMarket.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsQueueMarket.put("Open", new TableInfo.Column("Open", "INTEGER", true, 0));
        _columnsQueueMarket.put("Longitude", new TableInfo.Column("Longitude", "INTEGER", true, 0));
        _columnsQueueMarket.put("Latitude", new TableInfo.Column("Latitude", "INTEGER", true, 0));
        _columnsQueueMarket.put("OpenTime", new TableInfo.Column("OpenTime", "TEXT", false, 0));
        _columnsQueueMarket.put("ClosingTime", new TableInfo.Column("ClosingTime", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQueueMarket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQueueMarket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQueueMarket = new TableInfo("QueueMarket", _columnsQueueMarket, _foreignKeysQueueMarket, _indicesQueueMarket);
        final TableInfo _existingQueueMarket = TableInfo.read(_db, "QueueMarket");
        // A single differing column type, nullability, key position, foreign key or index makes
        // equals false. That stops the database from opening.
        if (! _infoQueueMarket.equals(_existingQueueMarket)) {
          throw new IllegalStateException("Migration didn't properly handle QueueMarket(com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity).\n"
                  + " Expected:\n" + _infoQueueMarket + "\n"
                  + " Found:\n" + _existingQueueMarket);
        }
        final HashMap<String, TableInfo.Column> _columnsTicket = new HashMap<String, TableInfo.Column>(9);
        _columnsTicket.put("Checksum", new TableInfo.Column("Checksum", "TEXT", true, 0));
        _columnsTicket.put("TicketNumber", new TableInfo.Column("TicketNumber", "TEXT", true, 0));
        _columnsTicket.put("BranchId", new TableInfo.Column("BranchId", "INTEGER", true, 0));
        _columnsTicket.put("VisitId", new TableInfo.Column("VisitId", "INTEGER", true, 1));
        _columnsTicket.put("ServiceId", new TableInfo.Column("ServiceId", "INTEGER", true, 0));
        _columnsTicket.put("ServiceName", new TableInfo.Column("ServiceName", "TEXT", false, 0));
        _columnsTicket.put("ServedTime", new TableInfo.Column("ServedTime", "INTEGER", true, 0));
        _columnsTicket.put("WaitTime", new TableInfo.Column("WaitTime", "INTEGER", true, 0));
        _columnsTicket.put("CurrentStatus", new TableInfo.Column("CurrentStatus", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicket = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTicket = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTicket = new TableInfo("Ticket", _columnsTicket, _foreignKeysTicket, _indicesTicket);
        final TableInfo _existingTicket = TableInfo.read(_db, "Ticket");
        if (! _infoTicket.equals(_existingTicket)) {
          throw new IllegalStateException("Migration didn't properly handle Ticket(com.selravik.kompis.digitalticket.db.entity.TicketEntity).\n"
                  + " Expected:\n" + _infoTicket + "\n"
                  + " Found:\n" + _existingTicket);
        }
        final HashMap<String, TableInfo.Column> _columnsService = new HashMap<String, TableInfo.Column>(5);
        _columnsService.put("ServiceId", new TableInfo.Column("ServiceId", "INTEGER", true, 1));
        // Positions 1 and 2 follow the order in PRIMARY KEY(ServiceId, BranchId). A table keyed as
        // (BranchId, ServiceId) would fail this check.
        _columnsService.put("BranchId", new TableInfo.Column("BranchId", "INTEGER", true, 2));
        _columnsService.put("ServiceName", new TableInfo.Column("ServiceName", "TEXT", true, 0));
        _columnsService.put("CustomersInQueue", new TableInfo.Column("CustomersInQueue", "INTEGER", true, 0));
        _columnsService.put("WaitingTime", new TableInfo.Column("WaitingTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysService = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesService = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoService = new TableInfo("Service", _columnsService, _foreignKeysService, _indicesService);
        final TableInfo _existingService = TableInfo.read(_db, "Service");
        if (! _infoService.equals(_existingService)) {
          throw new IllegalStateException("Migration didn't properly handle Service(com.selravik.kompis.digitalticket.db.entity.ServiceEntity).\n"
                  + " Expected:\n" + _infoService + "\n"
                  + " Found:\n" + _existingService);
        }
        final HashMap<String, TableInfo.Column> _columnsTicketMonitor = new HashMap<String, TableInfo.Column>(9);
        _columnsTicketMonitor.put("VisitId", new TableInfo.Column("VisitId", "INTEGER", true, 1));
        _columnsTicketMonitor.put("QueueSize", new TableInfo.Column("QueueSize", "INTEGER", true, 0));
        _columnsTicketMonitor.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsTicketMonitor.put("ServicePointName", new TableInfo.Column("ServicePointName", "TEXT", false, 0));
        _columnsTicketMonitor.put("staffFirstName", new TableInfo.Column("staffFirstName", "TEXT", false, 0));
        _columnsTicketMonitor.put("CurrentServiceName", new TableInfo.Column("CurrentServiceName", "TEXT", false, 0));
        _columnsTicketMonitor.put("CurrentStatus", new TableInfo.Column("CurrentStatus", "TEXT", false, 0));
        _columnsTicketMonitor.put("WaitingTime", new TableInfo.Column("WaitingTime", "INTEGER", true, 0));
        _columnsTicketMonitor.put("TotalWaitingTime", new TableInfo.Column("TotalWaitingTime", "INTEGER", true, 0));
        // TicketMonitor is the only table with a foreign key and an index. The other three tables
        // pass empty sets.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTicketMonitor = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns. They must match the CREATE TABLE statement
        // exactly.
        _foreignKeysTicketMonitor.add(new TableInfo.ForeignKey("Ticket", "CASCADE", "NO ACTION",Arrays.asList("VisitId"),Arrays.asList("VisitId")));
        final HashSet<TableInfo.Index> _indicesTicketMonitor = new HashSet<TableInfo.Index>(1);
        _indicesTicketMonitor.add(new TableInfo.Index("index_TicketMonitor_VisitId", false, Arrays.asList("VisitId")));
        final TableInfo _infoTicketMonitor = new TableInfo("TicketMonitor", _columnsTicketMonitor, _foreignKeysTicketMonitor, _indicesTicketMonitor);
        final TableInfo _existingTicketMonitor = TableInfo.read(_db, "TicketMonitor");
        if (! _infoTicketMonitor.equals(_existingTicketMonitor)) {
          throw new IllegalStateException("Migration didn't properly handle TicketMonitor(com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity).\n"
                  + " Expected:\n" + _infoTicketMonitor + "\n"
                  + " Found:\n" + _existingTicketMonitor);
        }
      }
    }, "c8dd921ca2a0f80fc4a931fae66ff937", "2141f2bdcbd345f4705c1ef938fbf3a1");
    // The helper opens the file named in configuration, and the RoomOpenHelper handles its create,
    // upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these four tables are observed, so writes to room_master_table trigger no
    // notifications.
    return new InvalidationTracker(this, "QueueMarket", "Ticket", "Service", "TicketMonitor");
  }

  @Override
  public void clearAllTables() {
    // Called first so that a call from the main thread throws before any rows are touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Ticket is emptied before TicketMonitor. With enforcement on, the cascade has usually
      // already removed the monitor rows before their own DELETE runs.
      _db.execSQL("DELETE FROM `QueueMarket`");
      _db.execSQL("DELETE FROM `Ticket`");
      _db.execSQL("DELETE FROM `Service`");
      _db.execSQL("DELETE FROM `TicketMonitor`");
      super.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful was never reached, for example because a DELETE threw, ending
      // here rolls back every delete.
      super.endTransaction();
      // Turns enforcement back on for older devices, including when the transaction failed.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint moves write-ahead log pages into the main file. The cursor is closed at
      // once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If a caller still holds an outer transaction,
      // compaction is skipped and the rows stay deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QueueMarketDao getQueueMarketDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. The second null
    // check inside the lock stops two threads from each creating an instance. TicketDao and
    // ServiceDao use the same pattern.
    if (_queueMarketDao != null) {
      return _queueMarketDao;
    } else {
      synchronized(this) {
        if(_queueMarketDao == null) {
          // Each DAO receives this database, so they all share its open helper and invalidation
          // tracker.
          _queueMarketDao = new QueueMarketDao_Impl(this);
        }
        return _queueMarketDao;
      }
    }
  }

  @Override
  public TicketDao getTicketDao() {
    if (_ticketDao != null) {
      return _ticketDao;
    } else {
      synchronized(this) {
        if(_ticketDao == null) {
          _ticketDao = new TicketDao_Impl(this);
        }
        return _ticketDao;
      }
    }
  }

  @Override
  public ServiceDao getServiceDao() {
    if (_serviceDao != null) {
      return _serviceDao;
    } else {
      synchronized(this) {
        if(_serviceDao == null) {
          _serviceDao = new ServiceDao_Impl(this);
        }
        return _serviceDao;
      }
    }
  }
}
