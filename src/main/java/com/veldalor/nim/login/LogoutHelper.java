/*
 * On logout, clears the IM UI kit session and the app's cached account, drag-drop state and red
 * packet client.
 */
package com.veldalor.nim.login;

import com.veldalor.DemoCache;
import com.veldalor.nim.redpacket.NIMRedPacketClient;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropManager;

public class LogoutHelper {

    public static void logout() {
        // 清理缓存&注销监听
        NimUIKit.logout();
        DemoCache.clear();
        DropManager.getInstance().destroy();
        NIMRedPacketClient.clear();
    }

}
