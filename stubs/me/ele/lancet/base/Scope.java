// Stand-in for Lancet's me.ele.lancet.base.Scope (compile-time AOP): the scope an @TargetClass hook applies to.
package me.ele.lancet.base;

public enum Scope {
    SELF,
    DIRECT,
    ALL,
    LEAF
}
