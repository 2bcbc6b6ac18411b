package com.velsavex.messengerpro.model.room;

import android.arch.b.b.f;
import android.arch.b.b.h;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Database with a single App table at schema version 1.
 */
public class AppDatabase_Impl extends AppDatabase {
    private volatile AppDao daoInstance;

    @Override
    protected android.arch.b.a.c b(android.arch.b.b.a_2 configuration) {
        h openHelper = new h(configuration, new h.a_2(1) {
            @Override
            public void a(android.arch.b.a.b_2 db) {
                // Drops the App table.
                db.c("DROP TABLE IF EXISTS `App`");
            }

            @Override
            public void b(android.arch.b.a.b_2 db) {
                db.c("CREATE TABLE IF NOT EXISTS `App` (`packageName` TEXT NOT NULL, `name` TEXT, `category` TEXT, `openCount` INTEGER NOT NULL, `openTime` INTEGER NOT NULL, PRIMARY KEY(`packageName`))");
                db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash in a fixed row with id 42. The same hash is
                // passed to the open helper below, so the two must match.
                db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bc89aa5fe7c0ffe567ed1bb72d1fb955\")");
            }

            @Override
            public void c(android.arch.b.a.b_2 db) {
                // The database reference is set before the callbacks run, so callbacks can already
                // use it.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.a(db);
                if (AppDatabase_Impl.this.c_3 != null) {
                    int size = AppDatabase_Impl.this.c_3.size();
                    for (int i = 0; i < size; i++) {
                        ((f.b_2) AppDatabase_Impl.this.c_3.get(i)).b(db);
                    }
                }
            }

            @Override
            protected void d(android.arch.b.a.b_2 db) {
                if (AppDatabase_Impl.this.c_3 != null) {
                    int size = AppDatabase_Impl.this.c_3.size();
                    for (int i = 0; i < size; i++) {
                        ((f.b_2) AppDatabase_Impl.this.c_3.get(i)).a(db);
                    }
                }
            }

            @Override
            protected void e(android.arch.b.a.b_2 db) {
                // Expected App schema: packageName is the NOT NULL primary key, openCount and
                // openTime are NOT NULL, and there are no foreign keys or indices. If the table on
                // disk differs, opening fails with IllegalStateException.
                HashMap<String, android.arch.b.b.b.a_2.a_3> hashMap = new HashMap<>(5);
                hashMap.put("packageName", new android.arch.b.b.b.a_2.a_3("packageName", "TEXT", true, 1));
                hashMap.put("name", new android.arch.b.b.b.a_2.a_3("name", "TEXT", false, 0));
                hashMap.put("category", new android.arch.b.b.b.a_2.a_3("category", "TEXT", false, 0));
                hashMap.put("openCount", new android.arch.b.b.b.a_2.a_3("openCount", "INTEGER", true, 0));
                hashMap.put("openTime", new android.arch.b.b.b.a_2.a_3("openTime", "INTEGER", true, 0));
                android.arch.b.b.b.a_2 expected = new android.arch.b.b.b.a_2("App", hashMap, new HashSet<android.arch.b.b.b.a_2.b_2>(0), new HashSet<android.arch.b.b.b.a_2.d>(0));
                android.arch.b.b.b.a_2 found = android.arch.b.b.b.a_2.a(db, "App");
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle App(com.velsavex.messengerpro.model.App).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
            }
        }, "bc89aa5fe7c0ffe567ed1bb72d1fb955", "8de8e94c6f25d9de5b53143ca7b7379b");
        return configuration.a.a(android.arch.b.a.c.b_2.a(configuration.b).a(configuration.c).a(openHelper).a());
    }

    @Override
    protected android.arch.b.b.d c() {
        return new android.arch.b.b.d(this, "App");
    }

    /**
     * Lazily creates one DAO, using double-checked locking. The field is volatile, so a thread
     * that skips the lock still sees a fully built instance.
     */
    @Override
    public AppDao appDao() {
        if (daoInstance != null) {
            return daoInstance;
        }
        AppDao tmpDao;
        synchronized (this) {
            if (daoInstance == null) {
                daoInstance = new AppDao_Impl(this);
            }
            tmpDao = daoInstance;
        }
        return tmpDao;
    }
}
