package org.bradabex.gistic.service;

/**
 * The configuration of the Gistic service, one for all its instances. The service takes its
 * settings from the BradaBex bundle, so this holds none.
 */
public class GisticConfiguration {
    private static GisticConfiguration configuration = new GisticConfiguration();

    public static GisticConfiguration getConfiguration() throws Exception {
        return configuration;
    }
}
