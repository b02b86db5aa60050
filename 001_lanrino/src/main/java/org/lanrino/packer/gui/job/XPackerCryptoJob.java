/*
 * Runs one encryption or decryption through Api for a single tag, with a fresh temporary file as
 * the output and an optional copy to a target path. apply posts a begin message, does the work,
 * posts an end message with the elapsed time, copies to the target, then reports getWeight to the
 * progress consumer and returns the temporary file. Any failure is thrown as a GPackerRtWrapper,
 * so neither the end message nor the progress report is sent.
 */
package org.lanrino.packer.gui.job;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.function.Consumer;

import org.lanrino.packer.gui.GPackerRtWrapper;
import org.lanrino.packer.gui.constants.Action;
import org.lanrino.packer.gui.constants.Tag;
import org.lanrino.xpacker.Api;

public class XPackerCryptoJob implements CryptoJob {

    private final File       keyFile;
    private final Tag        tag;
    private final Action     action;
    private final Path       targetFilePath;
    private final Consumer<Integer> progressConsumer;
    private final Consumer<String>  msgConsumer;

    public XPackerCryptoJob(File keyFile, Tag tag, Action action, Consumer<Integer> progressConsumer, Consumer<String> msgConsumer) {
        // A null target path means apply leaves its result only in the temporary file.
        this(keyFile, tag, action, progressConsumer, msgConsumer, null);
    }

    public XPackerCryptoJob(File keyFile, Tag tag, Action action, Consumer<Integer> progressConsumer, Consumer<String> msgConsumer, Path targetFilePath) {
        this.keyFile = keyFile;
        this.tag = tag;
        this.action = action;
        this.progressConsumer = progressConsumer;
        this.msgConsumer = msgConsumer;
        this.targetFilePath = targetFilePath;
    }

    @Override
    public File apply(File file) {
        File tempResultFile;
        long startTimeMillis = System.currentTimeMillis();
        msgConsumer.accept(String.format("[BGN] %s: %s", action.label, tag.tagValue));

        try {
            // createTempFile makes an empty file in the default temp directory, and Api receives
            // it as the output file.
            tempResultFile = File.createTempFile("lanrino", "xpacker");
            if (Action.ENCRYPT == action) {
                // The single tag is passed as a one-element list.
                Api.encrypt(file, tempResultFile, keyFile, Arrays.asList(tag.tagValue));
            } else if (Action.DECRYPT == action) {
                Api.decrypt(file, tempResultFile, keyFile, Arrays.asList(tag.tagValue));
            } else {
                throw new IllegalArgumentException("Programmierfehler");
            }

            if (targetFilePath != null) {
                Files.copy(tempResultFile.toPath(), targetFilePath, StandardCopyOption.REPLACE_EXISTING);
            }


        } catch (Exception e) {
            throw new GPackerRtWrapper(e);
        }

        msgConsumer.accept(String.format("[END] %s: %s (Dauer=%s sec)",
                action.label,
                tag.tagValue,
                getDuration(startTimeMillis)));

        try {
            if (targetFilePath != null) {
                Files.copy(tempResultFile.toPath(), targetFilePath, StandardCopyOption.REPLACE_EXISTING);
                msgConsumer.accept("Ausgabedatei erzeugt: " + targetFilePath.getFileName().toString());
            }
        } catch (IOException ex) {
            throw new GPackerRtWrapper(ex);
        }

        // Progress is reported only once the whole job, including the copy to the target, has
        // succeeded.
        progressConsumer.accept(getWeight());

        // The temporary file is returned even when a copy to the target path was made.
        return tempResultFile;
    }

    @Override
    public int getWeight() {

        return calculateWeight(tag, targetFilePath);
    }

}
