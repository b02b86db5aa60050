/*
 * Assembles the ordered list of crypto jobs for one run, in the form that
 * CryptoJobSupport.executeJobQueue consumes, where each job's output file becomes the next job's
 * input. The constructor fixes the mode, action, final output path and callbacks. withTags and
 * withTransportEncryption only store fields that build later reads, so they must be called before
 * build. In PMODE the per-tag content jobs come first, and a transport job may be appended last.
 */
package org.lanrino.packer.gui.job;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.lanrino.packer.gui.GPackerKModeInputValues;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.ProcessingMode;
import org.lanrino.packer.gui.constants.Tag;
import org.lanrino.packer.gui.keymanagement.KeyContainer;

/**
 * Zum Erzeugen von kompletten Listen von {@link CryptoJob}, je nach Bedarf. Zurzeit gehört dazu eine oder
 * mehrerer Varianten von {@link XPackerCryptoJob} (für die Verschlüsselung des Inhalts samt Tags) sowie ein
 * {@link TPackerCryptoJob} (für die Transportverschlüsselung des erzeugten ZIP-Containers).
 *
 */
public class CryptoJobQueueBuilder
{
    private final Action action;
    private final Path targetFilePath;
    private final Consumer<Integer> progressConsumer;
    private final Consumer<String> msgConsumer;

    /**
     * Set only by withTags. In PMODE, build iterates this map, so it must be non-null there, and
     * its iteration order decides the order of the content jobs.
     */
    private Map<Tag, KeyContainer> keysByTag;
    private String transportEncryptionPassword;
    private Path targetFilePathTransportEncryption;
    private final ProcessingMode processingMode;
    /**
     * build reads actionKMode from this in KMODE and passes it on to the transport job.
     */
    private GPackerKModeInputValues kModeInput;

    public CryptoJobQueueBuilder(ProcessingMode mode, Action action, Path targetFilePath,
            Consumer<Integer> progressConsumer, Consumer<String> msgConsumer)
    {
        this.processingMode = mode;
        this.action = action;
        this.targetFilePath = targetFilePath;
        this.progressConsumer = progressConsumer;
        this.msgConsumer = msgConsumer;
    }

    public CryptoJobQueueBuilder withTags(final Map<Tag, KeyContainer> keysByTag)
    {
        this.keysByTag = keysByTag;
        return this;
    }

    public CryptoJobQueueBuilder withTransportEncryption(final String password,
            final Path targetFilePathTransportEncryption, GPackerKModeInputValues kModeInput)
    {
        this.transportEncryptionPassword = password;
        this.targetFilePathTransportEncryption = targetFilePathTransportEncryption;
        this.kModeInput = kModeInput;
        return this;
    }

    public List<CryptoJob> build()
    {
        List<CryptoJob> jobQueue = new ArrayList<>();
        // Counts the entries seen so far so the last one can be recognised. With three tags, only
        // the third job, where counter equals 3, receives targetFilePath.
        int counter = 0;
        // - inhaltsverschlüsselung - immer nur abzuarbeiten, wenn PMode vorliegt!
        if (processingMode == ProcessingMode.PMODE)
        {
            for (Map.Entry<Tag, KeyContainer> keysByTagEntry : this.keysByTag.entrySet())
            {
                counter++;
                if (counter == this.keysByTag.size())
                {
                    // - letztes element - schreibt zusätzlich in targetFilePath,
                    // falls dieser angegeben wurde
                    jobQueue.add(new XPackerCryptoJob(null, keysByTagEntry.getValue().getKey(),
                            keysByTagEntry.getValue().getKeyId(), keysByTagEntry.getKey(), this.action, this.progressConsumer,
                            this.msgConsumer, this.targetFilePath));
                }
                else
                {
                    // - kein letztes element - schreibt nicht in
                    // targetFilePath, da es evtl. noch weitere dateien gibt
                    jobQueue.add(new XPackerCryptoJob(null, keysByTagEntry.getValue().getKey(),
                            keysByTagEntry.getValue().getKeyId(), keysByTagEntry.getKey(), this.action, this.progressConsumer,
                            this.msgConsumer));
                }
            }
        }

        // - transportverschlüsselung
        boolean pModeTpEnc = StringUtils.isNotBlank(this.transportEncryptionPassword)
                && this.targetFilePathTransportEncryption != null;
        // This dereferences kModeInput, so in KMODE withTransportEncryption must have supplied it.
        boolean kModeTpEnc = (processingMode == ProcessingMode.KMODE) &&
                (this.kModeInput.actionKMode == Action.ENCRYPT);

        // pModeTpEnc does not check the mode: any run with a non-blank password and a transport
        // path gets the job.
        if (pModeTpEnc || kModeTpEnc)
        {
            // The final output's own file name becomes the entry name inside the ZIP; for example,
            // a target of out/report.xml stores an entry named report.xml. This requires
            // targetFilePath to be non-null.
            String zipFileEntryName = this.targetFilePath.getFileName().toString();
            // Appended last so it wraps the result of all content jobs. In PMODE with
            // Action.DECRYPT, the TPackerCryptoJob constructor throws IllegalArgumentException.
            jobQueue.add(new TPackerCryptoJob(this.transportEncryptionPassword, action, zipFileEntryName,
                    progressConsumer, msgConsumer, this.targetFilePathTransportEncryption, kModeInput, processingMode));
        }
        return jobQueue;
    }
}
