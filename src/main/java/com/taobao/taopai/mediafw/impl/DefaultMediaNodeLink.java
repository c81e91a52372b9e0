/*
 * One directed edge from a source node's output port to a sink node's input port; connect stores
 * the same instance in both holders' link lists.
 */
package com.taobao.taopai.mediafw.impl;

class DefaultMediaNodeLink {

	public final DefaultNodeHolder<?> source;
	public final int sourceIndex;

	public final DefaultNodeHolder<?> sink;
	public final int sinkIndex;

	public int state;

	DefaultMediaNodeLink(
		DefaultNodeHolder<?> source,
		int sourceIndex,
		DefaultNodeHolder<?> sink,
		int sinkIndex) {

		this.source = source;
		this.sourceIndex = sourceIndex;
		this.sink = sink;
		this.sinkIndex = sinkIndex;
	}
}
