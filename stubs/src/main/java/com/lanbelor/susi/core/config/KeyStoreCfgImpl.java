/*
 * Stand-in for the maker's configuration platform (outside this product): the key store element
 * <KeyStore file="..." password="..." alias="..." type="PKCS12"/>; a relative file is
 * taken from the configuration folder. The file is read at load; one that cannot be read fails
 * the load.
 */
package com.lanbelor.susi.core.config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.config.interfaces.security.KeyStoreCfg;
import com.lanbelor.susi.core.SUSICfgAccess;
import com.lanbelor.susi.core.resource.SusiResourceImpl;

public class KeyStoreCfgImpl extends SusiResourceImpl implements KeyStoreCfg {

    private static final long serialVersionUID = 1L;

    private transient KeyStore keyStore;

    @Override
    public void afterInitCS() throws CodeSystemException {
        keyStore = read(this);
    }

    /** Reads the store named by the node's file, password and type (default PKCS12) attributes. */
    static KeyStore read(SusiResourceImpl node) throws CodeSystemException {
        String name = node.getAttrVal("file");
        if (name == null) {
            throw new CodeSystemException(node.getElemName() + " needs a file attribute");
        }
        File file = new File(name);
        if (!file.isAbsolute()) {
            file = new File(SUSICfgAccess.configDir(), name);
        }
        String password = node.getAttrVal("password");
        try (InputStream in = Files.newInputStream(file.toPath())) {
            String type = node.getAttrVal("type");
            KeyStore store = KeyStore.getInstance(type == null ? "PKCS12" : type);
            store.load(in, password == null ? null : password.toCharArray());
            return store;
        } catch (Exception e) {
            throw new CodeSystemException("Cannot read " + node.getElemName() + " " + file + ": " + e, e);
        }
    }

    @Override
    public KeyStore keyStore() {
        return keyStore;
    }

    @Override
    public String keyStorePwd() {
        return getAttrVal("password");
    }

    @Override
    public String keyStoreAlias() {
        return getAttrVal("alias");
    }
}
