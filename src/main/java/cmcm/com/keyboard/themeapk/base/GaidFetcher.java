/*
 * Reads the device's advertising id and limit-ad-tracking flag from Google Play services over a
 * raw binder, without a client library. fetch binds to the advertising-id service and waits on the
 * connection for its binder. It then makes two transactions, code 1 read as the id string and code
 * 2 read as an int flag, and packs both into a GaidInfo. Once the bind has succeeded, the
 * connection is unbound on every exit path, including when either transaction throws.
 */
package cmcm.com.keyboard.themeapk.base;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;

final class GaidFetcher {
    private static final String TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    static GaidInfo fetch(Context context) throws Exception {
        ThemeServiceConnection connection = new ThemeServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false result means nothing was bound, so this throws before the try whose finally
        // unbinds.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not available");
        }
        try {
            IBinder binder = connection.awaitBinder();
            Parcel idReply = transact(binder, 1);
            Parcel flagReply = transact(binder, 2);
            try {
                String gaid = idReply.readString();
                // A nonzero flag means limit ad tracking is on, and GaidInfo stores the opposite.
                // So a reply of 0 becomes gaidEnabled true.
                boolean limitAdTracking = flagReply.readInt() != 0;
                return new GaidInfo(gaid, !limitAdTracking);
            } finally {
                idReply.recycle();
                flagReply.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    /**
     * Writes the interface token the service checks, sends the code, and lets readException
     * rethrow any exception the service wrote into the reply. Only the request parcel is recycled
     * here; the caller owns the returned reply and must recycle it after reading.
     */
    private static Parcel transact(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(TOKEN);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } finally {
            data.recycle();
        }
    }
}
