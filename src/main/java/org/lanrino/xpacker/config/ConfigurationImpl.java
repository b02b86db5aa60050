/*
 * Holds the fixed settings of one run: the operation flags, input and output XML file names, tag
 * names to process, key file names, the element name for the added key, and optional in-memory
 * keys. Each instance is made from a ConfigurationBuilder, whose current field values the
 * constructor copies. The nested Stat enum offers preset values for the encrypt, decrypt and
 * genKey flags.
 */
package org.lanrino.xpacker.config;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.List;

import org.lanrino.xpacker.Configuration;

public class ConfigurationImpl implements Configuration {


	private final boolean encrypt;
	private final boolean decrypt;
	private final boolean genKey;
	private final boolean getModulus;
	private final boolean checkKey;

	/**
	 * isCompress therefore always returns true, so XPacker always compresses the tagged content
	 * before encrypting and decompresses after decrypting.
	 */
	private final boolean compress = true; // for now in all cases

	private final List<String> tag; // tags for encrypting Node(s)

	private final String xmlInFileName;

	private final String xmlOutFileName;

	private final List<String> keyNames;

	private final String encryptedKeyTag; // xml-tag of the added aes-key

	private final PrivateKey privateKey;

	private final PublicKey publicKey;

	private final String publicKeyId;

	/**
	 * List fields are stored by reference, so later changes to a list passed to the builder show
	 * through here.
	 */
	public ConfigurationImpl(ConfigurationBuilder builder) {
		this.encrypt = builder.encrypt;
		this.decrypt = builder.decrypt;
		this.genKey = builder.genKey;
		this.getModulus = builder.getModulus;
		this.checkKey = builder.checkKey;

		this.xmlInFileName = builder.xmlInFileName;
		this.xmlOutFileName = builder.xmlOutFileName;
		this.keyNames = builder.keyNames;
		this.tag = builder.tag;
		// A null tag becomes "encryption", so getEncryptedKeyTag never returns null for this
		// class.
		this.encryptedKeyTag = builder.encryptedKeyTag == null ? "encryption" : builder.encryptedKeyTag;
		this.privateKey= builder.privateKey;
		this.publicKey=builder.publicKey;
		this.publicKeyId = builder.publicKeyId;
	}

	@Override
	public boolean isEncrypt() {
		return encrypt;
	}

	@Override
	public boolean isDecrypt() {
		return decrypt;
	}

	@Override
	public boolean isGenKey() {
		return genKey;
	}

	@Override
	public boolean isGetModulus() {
		return getModulus;
	}

	@Override
	public boolean isCheckKey() {
		return checkKey;
	}

	@Override
	public String getXmlInFileName() {
		return xmlInFileName;
	}

	@Override
	public String getXmlOutFilename() {
		return xmlOutFileName;
	}

	@Override
	public List<String> getTags() {
		return tag;
	}

	@Override
	public List<String> getKeyNames() {
		// With no names set, callers get the single name "key" in a fixed-size list. That value
		// satisfies ConfigHelper's one-key rule, and XPacker treats it as a file path.
		return keyNames != null && !keyNames.isEmpty() ? keyNames : Arrays.asList("key");
	}

	@Override
	public String getEncryptedKeyTag() {
		return encryptedKeyTag;
	}

	@Override
	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	@Override
	public PublicKey getPublicKey() {
		return publicKey;
	}

	@Override
	public String getPublicKeyId() {
		return publicKeyId;
	}

	@Override
	public boolean isCompress() {
		return compress;
	}


	/**
	 * Presets for the three main flags; each constant sets exactly one of them. getModulus and
	 * checkKey have no preset.
	 */
	public enum Stat {
		ENCRYPT(true, false, false), DECRYPT(false, true, false), GENKEY(false, false, true);

		private final boolean encrypt;
		private final boolean decrypt;
		private final boolean genKey;

		Stat(boolean encrypt, boolean decrypt, boolean genKey) {
			this.encrypt = encrypt;
			this.decrypt = decrypt;
			this.genKey = genKey;
		}

		public boolean isEncrypt() {
			return encrypt;
		}

		public boolean isDecrypt() {
			return decrypt;
		}

		public boolean isGenKey() {
			return genKey;
		}

	}

	/**
	 * Mutable fluent builder whose setters return this so calls can be chained. Until set, the
	 * flags stay false and the references stay null.
	 */
	public static class ConfigurationBuilder {

		private boolean encrypt;
		private boolean decrypt;
		private boolean genKey;
		private boolean getModulus;
		private boolean checkKey;


		private List<String> tag; // tags for encrypting Node(s)

		private String xmlInFileName;

		private String xmlOutFileName;

		private List<String> keyNames;

		private String encryptedKeyTag; // xml-tag of the added aes-key

		private PrivateKey privateKey;

		private PublicKey publicKey;

		private String publicKeyId;

		public ConfigurationBuilder encrypt(boolean encrypt) {
			this.encrypt = encrypt;
			return this;
		}

		public ConfigurationBuilder decrypt(boolean decrypt) {
			this.decrypt = decrypt;
			return this;
		}

		public ConfigurationBuilder genKey(boolean genKey) {
			this.genKey = genKey;
			return this;
		}


		public ConfigurationBuilder getModulus(boolean getModulus) {
			this.getModulus = getModulus;
			return this;
		}


		public ConfigurationBuilder checkKey(boolean checkKey) {
			this.checkKey = checkKey;
			return this;
		}


		public ConfigurationBuilder tag(List<String> tag) {
			this.tag = tag;
			return this;
		}

		public ConfigurationBuilder xmlInFileName(String xmlInFileName) {
			this.xmlInFileName = xmlInFileName;
			return this;
		}

		public ConfigurationBuilder xmlOutFileName(String xmlOutFileName) {
			this.xmlOutFileName = xmlOutFileName;
			return this;
		}

		public ConfigurationBuilder keyNames(List<String> keyNames) {
			this.keyNames = keyNames;
			return this;
		}

		public ConfigurationBuilder encryptedKeyTag(String encryptedKeyTag) {
			this.encryptedKeyTag = encryptedKeyTag;
			return this;
		}

		public ConfigurationBuilder privateKey(PrivateKey privateKey) {
			this.privateKey = privateKey;
			return this;
		}
		public ConfigurationBuilder publicKey(PublicKey publicKey) {
			this.publicKey = publicKey;
			return this;
		}

		public ConfigurationBuilder publicKeyId(String publicKeyId) {
			this.publicKeyId = publicKeyId;
			return this;
		}

		/**
		 * Overwrites all three flags, so any earlier encrypt, decrypt or genKey call is discarded.
		 * Call this before those setters, not after.
		 */
		public ConfigurationBuilder stat(Stat stat) {
			this.encrypt = stat.isEncrypt();
			this.decrypt = stat.isDecrypt();
			this.genKey = stat.isGenKey();
			return this;
		}

		
		/**
		 * Builds from the current state each time, so one builder can yield several independent
		 * configurations.
		 */
		public Configuration build() {
			return new ConfigurationImpl(this);
		}
	}

}
