// Stand-in for the Play in-app billing library (its shrunk names), which is not served here. It
// answers unpaid: nothing is owned unless a test marks it so itself with i.setOwned.
package e.b.a.a.a;

/** A product's details; none come from this stand-in. */
public class n {
    /** Price text. */
    public String t;
}
