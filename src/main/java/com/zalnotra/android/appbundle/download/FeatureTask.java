/*
 * Node of the feature dependency graph: a named feature with an installed flag and links to
 * predecessor and successor tasks. Equality and hashing use only the name, so a fresh
 * FeatureTask(name) matches a graph node in lists and sets. The manager relies on this in contains
 * and indexOf.
 */
package com.zalnotra.android.appbundle.download;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FeatureTask {

  private String name;

  private boolean installed;

  private boolean bundled = false;

  //successor dynamic feature tasks
  private ArrayList<FeatureTask> successors = new ArrayList<>();
  //precursor dynamic feature tasks
  private HashSet<FeatureTask> predecessors = new HashSet<>();

  public FeatureTask(String name) {
    this.name = name;
  }

  /**
   * The value of isSplit is not read; choosing this constructor is what marks the task bundled.
   */
  public FeatureTask(String name, int isSplit) {
    this.name = name;
    this.bundled = true;
  }

  public final boolean isBundled() {
    return bundled;
  }

  public final boolean isInstalled() {
    return installed;
  }

  /**
   * Updates both sides, so this becomes a predecessor of successor.
   */
  public final void addSuccessor(FeatureTask successor) {
    successor.predecessors.add(this);
    this.successors.add(successor);
  }

  /**
   * Undoes task.addSuccessor(this): task loses this as successor and this loses task as
   * predecessor.
   */
  public final void removeSuccessor(FeatureTask task) {
    task.successors.remove(this);
    this.predecessors.remove(task);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    FeatureTask that = (FeatureTask) o;
    // name must be non-null, or this call throws.
    return name.equals(that.name);
  }

  public String getName() {
    return name;
  }

  /**
   * Returns the live set, so changes by callers alter the graph.
   */
  public Set<FeatureTask> getPredecessorSet() {
    return predecessors;
  }

  public List<FeatureTask> getSuccessorList() {
    return successors;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(name);
  }

  @Override
  public final String toString() {
    return "{" +
            "featureName='" + name + '\'' +
            ", installed=" + installed +
            '}';
  }

  public void setInstalled(boolean installed) {
    this.installed = installed;
  }
}
