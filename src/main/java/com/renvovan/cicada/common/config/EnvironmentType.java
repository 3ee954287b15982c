package com.renvovan.cicada.common.config;

/**
 * The server environments, by the index MyApplication keeps as its version flag.
 */
public enum EnvironmentType {
    LOCAL(1), TEST(2), RELEASE(3), RELEASE_PRE(4), DEVELOP(5);

    private final int index;

    EnvironmentType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
