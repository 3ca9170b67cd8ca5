package com.fenrovio.doorbell.activity;

import android.os.Bundle;

import com.fenrovio.doorbell.communication.CMDCommunication;
import com.fenrovio.doorbell.sth.BaseActivity;
import com.fenrovio.doorbell.sth.DoorBellConfig;

/**
 * A screen that the login screen opens; its content comes with its own issue.
 */
public class Devices extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home issue fills the rest of this screen. The signed-in session is kept on the
        // command socket from here, at the configured server until the server's settings name
        // another (MainDeviceListFrag.applyServerConfig).
        CMDCommunication.serverAddress = DoorBellConfig.serverIp;
        CMDCommunication.port = DoorBellConfig.serverPort;
        CMDCommunication.getInstance().setContext(this);
        CMDCommunication.getInstance().startConnect("Devices onCreate");
    }
}
