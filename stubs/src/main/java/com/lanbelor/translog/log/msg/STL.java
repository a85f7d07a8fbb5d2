/*
 * Stand-in for the maker's transaction log (outside this product): one log per transaction (for
 * example one HTTP request), written through log4j2. Every entry carries the transaction's
 * context id and the part that is running; commit() closes the transaction with its duration.
 */
package com.lanbelor.translog.log.msg;

import com.lanbelor.translog.log.obj.STLContent;
import com.lanbelor.translog.log.obj.STLException;
import com.lanbelor.translog.log.obj.STLLevel;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class STL {
    private final Logger logger;
    private final String name;
    private final String contextID;
    private final long started = System.currentTimeMillis();
    private final Deque<Part> parts = new ConcurrentLinkedDeque<>();

    public STL(String name, String contextID) {
        this.logger = LogManager.getLogger(name);
        this.name = name;
        this.contextID = contextID;
    }

    public String contextID() {
        return contextID;
    }

    public void debug(String message) {
        log(Level.DEBUG, message, null);
    }

    public void info(String message) {
        log(Level.INFO, message, null);
    }

    public void warn(String message) {
        log(Level.WARN, message, null);
    }

    public void error(String message) {
        log(Level.ERROR, message, null);
    }

    public void error(String message, Throwable t) {
        log(Level.ERROR, message, t);
    }

    public void addContent(STLLevel level, STLContent content) {
        if (logger.isEnabled(level.log4j())) {
            log(level.log4j(), content.name() + ":\n" + content.text(), null);
        }
    }

    public void addException(STLLevel level, STLException e) {
        log(level.log4j(), e.name() + ": " + e.exception(), e.exception());
    }

    /** Entries written until the matching stopActPart() name this part. */
    public void startPart(Class<?> owner, String part) {
        parts.push(new Part(owner.getSimpleName() + "." + part, System.currentTimeMillis()));
        debug("part started");
    }

    /** Ends the part started last; without one it does nothing. */
    public void stopActPart() {
        Part part = parts.peek();
        if (part != null) {
            debug("part stopped after " + (System.currentTimeMillis() - part.started()) + " ms");
            parts.pop();
        }
    }

    /** A log of its own for a worker thread, in the same transaction (same context id). */
    public STL stlForThread(String name, String threadName) {
        return new STL(this.name + "." + name + "." + threadName, contextID);
    }

    public void commit() {
        info("committed after " + (System.currentTimeMillis() - started) + " ms");
    }

    private void log(Level level, String message, Throwable t) {
        Part part = parts.peek();
        String prefix = "[" + contextID + "]" + (part != null ? " " + part.name() : "") + " ";
        logger.log(level, prefix + message, t);
    }

    private record Part(String name, long started) {
    }
}
