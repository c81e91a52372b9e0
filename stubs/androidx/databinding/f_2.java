// Stand-in for androidx.databinding.f_2 (helper F13b), the obfuscated name under which the silk-road
// module's binding holders name their base binding type; callers use it only as a type.
package androidx.databinding;

public abstract class f_2 {
}
