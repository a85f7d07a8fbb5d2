/*
 * Stand-in for the maker's configuration platform (outside this product): access to the configuration named
 * <Name>: the file <Name>.xml in the folder named by system property susi.config.dir (default
 * "config"). It is read once; later calls give the same code system (the newest after a
 * reload). A configuration read before the classes of some of its elements were registered is
 * read again on access.
 */
package com.lanbelor.susi.core;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.lanbelor.codesystem.access.CSListener;
import com.lanbelor.codesystem.access.SpiritCodeSystem;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.susi.core.resource.SusiResourceLoader;

public class SUSICfgAccess {

    private static final Map<File, SusiCfgImpl> LOADED = new HashMap<>();

    private final String name;

    public SUSICfgAccess(String name) {
        this.name = name;
    }

    /** The configuration folder (system property susi.config.dir, default "config"). */
    public static File configDir() {
        return new File(System.getProperty("susi.config.dir", "config")).getAbsoluteFile();
    }

    public SusiCfg cfg() throws CodeSystemException {
        return get();
    }

    public SpiritCodeSystem cs() throws CodeSystemException {
        return get();
    }

    private SusiCfgImpl get() throws CodeSystemException {
        File file = new File(configDir(), name + ".xml").toPath().normalize().toFile();
        SusiCfgImpl cs;
        synchronized (LOADED) {
            cs = LOADED.get(file);
            if (cs == null) {
                return load(file, List.of());
            }
        }
        if (cs.outdated()) {
            cs.reload();
            synchronized (LOADED) {
                cs = LOADED.get(file);
            }
        }
        return cs;
    }

    /** Reads the file into a new code system with the given listeners and makes it the current one. */
    static SusiCfgImpl load(File file, List<CSListener> listeners) throws CodeSystemException {
        if (!file.isFile()) {
            throw new CodeSystemException("Configuration file " + file + " not found");
        }
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            throw new CodeSystemException("Cannot read " + file + ": " + e.getMessage(), e);
        }
        SusiCfgImpl cs;
        String type = root.getAttribute("class");
        try {
            cs = type.isEmpty() ? new SusiCfgImpl()
                    : Class.forName(type).asSubclass(SusiCfgImpl.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new CodeSystemException(file + ": root class " + type + " is no SusiCfgImpl: " + e, e);
        }
        cs.file = file;
        cs.listeners().addAll(listeners);
        SusiResourceLoader.load(root, cs, cs.unregistered, file.getName());
        synchronized (LOADED) {
            LOADED.put(file, cs);
        }
        return cs;
    }
}
