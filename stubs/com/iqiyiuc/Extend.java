// Stand-in for the sign-in and billing SDK (com.iqiyiuc), which cannot be had here: called members only.
package com.iqiyiuc;

public class Extend {
    private static final Extend instance = new Extend();

    private int channelType;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }

    /** The channel that the game was published on; a run sets it. */
    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
