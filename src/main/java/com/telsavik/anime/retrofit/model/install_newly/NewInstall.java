package com.telsavik.anime.retrofit.model.install_newly;

/**
 * Gson target for the answer to a new-install report.
 */
public class NewInstall {
}
