/*
 * Pairs a source string with a sample string; Shop and ProductItem use it for their covers.
 */
package com.talvirio.social.urls;

public class SourceSamplePair {
	private String source;
	private String sample;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSample() {
		return sample;
	}

	public void setSample(String sample) {
		this.sample = sample;
	}
}
