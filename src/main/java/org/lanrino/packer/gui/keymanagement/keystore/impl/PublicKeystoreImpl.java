/*
 * Persists public keys in Java Preferences: each key is a child node, named after the key, under
 * one parent node, and holds the encoded key bytes plus the optional keyfile path, entry alias and
 * keyfile type. initPersistenceUnit must run first, because it sets the parent node that every
 * other operation reads. Store, load, delete and clear catch their failures and report them in a
 * result object instead of throwing.
 */
package org.lanrino.packer.gui.keymanagement.keystore.impl;

import java.io.File;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.lanrino.packer.gui.constants.KeyfileType;
import org.lanrino.packer.gui.keymanagement.KeyContainer;
import org.lanrino.packer.gui.keymanagement.KeyList;
import org.lanrino.packer.gui.keymanagement.PublicKeyContainer;
import org.lanrino.packer.gui.keymanagement.keystore.KeystoreInitData;
import org.lanrino.packer.gui.keymanagement.keystore.PublicKeystore;
import org.lanrino.packer.gui.keymanagement.keystore.output.DefaultResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.InitResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeylistResult;
import org.lanrino.packer.gui.keymanagement.keystore.output.KeystoreOutput;
import org.lanrino.packer.gui.keymanagement.keystore.output.PersistentUniInitResult;

/**
 * Implementation of the {@link PublicKeystore} Interface that stores public keys
 * as child nodes of a Java preferences node.
 *
 */
public class PublicKeystoreImpl implements PublicKeystore {

	/**
	 * Starts true and becomes false through deactivate or when init finds no root node; within
	 * this class only isActive reads it.
	 */
	private boolean active;
	Preferences nodeForPublicKeys;

	
	public PublicKeystoreImpl() {
		active = true;
	}
	
	@Override
	public KeystoreOutput storeKeyContainer(KeyContainer keyContainer) {
		KeystoreOutput result = new KeystoreOutput();
		try {
			String keyName = keyContainer.getName();
			// A name that already exists as a child node is refused with FALSE, and the stored
			// entry is not overwritten.
			if(getKeynames().contains(keyName)) {
				result.setResult(DefaultResult.FALSE);
				return result;
			}
			// Preferences.node creates the child node if it does not exist yet.
			Preferences keyNode = nodeForPublicKeys.node(keyName);
			keyNode.putByteArray("keyBytes", PublicKeystoreImplHelper.encodeKeyBytes(keyContainer));
			// Optional attributes are written only when non-null; loadKeyContainer reads missing
			// ones back as null.
			if(keyContainer.getKeyfile() != null) {
				keyNode.put("keyfilePath", keyContainer.getKeyfile().getPath());
			}
			if(keyContainer.getKeyentryAlias() != null) {
				keyNode.put("keyAlias", keyContainer.getKeyentryAlias());
			}
			if(keyContainer.getKeyFileType() != null) {
				// loadKeyContainer parses this with KeyfileType.valueOf, so the stored text must
				// equal the constant name.
				keyNode.put("keyfileType", keyContainer.getKeyFileType().toString());
			}

		}catch(Exception e) {
			result.setResult(DefaultResult.ERROR);
			result.setException(e);
			return result;
		}
		result.setResult(DefaultResult.TRUE);
		
		return result;
	}

	@Override
	public KeystoreOutput deleteKeyContainer(KeyContainer keyContainer) {
		return deleteKeyContainer(keyContainer.getName());
	}

	@Override
	public KeystoreOutput deleteKeyContainer(String name) {
		KeystoreOutput result = new KeystoreOutput();
		try {
			// node(name) creates a missing node before removing it, so deleting an unknown name
			// still reports TRUE.
			nodeForPublicKeys.node(name).removeNode();
			result.setResult(DefaultResult.TRUE);
		}catch(Exception e) {
			result.setResult(DefaultResult.ERROR);
			result.setException(e);
		}
		return result;
	}

	@Override
	public KeylistOutput loadKeyContainer() {
		KeylistOutput result = new KeylistOutput();
		try {
			KeyList<KeyContainer> resultingList = new KeyList<>();
			// childrenNames returns an array snapshot, so removing nodes inside the loop does not
			// disturb the iteration.
			List<String> keyNames = getKeynames();
			for(String keyName : keyNames) {
				Preferences keyNode = nodeForPublicKeys.node(keyName);
				byte[] keyBytesRaw = keyNode.getByteArray("keyBytes", null);
				String keyFilePath = keyNode.get("keyfilePath", null);
				String keyAlias = keyNode.get("keyAlias", null);
				PublicKey publicKey = PublicKeystoreImplHelper.decodeKeyBytes(keyBytesRaw);
				String fileType = keyNode.get("keyfileType", null);
				KeyfileType keyfileType = null;
				if(fileType != null) {
					// An unknown type name makes valueOf throw, and the whole load then reports
					// ERROR instead of skipping the entry.
					keyfileType = KeyfileType.valueOf(fileType);
				}
				File keyFile = (keyFilePath!=null)? new File(keyFilePath) : null;
				if(publicKey != null) {
					KeyContainer keyContainer = 
							new PublicKeyContainer.PublicKeyContainerBuilder().publicKey(publicKey)
							.keyfile(keyFile)
							.keyentryAlias(keyAlias)
							.keyName(keyName)
							.keyfileType(keyfileType)
							.build();
					resultingList.addKey(keyContainer);
				}else {
					// entries without a readable key are dropped from the store
					keyNode.removeNode();
				}
			}
			result.setKeyList(resultingList);
			result.setResult(KeylistResult.SUCCESS);
		}catch(Exception e) {
			result.setResult(KeylistResult.ERROR);
			result.setThrowable(e);
		}
		return result;
	}

	@Override
	public PersistentUniInitResult initPersistenceUnit(KeystoreInitData initData) {
		PersistentUniInitResult result = new PersistentUniInitResult();
		Preferences prefs = initData.getRootNode();
		// Without a root node the store is marked inactive, and nodeForPublicKeys keeps its
		// previous value.
		if(prefs == null) {
			result.setResult(InitResult.PREF_ERROR);
			this.active = false;
			return result;
		}
		try {
			// A failure here sets ERROR with a fatal exception but leaves the active flag
			// unchanged.
			this.nodeForPublicKeys = initData.getRootNode().node(initData.getSubnodeName());
			result.setResult(InitResult.SUCCESS);
		}catch(Exception e) {
			result.setResult(InitResult.ERROR);
			result.setFatalException(e);
		}
		return result;
	}

	@Override
	public KeystoreOutput clearPersistenceUnit() {
		KeystoreOutput result = new KeystoreOutput();
		try {
			// Removes the parent node with all key children; the field still refers to the removed
			// node, so later operations fail until init runs again.
			this.nodeForPublicKeys.removeNode();
			result.setResult(DefaultResult.TRUE);
		}catch(Exception e) {
			result.setResult(DefaultResult.ERROR);
			result.setException(e);
		}
		return result;
	}
	
	/**
	 * Wraps the checked exception so that callers' catch blocks turn it into an ERROR result.
	 */
	private List<String> getKeynames(){
		try {
			return Arrays.asList(nodeForPublicKeys.childrenNames());
		} catch (BackingStoreException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void deactivate() {
		this.active = false;
	}

	@Override
	public boolean isActive() {
		return active;
	}
	
}
