/*
 * Stand-in for the maker's configuration platform (outside this product): the root node of a loaded configuration file
 * (the code system). A file may name a subclass in its root element's "class" attribute.
 */
package com.lanbelor.susi.core;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lanbelor.codesystem.access.CSListener;
import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.codesystem.model.CS;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class SusiCfgImpl extends SusiResourceImpl implements SusiCfg, CS {

    private static final long serialVersionUID = 1L;

    private final transient List<CSListener> listeners = new CopyOnWriteArrayList<>();
    transient File file;
    /** Element names that had no registered class when the file was read. */
    final transient Set<String> unregistered = new HashSet<>();

    @Override
    public void addListener(CSListener listener) {
        listeners.add(listener);
    }

    @Override
    public List<CSListener> listeners() {
        return listeners;
    }

    /**
     * Reads the file again into a new code system, which from then on is the one SUSICfgAccess
     * gives for this name and which keeps this one's listeners; tells each listener reloadStart
     * (with this one) and reloadFinihsed (with the new one). A file that fails to load changes
     * nothing.
     */
    public void reload() throws CodeSystemException {
        for (CSListener listener : listeners) {
            listener.reloadStart(this);
        }
        SusiCfgImpl cs = SUSICfgAccess.load(file, listeners);
        for (CSListener listener : cs.listeners) {
            listener.reloadFinihsed(cs);
        }
    }

    /** True when a class was registered for an element name that this load read as plain node. */
    boolean outdated() {
        return unregistered.stream().anyMatch(name -> COBClassModel.instance().classDef(name) != null);
    }
}
