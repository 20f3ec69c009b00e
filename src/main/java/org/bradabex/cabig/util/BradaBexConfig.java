package org.bradabex.cabig.util;

import java.util.ResourceBundle;

/**
 * The settings for reaching the analysis server, read from a resource bundle: the server's
 * base URL (server.url), the account (username, password) and the task to run (task.lsid).
 */
public class BradaBexConfig {
    private String serverUrl;
    private String username;
    private String password;
    private String taskLsid;

    /**
     * @param bundleBaseName the base name of the resource bundle, e.g.
     *            "org.bradabex.gistic.service.BradaBex"
     */
    public BradaBexConfig(String bundleBaseName) {
        ResourceBundle bundle = ResourceBundle.getBundle(bundleBaseName);
        serverUrl = bundle.getString("server.url");
        username = bundle.getString("username");
        password = bundle.getString("password");
        taskLsid = bundle.getString("task.lsid");
    }

    /**
     * @return the base URL of the server, without a trailing slash; the operations
     *         (submit, status, login, download) are found below it.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    public String getSubmitTaskUrl() {
        return serverUrl + "/submit";
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getTaskLsid() {
        return taskLsid;
    }
}
