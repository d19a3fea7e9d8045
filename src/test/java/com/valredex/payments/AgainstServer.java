package com.valredex.payments;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.valredex.payments.login.view.LoginActivity;
import com.valredex.payments.main.view.activity.MerchantMainActivity;

import stubs.server.MerchantServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the merchant API stand-in (stubs/server): one server for the test run, the
 * app pointed at it, and waiting on the app's network callbacks, which arrive on the main looper.
 */
public final class AgainstServer {

    private static MerchantServer server;

    /** The server, started on a free port of this machine on first use; the app is pointed at it. */
    public static synchronized MerchantServer server() {
        if (server == null) {
            server = MerchantServer.start(0);
        }
        System.setProperty("merchant.api.url", server.url());
        return server;
    }

    /**
     * A new account on the server, signed in through the login screen as a shop user would; returns the
     * main screen that the login opens, started, with its first syncs done.
     */
    public static MerchantMainActivity signIn(String email) {
        server().addAccount(email, "secret1", "+9198" + String.format("%08d", Math.abs(email.hashCode()) % 100000000));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserId)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText("secret1");
        login.findViewById(R.id.btnSignIn).performClick();
        Intent[] next = new Intent[1];
        await("the main screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null && next[0].getComponent() != null
                && MerchantMainActivity.class.getName().equals(next[0].getComponent().getClassName()));
        MerchantMainActivity main = Robolectric.buildActivity(MerchantMainActivity.class, next[0]).setup().get();
        idle(500);
        return main;
    }

    /** Taps the drawer entry with that text (e.g. "Transactions") on the main screen. */
    public static void openMenu(MerchantMainActivity main, String entry) {
        ListView drawer = main.drawerList;
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (entry.equals(drawer.getAdapter().getItem(i))) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
                idle(200);
                return;
            }
        }
        throw new AssertionError("No menu entry " + entry);
    }

    /** Lets the app's background work and main looper run for that long. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await("idle", () -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until the condition holds, for at most 60 seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A view or listener of the given interface that records each call as {method name, arguments...}. */
    public static <T> T recorder(Class<T> type, List<Object[]> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            if (args != null) {
                for (Object arg : args) call.add(arg);
            }
            calls.add(call.toArray());
            if (method.getName().equals("getContext")) return RuntimeEnvironment.getApplication();
            Class<?> r = method.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            return r == double.class ? (Object) 0.0 : null;
        }));
    }

    /** The arguments of the first recorded call of that method, or null. */
    public static Object[] call(List<Object[]> calls, String method) {
        for (Object[] call : new ArrayList<>(calls)) {
            if (call[0].equals(method)) return call;
        }
        return null;
    }
}
