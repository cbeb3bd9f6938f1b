// Stand-in for the Play in-app billing library (its shrunk names), which is not served here. It
// answers unpaid: nothing is owned unless a test marks it so itself with i.setOwned.
package e.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The billing processor. */
public class i {
    /** The billing service's error for "billing unavailable". */
    private static final int BILLING_UNAVAILABLE = 3;
    private static final Map<String, Date> owned = new LinkedHashMap<>();
    private final o handler;
    private final Handler mainLooper = new Handler(Looper.getMainLooper());

    /** Reports itself initialized on the main looper, after the caller has stored the result. */
    public i(Context context, String licenseKey, String developerPayload, o handler) {
        this.handler = handler;
        mainLooper.post(handler::b);
    }

    /** Marks a subscription owned (bought now) or not; only a test calls this. */
    public static void setOwned(String productId, boolean isOwned) {
        if (isOwned) owned.put(productId, new Date());
        else owned.remove(productId);
    }

    /** Whether the billing service can be reached. */
    public static boolean b(Context context) {
        return true;
    }

    /** Asks for a subscription's details; none come. */
    public void a(String productId, q listener) {
        mainLooper.post(() -> listener.a(new ArrayList<n>()));
    }

    /** Reloads the owned subscriptions. */
    public void a(p listener) {
        mainLooper.post(listener::a);
    }

    /** Starts a subscription purchase; it ends in the error callback. */
    public boolean a(Activity activity, String productId) {
        mainLooper.post(() -> handler.a(BILLING_UNAVAILABLE, null));
        return false;
    }

    /** The owned subscriptions' ids. */
    public List<String> f() {
        return new ArrayList<>(owned.keySet());
    }

    /** Whether a subscription is owned. */
    public boolean d(String productId) {
        return owned.containsKey(productId);
    }

    /** An owned subscription's purchase, or null. */
    public k b(String productId) {
        Date purchaseTime = owned.get(productId);
        return purchaseTime == null ? null : new k(productId, purchaseTime);
    }

    /** Releases the billing service. */
    public void g() {
    }

    /** The billing events. */
    public interface o {
        /** Purchase history restored. */
        void a();

        /** Billing error. */
        void a(int errorCode, Throwable error);

        /** Product purchased. */
        void a(String productId, k details);

        /** Billing initialized. */
        void b();
    }

    /** The answer to a reload of the owned purchases. */
    public interface p {
        /** Reloaded. */
        void a();

        /** Reload failed. */
        void b();
    }

    /** The answer to a product details request. */
    public interface q {
        /** Request failed. */
        void a(String error);

        /** Product details. */
        void a(List<n> products);
    }
}
