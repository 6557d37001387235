package com.fenvetra.nammakannadastatus.pojo;

/**
 * Where the app's API lives: server_link is the base url of updatecount.php and status.php.
 */
public class RemoteConfig {
    private boolean server_status;
    private String server_link;
    private String api_key;

    public RemoteConfig(boolean server_status, String server_link, String api_key) {
        this.server_status = server_status;
        this.server_link = server_link;
        this.api_key = api_key;
    }

    public boolean isServer_status() {
        return server_status;
    }

    public String getServer_link() {
        return server_link;
    }

    public String getApi_key() {
        return api_key;
    }
}
