/*
 * Assembles the ordered job chain for one input: one XPackerCryptoJob per entry of the
 * tag-to-key-file map, then optionally a TPackerCryptoJob for transport encryption. The
 * constructor fixes the action, the target path and the two callbacks that every job receives.
 * withTags must be called before build, and withTransportEncryption only when a transport archive
 * is wanted. Only the last key job receives targetFilePath, and the transport job names its zip
 * entry after that path's file name.
 */
package org.lanrino.packer.gui.job;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.Tag;

/**
 * Erzeugt eine Liste verketteter Jobs: Nur der letzte Schlüssel-Job schreibt die Zieldatei,
 * optional gefolgt von der Transportverschlüsselung.
 */
public class CryptoJobQueueBuilder {
    private final Action action;
    private final Path targetFilePath;
    private final Consumer<Integer> progressConsumer;
    private final Consumer<String> msgConsumer;

    /**
     * The iteration order of this map decides the job order and which tag's job gets the target
     * path; build reads it without a null check.
     */
    private Map<Tag, File> keyFilesByTag;
    private Path targetFilePathTransportEncryption;
    private String transportEncryptionPassword;

    public CryptoJobQueueBuilder(final Action action,
                                 final Path targetFilePath,
                                 final Consumer<Integer> progressConsumer,
                                 final Consumer<String> msgConsumer) {
        this.action = action;
        this.targetFilePath = targetFilePath;
        this.progressConsumer = progressConsumer;
        this.msgConsumer = msgConsumer;
    }

    public CryptoJobQueueBuilder withTags(final Map<Tag, File> keyFilesByTag) {
        this.keyFilesByTag = keyFilesByTag;
        return this;
    }

    public CryptoJobQueueBuilder withTransportEncryption(final String password, final Path targetFilePathTransportEncryption) {
        this.transportEncryptionPassword = password;
        this.targetFilePathTransportEncryption = targetFilePathTransportEncryption;
        return this;
    }

    public List<CryptoJob> build() {
        final List<CryptoJob> jobQueue = new ArrayList<>();

        // Counts entries to find the last one: with PATIENT then QS_DATA the size is 2, so counter
        // 1 yields a job without a target and counter 2 yields the QS_DATA job writing
        // targetFilePath. An empty map yields no key jobs at all.
        int counter = 0;
        for(final Map.Entry<Tag, File> keyFileByTag : this.keyFilesByTag.entrySet()) {
            counter++;
            if (counter == this.keyFilesByTag.size()) {
                jobQueue.add(new XPackerCryptoJob(keyFileByTag.getValue(),
                                                  keyFileByTag.getKey(),
                                                  this.action,
                                                  this.progressConsumer,
                                                  this.msgConsumer,
                                                  this.targetFilePath));
            } else {
                jobQueue.add(new XPackerCryptoJob(keyFileByTag.getValue(),
                                                  keyFileByTag.getKey(),
                                                  this.action,
                                                  this.progressConsumer,
                                                  this.msgConsumer));
            }
        }

        // Needs both a non-blank password and a transport target path; otherwise the queue ends
        // with the last key job. With Action.DECRYPT the TPackerCryptoJob constructor throws
        // IllegalArgumentException, so build fails instead of returning a queue.
        if (StringUtils.isNotBlank(this.transportEncryptionPassword)
            && this.targetFilePathTransportEncryption != null) {
            // Requires targetFilePath to be non-null here; for a target ending in x.xml the
            // archive entry is named x.xml.
            final String zipFileEntryName = this.targetFilePath.getFileName().toString();
            jobQueue.add(new TPackerCryptoJob(this.transportEncryptionPassword,
                                              this.action,
                                              zipFileEntryName,
                                              this.progressConsumer,
                                              this.msgConsumer,
                                              this.targetFilePathTransportEncryption));
        }

        return jobQueue;
    }
}
