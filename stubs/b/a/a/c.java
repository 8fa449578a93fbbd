package b.a.a;

/**
 * Stand-in for the colour picker library's colour mode (the library is not served).
 */
public enum c {
    ARGB
}
