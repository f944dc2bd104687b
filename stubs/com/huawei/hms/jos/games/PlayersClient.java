package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

/** Stand-in for the HMS game player client. */
public class PlayersClient {

    /** 7018 before a successful init, 2002 while nobody is signed in, else the account's name. */
    public Task<Player> getGamePlayer() {
        if (!JosAppsClient.initialized) {
            return Task.failure(new ApiException(new Status(7018, "init first", null)));
        }
        if (AccountAuthManager.signedIn == null) {
            return Task.failure(new ApiException(new Status(2002, "sign in required", null)));
        }
        return Task.success(new Player(AccountAuthManager.signedIn.getDisplayName()));
    }
}
