// Stand-in for the project's type imported as reactive.ReactiveObserver: an RxJava observer of
// untyped values.
package reactive;

import io.reactivex.Observer;

public interface ReactiveObserver extends Observer<Object> {
}
