package com.netease.htprotect;

/** Stand-in for HTProtect's heartbeat; only its receiver type is used. */
public class NetHeartBeat {

    public interface InfoReceiver {
        void onReceive(int type, String info);
    }
}
