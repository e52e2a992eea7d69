/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): requests waiting to be sent again, oldest first (kept for the life of the process).
 */
package com.brabevel;

import android.content.Context;

import com.brabevel.core.api.NetworkPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class NetworkPackageStore {

    private static final LinkedList<NetworkPackage> sPackages = new LinkedList<>();

    public NetworkPackageStore(Context context) {
    }

    public void store(NetworkPackage networkPackage) {
        synchronized (sPackages) {
            sPackages.add(networkPackage);
        }
    }

    public boolean isEmpty() {
        synchronized (sPackages) {
            return sPackages.isEmpty();
        }
    }

    public int count() {
        synchronized (sPackages) {
            return sPackages.size();
        }
    }

    public NetworkPackage next() {
        synchronized (sPackages) {
            return sPackages.poll();
        }
    }

    public Collection<NetworkPackage> nextPackages(int count) {
        List<NetworkPackage> out = new ArrayList<>();
        synchronized (sPackages) {
            while (out.size() < count && !sPackages.isEmpty()) {
                out.add(sPackages.poll());
            }
        }
        return out;
    }
}
