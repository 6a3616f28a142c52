package com.telsavik.celebrityquiz.retrofit.model.install_newly;

/**
 * Gson target for the answer to a new-install report.
 */
public class NewInstall {
}
