/*
 * Provides the Room database "messenger_pro" as one shared instance, built from the application
 * context on the first getDatabase call and returned on later calls. Changes to the schema version
 * drop and recreate the tables instead of migrating them. appDao gives the repository its queries.
 */
package com.velsavex.messengerpro.model.room

import android.app.Application
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao

    companion object {
        private var instance: AppDatabase? = null

        private fun setInstance(instance: AppDatabase) {
            Companion.instance = instance
        }

        private fun getInstance(): AppDatabase? {
            return instance
        }

        fun getDatabase(application: Application): AppDatabase {
            if (getInstance() == null) {
                val instance = Room.databaseBuilder(application.applicationContext, AppDatabase::class.java, "messenger_pro").fallbackToDestructiveMigration().build()

                setInstance(instance)
            }
            return getInstance() as AppDatabase
        }
    }

}
