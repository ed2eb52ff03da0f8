package d.b.a.r.j;

/** Stand-in for Glide's Transition (obfuscated): only a parameter type. */
public interface b {
}
