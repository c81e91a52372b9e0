/*
 * Base Observable that keeps a possibly null key fixed at construction.
 */
package app.keyed;

import io.reactivex.annotations.Nullable;

import io.reactivex.Observable;

public abstract class KeyedSource<K, T> extends Observable<T> {

  final K key;

  protected KeyedSource(@Nullable K key) {
      this.key = key;
  }
}
