/*
 * Lazily builds the Room database named app_database and caches it in a volatile companion field
 * for later calls.
 */
package com.fenrovio.onlinehelp.dao

import android.content.Context
import androidx.room.Room

class DatabaseProvider {
    companion object{
        @Volatile
        private var INSTANCE: AppDatabase? = null
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Uses the application context so the cached database keeps no Activity alive.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "app_database"
                ).build()
                INSTANCE = instance
                instance
            }
        }
    }
}
