package com.velsavex.messengerpro.model.room

import android.app.Application
import android.arch.b.b.e
import android.arch.b.b.f

abstract class AppDatabase : f() {
    abstract fun dao(): AppDao

    companion object {
        private var instance: AppDatabase? = null

        private fun setInstance(instance: AppDatabase) {
            Companion.instance = instance
        }

        private fun getInstance(): AppDatabase? {
            return instance
        }

        /**
         * Creates the shared "messenger_pro" instance once, using the application context so that
         * no Activity is held.
         */
        fun getDatabase(application: Application): AppDatabase {
            if (getInstance() == null) {
                val instance = e.a(application.applicationContext, AppDatabase::class.java!!, "messenger_pro").a().b()

                setInstance(instance)
            }
            return getInstance() as AppDatabase
        }
    }

}
