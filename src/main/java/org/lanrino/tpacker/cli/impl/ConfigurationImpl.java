package org.lanrino.tpacker.cli.impl;

import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.List;

import org.lanrino.tpacker.cli.Configuration;
import org.lanrino.tpacker.error.LanrinoError;
import org.lanrino.tpacker.impl.Constants;

/**
 * Read-only view of the options collected by ConfigurationBuilder. Nothing here checks that the
 * flags fit together (encrypt and decrypt may both be true, for example), and every reference field
 * may be null.
 */
public class ConfigurationImpl implements Configuration {
    private final boolean encrypt;
    private final boolean decrypt;
    private final boolean hybridEncrypt;
    private final boolean hybridDecrypt;
    private final boolean zip;
    private final boolean unzip;
    private final boolean determineEncryptionType;
    private final List<String> inFiles;
    private final String out;
    private final String password;
    private final String keyFile;
    private final String pKCS12File;
    private final String keystorePassword;
    private final String keyentryPassword;
    private final String keyentryAlias;
    private final boolean timeStamp;
    private final boolean safe;
    private final Charset characterSetPasswordDecrypt;
    private final PrivateKey privateKey;
    private final PublicKey publicKey;

    /**
     * Copies each builder field once, so builder calls made afterwards do not change this object.
     * The inFiles list itself is not copied, though, and stays shared with the builder and with
     * whoever supplied it.
     */
    public ConfigurationImpl(ConfigurationBuilder configBuilder) {
        this.encrypt = configBuilder.encrypt;
        this.decrypt = configBuilder.decrypt;
        this.hybridEncrypt = configBuilder.hybridEncrypt;
        this.hybridDecrypt = configBuilder.hybridDecrypt;
        this.zip = configBuilder.zip;
        this.unzip = configBuilder.unzip;
        this.determineEncryptionType = configBuilder.determineEncryptionType;
        this.inFiles = configBuilder.inFiles;
        this.out = configBuilder.out;
        this.password = configBuilder.password;
        this.keyFile = configBuilder.keyFile;
        this.pKCS12File = configBuilder.pKCS12File;
        this.keystorePassword = configBuilder.keystorePassword;
        this.keyentryPassword = configBuilder.keyentryPassword;
        this.keyentryAlias = configBuilder.keyentryAlias;
        this.timeStamp = configBuilder.timeStamp;
        this.safe = configBuilder.safe;
        this.characterSetPasswordDecrypt = configBuilder.characterSetPasswordDecrypt;
        this.privateKey = configBuilder.privateKey;
        this.publicKey = configBuilder.publicKey;
    }

    @Override
    public boolean isEncrypt() {
        return this.encrypt;
    }

    @Override
    public boolean isDecrypt() {
        return this.decrypt;
    }

    @Override
    public boolean isHybridEncrypt() {
        return this.hybridEncrypt;
    }

    @Override
    public boolean isHybridDecrypt() {
        return this.hybridDecrypt;
    }

    @Override
    public boolean isZip() {
        return this.zip;
    }

    @Override
    public boolean isUnzip() {
        return this.unzip;
    }

    @Override
    public boolean isDetermineEncryptionType() {
        return this.determineEncryptionType;
    }

    /**
     * Null if no inFiles setter was called; the list built by inFiles(String) is fixed-size.
     */
    @Override
    public List<String> getInFiles() {
        return this.inFiles;
    }

    /**
     * Never returns null: an unset output becomes "", so callers need no null check here, unlike
     * for the other string getters.
     */
    @Override
    public String getOut() {
        String result = "";
        if (this.out != null) {
            result = this.out;
        }
        return result;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public String getKeyfile() {
        return this.keyFile;
    }

    @Override
    public String getPKCS12file() {
        return this.pKCS12File;
    }

    @Override
    public String getKeystorePassword() {
        return this.keystorePassword;
    }

    @Override
    public String getKeyentryPassword() {
        return this.keyentryPassword;
    }

    @Override
    public String getKeyentryAlias() {
        return this.keyentryAlias;
    }

    @Override
    public Charset getCharacterSetPasswordDecrypt() {
        // Null when no charset was set, or when the string setter only ever received null or "".
        return this.characterSetPasswordDecrypt;
    }

    /**
     * @return {@link ConfigurationImpl#privateKey}
     */
    @Override
    public PrivateKey getPrivateKey() {
        return this.privateKey;
    }

    /**
     * @return {@link ConfigurationImpl#publicKey}
     */
    @Override
    public PublicKey getPublicKey() {
        return this.publicKey;
    }

    @Override
    public boolean isTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public boolean isSafe() {
        return this.safe;
    }

    /**
     * Creates a {@link ConfigurationImpl}-object.
     */
    public static class ConfigurationBuilder {
        /**
         * Until their setter is called, all flags are false and all references are null, and
         * build() does not reject that.
         */
        private boolean encrypt;
        private boolean decrypt;
        private boolean hybridEncrypt;
        private boolean hybridDecrypt;
        private boolean zip;
        private boolean unzip;
        private boolean determineEncryptionType;
        private List<String> inFiles;
        private String out;
        private String password;
        private String keyFile;
        private String pKCS12File;
        private String keystorePassword;
        private String keyentryPassword;
        private String keyentryAlias;
        private boolean timeStamp;
        private boolean safe;
        private Charset characterSetPasswordDecrypt;
        private PrivateKey privateKey;
        private PublicKey publicKey;

        /**
         * Sets encrypt.
         *
         * @param encrypt Defines if the normal encryption should be used.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder encrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /**
         * Sets decrypt.
         * <p/>
         * Defines if the normal decryption should be used.
         *
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder decrypt(boolean decrypt) {
            this.decrypt = decrypt;
            return this;
        }

        /**
         * Sets hybridEncrypt.
         *
         * @param hybridEncrypt Defines if hybrid encryption should be used.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder hybridEncrypt(boolean hybridEncrypt) {
            this.hybridEncrypt = hybridEncrypt;
            return this;
        }

        /**
         * Sets hybridDecrypt.
         *
         * @param hybridDecrypt Defines if hybrid decryption should be used.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder hybridDecrypt(boolean hybridDecrypt) {
            this.hybridDecrypt = hybridDecrypt;
            return this;
        }

        /**
         * Sets zip.
         *
         * @param zip Defines if zip should be used.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder zip(boolean zip) {
            this.zip = zip;
            return this;
        }

        /**
         * Sets unzip.
         *
         * @param unzip Defines if unzip should be used.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder unzip(boolean unzip) {
            this.unzip = unzip;
            return this;
        }

        /**
         * Sets determineEncryptionType
         *
         * @param determineEncryptionType Defines if determineEncryptionType should be used.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder determineEncryptionType(boolean determineEncryptionType) {
            this.determineEncryptionType = determineEncryptionType;
            return this;
        }

        /**
         * Sets the input files.
         *
         * @param inFiles A list with all the input-files
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder inFiles(List<String> inFiles) {
            // Stored as given, without a copy or a null check.
            this.inFiles = inFiles;
            return this;
        }

        /**
         * Sets the input files.
         *
         * @param inFiles An e.g. semicolon separated list with all the input-files
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder inFiles(String inFiles) {
            // Semicolons are turned into commas first, so both separators work and may be mixed:
            // "a.zip;b.zip,c.zip" gives [a.zip, b.zip, c.zip]. Entries are not trimmed, so "a, b"
            // keeps the leading space in " b". A doubled separator as in "a;;b" leaves an empty
            // middle entry. Trailing empty entries are dropped by split, and "" yields one empty
            // entry. A null argument throws NullPointerException. The result from Arrays.asList is
            // fixed-size, so add or remove on it throws UnsupportedOperationException.
            this.inFiles = Arrays.asList(inFiles.replace(";", ",").split(","));
            return this;
        }

        /**
         * Sets out
         *
         * @param out The output-files
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder out(String out) {
            this.out = out;
            return this;
        }

        /**
         * Sets Password
         *
         * @param password The password.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder password(String password) {
            this.password = password;
            return this;
        }

        /**
         * Sets Keyfile
         *
         * @param keyFile The file with the keys.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder keyFile(String keyFile) {
            this.keyFile = keyFile;
            return this;
        }

        /**
         * Sets PKCS12-file
         *
         * @param pKCS12File The keystore-file in PKCS12 format.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder pKCS12File(String pKCS12File) {
            this.pKCS12File = pKCS12File;
            return this;
        }

        /**
         * Sets the password to access the keystore.
         *
         * @param keystorePassword Password for the keystore.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder keystorePassword(String keystorePassword) {
            this.keystorePassword = keystorePassword;
            return this;
        }

        /**
         * Sets the password to access the key within the keystore.
         *
         * @param keyentryPassword Password for the key.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder keyentryPassword(String keyentryPassword) {
            this.keyentryPassword = keyentryPassword;
            return this;
        }

        /**
         * Sets the keys alias within the keystore.
         *
         * @param keyentryAlias Keys alias in the keystore.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder keyentryAlias(String keyentryAlias) {
            this.keyentryAlias = keyentryAlias;
            return this;
        }

        /**
         * Sets if timestamp-creation should be disabled (true) or enabled (false).
         *
         * @param timeStamp Creating timestamps
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder timestamp(boolean timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        /**
         * Sets if the created file should not contain any public or critical information
         *
         * @param safe safe
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder safe(boolean safe) {
            this.safe = safe;
            return this;
        }

        /**
         * Sets characterSetPasswordDecrypt
         *
         * @param characterSetPasswordDecrypt The Charset that should be used for decryption of the input-file.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder characterSetPasswordDecrypt(Charset characterSetPasswordDecrypt) {
            this.characterSetPasswordDecrypt = characterSetPasswordDecrypt;
            return this;
        }

        /**
         * Sets characterSetPasswordDecrypt
         *
         * @param characterSetPasswordDecrypt The Charset that should be used for decryption of the input-file.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder characterSetPasswordDecryptOfString(String characterSetPasswordDecrypt) {
            // A null or empty name leaves any charset set earlier untouched, so this setter can be
            // called with an absent option value.
            if ((characterSetPasswordDecrypt != null) && (!characterSetPasswordDecrypt.equals(""))) {
                // A well-formed but unknown name becomes an LanrinoError that carries the name,
                // instead of reaching Charset.forName.
                if (Charset.isSupported(characterSetPasswordDecrypt)) {
                    this.characterSetPasswordDecrypt = Charset.forName(characterSetPasswordDecrypt);
                } else {
                    throw new LanrinoError(Constants.getString("error.param.characterset_pw_decrypt.notparseable", characterSetPasswordDecrypt));
                }
            }
            return this;
        }

        /**
         * Sets publicKey
         *
         * @param publicKey The public Key.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder publicKey(PublicKey publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        /**
         * Sets privateKey
         *
         * @param privateKey The private Key.
         * @return {@link ConfigurationBuilder}
         */
        public ConfigurationBuilder privateKey(PrivateKey privateKey) {
            this.privateKey = privateKey;
            return this;
        }

        /**
         * builds the Configuration-Object
         *
         * @return {@link Configuration}
         */
        public Configuration build() {
            // Each call takes a fresh snapshot of the current builder state, so one builder can
            // produce several configurations that differ only in later setter calls.
            return new ConfigurationImpl(this);
        }
    }
}
