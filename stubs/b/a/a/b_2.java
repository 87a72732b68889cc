/*
 * Stand-in for b.a.a.b_2, the rate prompt's listener for a low rating (see c_2).
 */
package b.a.a;

public interface b_2 {
    void a(float stars);
}
