package com.robot.voice.lib.model;

/**
 * What a recording returns, read from the page's JSON: mode is a set of bits, 1 for the text
 * and 2 for the file path; the default 3 returns both.
 */
public class RecordParam {
    private int mode = 3;

    public static Builder create() {
        return new Builder();
    }

    public boolean isReturnText() {
        return (mode & 1) != 0;
    }

    public boolean isReturnFilePath() {
        return (mode & 2) != 0;
    }

    public static class Builder {
        private final RecordParam recordParam = new RecordParam();

        public Builder setMode(int mode) {
            recordParam.mode = mode;
            return this;
        }

        public RecordParam builder() {
            return recordParam;
        }
    }
}
