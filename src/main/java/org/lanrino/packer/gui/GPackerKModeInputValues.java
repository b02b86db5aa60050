/*
 * Holds the inputs for a KMODE run: the input file, output folder, action, key file type, the
 * private and public keys, and the keystore credentials. Values are gathered through the nested
 * builder's chained setters, each of which returns the builder. build() then copies them into a
 * new instance through the private constructor, and any field not set stays null. Only the builder
 * can create instances.
 */
package org.lanrino.packer.gui;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.KeyfileType;

public class GPackerKModeInputValues {

	public final File inputFileKMode;
	public final File outputFolderKMode;
	public final Action actionKMode;
	/**
	 * Unlike the other fields, this one is not final, so it can still be reassigned after build().
	 */
	public KeyfileType keyfileType;
	public final PrivateKey privateKeyKMode;
	public final PublicKey publicKeyKMode;
	public final String keystorePassword;
	public final String aliasKeyentry;
	public final String keyentryPassword;
	
	/**
	 * Copies each builder field once, so later changes to the builder do not affect an instance
	 * already built, although referenced objects such as the keys are shared.
	 */
	private GPackerKModeInputValues(GPackerKModeInputValuesBuilder builder) {
		this.inputFileKMode = builder.inputFileKMode;
		this.outputFolderKMode = builder.outputFolderKMode;
		this.actionKMode = builder.actionKMode;
		this.keyfileType = builder.keyfileType;
		this.privateKeyKMode = builder.privateKeyKMode;
		this.publicKeyKMode = builder.publicKeyKMode;
		this.keystorePassword = builder.keystorePassword;
		this.aliasKeyentry = builder.aliasKeyentry;
		this.keyentryPassword = builder.keyentryPassword;
	}
	
	public static class GPackerKModeInputValuesBuilder {
		
		private File inputFileKMode;
		private File outputFolderKMode;
		private Action actionKMode;
		private KeyfileType keyfileType;
		/**
		 * These two are public, so they can also be set directly without the chained setters.
		 */
		public PrivateKey privateKeyKMode;
		public PublicKey publicKeyKMode;
		private String keystorePassword;
		private String aliasKeyentry;
		private String keyentryPassword;
	    
	    public GPackerKModeInputValuesBuilder inputFileKMode(File inputFileKMode) {
	    	this.inputFileKMode = inputFileKMode;
	    	return this;
	    }
	    
	    public GPackerKModeInputValuesBuilder outputFolderKMode(File outputFolderKMode) {
	    	this.outputFolderKMode = outputFolderKMode;
	    	return this;
	    }
	    
		public GPackerKModeInputValuesBuilder actionKMode(Action actionKMode) {
			this.actionKMode = actionKMode;
			return this;
		}
		
		public GPackerKModeInputValuesBuilder keyfileType(KeyfileType keyfileType) {
			this.keyfileType = keyfileType;
			return this;
		}
		
		public GPackerKModeInputValuesBuilder privateKeyKMode(PrivateKey privateKeyKMode) {
			this.privateKeyKMode = privateKeyKMode;
			return this;
		}
		
		public GPackerKModeInputValuesBuilder publicKeyKMode(PublicKey publicKeyKMode) {
			this.publicKeyKMode = publicKeyKMode;
			return this;
		}
		
		public GPackerKModeInputValuesBuilder keystorePassword(String keystorePassword) {
			this.keystorePassword = keystorePassword;
			return this;
		}
		
		public GPackerKModeInputValuesBuilder aliasKeyentry(String aliasKeyentry) {
			this.aliasKeyentry = aliasKeyentry;
			return this;
		}
		
		public GPackerKModeInputValuesBuilder keyentryPassword(String keyentryPassword) {
			this.keyentryPassword = keyentryPassword;
			return this;
		}
		
		/**
		 * Can be called more than once, and each call yields a separate instance from the
		 * builder's current values.
		 */
		public GPackerKModeInputValues build() {
			return new GPackerKModeInputValues(this);
		}
	}
	
}
