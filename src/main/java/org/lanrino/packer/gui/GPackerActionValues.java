/*
 * Gathers the form settings for two processing modes, P and K, into one object of public final
 * fields. Callers set values on the nested builder in any order, and each setter overwrites the
 * previous value and returns the builder for chaining. build() then hands the builder to the
 * private constructor, which copies every builder field across. getKModeInputValues() later
 * repackages the K-mode subset into a GPackerKModeInputValues through that class's own builder.
 */
package org.lanrino.packer.gui;

import java.io.File;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Map;

import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.InputFiletype;
import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.gui.constants.ProcessingMode;
import org.lanrino.packer.gui.constants.Profile;
import org.lanrino.packer.gui.constants.Tag;
import org.lanrino.packer.gui.keymanagement.KeyContainer;

/**
 * Immutable snapshot of the form input for both processing modes; processingMode decides which
 * group of fields GPackerInputValidator reads.
 */
public class GPackerActionValues {

	/**
	 * Filled from the builder's action(...) method. The builder has no method named actionPMode.
	 */
	public final Action actionPMode;

	public final Profile profile;

    public final File inputFilePMode;

    /**
     * Each mode has its own input file type, set through its own builder method. Either one stays
     * null if its setter is never called.
     */
    public final InputFiletype inputFileTypePMode;
    public final InputFiletype inputFileTypeKMode;

    public final File outputFolderPMode;

    /**
     * Stored as passed, so later changes to that map show here. The validator calls isEmpty() on
     * it in PMODE without a null check, so it must be non-null there.
     */
    public final Map<Tag, KeyContainer> keysByTag;

    public final boolean selectedOptionTxEncryption;

    public final String password;
    /**
     * Filled from the builder's regnumber(...) method, which is spelled with a lower-case n.
     */
    public final String regNumber;

    /**
     * Both field groups are always stored whatever this value is, so fields for the mode not
     * selected may still hold values. The field is null if the builder never set it.
     */
    public final ProcessingMode processingMode;
	public final KeyfileType keyfileType;
	public final File inputFileKMode;
	public final File outputFolderKMode;
	public final Action actionKMode;
	/**
	 * Both key fields hold the references the caller passed in. Reference assignment does not copy
	 * the key objects, so they are shared with the builder and with any GPackerKModeInputValues
	 * derived from this object.
	 */
	public final PrivateKey privateKeyKMode;
	public final PublicKey publicKeyKMode;
	public final String keystorePassword;
	public final String aliasKeyentry;
	public final String keyentryPassword;

    /**
     * Builder fields passwordKeystore and passwordKeyentry land in keystorePassword and
     * keyentryPassword.
     */
    private GPackerActionValues(GPackerActionValuesBuilder builder) {
		// The constructor reads the builder's private fields directly, which Java allows because
		// the builder is a nested class. Each assignment is independent of the others, so their
		// order has no effect.
		this.actionPMode = builder.actionPMode;
		this.profile = builder.profile;
		this.inputFilePMode = builder.inputFilePMode;
		this.inputFileTypePMode = builder.inputFileTypePMode;
		this.outputFolderPMode = builder.outputFolderPMode;
		this.keysByTag = builder.keysByTag;
		this.selectedOptionTxEncryption = builder.selectedOptionTxEncryption;
		this.password = builder.password;
		this.regNumber = builder.regNumber;
		this.processingMode = builder.processingMode;
        this.keyfileType = builder.keyfileType;
        this.inputFileKMode = builder.inputFileKMode;
        this.inputFileTypeKMode = builder.inputFileTypeKMode;
        this.outputFolderKMode = builder.outputFolderKMode;
        this.actionKMode = builder.actionKMode;
        this.privateKeyKMode = builder.privateKeyKMode;
        this.publicKeyKMode = builder.publicKeyKMode;
        this.keystorePassword = builder.passwordKeystore;
        this.aliasKeyentry = builder.aliasKeyentry;
        this.keyentryPassword = builder.passwordKeyentry;
    }
	
	/**
	 * Copies only the K-mode key and file fields. Profile, the P-mode fields and
	 * inputFileTypeKMode are not carried over.
	 */
	public GPackerKModeInputValues getKModeInputValues() {
		// Each call builds a new GPackerKModeInputValues holding the same File, key and String
		// references as this object. This relies on that builder offering these setters and a
		// build() that this package can call.
		return new GPackerKModeInputValues.GPackerKModeInputValuesBuilder()
				.keyfileType(this.keyfileType)
				.inputFileKMode(this.inputFileKMode)
				.outputFolderKMode(this.outputFolderKMode)
				.actionKMode(this.actionKMode)
				.privateKeyKMode(this.privateKeyKMode)
				.publicKeyKMode(this.publicKeyKMode)
				.keystorePassword(this.keystorePassword)
				.aliasKeyentry(this.aliasKeyentry)
				.keyentryPassword(this.keyentryPassword)
				.build();
	}
	
	/**
	 * Any field not set stays null, or false for selectedOptionTxEncryption. build() checks
	 * nothing; completeness is left to GPackerInputValidator.
	 */
	public static class GPackerActionValuesBuilder {
		
		/**
		 * These fields mirror the outer class's fields one to one. The only differences are the
		 * names of the two password fields.
		 */
		private Action actionPMode;

		private Profile profile;

	    private File inputFilePMode;

	    private InputFiletype inputFileTypePMode;
	    private InputFiletype inputFileTypeKMode;

	    private File outputFolderPMode;

	    private Map<Tag, KeyContainer> keysByTag;

	    /**
	     * Because this is a primitive field, it starts as false instead of null.
	     */
	    private boolean selectedOptionTxEncryption;

	    private String password;
	    private String regNumber;

	    private ProcessingMode processingMode;
		private KeyfileType keyfileType;
		private File inputFileKMode;
		private File outputFolderKMode;
		private Action actionKMode;
		private PrivateKey privateKeyKMode;
		private PublicKey publicKeyKMode;
		private String passwordKeystore;
		private String aliasKeyentry;
		private String passwordKeyentry;
	    
	    /**
	     * Sets the P-mode action; actionKMode(...) sets the K-mode one.
	     */
	    public GPackerActionValuesBuilder action(Action action) {
	    	this.actionPMode = action;
	    	// Returning the builder itself lets setter calls be chained before build().
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder profile(Profile profile) {
	    	this.profile = profile;
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder inputFilePMode(File inputFile) {
	    	this.inputFilePMode = inputFile;
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder inputFileTypePMode(InputFiletype inputFileType) {
	    	this.inputFileTypePMode = inputFileType;
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder inputFileTypeKMode(InputFiletype inputFileType) {
	    	this.inputFileTypeKMode = inputFileType;
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder outputFolderPMode(File outputFolder) {
	    	this.outputFolderPMode = outputFolder;
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder keysByTag(Map<Tag, KeyContainer> keysByTag) {
	    	this.keysByTag = keysByTag;
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder selectedOptionTxEncryption(boolean selectedOptionTxEncryption) {
	    	this.selectedOptionTxEncryption = selectedOptionTxEncryption;
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder password(String password) {
	    	this.password = password;
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder regnumber(String regnumber) {
	    	this.regNumber = regnumber;
	    	return this;
	    }
	    
	    public GPackerActionValuesBuilder processingMode(ProcessingMode mode) {
	    	// Calling a setter twice keeps only the last value.
	    	this.processingMode = mode;		
	    	return this;
	    }
	    
		public GPackerActionValuesBuilder keyfileType(KeyfileType keyfileType) {
			this.keyfileType = keyfileType;
			return this;
		}
		
		public GPackerActionValuesBuilder inputFileKMode(File file) {
			this.inputFileKMode = file;
			return this;
		}
		
		public GPackerActionValuesBuilder outputFolderKMode(File file) {
			this.outputFolderKMode = file;
			return this;
		}
		
		public GPackerActionValuesBuilder actionKMode(Action action) {
			this.actionKMode = action;
			return this;
		}
		
		public GPackerActionValuesBuilder privateKeyKMode(PrivateKey privateKeyKMode) {
			this.privateKeyKMode = privateKeyKMode;
			return this;
		}
		
		public GPackerActionValuesBuilder publicKeyKMode(PublicKey publicKeyKMode) {
			this.publicKeyKMode = publicKeyKMode;
			return this;
		}
		
		/**
		 * Ends up as keystorePassword on the built object.
		 */
		public GPackerActionValuesBuilder passwordKeystore(String passwordKeystore) {
			this.passwordKeystore = passwordKeystore;
			return this;
		}
		
		public GPackerActionValuesBuilder aliasKeyentry(String aliasKeyentry) {
			this.aliasKeyentry = aliasKeyentry;
			return this;
		}
		
		/**
		 * Ends up as keyentryPassword on the built object.
		 */
		public GPackerActionValuesBuilder passwordKeyentry(String passwordKeyentry) {
			this.passwordKeyentry = passwordKeyentry;
			return this;
		}
		
		/**
		 * Package-private, so only classes in org.lanrino.packer.gui can build instances.
		 */
		GPackerActionValues build() {
			// Each call creates a new instance from the builder's current values. Changing the
			// builder afterwards does not alter an instance that was already built, except through
			// objects both of them reference, such as the keysByTag map.
			return new GPackerActionValues(this);
		}
	}
}
