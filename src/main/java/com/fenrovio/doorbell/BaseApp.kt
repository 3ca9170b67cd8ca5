package com.fenrovio.doorbell

class BaseApp : DoorbellApplication(){
    companion object {
        lateinit var instance: BaseApp
        @JvmName("getBaseApp") fun getInstance(): BaseApp = instance
    }
    override fun onCreate() {
        instance = this
        super.onCreate()
    }
}
