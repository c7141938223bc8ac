package com.ralretec.microcampus.xmpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the system's part for the services the app starts and stops: Robolectric only records
 * them, so each recorded intent is resolved through the manifest and run (a service is created on
 * its first start and destroyed on stop).
 */
public final class Services {

    private static final Map<String, ServiceController<? extends Service>> RUNNING = new HashMap<>();
    private static int startId;

    private Services() {
    }

    /** Runs the starts and stops recorded so far (only those of the given services, if any are named); answers how many ran. */
    @SuppressWarnings("unchecked")
    public static int run(Class<?>... only) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        int count = 0;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; count++) {
            String name = resolve(app, intent);
            if (only.length > 0 && !java.util.Arrays.stream(only).anyMatch(c -> c.getName().equals(name))) {
                count--;
                continue;
            }
            ServiceController<? extends Service> service = RUNNING.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                RUNNING.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; count++) {
            ServiceController<? extends Service> service = RUNNING.remove(resolve(app, intent));
            if (service != null) {
                service.destroy();
            }
        }
        return count;
    }

    /** Destroys every service still running (the end of a test). */
    public static void stopAll() {
        for (ServiceController<? extends Service> service : RUNNING.values()) {
            service.destroy();
        }
        RUNNING.clear();
    }

    private static String resolve(Application app, Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info.serviceInfo.name;
    }
}
