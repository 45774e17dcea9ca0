/*
 * Names, as a string, the PlatformCore subclass this channel uses.
 */
package com.torvato.channel;

public class ChannelConfig {
    private static String platformClass = "com.torvato.channel.dyb.DybSdk";

}
