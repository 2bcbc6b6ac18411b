/*
 * Supplies the concrete Room database for the App table. createOpenHelper tells Room how to
 * create, drop, open and check that one table, clearAllTables deletes its rows, and appDao hands
 * out one lazily built AppDao_Impl. The SQL in createAllTables, the expected schema in
 * validateMigration and the column lists in AppDao_Impl all describe the same five columns, so
 * they must change together. Open and create events are forwarded to every registered callback in
 * mCallbacks.
 */
package com.velsavex.messengerpro.model.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    private volatile AppDao daoInstance;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets the schema version. The first hash string passed to RoomOpenHelper is
        // the same one that createAllTables writes into room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `App`");
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // packageName is the primary key, so no two App rows share a package name.
                // openCount and openTime are NOT NULL, while name and category may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `App` (`packageName` TEXT NOT NULL, `name` TEXT, `category` TEXT, `openCount` INTEGER NOT NULL, `openTime` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bc89aa5fe7c0ffe567ed1bb72d1fb955\")");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is stored and the invalidation tracker is set up before the loop
                // below, so both are ready by the time any callback's onOpen runs.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(5);
                // The boolean in each Column matches the NOT NULL flags in createAllTables. The
                // last number is 1 only for packageName, the primary key, and 0 for the other
                // columns.
                hashMap.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                hashMap.put("category", new TableInfo.Column("category", "TEXT", false, 0));
                hashMap.put("openCount", new TableInfo.Column("openCount", "INTEGER", true, 0));
                hashMap.put("openTime", new TableInfo.Column("openTime", "INTEGER", true, 0));
                TableInfo expected = new TableInfo("App", hashMap, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo found = TableInfo.read(db, "App");
                // If the table differs from this description in any of these properties, opening
                // fails with both descriptions in the message.
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle App(com.velsavex.messengerpro.model.App).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
            }
        }, "bc89aa5fe7c0ffe567ed1bb72d1fb955", "8de8e94c6f25d9de5b53143ca7b7379b");
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
    }

    /**
     * Empties the App table inside one transaction.
     */
    @Override
    public void clearAllTables() {
        beginTransaction();
        try {
            getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `App`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only the App table is watched for changes.
        return new InvalidationTracker(this, "App");
    }

    @Override
    public AppDao appDao() {
        // This fast path takes no lock; because daoInstance is volatile, a DAO published by
        // another thread is seen fully built.
        if (daoInstance != null) {
            return daoInstance;
        }
        AppDao tmpDao;
        synchronized (this) {
            // The field is checked again under the lock, so two threads racing past the first
            // check still create only one AppDao_Impl.
            if (daoInstance == null) {
                daoInstance = new AppDao_Impl(this);
            }
            tmpDao = daoInstance;
        }
        return tmpDao;
    }
}
