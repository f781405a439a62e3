/*
 * Connects the remote payment binder to RemotePayService. On connect it stores the interface under
 * the service's lock and wakes a thread waiting in PayTask. On disconnect it clears the reference,
 * so later payments wait for a new connection.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class PayServiceConnection implements ServiceConnection {

    final RemotePayService service;
    PayServiceConnection(RemotePayService service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (this.service.lock) {
            this.service.alixPay = IAlixPay.Stub.asInterface(service);
            this.service.lock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.service.alixPay = null;
    }
}
