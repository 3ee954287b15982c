/*
 * Wraps a list of path strings, kept by reference, in one object.
 */
package com.renvovan.image.domain;

import java.util.ArrayList;

public class PathHolder {
    public ArrayList<String> paths;

    public PathHolder(ArrayList<String> paths) {
        this.paths = paths;
    }

}
