// Stand-in for Google Play services (com.google.android.gms), another program: its advertising-ID service's binder,
// handed to Robolectric's bind table; transaction 1 answers the device's advertising id, 2 the limit-ad-tracking flag.
package hosts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

public final class PlayServices extends Binder {
    public static final String ID = "38400000-8cf0-11bd-b23e-10b96e40000d";
    private static final String PACKAGE = "com.google.android.gms";

    public static void install() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage(PACKAGE),
                new ComponentName(PACKAGE, "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                new PlayServices());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(ID);
        } else {
            // The flag is fixed at zero, so limit ad tracking always reads as off, whereas Google
            // Play services returns the user's setting.
            reply.writeInt(0);
        }
        return true;
    }
}
