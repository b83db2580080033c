// Stand-in for the app's backend (a plain stand-in, not the real service): the certificate of the
// stand-in's TLS listener (the https user API on binddomain). A self-signed certificate for
// 127.0.0.1 and localhost is made the first time it is needed, with the JDK's keytool, into
// backend-keystore.p12; backend-truststore.jks beside it holds the certificate alone, for
// -Djavax.net.ssl.trustStore (JKS, so it is read with or without its password, "changeit").
// The folder is -Dbackend.tls.dir, else <java.io.tmpdir>/jalronor-backend-tls.
package com.jalronor.stubs.backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLServerSocketFactory;

final class Tls {
    static final String PASSWORD = "changeit";
    static final String ALIAS = "backend";

    private Tls() {
    }

    static File folder() {
        String dir = System.getProperty("backend.tls.dir");
        return dir != null && dir.length() > 0 ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "jalronor-backend-tls");
    }

    static File keyStoreFile() {
        return new File(folder(), "backend-keystore.p12");
    }

    static File trustStoreFile() {
        return new File(folder(), "backend-truststore.jks");
    }

    /**
     * Makes the key store and the trust store unless both are there already. They are made in a
     * folder of their own that is then renamed into place, so processes starting together end up
     * with one matching pair.
     */
    static synchronized void ensureStores() throws IOException {
        if (keyStoreFile().isFile() && trustStoreFile().isFile())
            return;
        File folder = folder();
        File work = new File(folder.getPath() + ".tmp-" + System.nanoTime());
        work.mkdirs();
        File keyStore = new File(work, keyStoreFile().getName());
        File trustStore = new File(work, trustStoreFile().getName());
        String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
        List<String> command = Arrays.asList(keytool, "-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=127.0.0.1, OU=backend stand-in", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = BackendData.readAll(process.getInputStream());
        try {
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0 || !keyStore.isFile())
                throw new IOException("keytool failed: " + new String(output, "UTF-8"));
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        try {
            KeyStore keys = load(keyStore);
            Certificate certificate = keys.getCertificate(ALIAS);
            KeyStore trust = KeyStore.getInstance("JKS");
            trust.load(null, null);
            trust.setCertificateEntry(ALIAS, certificate);
            OutputStream out = new FileOutputStream(trustStore);
            try {
                trust.store(out, PASSWORD.toCharArray());
            } finally {
                out.close();
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        if (folder.isDirectory() && !(keyStoreFile().isFile() && trustStoreFile().isFile())) {
            // An empty or half-made folder is replaced.
            File[] old = folder.listFiles();
            if (old != null) {
                for (File f : old)
                    f.delete();
            }
            folder.delete();
        }
        if (!work.renameTo(folder)) {
            keyStore.delete();
            trustStore.delete();
            work.delete();
        }
        if (!keyStoreFile().isFile() || !trustStoreFile().isFile())
            throw new IOException("could not place the certificate in " + folder);
    }

    private static KeyStore load(File file) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file);
        try {
            store.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        return store;
    }

    static SSLServerSocketFactory serverSocketFactory() throws IOException {
        ensureStores();
        try {
            KeyStore keys = load(keyStoreFile());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            return fi.iki.elonen.NanoHTTPD.makeSSLSocketFactory(keys, factory);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
