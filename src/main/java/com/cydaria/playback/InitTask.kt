/*
 * Throws NullPointerException if the app database has not been set yet.
 */
package com.cydaria.playback

import app.database.AppDatabaseAccess
import java.util.Objects

class InitTask {
    fun run() {
        Objects.requireNonNull(AppDatabaseAccess.database)
    }
}
