/*
 * Publishes the application object globally, assigned before base onCreate runs.
 */
package com.fenrovio.doorbell

class BaseApp : DoorbellApplication(){
    companion object {
        lateinit var instance: BaseApp
    }
    override fun onCreate() {
        instance = this
        super.onCreate()
    }
}
