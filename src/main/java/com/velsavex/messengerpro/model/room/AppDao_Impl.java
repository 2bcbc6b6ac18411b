package com.velsavex.messengerpro.model.room;

import android.arch.b.b.c;
import android.arch.b.b.f;
import android.arch.b.b.i;
import android.database.Cursor;

import com.velsavex.messengerpro.model.App;

import java.util.ArrayList;
import java.util.List;

public class AppDao_Impl implements AppDao {
    private final f database;
    private final c insertionAdapter;
    private final android.arch.b.b.b_2 updateAdapter;

    @Override
    public List<App> findByCategory(String str) {
        // Rows come back most-opened first. A null category binds SQL NULL, and "category = NULL"
        // matches no rows, so the result is an empty list.
        i statement = i.a("SELECT * FROM app WHERE category=? ORDER BY openCount DESC", 1);
        if (str == null) {
            statement.a(1);
        } else {
            statement.a(1, str);
        }
        Cursor cursor = database.a(statement);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("packageName");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("name");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("category");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("openCount");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("openTime");
            // Presized to the row count; the list is never null.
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
            cursor.close();
            statement.b();
        }
    }

    public AppDao_Impl(f database) {
        this.database = database;
        insertionAdapter = new c<App>(database) {
            @Override
            public String a() {
                // A row with an existing packageName is replaced whole, not merged, so every
                // column is overwritten.
                return "INSERT OR REPLACE INTO `App`(`packageName`,`name`,`category`,`openCount`,`openTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(android.arch.b.a.f stmt, App app) {
                if (app.packageName == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, app.packageName);
                }
                if (app.getName() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, app.getName());
                }
                if (app.getCategory() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, app.getCategory());
                }
                // openCount is widened to long to bind it. Columns 4 and 5 are NOT NULL and always
                // get a value.
                stmt.a(4, (long) app.getOpenCount());
                stmt.a(5, app.getOpenTime());
            }
        };
        updateAdapter = new android.arch.b.b.b_2<App>(database) {
            @Override
            public String a() {
                // Parameter 6 repeats packageName to serve as the WHERE key. A packageName with no
                // matching row updates nothing, and nothing is inserted.
                return "UPDATE OR ABORT `App` SET `packageName` = ?,`name` = ?,`category` = ?,`openCount` = ?,`openTime` = ? WHERE `packageName` = ?";
            }

            @Override
            public void a(android.arch.b.a.f stmt, App app) {
                if (app.packageName == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, app.packageName);
                }
                if (app.getName() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, app.getName());
                }
                if (app.getCategory() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, app.getCategory());
                }
                stmt.a(4, (long) app.getOpenCount());
                stmt.a(5, app.getOpenTime());
                if (app.packageName == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, app.packageName);
                }
            }
        };
    }

    /**
     * Runs the UPDATE statement above, not an insert: it only changes an existing row. The finally
     * block runs the closing call even if the statement throws.
     */
    @Override
    public void insert(App app) {
        database.f();
        try {
            updateAdapter.a(app);
            database.h();
        } finally {
            database.g();
        }
    }

    /**
     * All rows are written inside one transaction block. If any insert throws, the call marking
     * success is skipped.
     */
    @Override
    public void insertAll(List<App> list) {
        database.f();
        try {
            insertionAdapter.a(list);
            database.h();
        } finally {
            database.g();
        }
    }
}
