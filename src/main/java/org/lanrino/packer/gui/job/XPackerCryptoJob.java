/*
 * Runs one xpacker content step on a file for a single tag: encryption with a public key and key
 * id, or decryption with a private key. The result goes into a new temp file that is returned as
 * the next pipeline input. Begin and end messages bracket the step, and a job built with a target
 * path also copies its result there. Progress is reported with getWeight once the step finishes.
 */
package org.lanrino.packer.gui.job;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.function.Consumer;

import org.lanrino.packer.gui.GPackerRtWrapper;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.Tag;
import org.lanrino.xpacker.Api;

/**
 * Implementierung für ein {@link CryptoJob}, welches XPacker nutzt.
 *
 */
public class XPackerCryptoJob implements CryptoJob {

	private final File keyFile;
	private final Key key;
	private final String keyId;
	private final Tag tag;
	private final Action action;
	private final Path targetFilePath;
	private final Consumer<Integer> progressConsumer;
	private final Consumer<String> msgConsumer;

	/**
	 * Form for jobs that are not last in a queue: without a target path, no final output file is
	 * written.
	 */
	public XPackerCryptoJob(final File keyFile, final Key key, String keyId, final Tag tag, final Action action, final Consumer<Integer> progressConsumer, final Consumer<String> msgConsumer) {
		this(keyFile, key, keyId, tag, action, progressConsumer, msgConsumer, null);
	}

	public XPackerCryptoJob(final File keyFile, final Key key, String keyId, final Tag tag, final Action action, final Consumer<Integer> progressConsumer, final Consumer<String> msgConsumer, final Path targetFilePath) {
		super();
		this.keyFile = keyFile;
		this.key = key;
		this.keyId = keyId;
		this.tag = tag;
		this.action = action;
		this.progressConsumer = progressConsumer;
		this.msgConsumer = msgConsumer;
		this.targetFilePath = targetFilePath;
	}

	@Override
	public File apply(final File file) {
		long startTimeMillis = System.currentTimeMillis();

		this.msgConsumer.accept(String.format("[BGN] %s: %s", this.action.label, this.tag.tagValue));

		// - verschlüsseln/entschlüsseln
		File tempResultFile;
		try {
			tempResultFile = File.createTempFile("lanrino", "xpacker");

			if (Action.ENCRYPT == this.action)
			{
				// The key's kind must match the action: ENCRYPT needs a PublicKey and DECRYPT a
				// PrivateKey. A key of the other kind raises ClassCastException, which the catch
				// below wraps in GPackerRtWrapper like any other failure.
				PublicKey publicKey = (PublicKey) this.key;
				// The tag value is passed as a one-element list, and the key id is used only when
				// encrypting.
				Api.encrypt(file, tempResultFile, publicKey, keyId, Arrays.asList(this.tag.tagValue));
			}
			else if (Action.DECRYPT == this.action)
			{
				PrivateKey privateKey = (PrivateKey) this.key;
				Api.decrypt(file, tempResultFile, privateKey, Arrays.asList(this.tag.tagValue));
			}
			else
			{
				throw new IllegalArgumentException("Programmierfehler");
			}

			if (this.targetFilePath != null)
			{
				// - endausgabedatei schreiben
				Files.copy(tempResultFile.toPath(),
						this.targetFilePath,
						StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception e) {
			throw new GPackerRtWrapper(e);
		}

		this.msgConsumer.accept(String.format("[END] %s: %s (Dauer=%s sec)", this.action.label, this.tag.tagValue, getDuration(startTimeMillis)));

		try
		{
			if (this.targetFilePath != null)
			{
				// - endausgabedatei schreiben
				Files.copy(tempResultFile.toPath(),
						this.targetFilePath,
						StandardCopyOption.REPLACE_EXISTING);

				// - meldung ausgeben
				this.msgConsumer.accept("Ausgabedatei erzeugt: " + this.targetFilePath.getFileName().toString());
			}
		}
		catch (IOException e)
		{
			throw new GPackerRtWrapper(e);
		}

		this.progressConsumer.accept(getWeight());
		return tempResultFile;
	}

	@Override
	public int getWeight() {
		// The weight is derived from this job's tag and target path via calculateWeight.
		return calculateWeight(this.tag, this.targetFilePath);
	}

}
