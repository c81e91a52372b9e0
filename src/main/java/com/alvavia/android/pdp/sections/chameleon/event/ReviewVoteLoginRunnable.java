/*
 * Captures a vote event so handleVote can run later with the same handler, context and argument
 * array. The array is kept by reference, so later edits to it reach handleVote.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Runs handleVote later with the captured owner, context and arguments.
 */
final class ReviewVoteLoginRunnable implements Runnable {
  final ReviewListEventHandler owner;
  final DXRuntimeContext context;
  final Object[] args;

  ReviewVoteLoginRunnable(ReviewListEventHandler owner, DXRuntimeContext context, Object[] args) {
    this.owner = owner;
    this.context = context;
    this.args = args;
  }

  @Override
  public final void run() {
    ReviewListEventHandler.handleVote(this.owner, this.context, this.args);
  }
}
