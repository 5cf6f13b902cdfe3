/*
 * Declares the Room database that holds History rows and registers DatabaseConvert for type
 * conversion. It gives out one shared instance, built on the first getInstance call.
 */
package com.gartevia.chat.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.gartevia.chat.data.vo.History

@Database(
    entities = [History::class],
    version = 1,
)
@TypeConverters(value = [DatabaseConvert::class])
abstract class EchoDatabase : RoomDatabase(){

    abstract fun historyDao(): HistoryDao

    companion object {
        private const val APP_DATA_BASE_NAME = "Echo.db"

        @Volatile
        private var instance: EchoDatabase? = null

        /**
         * The volatile read skips the lock once the database is built. The second check inside
         * synchronized stops two threads from building separate databases.
         */
        fun getInstance(context: Context): EchoDatabase =
            instance ?: synchronized(this){
                instance?: buildDataBase(context).also { instance = it }
            }

        private fun buildDataBase(context: Context): EchoDatabase {
            return Room.databaseBuilder(
                context,
                EchoDatabase::class.java,
                APP_DATA_BASE_NAME
            ).build()
        }
    }
}
