/*
 * Stand-in for b.a.a.a_2, the rate prompt's listener for a good rating (see c_2).
 */
package b.a.a;

public interface a_2 {
    void a(float stars);
}
