package com.veldalor.nim.redpacket;

public class NIMRedPacketClient {

    public static void clear() {
    }
}
