/*
 * Implements AppDao on a RoomDatabase by turning each call into SQL against the App table.
 * findByCategory reads rows through a pooled query and a cursor into new App objects. insertAll
 * writes a list with an INSERT OR REPLACE statement, and insert runs an UPDATE keyed on
 * packageName. The constructor builds both statement adapters once, and they bind the same five
 * columns in the order the table declares them. Each write runs inside its own transaction.
 */
package com.velsavex.messengerpro.model.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.velsavex.messengerpro.model.App;

import java.util.ArrayList;
import java.util.List;

public class AppDao_Impl implements AppDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;

    @Override
    public List<App> findByCategory(String str) {
        // The second argument is the number of ? placeholders, and rows come back with the highest
        // openCount first. Binding null makes the condition category=NULL, which SQL never treats
        // as true, so a null category returns an empty list.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM app WHERE category=? ORDER BY openCount DESC", 1);
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        Cursor cursor = database.query(statement);
        try {
            // Columns are looked up by name once, before the loop, so a missing column throws
            // IllegalArgumentException before any row is read.
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("packageName");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("category");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("openCount");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("openTime");
            // The list is sized to the row count up front so it need not resize while filling.
            List<App> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                App app = new App();
                app.packageName = cursor.getString(columnIndexOrThrow);
                app.setName(cursor.getString(columnIndexOrThrow2));
                app.setCategory(cursor.getString(columnIndexOrThrow3));
                app.setOpenCount(cursor.getInt(columnIndexOrThrow4));
                app.setOpenTime(cursor.getLong(columnIndexOrThrow5));
                arrayList.add(app);
            }
            return arrayList;
        } finally {
            // Runs on success and on exception alike. It closes the cursor and returns the query
            // to its pool, after which statement must not be used.
            cursor.close();
            statement.release();
        }
    }

    public AppDao_Impl(RoomDatabase database) {
        this.database = database;
        // With INSERT OR REPLACE, a row whose packageName already exists is replaced by the new
        // values instead of failing on the primary key.
        insertionAdapter = new EntityInsertionAdapter<App>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `App`(`packageName`,`name`,`category`,`openCount`,`openTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, App app) {
                if (app.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, app.packageName);
                }
                if (app.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, app.getName());
                }
                if (app.getCategory() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, app.getCategory());
                }
                // openCount is an int widened to long. Both numbers are always bound as values,
                // never null, which matches their NOT NULL columns.
                stmt.bindLong(4, app.getOpenCount());
                stmt.bindLong(5, app.getOpenTime());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<App>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `App` SET `packageName` = ?,`name` = ?,`category` = ?,`openCount` = ?,`openTime` = ? WHERE `packageName` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, App app) {
                if (app.packageName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, app.packageName);
                }
                if (app.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, app.getName());
                }
                if (app.getCategory() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, app.getCategory());
                }
                stmt.bindLong(4, app.getOpenCount());
                stmt.bindLong(5, app.getOpenTime());
                // Parameter 6 is the WHERE key. It repeats packageName, so the row is found by the
                // same value it is rewritten with.
                if (app.packageName == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, app.packageName);
                }
            }
        };
    }

    @Override
    public void insert(App app) {
        database.beginTransaction();
        try {
            // Runs the UPDATE for app.packageName; if no row has that key, nothing changes and no
            // row is added. If handle throws, setTransactionSuccessful is skipped and
            // endTransaction rolls the change back.
            updateAdapter.handle(app);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAll(List<App> list) {
        database.beginTransaction();
        try {
            // All rows go into one transaction, so an exception part way through leaves none of
            // the list written.
            insertionAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
