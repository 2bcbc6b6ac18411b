/*
 * Declares the App queries and writes; AppDao_Impl supplies the SQL for each method.
 */
package com.velsavex.messengerpro.model.room;

import com.velsavex.messengerpro.model.App;

import java.util.List;

public interface AppDao {
    List<App> findByCategory(String category);

    void insert(App app);

    void insertAll(List<App> apps);
}
