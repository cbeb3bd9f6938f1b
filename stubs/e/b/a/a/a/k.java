// Stand-in for the Play in-app billing library (its shrunk names), which is not served here. It
// answers unpaid: nothing is owned unless a test marks it so itself with i.setOwned.
package e.b.a.a.a;

import java.util.Date;

/** A purchase's transaction details. */
public class k {
    public final a i;

    k(String productId, Date purchaseTime) {
        i = new a(productId, purchaseTime);
    }

    /** The purchase data. */
    public static class a {
        /** Product id. */
        public final String h;
        /** Purchase time. */
        public final Date i;

        a(String productId, Date purchaseTime) {
            h = productId;
            i = purchaseTime;
        }
    }
}
