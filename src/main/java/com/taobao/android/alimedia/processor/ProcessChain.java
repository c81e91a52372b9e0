/*
 * Wraps a linked node graph. ChainBuilder links nodes from a head, process runs the head with the
 * given inputs and returns the single tail's output, and invalidate releases every node.
 */
package com.taobao.android.alimedia.processor;

public final class ProcessChain<INPUT extends AMProcessImageData, OUTPUT extends AMProcessImageData> {
    private ChainBuilder<INPUT> chain;

    ProcessChain(final ChainBuilder<INPUT> chain) {
        this.chain = chain;
    }

    /**
     * Synchronized, so two frames never run the graph at the same time through one chain.
     */
    public final synchronized OUTPUT process(FrameInfo frameInfo, final INPUT ... inputs) {
        this.chain.head.run(frameInfo, inputs);

        final ProcessNode tail = this.chain.tails[0];
        return (OUTPUT) tail.getOutput();
    }

    public final void invalidate() {
        this.chain.head.invalidate(System.nanoTime());
    }

    public final static class ChainBuilder<INPUT extends AMProcessImageData> {
        private final ProcessNode head;
        private ProcessNode[] tails;

        ChainBuilder(final ProcessNode node) {
            head = node;

            tails = new ProcessNode[1];
            tails[0] = node;
        }

        /**
         * Every current tail is linked to all given nodes, which then become the tails. Passing
         * several nodes at once fans out, and build rejects that unless a later single-node append
         * joins them again.
         */
        public final void append(final ProcessNode ... nodes) {
            for (int i = 0; i < tails.length; i++) {
                final ProcessNode tail = tails[i];
                tail.link(nodes);
            }

            tails = nodes;
        }

        public final <OUTPUT extends AMProcessImageData> ProcessChain<INPUT, OUTPUT> build() {
            if (tails.length > 1) {
                throw new RuntimeException("Chain has more than one tails!");
            }

            final ProcessNode tail = tails[0];
            if (tail.getOutputCount() > 0) {
                throw new RuntimeException("Chain's tail cannot have children!");
            }

            return new ProcessChain<>(this);
        }
    }
}
