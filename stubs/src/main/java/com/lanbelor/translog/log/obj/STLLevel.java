/*
 * Stand-in for the maker's transaction-log level (outside this product): the levels an STL entry
 * is written at, each mapped to a log4j2 level.
 */
package com.lanbelor.translog.log.obj;

import org.apache.logging.log4j.Level;

public enum STLLevel {
    TRACE(Level.TRACE), DEBUG(Level.DEBUG), INFO(Level.INFO), WARN(Level.WARN), ERROR(Level.ERROR);

    private final Level level;

    STLLevel(Level level) {
        this.level = level;
    }

    public Level log4j() {
        return level;
    }
}
