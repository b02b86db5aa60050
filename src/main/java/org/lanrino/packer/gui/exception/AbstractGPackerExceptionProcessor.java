/*
 * Base for processors that turn a failure into text; subclasses implement process() using these
 * helpers.
 */
package org.lanrino.packer.gui.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class AbstractGPackerExceptionProcessor {
	public abstract void process();
	
	/**
	 * A null throwable returns message unchanged; otherwise class name, exception message and
	 * stack trace are appended with no separator.
	 */
	String formatStringWithExceptionDetailsForPrinter(Throwable throwable, String message) {
		String exceptionInfo = "";
		if (throwable != null) {
			exceptionInfo += ((throwable.getClass().getSimpleName() + " - " + throwable.getMessage()) + "\n");
			exceptionInfo += getStackTracesAsString(throwable);
		}
		return message + exceptionInfo;
	}
	
	String getStackTracesAsString(Throwable cause) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		cause.printStackTrace(pw);
		return sw.toString();
	}
}
