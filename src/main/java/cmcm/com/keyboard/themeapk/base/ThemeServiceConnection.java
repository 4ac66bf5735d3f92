/*
 * Passes the binder from a service connection to one waiting caller: onServiceConnected stores it
 * in a one-slot queue and awaitBinder blocks until it arrives.
 */
package cmcm.com.keyboard.themeapk.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

final class ThemeServiceConnection implements ServiceConnection {

    boolean connectionUsed = false;
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            this.binderQueue.put(service);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    /**
     * Only one call is allowed; a second one throws IllegalStateException even if a binder is
     * waiting in the queue.
     */
    public IBinder awaitBinder() throws InterruptedException {
        if (this.connectionUsed) {
            throw new IllegalStateException();
        }
        this.connectionUsed = true;
        return this.binderQueue.take();
    }
}
