package b.a.a;

/**
 * Stand-in for the colour picker library's listener (the library is not served): it gets the
 * picked colour.
 */
public interface d {
    void a(int color);
}
