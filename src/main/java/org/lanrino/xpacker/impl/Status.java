/*
 * Tracks progress of an encrypt or decrypt run as a percentage. Each inc call pushes the new value
 * to an optional ProgressEvaluator. The total is the count of elements matching the tags plus five
 * percent for compression, and that extra share counts as already done at the start.
 */
package org.lanrino.xpacker.impl;

import java.util.List;

import org.w3c.dom.Document;

public class Status {

	private int numberOfTags;

	private int stat;

	private final ProgressEvaluator evaluator;

	public Status(Document document, List<String> tags, ProgressEvaluator evaluator) {
		this.evaluator = evaluator;
		for (String tag : tags) {
			numberOfTags += document.getElementsByTagName(tag).getLength();
		}

		// With 40 matching elements, zipTime is 2.0, the total becomes 42 and stat starts at 2,
		// which is about 4.8 percent. With 30 elements, zipTime is 1.5 and the int narrowing gives
		// a total of 31 and a start of 1.
		double zipTime = (numberOfTags / 100.0d) * 5;

		numberOfTags += zipTime;
		stat = (int) zipTime;
	}

	public void inc() {
		stat++;
		if (evaluator != null) {
			evaluator.setProgressValue((int) percent());
		}
	}
	
	public final double percent() {
	    // A total of zero (no matching elements) gives 0 instead of dividing by zero.
	    if (numberOfTags != 0) {
	      return ((double) stat / numberOfTags) * 100;
	    } 
	    return 0d;
	}
}
